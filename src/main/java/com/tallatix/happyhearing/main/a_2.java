package com.tallatix.happyhearing.main;

import com.cyralix.bridge.util.LogUtil;

/**
 * Shared logging call: appends the value to the message and logs it under the tag.
 */
public class a_2 {
    public static void s(StringBuilder sb, int v, String tag) {
        LogUtil.e(tag, sb.append(v).toString());
    }
}

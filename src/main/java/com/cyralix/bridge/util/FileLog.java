/*
 * Sends each message to Android's Log and, once init has stored a LogToFileHelper in the shared
 * static field, also to that helper's file at the same level; before init, or after init(null),
 * only Log receives it.
 */
package com.cyralix.bridge.util;

import android.util.Log;

public class FileLog {
    private static LogToFileHelper helper;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        if (helper != null) helper.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        if (helper != null) helper.error(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        if (helper != null) helper.info(tag, msg);
    }

    public static void init(LogToFileHelper logHelper) {
        FileLog.helper = logHelper;
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        if (helper != null) helper.warn(tag, msg);
    }
}

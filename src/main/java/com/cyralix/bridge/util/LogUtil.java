/*
 * Passes messages to Android's Log at five levels only while the public static isDebug flag is
 * true; it starts true, and any caller may change it, which silences or restores all later calls
 * at once.
 */
package com.cyralix.bridge.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

}

/*
 * Wraps android.util.Log under a default tag. String.valueOf turns a null message into the text
 * null before it is logged.
 */
package com.zenbefen.android.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "zenbefen";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}

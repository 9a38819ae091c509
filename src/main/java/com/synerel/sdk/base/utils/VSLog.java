/*
 * Writes messages to Logcat under the fixed tag "VSLog" at debug, info or error level;
 * String.valueOf turns a null message into the text "null".
 */
package com.synerel.sdk.base.utils;

import android.util.Log;

public class VSLog {

    private static final String TAG = "VSLog";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

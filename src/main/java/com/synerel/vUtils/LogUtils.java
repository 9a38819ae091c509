/*
 * Static wrappers that write a message to the Android log at debug, info, warn or error level
 * under one fixed tag; String.valueOf logs a null message as the text "null".
 */
package com.synerel.vUtils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "vshitao";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}

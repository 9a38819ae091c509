/*
 * Stores and reads string settings in a single private preferences file named "statistics_config".
 */
package com.synerel.sdk.statistics.util;

import android.content.Context;

public class PreferencesUtils {

	private static final String FILE = "statistics_config";

	// 空key不写，以免存出无法读回的文件
	public static void addConfigInfo(Context context, String key, String value) {
		if (key == null) return;
		// apply() writes to disk asynchronously, but a read made right afterwards already sees the
		// new in-memory value.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	// 不存在时返回null
	public static String getStringByKey(Context context, String key) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
	}
}

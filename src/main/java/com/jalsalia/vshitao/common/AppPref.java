/*
 * Stores and reads app settings as typed key-value pairs in a single private SharedPreferences
 * file named app_config. Each write opens an editor and calls apply(), so later reads see the
 * value at once while the disk write runs in the background.
 */
package com.jalsalia.vshitao.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in one SharedPreferences file. Getters return "", false or 0 when a key is absent.
 */
public class AppPref {

    private static final String FILE = "app_config";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void addConfigInfo(Context context, String key, String value) {
        pref(context).edit().putString(key, value).apply();
    }

    public static void addConfigInfo(Context context, String key, int value) {
        pref(context).edit().putInt(key, value).apply();
    }

    public static void addConfigInfo(Context context, String key, boolean value) {
        pref(context).edit().putBoolean(key, value).apply();
    }

    public static void addConfigInfo(Context context, String key, long value) {
        pref(context).edit().putLong(key, value).apply();
    }

    /**
     * If a key is read through a getter of a different type than it was written with,
     * SharedPreferences throws ClassCastException.
     */
    public static String getStringByKey(Context context, String key) {
        return pref(context).getString(key, "");
    }

    public static boolean getBooleanByKey(Context context, String key) {
        return pref(context).getBoolean(key, false);
    }

    public static int getIntegerValue(Context context, String key) {
        return pref(context).getInt(key, 0);
    }

    public static long getPreferenValue(Context context, String key) {
        return pref(context).getLong(key, 0L);
    }

    // 活动广告信息 (JSON list of AdvertiResult)
    public static String getActivityAdInfo(Context context) {
        // Returns "" until an ad list has been stored under this key.
        return getStringByKey(context, "ACTIVITY_AD_INFO");
    }
}

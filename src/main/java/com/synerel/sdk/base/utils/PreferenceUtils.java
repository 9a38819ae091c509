/*
 * Reads and writes single SharedPreferences entries in private mode, choosing the typed put from
 * the runtime type of the value and checking the type of a stored value against the default on
 * read.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    /** 读取时类型与默认值的类型一致；没有保存过或类型不同时返回默认值 */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String fileName, String key, T defValue) {
        // getAll lets the value be fetched without knowing which typed getter matches the stored
        // type.
        Object value = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll().get(key);
        // A type mismatch falls back to the default: a stored Long 5 read with Integer 0 as
        // default returns 0. A null default skips the type check and returns whatever is stored.
        if (value == null || (defValue != null && !defValue.getClass().isInstance(value))) {
            return defValue;
        }
        return (T) value;
    }

    /** 按值的类型保存，null删除该键 */
    public static void saveValue(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as its toString text, so a Double saved here comes back as
            // a String and a later read with a Double default returns the default.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}

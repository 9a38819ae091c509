/*
 * Parses trimmed JSON text into an instance of the given class using Gson; null input gives null.
 */
package com.synerel.sdk.base.utils;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> Object parseJson2Obj(String s, Class<T> clazz) {
        return s == null ? null : new Gson().fromJson(s.trim(), clazz);
    }
}

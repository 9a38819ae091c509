package com.jalsalia.vshitao.util;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Json 与对象互转 (Gson, 默认字段名)
 */
public class JsonUtils {

	public static String parseObj2Json(Object object) {
		if (object == null) {
			return null;
		}
		return new Gson().toJson(object);
	}

	public static <T> Object parseJson2Obj(String s, Class<T> clazz) {
		if (s == null) {
			return null;
		}
		return new Gson().fromJson(s.trim(), clazz);
	}

	public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz) throws JSONException {
		if (json == null || "".equals(json)) {
			return null;
		}
		Gson gson = new Gson();
		JSONArray array = new JSONArray(json.trim());
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			Object item = array.get(i);
			if (item != null && item != org.json.JSONObject.NULL) {
				list.add(gson.fromJson(item.toString(), clazz));
			}
		}
		return list;
	}
}

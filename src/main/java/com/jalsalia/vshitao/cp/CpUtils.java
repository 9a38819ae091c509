/*
 * Converts string maps to JSON text for statistics payloads, skipping entries whose key or value
 * is empty.
 */
package com.jalsalia.vshitao.cp;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class CpUtils {

	/**
	 * 把map类型的数据转化为json格式字符串
	 * 
	 * @param mParas
	 * @return
	 */
	public static String mapToJsonStr(Map<String, String> mParas) {
		// A null or empty map gives null, not "{}".
		if (mParas == null || mParas.isEmpty()) {
			return null;
		}
		String jsonStr = null;
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> entry : mParas.entrySet()) {
			addToJson(json, entry.getKey(), entry.getValue());
		}
		jsonStr = json.toString();
		return jsonStr;
	}

	public static void addToJson(JSONObject json, String key, String value) {
		// Entries with a null or empty key or value are dropped without notice, so a map holding
		// only such entries yields "{}".
		if (json != null && !TextUtils.isEmpty(key)
				&& !TextUtils.isEmpty(value)) {
			try {
				json.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

}

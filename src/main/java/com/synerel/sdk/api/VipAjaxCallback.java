/*
 * Configures an AQuery callback so each request carries the given headers, and its reply bytes are
 * decoded as text and parsed into the requested type by one shared Gson instance.
 */
package com.synerel.sdk.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.google.gson.Gson;

import java.util.Map;

/**
 * AjaxCallback that sends the signed headers and parses replies into result classes with Gson.
 */
public class VipAjaxCallback<T> extends AjaxCallback<T> {

	private static final Gson GSON = new Gson();

	// 解析失败时返回 null，AQuery 记为 transform error
	private static final Transformer GSON_TRANSFORMER = new Transformer() {
		@Override
		public <R> R transform(String url, Class<R> type, String encoding, byte[] data, AjaxStatus status) {
			if (data == null) {
				return null;
			}
			try {
				// A null encoding falls back to UTF-8. For example, a body {"code":200} parsed
				// into a BaseResult subclass fills only code and leaves msg and data null.
				return GSON.fromJson(new String(data, encoding != null ? encoding : "UTF-8"), type);
			} catch (Exception e) {
				return null;
			}
		}
	};

	public VipAjaxCallback(Map<String, String> headers) {
		// A null map is allowed and simply adds no headers.
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				header(e.getKey(), e.getValue());
			}
		}
		transformer(GSON_TRANSFORMER);
	}
}

/*
 * Collects request parameters in a key-sorted map and turns them into a GET query string, a POST
 * form map or a signed Authorization header. Callers add their own parameters and may then call
 * addNormalParam for the shared ones. getHeaders must come after the last addition, because the
 * signature covers only the values present when it runs.
 */
package com.jalsalia.vshitao.data.common;

import com.jalsalia.vshitao.util.EnctryptUtils;
import com.synerel.sdk.base.utils.BaseConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求地址与参数: GET 用 getURL() (地址+query), POST 用 getBaseURL() + getParams() (表单).
 * 参数按 key 排序; null 值不发送.
 */
public class URLGenerator {
	private final String mUrl;
	/**
	 * TreeMap keeps the keys sorted, so the query order and the signature input are the same for
	 * the same parameters.
	 */
	private final TreeMap<String, String> mParams = new TreeMap<String, String>();

	public URLGenerator(String url) {
		this.mUrl = url;
	}

	public void addParam(String key, String value) {
		// An empty value is kept; only a null value, or a null or empty key, is dropped.
		if (key == null || key.length() == 0 || value == null) {
			return;
		}
		mParams.put(key, value);
	}

	public void addStringParam(String key, String value) {
		addParam(key, value);
	}

	public void addStringParam(String key, int value) {
		addParam(key, String.valueOf(value));
	}

	/**
	 * 公共参数 (POST), 调用方已给出的同名参数优先
	 */
	public void addNormalParam() {
		putIfAbsent("apiKey", BaseInfo.getApiKey());
		putIfAbsent("deviceToken", BaseInfo.getDeviceToken());
		putIfAbsent("warehouse", BaseInfo.getWarehouse());
		String token = BaseInfo.getToken();
		if (token != null && token.length() > 0) {
			putIfAbsent("userToken", token);
		}
		// Seconds since the epoch, e.g. 1700000000123 ms gives "1700000000".
		putIfAbsent("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
	}

	private void putIfAbsent(String key, String value) {
		if (!mParams.containsKey(key)) {
			addParam(key, value);
		}
	}

	public String getBaseURL() {
		return mUrl;
	}

	public String getURL() {
		if (mParams.isEmpty()) {
			return mUrl;
		}
		StringBuilder sb = new StringBuilder(mUrl);
		// Uses & when the base URL already has a query, e.g. "/a?x=1" plus {b=2} gives
		// "/a?x=1&b=2". Keys and values are URL-encoded, so a space becomes "+".
		char sep = mUrl.indexOf('?') >= 0 ? '&' : '?';
		try {
			for (Map.Entry<String, String> e : mParams.entrySet()) {
				sb.append(sep);
				sep = '&';
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	/**
	 * "Authorization": OAuth 签名, SHA-1 of the sorted values + API secret; never null
	 */
	public Map<String, String> getHeaders() {
		StringBuilder sb = new StringBuilder();
		// Only the values are joined, in key order and with no separator. With {a=1, b=2} the hash
		// input is "12" followed by API_SECRET.
		for (String value : mParams.values()) {
			sb.append(value);
		}
		sb.append(BaseConfig.API_SECRET);
		String sign;
		try {
			sign = EnctryptUtils.makeSha1Sum(sb.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			sign = "";
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "OAuth api_sign=" + (sign == null ? "" : sign));
		return headers;
	}
}

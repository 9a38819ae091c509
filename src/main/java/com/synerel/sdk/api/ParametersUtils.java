package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.BaseConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a request object into sorted parameters and signs them. Every non-static, non-null field
 * of the param's class chain (non-public ones too) is sent, except @VipAPIIgnore fields and
 * userSecret. The signature covers the values in key order, BaseConfig.API_SECRET and the secrets
 * (the userSecret field, then the values of the secret map in key order).
 */
public class ParametersUtils {

	public static String API_KEY = BaseConfig.API_KEY;

	private final TreeMap<String, String> mParams = new TreeMap<String, String>();
	private final StringBuilder mSecrets = new StringBuilder();

	public ParametersUtils(Object param) {
		this(param, null);
	}

	public ParametersUtils(Object param, Map<String, String> secrets) {
		// The walk starts at the concrete class, which is why a subclass field wins a name clash
		// below.
		for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
					continue;
				}
				Object value;
				try {
					f.setAccessible(true);
					value = f.get(param);
				} catch (Exception e) {
					// An unreadable field aborts the request rather than silently dropping a
					// parameter.
					throw new RuntimeException("cannot read param field " + f.getName(), e);
				}
				if (value == null) {
					continue;
				}
				// This is checked before VipAPIIgnore, so the ignored userSecret of
				// VipBaseSecretParam is still signed.
				if ("userSecret".equals(f.getName())) {
					mSecrets.append(value);
				} else if (!f.isAnnotationPresent(VipAPIIgnore.class)
						&& !mParams.containsKey(f.getName())) { // 子类字段优先
					// Values go through String.valueOf, so a boolean such as isDefault is sent as
					// "true" or "false".
					mParams.put(f.getName(), String.valueOf(value));
				}
			}
		}
		if (secrets != null) {
			// The secrets are copied into a TreeMap so they are appended in key order whatever map
			// was passed. A null key throws here.
			for (String secret : new TreeMap<String, String>(secrets).values()) {
				if (secret != null) {
					mSecrets.append(secret);
				}
			}
		}
	}

	public static long getExactlyCurrentTime() {
		return System.currentTimeMillis();
	}

	/** "?k=v&..." with URL-encoded values, to be appended to a URL. */
	public String getReqURL() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : mParams.entrySet()) {
				sb.append(sb.length() == 0 ? '?' : '&')
						.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	public String getReqURL(String baseUrl) {
		String query = getReqURL();
		// A base URL that already has a query gets & instead of a second ?, so "a?x=1" plus "?k=v"
		// becomes "a?x=1&k=v".
		if (baseUrl != null && baseUrl.indexOf('?') >= 0 && query.length() > 0) {
			query = "&" + query.substring(1);
		}
		return baseUrl + query;
	}

	public Map<String, String> getReqMap() {
		// This is a copy, so changing it does not alter what is signed.
		return new TreeMap<String, String>(mParams);
	}

	public HashMap<String, String> getHeaderMap() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "OAuth api_sign=" + sign());
		return headers;
	}

	/**
	 * For params {a:"1", b:"x"} the signed text is "1x", then API_SECRET, then the secrets; keys
	 * are not included.
	 */
	private String sign() {
		StringBuilder sb = new StringBuilder();
		for (String value : mParams.values()) {
			sb.append(value);
		}
		sb.append(BaseConfig.API_SECRET).append(mSecrets);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Gives lowercase hex with two digits per byte, 40 chars for SHA-1.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

package com.jalsalia.vshitao.util;

import java.util.regex.Pattern;

public class StringHelper {
	private static final Pattern CELLPHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern PHONE = Pattern.compile("^\\d{11}$");

	/**
	 * null 安全的"不相同"
	 */
	public static boolean isDiff(String a, String b) {
		return a == null ? b != null : !a.equals(b);
	}

	// 手机号: 1 开头的 11 位数字
	public static boolean isCellphone(String str) {
		return str != null && CELLPHONE.matcher(str).matches();
	}

	// 11 位号码
	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	// 补足两位: 5 -> "05"
	public static String formatTime(int i) {
		return i < 10 && i >= 0 ? "0" + i : Integer.toString(i);
	}

	/**
	 * 去掉 regex 匹配的部分
	 */
	public static String filterStr(String str, String regex) {
		return str == null ? null : str.replaceAll(regex, "");
	}

	/**
	 * 秒数 -> "mm:ss"
	 */
	public static String getFormatTimeMsg(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return formatTime(seconds / 60) + ":" + formatTime(seconds % 60);
	}
}

/*
 * Static checks for mobile numbers and Chinese-only text, plus phone masking for display.
 */
package com.synerel.sdk.session.common.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验工具
 */
public class StringHelper {

    private static final Pattern CELLPHONE = Pattern.compile("^1\\d{10}$");
    // 汉字及中文句号（调用方把姓名中的分隔点替换为“。”后再校验）
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5。]+$");

    /**
     * 11位、以1开头的手机号
     */
    public static boolean isCellphone(String str) {
        // matches() needs the whole string to fit. "13800000000" passes, while "23800000000" and
        // the 10-digit "1380000000" fail.
        return str != null && CELLPHONE.matcher(str).matches();
    }

    /**
     * 非空且全部为汉字
     */
    public static boolean isChinese(String str) {
        // A string made only of "。" also passes. An empty string fails, because the pattern needs
        // at least one character.
        return str != null && CHINESE.matcher(str).matches();
    }

    /**
     * 隐藏手机号中间4位：13812345678 -> 138****5678
     */
    public static String replacePhoneStr(String phone) {
        // null becomes "", and anything shorter than 11 characters is returned unmasked. Longer
        // input is masked too, so a 12-character value keeps its first 3 and last 5 characters.
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}

/*
 * Turns strings into numbers and never throws: null, non-numeric and NaN input all become 0.
 */
package com.synerel.sdk.base.utils;

public class NumberUtils {

    /** null或非数字返回0，小数取整数部分 */
    public static int getInt(String s) {
        // The cast truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3.
        return (int) getDouble(s);
    }

    /** null或非数字返回0 */
    public static double getDouble(String s) {
        if (s == null) {
            return 0;
        }
        try {
            double d = Double.parseDouble(s.trim());
            // Double.parseDouble accepts "NaN", so NaN is mapped to 0 here instead of being
            // returned.
            return Double.isNaN(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

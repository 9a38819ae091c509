/*
 * Decodes with the platform Base64 using DEFAULT flags, mapping runtime failures to an empty
 * array.
 */
package com.synerel.sdk.base.secure.encode;

public class Base64 {

    /** 空或非法输入返回空数组 */
    public static byte[] decode(String str) {
        try {
            return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        } catch (RuntimeException e) {
            return new byte[0];
        }
    }
}

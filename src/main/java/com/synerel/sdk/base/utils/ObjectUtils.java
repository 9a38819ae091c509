/*
 * Null checks and a null-tolerant equality test for arbitrary objects.
 */
package com.synerel.sdk.base.utils;

public class ObjectUtils {

    public static boolean checkNull(Object obj) {
        return obj == null;
    }

    public static void checkNullAndThrow(Object obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
    }

    /** 两者都为null时相等 */
    public static boolean equals(Object a, Object b) {
        // a == b covers two nulls and the same instance; otherwise a must be non-null and its
        // equals decides.
        return a == b || (a != null && a.equals(b));
    }
}

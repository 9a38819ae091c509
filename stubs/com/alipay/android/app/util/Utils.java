// Stand-in for the Alipay SDK (not in any registry): the Alipay client and secure-pay plugin count as not installed unless a test sets it.
package com.alipay.android.app.util;

import android.content.Context;

public class Utils {

    private static volatile boolean sInstalled = false;

    /** Hook for tests: whether the Alipay client (and plugin) count as installed. */
    public static void setInstalled(boolean installed) {
        sInstalled = installed;
    }

    public static boolean isExistClient(Context context) {
        return sInstalled;
    }

    public static boolean isExistMsp(Context context) {
        return sInstalled;
    }
}

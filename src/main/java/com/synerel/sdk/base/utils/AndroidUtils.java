/*
 * Reads screen height from the application context, and throws if BaseApplication.getAppContext()
 * returns null.
 */
package com.synerel.sdk.base.utils;

import com.synerel.sdk.base.BaseApplication;

public class AndroidUtils {

    /** 屏幕高度(像素) */
    public static int getDisplayHeight() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}

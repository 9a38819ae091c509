/*
 * Clears the saved WeChat token through the app-wide context, so callers need no Context of their
 * own.
 */
package com.synerel.sdk.session.otherplatform.weixin;

import com.synerel.sdk.base.BaseApplication;

/**
 * 微信令牌的保存（SharedPreferences "com_tencent_weixin"）
 */
public class WXAccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_tencent_weixin";

    /**
     * 清除保存的微信令牌，下次登录重新授权
     */
    public static void clear() {
        // Mode 0 is Context.MODE_PRIVATE.
        BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, 0).edit().clear().commit();
    }
}

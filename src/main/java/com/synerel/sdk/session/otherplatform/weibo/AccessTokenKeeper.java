/*
 * Saves a Weibo token in a private SharedPreferences file and rebuilds it later. The expiry is
 * stored as an absolute time and turned back into a remaining lifetime on read.
 */
package com.synerel.sdk.session.otherplatform.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博令牌的保存（SharedPreferences）
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token is ignored, so any previously saved token stays untouched.
        if (null == context || null == token) {
            return;
        }
        getPref(context).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .commit();
    }

    /**
     * 从不返回 null；未保存或已过期时 isSessionValid() 为 false
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = getPref(context);
        // The stored value is absolute milliseconds, so dividing the difference by 1000 gives
        // seconds left: an expiry 60000 ms ahead gives 60. A missing key reads as 0, which makes
        // the result negative.
        long expiresIn = (pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000;
        Bundle values = new Bundle();
        values.putString(KEY_UID, pref.getString(KEY_UID, ""));
        values.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
        // Clamping to 0 keeps a past or missing expiry from being passed on as a negative
        // lifetime.
        values.putString("expires_in", String.valueOf(Math.max(0, expiresIn)));
        return Oauth2AccessToken.parseAccessToken(values);
    }

    public static void clear(Context context) {
        // Clears every key in this preferences file, not only the three written above.
        getPref(context).edit().clear().commit();
    }

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}

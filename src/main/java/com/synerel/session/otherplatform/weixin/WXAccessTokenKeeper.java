/*
 * Persists a WeChat access token in a named SharedPreferences file, one key per token field, and
 * keeps the last written or read token in a static field. readAccessToken serves that cached
 * object once it is set, so after the first read or write it returns the same instance without
 * touching preferences again. clear drops both the cache and the stored keys.
 */
package com.synerel.session.otherplatform.weixin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * @Description 保持Token的工具类，使用SharedPreferences来实现。
 */
public class WXAccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_tencent_weixin";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_SAVE_TIME = "save_time";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_SCOPE = "scope";
    private static final String KEY_UNIONID = "unionid";

    /**
     * Shared by all three methods. A caller that mutates the returned token also changes what
     * later reads return.
     */
    private static WXAccessToken mWXAccessToken;

    public static void writeAccessToken(Context context, WXAccessToken wxAccessToken) {
        if (null == context || null == wxAccessToken) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString(KEY_ACCESS_TOKEN, wxAccessToken.getAccess_token());
        editor.putLong(KEY_SAVE_TIME, wxAccessToken.getSave_time());
        editor.putLong(KEY_EXPIRES_IN, wxAccessToken.getExpires_in());
        editor.putString(KEY_OPENID, wxAccessToken.getOpenid());
        editor.putString(KEY_REFRESH_TOKEN, wxAccessToken.getRefresh_token());
        editor.putString(KEY_SCOPE, wxAccessToken.getScope());
        editor.putString(KEY_UNIONID, wxAccessToken.getUnionid());
        // commit writes synchronously, so the values are stored before the cache is updated and
        // the method returns.
        editor.commit();
        mWXAccessToken = wxAccessToken;
    }

    public static WXAccessToken readAccessToken(Context context) {
        if (null != mWXAccessToken) {
            return mWXAccessToken;
        }

        if (null == context) {
            return null;
        }

        // When nothing is stored, each getter falls back to its default, so the result is a token
        // of default fields rather than null. Null comes back only for a null context with no
        // cache.
        mWXAccessToken = new WXAccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        mWXAccessToken.setAccess_token(pref.getString(KEY_ACCESS_TOKEN, ""));
        mWXAccessToken.setSave_time(pref.getLong(KEY_SAVE_TIME, 0));
        mWXAccessToken.setExpires_in(pref.getLong(KEY_EXPIRES_IN, 0));
        mWXAccessToken.setOpenid(pref.getString(KEY_OPENID, ""));
        mWXAccessToken.setRefresh_token(pref.getString(KEY_REFRESH_TOKEN, ""));
        mWXAccessToken.setScope(pref.getString(KEY_SCOPE, ""));
        mWXAccessToken.setUnionid(pref.getString(KEY_UNIONID, ""));
        return mWXAccessToken;
    }

    public static void clear(Context context) {
        // The cache is reset before the context check, so a null context still forgets the
        // in-memory token but leaves the stored keys.
        mWXAccessToken = null;
        if (null == context) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }
}

// Stand-in for the Weibo SDK: only the members this app calls; no Weibo app, no network.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * authorize answers on the main looper as a user who cancelled, unless a test sets sNextAuthValues
 * (the values a successful auth returns: "uid", "access_token", "expires_in").
 */
public class SsoHandler {

    // test hook
    public static Bundle sNextAuthValues = null;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = sNextAuthValues == null ? null : new Bundle(sNextAuthValues);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (values == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(values);
                }
            }
        });
    }

    /**
     * No Weibo app activity is started, so there is no activity result to handle.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

// Stand-in for the Weibo SDK: only the members this app calls; no Weibo app, no network.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}

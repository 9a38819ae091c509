// Stand-in for the Weibo SDK: only the members this app calls; no Weibo app, no network.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}

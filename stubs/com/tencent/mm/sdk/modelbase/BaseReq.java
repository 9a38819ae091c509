// Stand-in for the WeChat SDK: only the members this app calls; no WeChat app, no network.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

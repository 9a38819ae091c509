// Stand-in for the WeChat SDK: only the members this app calls; no WeChat app, no network.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}

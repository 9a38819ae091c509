/*
 * Parameters for a pay call. PayFlow fills them for bank cards with operate "wap". operate, orders
 * and payType default to empty strings.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class PayRequest extends VipBaseSecretParam {
    public String operate = "";
    public String orders = "";
    public String payType = "";
    public String bankId;
    public String clientType; //客户端标识
    public String appName;
    public String marsCid;
    public String appVersion;
}

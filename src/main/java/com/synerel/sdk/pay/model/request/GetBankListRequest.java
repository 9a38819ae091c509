/*
 * Query fields for the bank-list request that PayManager.getBankList sends, built on
 * VipBaseSecretParam.
 */
package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 类描述： 银行列表请求model
 */
public class GetBankListRequest extends VipBaseSecretParam {

    public String payType;
    public String clientType; //客户端标识
    public String appName;
    public String marsCid;
    public String appVersion;
}

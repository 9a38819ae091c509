package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包首页信息请求
 */
public class GetWalletBaseParam extends VipBaseSecretParam {
}

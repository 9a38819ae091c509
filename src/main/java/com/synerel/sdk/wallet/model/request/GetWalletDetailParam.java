/*
 * Paging and filter fields for the detail request; page size and wallet type are strings.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包明细请求
 */
public class GetWalletDetailParam extends VipBaseSecretParam {
    public int pageNo;
    public String pageSize;
    public String walletType;
}

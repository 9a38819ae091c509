/*
 * Builds the pay endpoint URLs by appending fixed paths to PayConstants.API_ROOT. API_ROOT is read
 * again on each call instead of caching the result.
 */
package com.synerel.sdk.pay.manager.api;

import com.synerel.sdk.pay.common.PayConstants;

/**
 * 支付接口地址
 */
public class PayApi {

    public static String getPayTypeUrl() {
        return PayConstants.API_ROOT + "/pay/get_pay_type/v1";
    }

    public static String getBankListUrl() {
        return PayConstants.API_ROOT + "/pay/get_bank_list/v1";
    }

    public static String getPayUrl() {
        return PayConstants.API_ROOT + "/pay/pay/v1";
    }
}

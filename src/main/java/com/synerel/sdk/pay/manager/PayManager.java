/*
 * Wraps the four pay-service calls. Each call sends a request object to a URL taken from PayApi
 * through AQueryCallbackUtil and names the response class for the caller's VipAPICallback.
 * Pay-type and bank-list lookups go through get. WeiXin and Alipay payments both use commonGet on
 * the same pay URL and differ only in the response class they name.
 */
package com.synerel.sdk.pay.manager;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.pay.manager.api.PayApi;
import com.synerel.sdk.pay.model.request.GetBankListRequest;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.model.response.AlipayResponse;
import com.synerel.sdk.pay.model.response.GetBankListResponse;
import com.synerel.sdk.pay.model.response.GetPayTypeResponse;
import com.synerel.sdk.pay.model.response.WeixinPayResponse;

public class PayManager {

    public void getPayTypes(GetPayTypeRequest request, VipAPICallback callBack) {
        AQueryCallbackUtil.get(PayApi.getPayTypeUrl(), request, GetPayTypeResponse.class, callBack);
    }

    public void getBankList(GetBankListRequest request, VipAPICallback callBack) {
        AQueryCallbackUtil.get(PayApi.getBankListUrl(), request, GetBankListResponse.class, callBack);
    }

    public void weixinPay(PayRequest request, VipAPICallback callback) {
        AQueryCallbackUtil.commonGet(PayApi.getPayUrl(), request, WeixinPayResponse.class, callback);
    }

    public void aliPay(PayRequest request, VipAPICallback callBack) {
        AQueryCallbackUtil.commonGet(PayApi.getPayUrl(), request, AlipayResponse.class, callBack);
    }
}

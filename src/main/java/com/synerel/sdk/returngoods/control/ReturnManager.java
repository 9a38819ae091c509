/*
 * Calls the return endpoints through AQueryCallbackUtil and keeps the last ReturnDetail it
 * received. Return goods requests go straight to the caller's callback. Detail and apply requests
 * pass through DetailCallback, which stores the parsed detail before forwarding it, so
 * getReturnDetail inside the caller's onSuccess already returns the new value. A failure leaves
 * the stored detail unchanged.
 */
package com.synerel.sdk.returngoods.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.synerel.sdk.returngoods.model.request.ApplyReturnParam;
import com.synerel.sdk.returngoods.model.request.GetReturnDetailParam;
import com.synerel.sdk.returngoods.model.request.GetReturnGoodsParam;
import com.synerel.sdk.returngoods.model.result.ReturnDetailResult;
import com.synerel.sdk.returngoods.model.result.ReturnGoodsResult;

/**
 * 退货接口，最近一次取到(或申请后返回)的退货详情保存在本地
 */
public class ReturnManager {

    /** 订单的可退商品和退货原因 (GET ordersn) */
    public static final String GET_RETURN_GOODS = APIConfig.URL_PREFIX + "return/get_goods/v1";
    /** 提交退货申请 (POST ordersn, sizeIds, nums, reasonIds)，返回退货详情 */
    public static final String POST_RETURN_APPLY = APIConfig.URL_PREFIX + "return/apply/v1";
    /** 订单的退货详情 (GET ordersn) */
    public static final String GET_RETURN_DETAIL = APIConfig.URL_PREFIX + "return/get_detail/v1";

    /**
     * Null until a detail or apply request succeeds; each later success overwrites it.
     */
    protected ReturnDetail returnDetail;

    public void requestReturnGoods(GetReturnGoodsParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(GET_RETURN_GOODS, param, ReturnGoodsResult.class, callback);
    }

    public void applyReturn(ApplyReturnParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(POST_RETURN_APPLY, param, ReturnDetailResult.class, new DetailCallback(callback));
    }

    public void requestReturnDetail(GetReturnDetailParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(GET_RETURN_DETAIL, param, ReturnDetailResult.class, new DetailCallback(callback));
    }

    public ReturnDetail getReturnDetail() {
        return returnDetail;
    }

    /**
     * Non-static, so it writes the enclosing manager's returnDetail.
     */
    private class DetailCallback extends VipAPICallback {
        private final VipAPICallback callback;

        DetailCallback(VipAPICallback callback) {
            super(callback.getNetworkHandler());
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            // The cast relies on the result class being ReturnDetailResult. A null payload clears
            // the stored detail.
            returnDetail = (ReturnDetail) data;
            callback.onSuccess(data);
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            callback.onFailed(status);
        }
    }
}

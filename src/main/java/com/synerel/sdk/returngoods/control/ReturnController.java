/*
 * Prepares the return module's requests for OrderController's current order. Each of the three
 * request methods first checks that an order with an order number exists, and fails the callback
 * otherwise. It then fills a parameter object with that number and the session user's token and
 * secret, and hands it to ReturnCreator's ReturnManager. applyReturn also wraps the callback, so
 * that a success marks the order locally and sends RETURN_COMMIT once the caller has been told.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.synerel.sdk.returngoods.model.entity.ReturnReason;
import com.synerel.sdk.returngoods.model.request.ApplyReturnParam;
import com.synerel.sdk.returngoods.model.request.GetReturnDetailParam;
import com.synerel.sdk.returngoods.model.request.GetReturnGoodsParam;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.List;

/**
 * 退货: 都针对OrderController的当前订单
 */
public class ReturnController {

    /**
     * Looked up on every call, so requests follow the creator's current manager.
     */
    protected ReturnManager getReturnManager() {
        return ReturnCreator.getReturnManager();
    }

    protected Order getCurrentOrder() {
        return OrderCreator.getOrderController().getCurrentOrder();
    }

    /** 没有当前订单时直接失败 */
    private boolean checkOrder(VipAPICallback callback) {
        Order order = getCurrentOrder();
        if (order == null || order.orderSn == null) {
            // Fails with code -1 and a fixed message. The callback is called directly here, so it
            // must be non-null.
            callback.onFailed(new VipAPIStatus(-1, "没有订单号！"));
            return false;
        }
        return true;
    }

    public void requestReturnGoods(Context context, VipAPICallback callback) {
        if (checkOrder(callback)) {
            GetReturnGoodsParam param = new GetReturnGoodsParam();
            param.ordersn = getCurrentOrder().orderSn;
            UserEntity user = Session.getUserEntity();
            param.userToken = user.getUserToken();
            param.userSecret = user.getUserSecret();
            getReturnManager().requestReturnGoods(param, callback);
        }
    }

    public void requestReturnDetail(Context context, VipAPICallback callback) {
        if (checkOrder(callback)) {
            GetReturnDetailParam param = new GetReturnDetailParam();
            param.ordersn = getCurrentOrder().orderSn;
            UserEntity user = Session.getUserEntity();
            param.userToken = user.getUserToken();
            param.userSecret = user.getUserSecret();
            getReturnManager().requestReturnDetail(param, callback);
        }
    }

    /**
     * 申请退货，goods与reasons一一对应；成功后把订单标记为已申请退货并发RETURN_COMMIT广播
     */
    public void applyReturn(Context context, List<SizeInfo> goods, List<ReturnReason> reasons,
                            final VipAPICallback callback) {
        if (!checkOrder(callback)) {
            return;
        }
        // Captured as final so the success callback marks this order even if the current order
        // changes while the request runs.
        final Order order = getCurrentOrder();
        StringBuilder sizeIds = new StringBuilder(), nums = new StringBuilder(), reasonIds = new StringBuilder();
        // goods drives the loop, so reasons needs at least as many entries; an empty goods list
        // posts empty strings. Example: goods A (productInfo.sizeId s1, num 1) and B (productInfo
        // null, id b2, num 2) with reasons r1 and r2 give sizeIds s1,b2, nums 1,2 and reasonIds
        // r1,r2.
        for (int i = 0; i < goods.size(); i++) {
            String sep = i == 0 ? "" : ",";
            SizeInfo sizeInfo = goods.get(i);
            // Uses the product's sizeId, and falls back to the SizeInfo id when productInfo or its
            // sizeId is null.
            sizeIds.append(sep).append(sizeInfo.productInfo != null && sizeInfo.productInfo.sizeId != null
                    ? sizeInfo.productInfo.sizeId : sizeInfo.id);
            nums.append(sep).append(sizeInfo.num);
            reasonIds.append(sep).append(reasons.get(i).id);
        }
        ApplyReturnParam param = new ApplyReturnParam();
        param.ordersn = order.orderSn;
        param.sizeIds = sizeIds.toString();
        param.nums = nums.toString();
        param.reasonIds = reasonIds.toString();
        UserEntity user = Session.getUserEntity();
        param.userToken = user.getUserToken();
        param.userSecret = user.getUserSecret();
        getReturnManager().applyReturn(param, new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object data) {
                // The order of steps is local status first, then the caller, then the broadcast,
                // so receivers of RETURN_COMMIT find the order already marked.
                OrderStatus.setReturnSuccessStatusLocal(order);
                callback.onSuccess(data);
                LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_COMMIT);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * Returns the detail that ReturnManager saved from its last successful detail or apply
     * request, or null before any such request.
     */
    public ReturnDetail getReturnDetail() {
        return getReturnManager().getReturnDetail();
    }
}

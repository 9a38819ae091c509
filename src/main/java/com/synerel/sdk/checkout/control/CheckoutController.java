/*
 * Entry points for the checkout screen. Opening checkout goes through the replaceable flow from
 * CheckoutCreator. The amount request gathers session credentials, cart hooks and any selected
 * coupon into one parameter object and posts it. Order creation hands the chosen payment details
 * to the order controller. The class keeps no state of its own, so every value is read fresh from
 * Session, CartSupport and the PMS controller at call time.
 */
package com.synerel.sdk.checkout.control;

import android.content.Context;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.synerel.sdk.checkout.model.result.CheckoutInfoResult;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

/**
 * 结算: 进入结算页、按地区计算金额、提交订单
 */
public class CheckoutController {

    /**
     * 计算结算金额(商品、优惠、运费、应付)
     */
    public static final String POST_CALC_AMOUNT = APIConfig.URL_PREFIX + "checkout/calc_amount/v1";

    public void gotoCheckout(Context context) {
        // Goes through the current flow object, so a replaced flow changes which page opens.
        CheckoutCreator.getCheckoutFlow().enterCheckout(context);
    }

    /**
     * 按收货地区计算当前购物车的结算金额; 成功时data为CheckoutInfo
     */
    public void requestCheckoutInfo(Context context, String areaId, VipAPICallback callback) {
        CheckoutInfoParam param = new CheckoutInfoParam();
        // getUserEntity() is dereferenced on each of these lines, so a user entity must exist
        // before this is called.
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.setSource(CartSupport.getSource());
        param.setWarehouse(CartSupport.getWarehouse(context));
        param.setAreaId(areaId);
        // 当前使用中的优惠券/礼品卡
        SelectPMSInfo info = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        // With no coupon or gift card in use, the coupon fields keep their CheckoutInfoParam
        // defaults.
        if (info != null) {
            param.setCouponType(info.couponType);
            param.setFavourableId(info.favourableId);
        }
        // The result class is passed along with the callback, so the reply is typed as
        // CheckoutInfoResult.
        AQueryCallbackUtil.post(POST_CALC_AMOUNT, param, CheckoutInfoResult.class, callback);
    }

    /**
     * 用选中的支付方式和发票创建订单, 之后的支付由订单模块处理
     */
    public void gotoPay(Context context, String addressId, PayTypeSelectModel payTypeSelectModel,
                        String billType, String billTitle, VipAPICallback callback) {
        // payTypeSelectModel is dereferenced for four values, so it must not be null. Payment way,
        // type and id are passed in that order, followed by the bill and address data.
        OrderCreator.getOrderController().createOrder(context,
                payTypeSelectModel.getPaymentWayForNetwork(),
                payTypeSelectModel.getPayTypeForNetwork(),
                payTypeSelectModel.getPayIdForNetwork(),
                billType,
                billTitle,
                addressId,
                payTypeSelectModel.isCod(),
                callback);
    }
}

/*
 * Groups checkout and consignee request calls. Each method hands its request model to the SDK's
 * ParametersUtils constructor and then returns an empty string.
 */
package com.jalsalia.cart.manager.api;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.jalsalia.cart.model.request.CheckoutSubmitParam;
import com.synerel.sdk.address.model.request.ModifyAddressParam;

/**
 * 结算相关的API接口参数提供类
 *
 */
public class CheckoutAPI {

    // 计算费用接口
    public String requestCheckoutInfo(CheckoutInfoParam paramsVO) throws Exception {
        // Callers must handle the declared Exception, although the ParametersUtils constructor
        // itself declares none, since the static method below calls it with no throws clause.
        new ParametersUtils(paramsVO);
        return "";
    }

    // 提交订单接口
    public String checkout(CheckoutSubmitParam paramsVO) throws Exception {
        new ParametersUtils(paramsVO);
        return "";
    }

    // 获取收货人列表接口
    public String getConsigneeList(ModifyAddressParam paramsVO) throws Exception {
        new ParametersUtils(paramsVO);
        return "";
    }

    // 添加收货地址接口
    public String addConsignee(ModifyAddressParam paramsVO) throws Exception {
        new ParametersUtils(paramsVO);
        return "";
    }

    // 修改收货地址接口
    public String updateConsignee(ModifyAddressParam paramsVO) throws Exception {
        new ParametersUtils(paramsVO);
        return "";
    }

    // 删除收货人信息接口
    public String deleteConsignee(ModifyAddressParam paramsVO) throws Exception {
        new ParametersUtils(paramsVO);
        return "";
    }

    // 设置默认收货地址接口
    public static String setDefaultConsignee(ModifyAddressParam paramsVO) {
        // This method is static and, unlike the rest, declares no checked exception, so callers
        // need neither an instance nor a try block.
        new ParametersUtils(paramsVO);
        return "";
    }

}

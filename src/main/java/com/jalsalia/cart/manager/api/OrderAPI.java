/*
 * Turns order request models into request maps. Each static method wraps its argument in the SDK's
 * ParametersUtils and returns that helper's getReqMap() result, a String-to-String map.
 */
package com.jalsalia.cart.manager.api;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.GetOrderAllParam;

import java.util.Map;

/**
 * 订单管理模块的API参数组装类
 */
public class OrderAPI {


    /**
     * 创建订单
     */
    public static Map<String, String> createOrder(CreateOrderParam paramsVO) {
        ParametersUtils params = new ParametersUtils(paramsVO);
        return params.getReqMap();
    }

    /**
     * 获取所有订单
     */
    public static Map<String, String> getOrderAll(GetOrderAllParam paramsVO) {
        ParametersUtils params = new ParametersUtils(paramsVO);
        return params.getReqMap();
    }

}

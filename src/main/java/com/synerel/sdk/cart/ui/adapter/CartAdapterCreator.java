/*
 * Supplies list adapters for the cart, address, logistics and order screens as a single shared
 * instance. Each call first asks the custom creator registered with SDKAdapterFactory; only if
 * there is none, or it returns null, does the switch pick a default adapter for the requested
 * type.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;

/**
 * cart模块(购物车、地址、订单、物流)适配器: 先用SDKAdapterFactory中设置的自定义creator, 没有或返回null时用默认适配器
 */
public class CartAdapterCreator implements ISDKAdapterCreator {

    private static CartAdapterCreator sInstance = new CartAdapterCreator();

    public static CartAdapterCreator getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType adapterType) {
        // The custom creator is looked up on every call, so one registered later takes effect on
        // the next request.
        ISDKAdapterCreator custom = SDKAdapterFactory.getCartCustomAdapterCreator();
        Object adapter = custom == null ? null : custom.createAdapter(context, adapterType);
        if (adapter == null) {
            // A custom creator returning null for SDK_ADAPTER_TYPE_ADDRESS_LIST yields the default
            // AddressListAdapter; a type with no case here yields null.
            switch (adapterType) {
                case SDK_ADAPTER_TYPE_ADDRESS_LIST:
                    adapter = new AddressListAdapter(context);
                    break;
                case SDK_ADAPTER_TYPE_CART_GOODS_LIST:
                    adapter = new CartGoodsListAdapter(context);
                    break;
                case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
                    adapter = new LogisticsListAdapater(context);
                    break;
                case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
                    adapter = new OrderAllListAdapter(context);
                    break;
                case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
                    adapter = new OrderUnPaidListAdapter(context);
                    break;
                case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
                    adapter = new OrderUnReceiveListAdapter(context);
                    break;
                case SDK_ADAPTER_TYPE_ORDER_PRODUCT:
                    adapter = new OrderProductAdapter(context);
                    break;
                default:
                    break;
            }
        }
        // Unchecked cast: the caller's target type must match the adapter built for the type, or
        // the assignment fails with ClassCastException.
        return (T) adapter;
    }
}

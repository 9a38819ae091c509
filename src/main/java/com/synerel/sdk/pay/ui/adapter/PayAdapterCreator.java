/*
 * One shared factory for the pay module's adapters. createAdapter first asks the custom creator
 * registered in SDKAdapterFactory. If none is registered, or it returns null, the bank list and
 * wallet detail types fall back to their built-in adapters.
 */
package com.synerel.sdk.pay.ui.adapter;

import android.content.Context;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;

/**
 * pay模块适配器: 先用SDKAdapterFactory中设置的自定义creator, 没有或返回null时用默认适配器
 */
public class PayAdapterCreator implements ISDKAdapterCreator {

    private static PayAdapterCreator sInstance = new PayAdapterCreator();

    public static PayAdapterCreator getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T createAdapter(Context context, SDKAdapterType adapterType) {
        ISDKAdapterCreator custom = SDKAdapterFactory.getPayCustomAdapterCreator();
        Object adapter = custom == null ? null : custom.createAdapter(context, adapterType);
        if (adapter == null) {
            switch (adapterType) {
                case SDK_ADAPTER_TYPE_BANK_LIST:
                    adapter = new BankListAdapter(context);
                    break;
                case SDK_ADAPTER_TYPE_WALLET_DETAIL:
                    adapter = new WalletDetailAdapter(context);
                    break;
                default:
                    break;
            }
        }
        // Unchecked cast: a caller that expects the wrong adapter class gets a ClassCastException
        // where it assigns the result. Types with no default come back as null.
        return (T) adapter;
    }
}

/*
 * Hook for handling a missing Alipay client during payment.
 */
package com.synerel.sdk.pay.control.flow;

import android.content.Context;

/**
 * 支付宝支付流程接口
 */
public interface IAliPayFlow {

    void processNoAliClientInstalled(Context context);
}

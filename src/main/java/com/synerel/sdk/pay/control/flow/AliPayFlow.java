/*
 * Default IAliPayFlow, which only shows a tip through PaySupport.showTip asking the user to
 * install the Alipay client.
 */
package com.synerel.sdk.pay.control.flow;

import android.content.Context;

import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.pay.R;

/**
 * 默认支付宝流程: 调用方(AliPayActivity)随即关闭, 所以只提示安装支付宝, 不弹对话框
 */
public class AliPayFlow implements IAliPayFlow {

    @Override
    public void processNoAliClientInstalled(Context context) {
        PaySupport.showTip(context, context.getString(R.string.pay_ali_pay_dialog_context));
    }
}

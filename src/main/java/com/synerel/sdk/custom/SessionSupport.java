/*
 * Session module UI hooks. Progress is routed through PaySupport, so a replaced pay delegate
 * changes it. Tips and errors go straight to a toast, and the source comes from BaseConfig.
 */
package com.synerel.sdk.custom;

import android.content.Context;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;

/**
 * 会话模块的界面钩子：进度框与支付模块共用 PaySupport，提示用 Toast
 */
public class SessionSupport {

    public static String getSource() {
        return BaseConfig.SOURCE;
    }

    public static void showProgress(Context context) {
        PaySupport.showProgress(context);
    }

    public static void hideProgress(Context context) {
        PaySupport.hideProgress(context);
    }

    public static void showTip(Context context, String message) {
        ToastUtils.showToast(message);
    }

    public static void showError(Context context, String message) {
        ToastUtils.showToast(message);
    }
}

/*
 * Default progress and message hooks. At most one progress dialog is tracked, in a static field:
 * each show first closes the previous dialog, and hide just closes it. Messages become toasts.
 */
package com.synerel.sdk.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.synerel.sdk.base.utils.ToastUtils;

/**
 * 支付模块的界面钩子默认实现，应用可继承后通过 PaySupport.setPaySupport 替换
 */
public class DefaultPaySupport {

    /**
     * Static, so a show or hide through any instance, including the cart subclass, acts on the
     * same dialog.
     */
    private static ProgressDialog sProgressDialog;

    /**
     * 默认显示一个可取消的进度框；只在未结束的 Activity 上显示
     */
    public void showProgress(Context context) {
        dismissProgress();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            sProgressDialog = ProgressDialog.show(context, null, "请稍候...", true, true);
        }
    }

    public void hideProgress(Context context) {
        dismissProgress();
    }

    public void showTip(Context context, String message) {
        ToastUtils.showToast(message);
    }

    public void showError(Context context, String message) {
        ToastUtils.showToast(message);
    }

    private static void dismissProgress() {
        if (sProgressDialog != null) {
            try {
                sProgressDialog.dismiss();
            } catch (Exception e) {
                // 所在窗口已销毁
            }
            // Cleared even when dismiss throws, so a dead dialog is not dismissed again.
            sProgressDialog = null;
        }
    }
}

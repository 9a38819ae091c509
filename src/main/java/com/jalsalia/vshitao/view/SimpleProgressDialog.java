/*
 * Keeps at most one progress dialog for the whole app in two static fields: the dialog and the
 * context it was built for. show reuses a dialog that is still showing for the same context.
 * Otherwise it dismisses the old one and builds a new one. dismiss clears both fields and then
 * closes the dialog it held.
 */
package com.jalsalia.vshitao.view;

import android.app.Activity;
import android.content.Context;

/**
 * 全局唯一的加载进度框：show 时若已有一个在显示则复用（换了界面则先关掉旧的），dismiss 关闭当前的。
 */
public class SimpleProgressDialog {

    private static CustomProgressDialog sDialog;
    private static Context sContext;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, String message) {
        // A null context or a finishing activity cannot host a window, so nothing is shown.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The contexts are compared by identity, so a showing dialog is kept only when the exact
        // same context object asks again.
        if (sDialog != null && sDialog.isShowing() && sContext == context) {
            return;
        }
        dismiss();
        try {
            sDialog = CustomProgressDialog.createDialog(context, message);
            sContext = context;
            sDialog.show();
        } catch (Exception e) {
            // 窗口已失效等情况，放弃显示
            sDialog = null;
            sContext = null;
        }
    }

    public static void dismiss() {
        // Both fields are cleared before closing, so a later show always starts fresh even if the
        // close throws.
        CustomProgressDialog dialog = sDialog;
        sDialog = null;
        sContext = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // 所属界面已销毁
            }
        }
    }
}

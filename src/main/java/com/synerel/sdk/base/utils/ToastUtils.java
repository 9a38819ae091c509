/*
 * Shows a short toast from any thread by re-posting the call through the application handler when
 * not already on the main looper.
 */
package com.synerel.sdk.base.utils;

import android.os.Looper;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;

public class ToastUtils {

    /** 可在任意线程调用，非主线程时转到主线程显示 */
    public static void showToast(final String msg) {
        // Toast must be created on the main thread; the comparison against the main looper decides
        // whether to post.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BaseApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The posted call re-enters showToast, so the looper check runs again on the
                    // handler's thread.
                    showToast(msg);
                }
            });
            return;
        }
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

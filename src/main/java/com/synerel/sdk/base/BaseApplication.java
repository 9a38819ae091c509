/*
 * Keeps process-wide statics: the application Context, captured in onCreate or looked up on first
 * demand, and one lazily created main-thread Handler.
 */
package com.synerel.sdk.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BaseApplication extends Application {

    private static Context sContext;
    private static Handler sHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getAppContext() {
        if (sContext == null) {
            // 没有经过onCreate时(例如测试中用了别的Application)，取当前进程的Application
            try {
                // Reflective lookup of the current process's Application. If it fails, callers
                // such as AndroidUtils will throw on the null result.
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                // 保持null
            }
        }
        return sContext;
    }

    /** 主线程Handler，始终是同一个实例，removeCallbacks才能取消之前post的任务 */
    public static synchronized Handler getHandler() {
        // The method is synchronized so two threads cannot each create a handler. A handler is
        // rebuilt only when it is missing or bound to another looper.
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}

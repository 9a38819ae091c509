/*
 * Static helpers that route every send, register and unregister through the LocalBroadcastManager
 * of BaseApplication.getAppContext(). The manager is fetched again on each call, so that context
 * must be available before first use.
 */
package com.synerel.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/** 进程内广播，与直接使用LocalBroadcastManager.getInstance(context)的代码是同一个管理器 */
public class LocalBroadcasts {

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
    }

    public static void sendLocalBroadcast(String action) {
        sendLocalBroadcast(new Intent(action));
    }

    public static void sendLocalBroadcast(Intent intent) {
        manager().sendBroadcast(intent);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        registerLocalReceiver(receiver, filter);
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter... filters) {
        // Each filter adds a separate registration for the same receiver, and a single
        // unregisterLocalReceiver removes all of them.
        for (IntentFilter filter : filters) {
            manager().registerReceiver(receiver, filter);
        }
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // A null receiver is ignored; any other is handed to the manager as is.
        if (receiver != null) {
            manager().unregisterReceiver(receiver);
        }
    }
}

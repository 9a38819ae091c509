/*
 * Activity base that subscribes an inner receiver to the actions from listReceiveActions. Each
 * matching local broadcast is forwarded to onBroadCastReceiver until onDestroy.
 */
package com.synerel.sdk.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/** 在onCreate到onDestroy之间接收listReceiveActions()中的本地广播 */
public abstract class NotificationActivity extends Activity {

    /**
     * Held as a field so the exact instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadCastReceiver(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so actions returned by later calls are never subscribed.
        String[] actions = listReceiveActions();
        if (actions != null && actions.length > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Called unconditionally, even when null or empty actions meant nothing was registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    protected abstract String[] listReceiveActions();

    protected abstract void onBroadCastReceiver(Intent intent);
}

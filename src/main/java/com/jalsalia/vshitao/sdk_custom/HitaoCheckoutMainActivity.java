/*
 * Extends the checkout screen so local broadcasts can switch the back key off and on while it is
 * open. initBroadcast registers a receiver for two actions that set the canBack flag.
 * onBackPressed reads that flag, and onDestroy unregisters the receiver.
 */
package com.jalsalia.vshitao.sdk_custom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.order.ui.OrderPayActivity;

public class HitaoCheckoutMainActivity extends CheckoutMainActivity {
    private boolean canBack=true;
    public static final String canBackAction="CanBackAction";
    public static final String canNotBackAction="CanNotBackAction";
    public static void startMe(Context from) {
        // Resets the SDK's static pay-in-progress flag before checkout opens.
        OrderPayActivity.isOnPay = false;
        from.startActivity(new Intent(from, HitaoCheckoutMainActivity.class).addFlags(!(from instanceof Activity) ? Intent.FLAG_ACTIVITY_NEW_TASK : 0));//如果不是Activity的情况，startActivity的话需要加上该值，否则不显示界面。
    }

    @Override
    public void onBackPressed() {
        if (canBack){
            super.onBackPressed();
        }
    }

    @Override
    protected void initBroadcast() {
        super.initBroadcast();
        LocalBroadcasts.registerLocalReceiver(backReceiver,canBackAction,canNotBackAction);
    }

    private BroadcastReceiver backReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null&&intent.getAction().equals(canBackAction)){
                canBack=true;
            }else if(intent!=null&&intent.getAction().equals(canNotBackAction)){
                canBack=false;
            }else {
                canBack=true;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(backReceiver);
    }
}

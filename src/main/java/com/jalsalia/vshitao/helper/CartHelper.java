/*
 * Cart singleton that listens on local broadcasts for cart refreshes and for the expiry warning.
 * It caches the cart's item count and fans add results and count updates out to registered
 * listeners. Its constructor installs MyCartSupport, through which the cart SDK asks the app to
 * navigate, show progress or messages, and supply the warehouse, channel, source and device token.
 * Counts reach listeners only through the CART_REFRESH broadcast; addToCart reports only success
 * or failure. The first getInstance call must happen before cart screens need those hooks.
 */
package com.jalsalia.vshitao.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.DefaultCartSupport;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.sdk_custom.HitaoPaySuccessActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.view.SimpleProgressDialog;

import java.util.ArrayList;

/**
 * 购物车相关的逻辑辅助类
 */
public class CartHelper {
    public interface ICartEvent
    {
        void onCartAddComplete(boolean isSuccess, String msg);
        void onCartUpdate(int count);
    }

    private static CartHelper self;
    /**
     * Listeners must not register or unregister from inside a callback, because the notify loops
     * iterate this list directly and ArrayList's iterator throws ConcurrentModificationException
     * on such changes.
     */
    ArrayList<ICartEvent> listeners;
    final String channel = "te";
    /**
     * Written only by the refresh receiver and by clear; queries elsewhere do not change it
     * directly.
     */
    int mCartCount = 0;
    int mAddNum = 0;

    private CartHelper()
    {
        receiver = new MMCartReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(CartActionConstants.CART_REFRESH);
        myIntentFilter.addAction(CartActionConstants.TIME_TO_NOTIFICATION);

        // The receiver is registered for the singleton's lifetime; no code here unregisters it.
        LocalBroadcasts.registerLocalReceiver(receiver,myIntentFilter);
        listeners = new ArrayList<ICartEvent>();
        // From here on, the cart SDK's hooks resolve to MyCartSupport.
        CartSupport.setCartSupport(new MyCartSupport());
    }

    public static CartHelper getInstance()
    {
        if(self == null) {
            self = new CartHelper();
        }

        return self;
    }

    public void registerListener(ICartEvent listener)
    {
        listeners.add(listener);
    }

    public void unregisterListener(ICartEvent listener)
    {
        listeners.remove(listener);
    }

    public int getCount()
    {
        // Once the cart timer has run out the count reads 0; for example, a cached 3 with 0 ms
        // remaining returns 0.
        return Cart.getRemainingTime() > 0 ? mCartCount : 0;
    }

    /**
     * 打开购物车
     */
    public static void openCartActivity(Context context){

        Intent intent = new Intent();
        intent.setClass(context ,CartMainActivity.class);
        context.startActivity(intent);
    }

    public void addToCart(Context context , final String brandId , int num)
    {
        LogUtils.info(String.format("add %s (%d) to cart", brandId, num));
        // The quantity is remembered and also sent as a string; for example, 2 becomes "2".
        mAddNum = num;
        Cart.addToCart(context, brandId, "" + num, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                for(ICartEvent listener: listeners) {
                    listener.onCartAddComplete(true, "add goods success");
                }
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                for(ICartEvent listener: listeners) {
                    // A null status yields the message "fail".
                    listener.onCartAddComplete(false, vipAPIStatus != null ? vipAPIStatus.getMessage(): "fail");
                }
            }
        });
    }

    public void clear(){
        mCartCount = 0;
        mAddNum = 0;
    }

    public void queryCartInfoAsyn(Context context){
        // The request's result is not used here; the cached count changes only when the refresh
        // broadcast arrives.
        Cart.requestCartProducts(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
            }
        });
    }

    public long getRemainingTime()
    {
        return Cart.getRemainingTime();
    }

    private void notification(Context mContext) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService
                (Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, CartMainActivity.class);
        // Tapping the notification opens the cart. The fixed request code 0 means the same
        // PendingIntent is reused each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder
                (mContext).setContentText("５分钟后购物车的商品将会被清空哦，请及时结算").setContentTitle(mContext.getResources()
                .getString(R.string.app_name) + "提醒您").setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent).setTicker("您的订单结算时间所剩不多了")
                .setSmallIcon(R.drawable.app_icon).setAutoCancel(true);
        try{
            // The fixed id 1 makes each warning replace the previous one instead of stacking.
            // Errors from notify are printed and dropped.
            nm.notify(ID, notification.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    MMCartReceiver receiver;
    final static int ID = 1;

    class MMCartReceiver extends BroadcastReceiver
    {


        @Override
        public void onReceive(final Context context, Intent intent)
        {
            String action = intent.getAction();
            if (intent.getAction().equals(CartActionConstants.CART_REFRESH))
            {
                try{
                    // With no cached detail, the count is set later inside the request callback.
                    // The listeners below are notified right away with the count as it stands
                    // before that request finishes.
                    if(Cart.getCartDetail()==null) {
                        Cart.requestCartProducts(context, new VipAPICallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // skuCount is a string; a bad or missing value is counted as zero.
                                try {
                                    // skuCount is a string; for example, "5" gives 5, while a null
                                    // detail or "abc" gives 0.
                                    mCartCount = Integer.parseInt(Cart.getCartDetail().skuCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mCartCount = 0;
                                }
                            }

                            @Override
                            public void onFailed(VipAPIStatus vipAPIStatus) {
                                mCartCount = 0;
                            }
                        });
                    }else
                        mCartCount = Integer.parseInt(Cart.getCartDetail().skuCount);
                }catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("fail to parse Cart.getCartDetail().count");
                    mCartCount = 0;
                }

                // Every refresh broadcast notifies all listeners, even when the count did not
                // change.
                for(ICartEvent listener: listeners) {
                    listener.onCartUpdate(mCartCount);
                }
            }
            else if(action.equals(CartActionConstants.TIME_TO_NOTIFICATION)){
                notification(context);
            }
        }
    }

    /**
     * Adapter the cart SDK calls back into for app navigation, progress and toast display, and
     * configuration values.
     */
    class MyCartSupport extends DefaultCartSupport{

        @Override
        public void showProductDetail(final Context context,String productId) {
            // Opened from the cart without position, tracking ids or back-to-home, so the stored
            // position is 0.
            ActivityHelper.startProductDetail(context,productId,-1,false,null,null);
        }

        @Override
        public void goHome(Context context) {
            ActivityHelper.goToHome(context);
        }

        @Override
        public void goResetCity(Context context) {

        }

        @Override
        public void backPersonalCenter(Context context) {
            Intent intent = new Intent(context, UserCenterActivity.class);
            context.startActivity(intent);
        }

        @Override
        public void showProgress(Context context) {

            SimpleProgressDialog.show(context);
        }

        @Override
        public void hideProgress(Context context) {
            SimpleProgressDialog.dismiss();
        }

        @Override
        public void showTip(Context context, String message) {
            ToastUtils.showToast(message);
        }

        @Override
        public void showError(Context context, String message) {
            ToastUtils.showToast(message);
        }

        @Override
        public String getWarehouse() {
            return AppConfig.getInstance().getWareHouse();
        }
        @Override
        public String getWarehouse(Context mContext){
            // The context is ignored; both overloads return the same warehouse from AppConfig.
            return getWarehouse();
        }
        @Override
        public String getVipChannel() {
            return channel;
        }

        @Override
        public String getSource() {
            return "android_";
        }

        @Override
        public String getDeviceToken() {
            return AppConfig.getInstance().getDeviceToken();
        }



        @Override
        public void onPaySuccess(Context mContext) {
            Intent intent = new Intent(mContext, HitaoPaySuccessActivity.class);

            // NEW_TASK lets this start even when the context passed in is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        @Override
        public void onPayFailed(Context context) {
            // A failed payment triggers no app-side action.
            return;
        }
    }
}

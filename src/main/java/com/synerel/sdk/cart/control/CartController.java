/*
 * Runs the shopping cart for the client: each public request method builds a request parameter
 * object and passes it to the CartManager. The parameters come from the session user, the coupon
 * selection in use (where the request takes one) and CartSupport. The caller's callback is wrapped
 * so that protected onXxxSuccess/onXxxFailed hooks run first; subclasses can override these hooks.
 * Successful cart changes restart a countdown that posts two Runnables on the shared application
 * Handler, a reminder and a finish event. Local broadcasts feed back in: a coupon-state change
 * refetches the cart, timer finish clears and refetches it, and order creation or logout clears
 * it.
 */
package com.synerel.sdk.cart.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.cart.model.request.DeleteProductParam;
import com.synerel.sdk.cart.model.request.ExtendCartTimeParam;
import com.synerel.sdk.cart.model.request.GetAddToCartCaptchaParam;
import com.synerel.sdk.cart.model.request.GetCartHistoryParam;
import com.synerel.sdk.cart.model.request.GetCartParam;
import com.synerel.sdk.cart.model.request.ModifyCartParam;
import com.synerel.sdk.cart.model.request.PostDelCartHistoryParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.VipPMSActionConstants;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

import java.util.List;

/**
 * service for cartManager,contains action,cache
 */

public class CartController {

    /**
     * receiver for local notification
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Dispatches on the intent action. The else branch covers SESSION_LOGOUT, the only other
        // action registered in the constructor, and any action not tested above.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (VipPMSActionConstants.PMS_USE_STATE_CHANGED.equals(intent.getAction())) {
                // Refetches with a fresh GetCartParam that reads the coupon selection now in use.
                // The DummyVipAPICallback discards the result, so listeners learn of it only
                // through the CART_REFRESH broadcast sent on success.
                requestCartProducts(context, DummyVipAPICallback.INSTANCE);
            } else if (CartActionConstants.CART_TIMER_FINISH.equals(intent.getAction())) {
                // Clears the local cart and cancels pending timer posts before refetching, so
                // listeners see an empty cart until the server's reply arrives.
                clearCart();
                requestCartProducts(context, DummyVipAPICallback.INSTANCE);
            } else if (OrderActionConstants.ORDER_CREATE_ACTION.equals(intent.getAction())) {
                clearCart();
            } else {
                clearCart();
            }
        }
    };

    /**
     * Registers the receiver when the object is built, so each instance gets its own registration
     * and reacts to every one of these four actions.
     */
    public CartController() {
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver,
                CartActionConstants.CART_TIMER_FINISH,
                VipPMSActionConstants.PMS_USE_STATE_CHANGED,
                OrderActionConstants.ORDER_CREATE_ACTION,
                SessionActionConstants.SESSION_LOGOUT);
    }

    /**
     * Looks the manager up through CartCreator on every call instead of holding a reference, so
     * all cart state is read from whatever manager CartCreator returns at that moment.
     */
    private CartManager getCartManager() {
        return CartCreator.getCartManager();
    }

    // -------------- countdown timer ---------------

    protected long mNotificationTime = 300000; // 5 minutes

    /**
     * Zero or negative values are ignored and the previous lead time is kept. The new value only
     * affects the next startTickTimer run, not Runnables that are already posted.
     */
    public void setNotificationTime(long timeMillis){
        if(timeMillis > 0){
            mNotificationTime = timeMillis;
        }
    }

    /**
     * 5 minute remaining
     */
    protected Runnable mLastFiveMinuteNTF = new Runnable() {
        // Posted by startTickTimer to fire mNotificationTime milliseconds before the cart expires.
        @Override
        public void run() {
            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.TIME_TO_NOTIFICATION);
        }
    };

    /**
     * the remaining time is zero
     */
    protected Runnable mFinishNTF = new Runnable() {
        // Posted by startTickTimer to fire when the remaining time runs out. Its CART_TIMER_FINISH
        // broadcast is caught by this class's own receiver, which clears and refetches the cart.
        @Override
        public void run() {
            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_FINISH);
        }
    };

    /**
     * Makes the user log in first. The cart flow opens only if Session reports a logged-in user
     * when the login callback fires.
     */
    public void enterCart(final Context context) {
        Session.startNormalLogin(context, new SessionCallback() {
            public void callback(UserEntity userEntity) {
                if (Session.isLogin()) {
                    CartCreator.getCartFlow().enterCart(context);
                }
            }
        });
    }

    public boolean isCartEmpty() {
        return getCartManager().isCartEmpty();
    }

    public CartDetail getCartDetail() {
        return getCartManager().getCartDetail();
    }

    public String getCartId() {
        return getCartManager().getCartId();
    }

    public String getUserCartId() {
        return getCartManager().getUserCartId();
    }

    public List<SupplierInfo> getSuppliers() {
        return getCartManager().getSuppliers();
    }

    /**
     * Returned in milliseconds, because startTickTimer passes it straight to Handler.postDelayed.
     */
    public long getRemainingTime() {
        return getCartManager().getRemainingTime();
    }

    /**
     * The callback must be non-null, because its network handler is read before the request is
     * sent. Session.getUserEntity() is also dereferenced directly, so a user entity must exist.
     */
    public void requestCartProducts(final Context context, final VipAPICallback callback) {

        final GetCartParam param = new GetCartParam();

        // The coupon fields are set only when a selection is in use. Otherwise they keep the
        // defaults of GetCartParam.
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        if (null != selectPMSInfo) {
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }

        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.source = CartSupport.getSource();

        // Unlike the other request methods, this wrapper is built with the caller's network
        // handler, so results come back on the handler the caller chose.
        getCartManager().requestCartProducts(param, new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object data) {
                onRequestCartProductSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestCartProductFailed(context, param, callback, status);
            }
        });
    }

    /**
     * The timer is restarted before the caller hears of success, and CART_REFRESH is sent after
     * the caller's callback returns.
     */
    protected void onRequestCartProductSuccess(Context context, GetCartParam param, VipAPICallback callback, Object data) {
        updateRemainingTimeOnCartChanged();

        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    protected void onRequestCartProductFailed(Context context, GetCartParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * First attempt without a captcha. If the server answers with CartManager.CODE_CART_CAPTCHA,
     * onAddToCardFailed may hand the request to the captcha flow instead of failing.
     */
    public void addToCart(
            final Context context,
            final String sizeId,
            final String sizeNum,
            final VipAPICallback callback) {
        // call with no captcha first, check captcha while needed
        this.addToCart(context, sizeId, sizeNum, null, null, callback);
    }

    public void addToCart(
            final Context context,
            final String sizeId,
            final String sizeNum,
            final String captcha,
            final String uuid,
            final VipAPICallback callback) {
        final AddToCartParam param = new AddToCartParam();
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        if (null != selectPMSInfo) {
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.sizeId = sizeId;
        param.sizeNum = sizeNum;
        param.captcha = captcha;
        param.uuid = uuid;
        // marsCid is attached only when a captcha is present, so a first attempt never carries it.
        if (param.hasCaptcha()){
            param.marsCid = CartConfig.addToCartCaptchaMarsCid;
        }
        param.source = CartSupport.getSource();

        getCartManager().addToCart(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onAddToCardSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onAddToCardFailed(context, param, callback, status);
            }
        });
    }

    /**
     * Same order as the other cart-changing calls: timer restart, then the caller, then
     * CART_REFRESH.
     */
    protected void onAddToCardSuccess(Context context, AddToCartParam param, VipAPICallback callback, Object data) {
        updateRemainingTimeOnCartChanged();
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);

    }

    /**
     * The failure is forwarded only when the captcha flow did not take over. Otherwise the caller
     * would get a failure now and a second result later from the confirm flow.
     */
    protected void onAddToCardFailed(Context context, AddToCartParam param, VipAPICallback callback, VipAPIStatus status) {
        if(!checkAddToCartCaptchaIfNeeded(context, param, callback, status)){
            callback.onFailed(status);
        }
    }

    /**
     * add to cart with captcha
     *
     * @param callback add to cart callback with captcha
     * @param outerStatus the status of previous result that captcha is needed, need if want pass this status to outside
     * @return true if the captcha flow has taken over the callback
     */
    protected boolean checkAddToCartCaptchaIfNeeded(final Context context, final AddToCartParam param,
                                                    final VipAPICallback callback,final VipAPIStatus outerStatus){
        // All three conditions must hold: captcha support is switched on, this request carried no
        // captcha, and the server code is CODE_CART_CAPTCHA. For example, a first attempt with a
        // null captcha that gets CODE_CART_CAPTCHA opens the confirm flow. A request that already
        // carried a captcha and gets the same code goes straight to callback.onFailed, so the
        // prompt does not repeat.
        boolean handled = false;
        // not using captcha, can add to cart without captcha
        // check have param then show captcha
        // if false return the failed status to callback directly
        if (CartConfig.useAddToCartCaptcha
                && !param.hasCaptcha()
                && outerStatus.getCode() == CartManager.CODE_CART_CAPTCHA) {
            // Only sizeId and sizeNum are handed to the confirm flow. Coupon, warehouse and token
            // fields are not passed along in the intent.
            Intent intent = new Intent()
                    .putExtra("sizeId", param.sizeId)
                    .putExtra("sizeNum", param.sizeNum);
            CartCreator.getCartFlow().confirmAddToCart(context, intent, new ConfirmAddToCardCallback() {
                @Override
                public void onAddToCartSuccess(Object data) {
                    // Success through the captcha flow goes straight to the caller. It skips the
                    // timer restart and CART_REFRESH that onAddToCardSuccess performs.
                    callback.onSuccess(data);
                }

                @Override
                public void onCanceled(VipAPIStatus status) {
                    // A cancel without its own status reports the original captcha-required
                    // status, so the caller still sees why the add failed.
                    if(status == null){
                        callback.onFailed(outerStatus);
                    }else{
                        callback.onFailed(status);
                    }
                }
            });
            handled = true;
        }
        return handled;
    }

    /**
     * Sends only the user token and secret. The caller's callback goes to the manager unwrapped,
     * so no hook or broadcast follows.
     */
    public void requestCaptcha(Context context, VipAPICallback callback){
        GetAddToCartCaptchaParam param = new GetAddToCartCaptchaParam();
        param.userToken =Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        getCartManager().requestCaptcha(param,callback);
    }

    /**
     * Builds the same kind of parameters as addToCart, without captcha fields. On success the
     * hooks restart the timer and broadcast CART_REFRESH.
     */
    public void updateProductNumber(final Context context, final String sizeId,
                                    final String sizeNum, final VipAPICallback callback) {
        final ModifyCartParam param = new ModifyCartParam();
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        if (null != selectPMSInfo) {
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.sizeNum = sizeNum;
        param.sizeId = sizeId;
        param.source = CartSupport.getSource();

        getCartManager().updateProductNumber(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onUpdateProductNumberSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onUpdateProductNumberFailed(context, param, callback, status);
            }
        });
    }

    protected void onUpdateProductNumberSuccess(Context context, ModifyCartParam param, VipAPICallback callback, Object data) {
        updateRemainingTimeOnCartChanged();
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    protected void onUpdateProductNumberFailed(Context context, ModifyCartParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * Deletes a size from the cart using the same parameter pattern. On success the timer is
     * resynced, because removing items can change or empty the cart.
     */
    public void deleteProduct(final Context context, final String sizeId, final VipAPICallback callback) {
        final DeleteProductParam param = new DeleteProductParam();
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
        if (null != selectPMSInfo) {
            param.couponType = selectPMSInfo.couponType;
            param.favourableId = selectPMSInfo.favourableId;
            param.brandCoupon = selectPMSInfo.brandCoupon;
        }
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.sizeId = sizeId;
        param.warehouse = CartSupport.getWarehouse(context);
        param.vipChannel = CartSupport.getVipChannel();
        param.source = CartSupport.getSource();

        getCartManager().deleteProduct(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onDeleteProductSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onDeleteProductFailed(context, param, callback, status);
            }
        });
    }

    protected void onDeleteProductSuccess(Context context, DeleteProductParam param, VipAPICallback callback, Object data) {
        updateRemainingTimeOnCartChanged();
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }

    protected void onDeleteProductFailed(Context context, DeleteProductParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * Tells listeners to reread the remaining time, then reschedules the reminder and finish posts
     * from the value the manager reports at this moment.
     */
    protected void updateRemainingTimeOnCartChanged() {
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
        startTickTimer();
    }

    /**
     * Unlike the other cart requests, this one carries no coupon selection and no vipChannel.
     */
    public void extendCartTime(final Context context, final VipAPICallback callback) {
        final ExtendCartTimeParam param = new ExtendCartTimeParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.source = CartSupport.getSource();
        getCartManager().extendCartTime(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onExtendCartTimeSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onExtendCartTimeFailed(context, param, callback, status);
            }
        });
    }

    /**
     * The order differs from the cart-change hooks: the caller is told first, then
     * CART_TIMER_REFRESH is sent and the timer is rescheduled.
     */
    protected void onExtendCartTimeSuccess(Context context, ExtendCartTimeParam param, VipAPICallback callback, Object data)  {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
        startTickTimer();
    }

    protected void onExtendCartTimeFailed(Context context, ExtendCartTimeParam param, VipAPICallback callback, VipAPIStatus status)  {
        callback.onFailed(status);
    }

    public List<SizeInfo> getHistorySizeInfoList() {
        return getCartManager().getHistorySizeInfoList();
    }

    /**
     * Only token, secret and warehouse are sent. History calls never touch the countdown timer.
     */
    public void getCartHistory(final Context context, final VipAPICallback callback) {
        final GetCartHistoryParam param = new GetCartHistoryParam();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.userToken = Session.getUserEntity().getUserToken();
        param.warehouse = CartSupport.getWarehouse(context);

        getCartManager().getCartHistory(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // This wrapper, and the one in deleteCartHistory, runs the base VipAPICallback
                // handling before the hook. The cart wrappers do not.
                super.onSuccess(data);
                onGetCartHistorySuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                onGetCartHistoryFailed(context, param, callback, status);
            }
        });
    }

    /**
     * Announces HISTORY_REFRESH after the caller's callback, separately from CART_REFRESH.
     */
    protected void onGetCartHistorySuccess(Context context, GetCartHistoryParam param, VipAPICallback callback, Object data){
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.HISTORY_REFRESH);
    }

    protected void onGetCartHistoryFailed(Context context, GetCartHistoryParam param, VipAPICallback callback, VipAPIStatus status){
        callback.onFailed(status);
    }

    public void deleteCartHistory(final Context context, final String sizeId, final VipAPICallback callback) {
        final PostDelCartHistoryParam param = new PostDelCartHistoryParam();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.userToken = Session.getUserEntity().getUserToken();
        param.warehouse = CartSupport.getWarehouse(context);
        param.sizeId = sizeId;
        getCartManager().deleteCartHistory(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                onDeleteCartHistorySuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                onDeleteCartHistoryFailed(context, param, callback, status);
            }
        });
    }

    /**
     * Uses the same HISTORY_REFRESH broadcast as a history fetch, so listeners reload the list
     * after a deletion.
     */
    protected void onDeleteCartHistorySuccess(Context context, PostDelCartHistoryParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.HISTORY_REFRESH);
    }

    protected void onDeleteCartHistoryFailed(Context context, PostDelCartHistoryParam param, VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * Always cancels first, so at most one reminder and one finish are pending. Nothing is posted
     * for an empty cart or a remaining time of zero or less. With 720000 ms left and a 300000 ms
     * lead, the reminder fires at 420000 and the finish at 720000. With 200000 ms left, only the
     * finish is posted, at 200000.
     */
    protected void startTickTimer() {
        stopCountDownTimer();
        if (!isCartEmpty()) {
            long remainingTime = getRemainingTime();
            if (remainingTime > 0) {
                Handler handler = BaseApplication.getHandler();
                if (remainingTime > mNotificationTime) {
                    handler.postDelayed(mLastFiveMinuteNTF, remainingTime - mNotificationTime);
                }
                handler.postDelayed(mFinishNTF, remainingTime);
            }
        }
    }

    /**
     * removeCallbacks matches by Runnable instance, which is why the two Runnables are kept in
     * fields rather than created on each start.
     */
    protected void stopCountDownTimer() {
        Handler handler = BaseApplication.getHandler();
        handler.removeCallbacks(mLastFiveMinuteNTF);
        handler.removeCallbacks(mFinishNTF);
    }

    /**
     * Stops the timer first, so a pending finish cannot fire after the clear and trigger another
     * clear and refetch. The receiver calls this for every action except a coupon-state change.
     */
    public void clearCart() {
        stopCountDownTimer();
        getCartManager().clearCart();
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
    }
}

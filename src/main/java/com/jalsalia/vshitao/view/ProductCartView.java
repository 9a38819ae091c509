/*
 * A floating cart badge that shows the cart's item count and a countdown of the cart's remaining
 * time, both read from Cart. showCartView uses the remaining time, the count text and the static
 * isTimeOut flag to choose between three outcomes: start the ticker, hide the count and the timer,
 * or hide the whole view. When the ticker finishes it sets isTimeOut and calls showCartView again.
 * A click on any of the three inner views runs a login check, opens the cart, and if the cart is
 * empty hides the badge and sends a local broadcast. The hosting screen forwards touches to
 * handleTouchEvent, which can hide the timer while the user scrolls vertically.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.helper.AccountHelper;

/**
 * 带倒计时的悬浮购物车View
 * 剩余时间超过180秒时，上下滑动隐藏倒计时
 */
public class ProductCartView extends RelativeLayout {

    public enum SellType {
        SELL_ING,
        SELL_OUT,
        NOT_SELL
    }

    /**
     * These are the values of currTimerDisplayState; the show and hide methods compare against
     * them so a fade animation is attached only when the state changes.
     */
    private final int ANIM_STATE_VISIBLE = 0;
    private final int ANIM_STATE_GONE = 4;

    /**
     * 购物车倒计时显示状态
     */
    private int currTimerDisplayState = ANIM_STATE_GONE;

    /**
     * Action of the local broadcast sent when a click finds the cart empty.
     */
    public static final String Aciton_Cartview_Timout = "Aciton_Cartview_Timout";
    /**
     * Static, so every instance shares it. It is set true when the ticker finishes and cleared by
     * showCartView(true) or by a click that finds the cart empty; showCartView reads it to keep
     * the badge visible after expiry.
     */
    public static boolean isTimeOut = false;

    private TimeTickerView bagTimeLeaves;
    private TextView bagNum;
    private RelativeLayout cart_view_rl;
    private Context mContext;
    //默认显示180秒
    public static int CONUT_DOWN_ALWAY_DISPLAY = 180 * 1000;

    /**
     * Only onFinish acts: it marks the timeout and reruns showCartView, which then keeps the view
     * shown with the count and timer gone.
     */
    private TimeTickerView.TimerListener timerListener = new TimeTickerView.TimerListener() {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isTimeOut = true;
            showCartView();
        }

    };

    public ProductCartView(Context context) {
        super(context);
        init(context);
    }


    public ProductCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ProductCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Inflating with this view as root attaches view_cartbag's children here. The ticker listener
     * is registered in this method, so the timeout handling depends on init having run. All three
     * inner views get one shared click handler.
     */
    void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.view_cartbag, this);

        if (customView != null) {
            bagTimeLeaves = (TimeTickerView) customView.findViewById(R.id.down_time);
            bagNum = (TextView) customView.findViewById(R.id.bag_Num);
            cart_view_rl = (RelativeLayout) customView.findViewById(R.id.cart_view_rl);

        }
        setClickable(true);
        setFocusable(true);
        bagTimeLeaves.setClickable(true);
        bagTimeLeaves.setFocusable(true);
        bagTimeLeaves.setTimerListener(timerListener);
        bagNum.setClickable(true);
        bagNum.setFocusable(true);
        cart_view_rl.setClickable(true);
        cart_view_rl.setFocusable(true);
        initListener(customView);
    }

    void initListener(View view) {
        OnClickListener click = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cart opens only after the login check succeeds; when isLogin is false the
                // click does nothing.
                AccountHelper.getInstance().checkLogin(mContext, new AccountHelper.AccountCallback() {

                    @Override
                    public void UserInfo(boolean isLogin, AccountHelper.UserInfo data) {
                        if (isLogin) {
                            Cart.enterCart(mContext);
                            // Emptiness is checked right after enterCart. An empty cart hides the
                            // badge, resets the timeout flag and notifies listeners through the
                            // broadcast.
                            if (cartIsEmpty()) {
                                hideCartView();
                                isTimeOut = false;
                                LocalBroadcasts.sendLocalBroadcast(Aciton_Cartview_Timout);
                            }
                        }
                    }
                });

            }
        };

        bagTimeLeaves.setOnClickListener(click);
        bagNum.setOnClickListener(click);
        cart_view_rl.setOnClickListener(click);
    }

    public void setBagNumVisible() {
        ViewUtils.setViewVisible(bagNum);
    }

    public void setBagNumGone() {
        ViewUtils.setViewGone(bagNum);
    }

    public void setBagNumValue(String num) {
        bagNum.setText(num);
    }

    public void setBagTimeLeavesVisible() {
        // An expired ticker showing "00:00" is never faded back in.
        if (!bagTimeLeaves.getText().toString().equals("00:00")) { // 时间为00:00，不做显示

            // The fade-in is attached only on a state change, but the visibility call runs every
            // time.
            if (ANIM_STATE_VISIBLE != currTimerDisplayState) {
                bagTimeLeaves.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_show));
                currTimerDisplayState = ANIM_STATE_VISIBLE;
            }
            ViewUtils.setViewVisible(bagTimeLeaves);
        }

    }

    public void setBagTimeLeavesGone() {
        if (ANIM_STATE_GONE != currTimerDisplayState) {
            bagTimeLeaves.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_exit));
            currTimerDisplayState = ANIM_STATE_GONE;
        }
        // The timer is made invisible rather than gone, so it keeps its place in the layout while
        // hidden.
        ViewUtils.setViewInvisible(bagTimeLeaves);
    }

    public void stopCountDown() {
        bagTimeLeaves.stop();
    }

    public void setBagTimeLeavesValue(String time) {
        bagTimeLeaves.setText(time);
    }

    public void startShakeAnim() {
        Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.shake_y);
        startAnimation(shakeAnim);
    }

    public void startBtmToTopAnim() {
        Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.cart_btm_top);
        startAnimation(shakeAnim);
    }

    /**
     * With time left, this refreshes the count, restarts the ticker from the remaining
     * milliseconds in one-second steps and shows both. Otherwise, if not timed out and the count
     * text is not "0", the whole view is hidden. Example: remaining time 0, isTimeOut false, badge
     * shows "3" → view gone; after onFinish sets isTimeOut true → view stays with count and timer
     * gone.
     */
    public void showCartView() {
        VSLog.debug("leav time " + Cart.getRemainingTime() + "count " + getCartNum());
        ViewUtils.setViewVisible(this);

        if (Cart.getRemainingTime() <= 0) {
            String count = "0";
            if (bagNum.getText() == null) {
                 count= "0";
            } else {
                 count = bagNum.getText().toString();
            }

            // The count is taken from the text last set on bagNum, not from Cart.
            if (!isTimeOut && !"0".equals(count)) {
                hideCartView();
            } else {
                ViewUtils.setViewGone(bagNum);
                ViewUtils.setViewGone(bagTimeLeaves);

            }

        } else {
            bagNum.setText("" + getCartNum());
            bagTimeLeaves.startInTimeMillis(Cart.getRemainingTime(), 1000, "%s:%s");
            ViewUtils.setViewVisible(bagNum);
            ViewUtils.setViewVisible(bagTimeLeaves);
        }
    }

    /**
     * showCartView runs first and still sees the old isTimeOut. The flag is cleared only
     * afterwards. An add then plays the bottom-to-top animation when the count is exactly "1" and
     * the shake otherwise.
     */
    public void showCartView(boolean isAdd) {
        showCartView();
        if (isAdd) {
            isTimeOut = false;
            if ("1".equals(getCartNum())) {
                startBtmToTopAnim();
            } else {
                startShakeAnim();
            }

        }

    }

    public void hideCartView() {
        ViewUtils.setViewGone(this);

    }

    public boolean cartIsEmpty() {
        // Empty when Cart says so, or when the detail's skuCount is the string "0".
        return Cart.isCartEmpty() || (Cart.getCartDetail() != null && ("0".equals(Cart.getCartDetail().skuCount)));
    }

    //获取购物车商品数
    public String getCartNum() {
        // Gives "0" when there is no cart detail; otherwise returns skuCount as is.
        return Cart.getCartDetail() == null ? "0" : Cart.getCartDetail().skuCount;

    }

    /**
     * Horizontal scrolls (|dx| > |dy|) are ignored. Any other scroll fades the timer out; for
     * example dx=3, dy=10 hides it. Returning true marks the events as consumed.
     */
    private GestureDetector mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean pCoordinate = Math.abs(distanceX) > Math.abs(distanceY);
            if (pCoordinate) {//左右滑动

            } else {
                setBagTimeLeavesGone();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


            return true;
        }
    });

    /**
     * The re-show delay used below is 1000 − 500 = 500 ms.
     */
    private static final int EXITANIMDUARTION = 1000;
    /**
     * Message 0 fades the timer back in; handleTouchEvent posts it when the finger lifts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    setBagTimeLeavesVisible();
                    break;


                default:
                    break;
            }
        }

    };

    /*
    * 剩余时间超过阈值时，上下滑动隐藏倒计时，抬手后延迟重新显示
    * */
    public void handleTouchEvent(MotionEvent event) {
        // Above 180000 ms remaining, gestures may hide the timer; at or below that, any touch
        // forces it visible. Example: 200000 ms left, a vertical drag hides it, and 500 ms after
        // lift it shows again. Each ACTION_UP queues its own message.
        if (Cart.getRemainingTime() > CONUT_DOWN_ALWAY_DISPLAY) {
            mGestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mHandler.sendEmptyMessageDelayed(0, EXITANIMDUARTION - 500);
            }
        } else {
            setBagTimeLeavesVisible();
        }
    }
}

/*
 * Runs one shared cart countdown: start(seconds) replaces any running Android CountDownTimer with
 * one ticking each second, and getTimeLeft reads the milliseconds last reported by onTick. When a
 * tick lands on exactly 300 seconds left it broadcasts a notification. On finish it stops itself,
 * broadcasts a clear-cart action and gives the cart manager a fresh empty result. stop drops the
 * timer and zeroes the total; cancel drops it but keeps the last remaining milliseconds.
 */
package com.jalsalia.cart.common;

import android.os.CountDownTimer;

import com.synerel.base.LocalBroadcasts;
import com.jalsalia.cart.manager.MCartManager;
import com.jalsalia.cart.model.result.CartActionConstants;
import com.jalsalia.cart.model.result.CartRequestResult;

/**
 * 购物车倒计时器
 */
public class CartTimeTicker {

    private long totalLeavingTime;
    private TickTimer timer;

    private static CartTimeTicker cartTimeTicker = null;

    private CartTimeTicker() {
    }

    public static CartTimeTicker getInstance() {
        if (cartTimeTicker == null) {
            cartTimeTicker = new CartTimeTicker();
        }
        return cartTimeTicker;
    }

    public long getTimeLeft() {
        // Milliseconds, and 0 when no timer exists or before its first tick.
        return timer!=null?timer.leaving:0;
    }

    public void start(long leavingTime) {
        this.totalLeavingTime = leavingTime;
        if (timer != null)
            timer.cancel();

        if (totalLeavingTime > 0) {
            // Seconds to milliseconds: start(600) builds a 600000 ms timer.
            timer = new TickTimer(totalLeavingTime * 1000, 1000);
            timer.start();
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        totalLeavingTime = 0;
    }
    
    public void cancel(){
        if (timer != null) {
        	totalLeavingTime = timer.leaving;
        	timer.cancel();
            timer = null;
        }
    }

    private class TickTimer extends CountDownTimer {

        int min, sec;

        long leaving;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Seeds the min:sec pair; 600000 ms gives min 10, sec 0.
            long temp = millisInFuture / 1000;
            sec = (int) (temp % 60);
            temp = temp / 60;
            min = (int) (temp % 60);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            leaving = millisUntilFinished;
            int m = min;
            int s = sec;

            // Counts the pair down one second, stopping at 0:00.
            if (s == 0) {
                if (m == 0)
                    return;
                m--;
                s = 59;
            } else
                s--;

            min = m;
            sec = s;

            //剩余时间：5分钟
            if((leaving / 1000)==300){
                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.TIME_TO_NOTIFICATION);
            }

        }

        @Override
        public void onFinish() {
            CartTimeTicker.this.stop();
            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CLEAR_CART);
            MCartManager.getInstance().setCartRequestResult(new CartRequestResult());
        }

    }

}

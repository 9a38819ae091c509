/*
 * A TextView that counts down in 100 ms steps and shows min:sec.tenths. The caller enables it with
 * start() and then feeds the remaining time through resetTime. resetTime replaces the
 * CartTickTimer only when the new value differs from the previous one by more than one second, so
 * regular updates don't restart it. stop cancels the timer but keeps updates enabled, while cancel
 * also disables them.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 购物车倒计时文本，每0.1秒刷新一次
 *
 */
public class RapidCartTickText extends TextView {

    private boolean onGoing = false;

    private CountDownTimer timer;

    /**
     * The time last passed to resetTime. It starts at 0, so the first call with more than 1000 ms
     * starts a timer.
     */
    private long mills;

    private static final String END_TIME = "0:0.0";

    public RapidCartTickText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RapidCartTickText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 刷新remain_time
     *
     * @param time Long 当前剩余时间
     */
    public void resetTime(long time) {
        if (!onGoing) {
            return;
        }
        // Example: mills 30000 and new time 28500 give a difference of -1500, so the timer
        // restarts. New time 29500 gives -500, so the running timer is kept, though mills still
        // updates.
        long time_diff = time - mills;
        // 时间差量超过1秒，则取消旧计时器，刷新时间
        if (time_diff > 1000 || time_diff < -1000) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new CartTickTimer(time, 100);
            timer.start();
        }
        mills = time;
    }

    public void start() {
        onGoing = true;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void cancel() {
        onGoing = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 显示格式 min:sec.csec，csec为十分之一秒
     */
    private class CartTickTimer extends CountDownTimer {

        long csec, sec, min;

        public CartTickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Splits milliseconds into tenths: 125300 ms → 1253 → min 2, sec 53/10=5, csec 3, i.e.
            // 2:05.3. Below 100 ms all three stay 0.
            long centi_second = millisInFuture / 100;
            if (centi_second > 0) {
                min = centi_second / 600;
                sec = (centi_second % 600) / 10;
                csec = centi_second % 10;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setText(getCountDownString());
        }

        @Override
        public void onFinish() {
            setText(END_TIME);
        }

        /**
         * Each tick subtracts one tenth with borrow and stores the result for the next tick.
         * Examples: 2:05.3 → "2:5.2", 2:0.0 → "1:59.9". Seconds are not zero-padded.
         */
        private String getCountDownString() {
            // 计算倒计时
            long minute = min;
            long second = sec;
            long centi_second = csec;
            if (centi_second == 0) {
                centi_second = 9;
                if (second == 0) {
                    second = 59;
                    minute--;
                } else {
                    second--;
                }
            } else {
                centi_second--;
            }
            String countdownStr = new StringBuilder(9).append(minute).append(':').append(second).append('.')
                    .append(centi_second).toString();
            // 为下次做了准备
            min = minute;
            sec = second;
            csec = centi_second;
            return countdownStr;
        }
    }
}

/*
 * Text view that counts down, showing minutes and seconds through a format string. Each start call
 * cancels any running TickTimer and builds a new CountDownTimer. The TickTimer writes the text
 * when it is created, on each tick and on finish, and forwards ticks and the finish to an optional
 * TimerListener. stop runs when the countdown ends and when the view is detached.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 时间定时器组件
 */
public class TimeTickerView extends TextView {

    private Context mContext;

    /**
     * Current countdown; null after stop, or when the last start had no positive time.
     */
    private TickTimer timer;
    private TimerListener timerListener;
    /**
     * Milliseconds given to the last start; stop resets it to 0.
     */
    private long totalLeavingTime;
    private long lastReadTime;
    private int mTextSyle = 0;
    /**
     * type and flag are set only by the deprecated start overload.
     */
    private int type = 0;
    private String flag = "";

    public static final int CART_FLAG = 0;
    public static final int ORDER_FLAG = 1;

    /**
     * Static, so a format set through one view changes it for every view. It takes minutes for the
     * first %s and seconds for the second.
     */
    private static String TICK_FORMAT = "%s分%s秒";

    public TimeTickerView(Context context) {
        super(context);

        mContext = context;
    }

    public TimeTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TimeTickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void start(long leavingTime) {
        start(leavingTime, 1000);
    }

    public void startInTimeMillis(long leavingTimeInMillis) {
        startInTimeMillis(leavingTimeInMillis, 1000);
    }

    /**
     * 开始计时。
     *
     * @param leavingTime       剩余的秒数
     * @param tickIntervalMills 计时的间隔（毫秒）
     */
    public void start(long leavingTime, long tickIntervalMills) {
        // Converts seconds to milliseconds, e.g. 90 becomes 90000.
        this.startInTimeMillis(leavingTime * 1000, tickIntervalMills);
    }


    /**
     * 开始计时。
     *
     * @param leavingTimeInMillis 剩余的毫秒数
     * @param tickIntervalMills   计时的间隔（毫秒）
     */
    public void startInTimeMillis(long leavingTimeInMillis, long tickIntervalMills) {
        if (timer != null) {
            // Cancelling first keeps an old timer from also writing text or calling the listener.
            timer.cancel();
        }
        totalLeavingTime = leavingTimeInMillis;
        lastReadTime = SystemClock.elapsedRealtime();
        if (tickIntervalMills <= 0) {
            // A zero or negative interval falls back to one second.
            tickIntervalMills = 1000;
        }
        // With no positive time, no timer is made: the text is not updated and onFinish is never
        // called.
        if(totalLeavingTime > 0)
        {
            timer = new TickTimer(totalLeavingTime, tickIntervalMills);
            timer.start();
        }
    }

    /**
     * 开始计时
     *
     * @param leavingTimeInMillis 剩余的毫秒数
     * @param tickIntervalMills   计时的间隔
     * @param timeFormatString    格式化字符串 例如: 剩余时间： %s分%s秒
     */
    public void startInTimeMillis(long leavingTimeInMillis, long tickIntervalMills, String timeFormatString) {
        // A null or empty format keeps the one already in use.
        if (!TextUtils.isEmpty(timeFormatString))
            TICK_FORMAT = timeFormatString;
        startInTimeMillis(leavingTimeInMillis, tickIntervalMills);
    }

    @Deprecated
    public void start(long leavingTime, int tickType, String flag) {
        this.type = tickType;
        this.flag = flag;
        start(leavingTime);
    }

    /**
     * Cancelling here does not notify the listener.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        totalLeavingTime = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown once the view leaves the window.
        stop();
    }

    private class TickTimer extends CountDownTimer {

        int min, sec;
        long leaving;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            // Initialize the text when creating timer
            long sec = millisInFuture / 1000;
            // For example, 125000 ms gives 125 s, which shows as "02分05秒"; an hour or more shows
            // as minutes, e.g. "75分00秒".
            this.sec = (int) (sec % 60);
            this.min = (int) (sec / 60);
            setText(getHeader(min, this.sec));
        }

        private SpannableString getHeader(int min, int sec) {
            // For example, min 2 and sec 5 fill the format as "02分05秒".
            String head = String.format(TICK_FORMAT, formatTime(min), formatTime(sec));
            SpannableString ss = new SpannableString(head);
            return ss;
        }

        private String formatTime(int time) {
            // Pads to two digits: 5 becomes "05", while 75 stays "75".
            return (time < 10 ? ("0" + time) : Integer.toString(time));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            leaving = millisUntilFinished;

            // The display reads min and sec from millisUntilFinished on every tick.
            long total = millisUntilFinished / 1000;
            // Integer division drops partial seconds, so 61999 ms shows as 01分01秒.
            int mi = (int) (total / 60);
            int se = (int) (total % 60);
            setText(getHeader(mi, se));
            min = mi;
            sec = se;
            if (TimeTickerView.this.timerListener != null) {
                TimeTickerView.this.timerListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            setText(getHeader(0, 0));
            // This resolves to the outer view's stop, which clears timer before the listener is
            // told.
            stop();

            if (TimeTickerView.this.timerListener != null) {
                TimeTickerView.this.timerListener.onFinish();
            }
        }
    }


    /**
     * Receives each tick's remaining milliseconds and the single finish event.
     */
    public static interface TimerListener {
        public void onTick(long millisUntilFinished);

        public void onFinish();
    }

    /**
     * No-op base class, so callers override only the callback they need.
     */
    public static class SimpleTimerListener implements TimerListener {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
        }

    }

    public void setTimerListener(TimerListener listener) {
        // May be null. Each callback checks it, so a change takes effect on the next tick.
        timerListener = listener;
    }
}

/*
 * A TextView with a clock icon that shows how many days a product has left. init records the
 * remaining seconds and a monotonic timestamp. start subtracts the whole seconds elapsed since
 * that stamp and runs a one-second TickTimer. cancel saves the timer's remaining time and
 * restamps, so a later start resumes from there; stop zeroes the time and hides the view. The text
 * depends only on the day count, through getHeader.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.StringHelper;
import com.jalsalia.vshitao.util.Utils;

public class RapidProductListTickText extends TextView {

    private TickTimer timer;

    /**
     * Remaining time in seconds; it is multiplied by 1000 when handed to the timer.
     */
    private long totalLeavingTime;

    /**
     * Taken from elapsedRealtime, which is not affected by wall-clock changes.
     */
    private long lastReadTime;

    private static final String TICK_FORMAT_MIN = "剩%s时%s分%s秒";
    private static final String TICK_FORMAT_DAY = "剩余 %s 天";

    public RapidProductListTickText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable drawable_left = context.getResources().getDrawable(R.drawable.time_left);
        // setCompoundDrawables uses the drawable's bounds as set, so the icon is given 14dp square
        // bounds.
        int drawableSize = Utils.dip2px(context, 14); // specify an equal size icon for it
        drawable_left.setBounds(0, 0, drawableSize, drawableSize);
        setCompoundDrawables(drawable_left, null, null, null);
    }

    public RapidProductListTickText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Drawable drawable_left = context.getResources().getDrawable(R.drawable.time_left);
        int drawableSize = Utils.dip2px(context, 14); // specify an equal size icon for it
        drawable_left.setBounds(0, 0, drawableSize, drawableSize);
        setCompoundDrawables(drawable_left, null, null, null);
    }

    public void init(long leaving) {
        this.totalLeavingTime = leaving;
        lastReadTime = SystemClock.elapsedRealtime();
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        long _now = SystemClock.elapsedRealtime();
        long _offset = _now - lastReadTime;
        // Example: init(3600), then start 2500 ms later → 2500/1000=2 → 3598 s. The sub-second
        // remainder is dropped on each start.
        if (_offset > 0) {// 普通路径，计算真正剩余时间
            totalLeavingTime -= _offset / 1000;
        }
        if (totalLeavingTime > 0) {
            timer = new TickTimer(totalLeavingTime * 1000, 1000);
            timer.start();
        } else {
            // With no time left, no timer runs and the last-day text is shown.
            setText(getHeader(0, 0, 0, 0));
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        this.totalLeavingTime = 0;
        setVisibility(View.GONE);
    }

    public void cancel() {
        if (timer != null) {
            // leaving holds the value from the latest onTick, and is 0 if no tick has happened
            // yet.
            totalLeavingTime = timer.leaving / 1000;
            timer.cancel();
            timer = null;
        }
        // Restamping makes the next start subtract only the time since this pause.
        lastReadTime = SystemClock.elapsedRealtime();
    }

    private String getHeader(int day, int hour, int min, int sec) {
        // Only the day count is used. A positive day count is shown as day+1 formatted by
        // StringHelper.formatTime, otherwise the fixed last-day text. Example: 90000 s → day 1 →
        // shown as 2.
        return day > 0 ? String.format(TICK_FORMAT_DAY, StringHelper.formatTime(day + 1)) : "最后 1 天";
    }

    private class TickTimer extends CountDownTimer {

        int sec, min, hour, day;

        long leaving;

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Example: 90061 s → day 1, hour 1, min 1, sec 1. The header is set at once, so text
            // appears before the first tick.
            long totalCount = millisInFuture / 1000;
            sec = (int) (totalCount % 60);
            min = (int) (totalCount / 60 % 60);
            hour = (int) (totalCount / 3600 % 24);
            day = (int) (totalCount / 86400);
            setText(getHeader(day, hour, min, sec));
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            leaving = millisUntilFinished;
            int cday = day;
            int chour = hour;
            int cmin = min;
            int csec = sec;
            if (csec == 0) {
                csec = 59;
                if (cmin == 0) {
                    cmin = 59;
                    if (chour == 0) {
                        chour = 23;
                        if (cday == 0) {
                            setText(getHeader(cday - 1, chour, cmin, csec));
                            return;
                        }
                        cday--;
                    } else {
                        chour--;
                    }
                } else {
                    cmin--;
                }
            } else {
                csec--;
            }
            setText(getHeader(cday, chour, cmin, csec));
            day = cday;
            hour = chour;
            min = cmin;
            sec = csec;
        }
    }
}

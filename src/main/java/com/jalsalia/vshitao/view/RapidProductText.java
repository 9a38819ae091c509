package com.jalsalia.vshitao.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 商品详情的售卖倒计时，init 传入剩余毫秒数，start/cancel 跟随界面可见性。
 */
public class RapidProductText extends TextView {

    private static final String FORMAT_DAY = "剩%d天 %02d:%02d:%02d";
    private static final String FORMAT_TIME = "剩%02d:%02d:%02d";
    private static final String TEXT_END = "已结束";

    private CountDownTimer timer;
    /** 结束时刻（elapsedRealtime），停止期间时间照常流逝 */
    private long endTime;

    public RapidProductText(Context context) {
        super(context);
    }

    public RapidProductText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RapidProductText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(long leavingMillis) {
        cancel();
        endTime = SystemClock.elapsedRealtime() + Math.max(0, leavingMillis);
        show(leavingMillis);
    }

    public void start() {
        cancel();
        if (endTime == 0) { // 尚未 init
            return;
        }
        long leavingMillis = endTime - SystemClock.elapsedRealtime();
        if (leavingMillis <= 0) {
            show(0);
            return;
        }
        timer = new CountDownTimer(leavingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                show(0);
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        if (millis <= 0) {
            setText(TEXT_END);
            return;
        }
        long total = (millis + 999) / 1000;
        long day = total / 86400;
        long hour = total / 3600 % 24;
        long min = total / 60 % 60;
        long sec = total % 60;
        setText(day > 0 ? String.format(FORMAT_DAY, day, hour, min, sec)
                : String.format(FORMAT_TIME, hour, min, sec));
    }
}

package com.jalsalia.vshitao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 请求进行中时盖在界面上的遮罩，吞掉所有触摸事件。
 */
public class MaskView extends View {

    public MaskView(Context context) {
        super(context);
        setClickable(true);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}

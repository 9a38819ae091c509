package com.jalsalia.vshitao.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 菜单图标：按下时着色，抬起后延时恢复。
 */
public class ConvertImageView extends ImageView {

    private Runnable mPendingFilter;

    public ConvertImageView(Context context) {
        super(context);
    }

    public ConvertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConvertImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 立即设置颜色滤镜（null 清除），并取消尚未执行的延时设置。 */
    public void colorFilter(ColorFilter cf) {
        cancelPending();
        setColorFilter(cf);
    }

    /** 延时 delayMillis 毫秒后设置颜色滤镜（null 清除）。 */
    public void colorFilter(final ColorFilter cf, int delayMillis) {
        cancelPending();
        mPendingFilter = new Runnable() {
            @Override
            public void run() {
                mPendingFilter = null;
                setColorFilter(cf);
            }
        };
        postDelayed(mPendingFilter, delayMillis);
    }

    private void cancelPending() {
        if (mPendingFilter != null) {
            removeCallbacks(mPendingFilter);
            mPendingFilter = null;
        }
    }
}

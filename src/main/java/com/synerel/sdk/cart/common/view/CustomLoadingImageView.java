/*
 * Shows a rotating placeholder bitmap for as long as the view has no drawable. init loads the
 * shared bitmap and posts the first redraw. Each onDraw then draws one rotated frame and schedules
 * the next, so the animation keeps itself running.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synerel.sdk.cart.R;

/**
 * 自定义的加载中ImageView，加载中提示旋转的圆
 */
public class CustomLoadingImageView extends ImageView {

    //每秒的角度
    public static int ROTATE_ANGLE_PER_SECOND = 360;

    //刷新间隔，为0可能出现一直在刷新
    public static int REFRESH_INTERVAL = 50;

    /**
     * Shared by every instance and decoded only by the first init, so later views reuse it.
     */
    static Bitmap defaultBitmap;

    public CustomLoadingImageView(Context context) {
        super(context);
        init(context);
    }

    public CustomLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once a drawable is set, no further redraw is posted here, so the spinning stops by
        // itself.
        if (getDrawable() == null) {
            int saveCount = canvas.getSaveCount();

            canvas.save();
            int w = getWidth();
            int h = getHeight();

            canvas.translate(w / 2, h / 2);

            long currentTime = System.currentTimeMillis();
            // The angle comes from wall-clock time rather than a frame count. For example, 1250 ms
            // gives 1250*360/1000 = 450, which becomes 90 degrees.
            float degree = (currentTime * ROTATE_ANGLE_PER_SECOND / 1000) % 360;
            canvas.rotate(degree);
            canvas.drawBitmap(defaultBitmap, -defaultBitmap.getWidth() / 2, -defaultBitmap.getHeight() / 2, null);

            // Undoes the translate and rotate so the super class's later drawing is unaffected.
            canvas.restoreToCount(saveCount);
            postInvalidateDelayed(REFRESH_INTERVAL);
        }
    }

    void init(Context context) {
        if (defaultBitmap == null) {
            defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_imageview_loading);
        }
        // Starts the cycle, because onDraw posts the next frame only after it has drawn one.
        postInvalidateDelayed(REFRESH_INTERVAL);
    }
}

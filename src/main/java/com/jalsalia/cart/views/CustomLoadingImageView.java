/*
 * Image view that paints a shared placeholder bitmap while no drawable is set, and in both states
 * strokes a border along its edges. init loads the placeholder and the border Paint into static
 * fields only once, so every later instance reuses them. onDraw lets ImageView draw first, then
 * adds the centred, scaled placeholder, restoring the canvas before it draws the frame.
 */
package com.jalsalia.cart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalsalia.cart.R;
import com.jalsalia.cart.common.utils.Utils;

public class CustomLoadingImageView extends ImageView {

    Context mContext;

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

    /**
     * Static, so it is decoded once and shared by all instances; every constructor calls init, so
     * onDraw always finds it set.
     */
    static Bitmap defaultBitmap;

    static Paint paint = null;

    boolean isImageSet = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = this.getWidth();
        int h = this.getHeight();

        if (getDrawable() != null) {
            isImageSet = true;
            drawFrame(canvas, w, h);
        } else {
            // Saving here and restoring to this count keeps the translate and scale from affecting
            // the frame drawn afterwards.
            int state = canvas.getSaveCount();
            canvas.save();

            canvas.translate(w / 2, h / 2);

            // Each ratio is bitmap size over view size, and the smaller one is used. A 100x50
            // bitmap in a 200x200 view gives 0.5 and 0.25, so it is drawn at scale 0.25, or
            // 25x12.5.
            float scaleX = (float) (defaultBitmap.getWidth()) / w;
            float scaleY = (float) (defaultBitmap.getHeight()) / h;

            float scale = Math.min(scaleX, scaleY);

            canvas.scale(scale, scale);

            // Negative half-size offsets centre the bitmap on the translated origin.
            canvas.drawBitmap(defaultBitmap, -defaultBitmap.getWidth() / 2, -defaultBitmap.getHeight() / 2, null);

            canvas.restoreToCount(state);

            drawFrame(canvas, w, h);
        }
    }

    /**
     * Each stroke is centred on an edge of the view, so half of its width falls outside the
     * bounds.
     */
    private void drawFrame(Canvas canvas, int w, int h) {
        canvas.drawLine(0, 0, 0, h, paint);
        canvas.drawLine(0, h, w, h, paint);
        canvas.drawLine(w, h, w, 0, paint);
        canvas.drawLine(w, 0, 0, 0, paint);
    }

    void init(Context ctx) {
        mContext = ctx;

        if (defaultBitmap == null) {
            defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_imageview_loading);
        }

        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(0xFFE0E0E0);
            paint.setStrokeWidth(Utils.dip2px(mContext, 2.0F));
        }
    }
}

/*
 * An ImageView that, while it has no drawable, paints a solid background and centers a placeholder
 * bitmap in itself. Every constructor calls init, which loads the bitmaps, the paint and half the
 * screen width into static fields on first use, so all instances share them. onDraw picks the big
 * bitmap when the view is wider than that half width. Any exception while drawing is announced as
 * a local broadcast carrying the CustomLoadingImageViewError name.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;

public class CustomLoadingImageView extends ImageView {
    public static final String CustomLoadingImageViewError ="CustomLoadingImageViewError";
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
     * Shared by every instance and decoded only once, in the first init call where mBitmapBig is
     * still null.
     */
    static Bitmap mBitmapSmall = null;
    static Bitmap mBitmapBig = null;
    static Paint paint = null;
    /**
     * Read from AppConfig.screenWidth only at that first init; if the width is still 0 then, every
     * view with a positive width gets the big bitmap.
     */
    static int screen_width_half = 0;
    @Override
    protected void onDraw(Canvas canvas) {

        try {
            super.onDraw(canvas);
            if (getDrawable() == null) {
                Bitmap mBitmap;
                int width = getWidth();
                // For example, a screen width of 1080 gives 540: a 600-pixel-wide view gets the
                // big placeholder and a 540-pixel-wide one the small.
                if (width > screen_width_half) {
                    mBitmap = mBitmapBig;
                } else {
                    mBitmap = mBitmapSmall;
                }
                int height = getHeight();
                // The count is taken before save, so restoreToCount undoes both the save and the
                // translate below.
                int sc = canvas.getSaveCount();

                canvas.save();
                //背景
                canvas.drawRect(0, 0, width, height, paint);
                canvas.translate((width) / 2, (height) / 2);
                // After moving the origin to the view's center, offsetting by half the bitmap size
                // centers the bitmap; integer division drops an odd pixel.
                canvas.drawBitmap(mBitmap, 0 - mBitmap.getWidth() / 2, 0 - mBitmap.getHeight() / 2, null);
                canvas.restoreToCount(sc);
            }
        }
        catch (Exception ex){
            // A failure, such as a bitmap that decoded to null, is sent as a local broadcast named
            // by the constant, and then the stack trace is printed.
            LocalBroadcasts.sendLocalBroadcast(CustomLoadingImageViewError);
            ex.printStackTrace();
        }
    }
    void init(Context context) {
        mContext = context;
        if (mBitmapBig == null) {
            mBitmapBig = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_image_big);
            mBitmapSmall = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_image_small);
            screen_width_half = AppConfig.screenWidth / 2;

        }
        if (paint == null) {
            paint = new Paint();
            paint.setColor(mContext.getResources().getColor(R.color.default_image_bg));
        }

    }


}

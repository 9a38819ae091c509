/*
 * Chooses scaling by the shape of the image being set. Wide images are fitted whole with side
 * padding, and tall or square images are center-cropped.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalsalia.vshitao.common.AppConfig;

public class TodayFavorItemImage extends ImageView {
    public TodayFavorItemImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodayFavorItemImage(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Padding is reset first so that padding left over from an earlier wide image does not
        // stay on a later tall one.
        setPadding(0, 0, 0, 0);
        if (drawable != null) {
            if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                // The padding is 29 px on a 720-px-wide screen, scaled to the real width. For
                // example, with a width of 1080, 1080 / 720 × 29 = 43.5, truncated to 43 px.
                int spacing = (int) (AppConfig.screenWidth / 720.0d * 29.0d);
                setPadding(spacing, 0, spacing, 0);
                setScaleType(ScaleType.FIT_CENTER);
            } else {
                setScaleType(ScaleType.CENTER_CROP);
            }
        }
        super.setImageDrawable(drawable);
    }
}

/*
 * Clamps the height spec passed to RelativeLayout's measuring whenever a positive maximum is set.
 */
package com.synerel.sdk.customui.popselect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose height never exceeds the maximum set with setMaxHeight (0 = no limit).
 */
public class FixedRelativeLayout extends RelativeLayout {

    private int mMaxHeight;

    public FixedRelativeLayout(Context context) {
        super(context);
    }

    public FixedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // Forces a new measure pass so the changed cap takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // Example with a 400px cap: EXACTLY 600 becomes EXACTLY 400, AT_MOST 600 or
            // UNSPECIFIED becomes AT_MOST 400, and AT_MOST 300 is left alone.
            if (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > mMaxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

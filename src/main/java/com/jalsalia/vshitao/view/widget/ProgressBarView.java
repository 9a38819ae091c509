/*
 * An ImageView that, when built from XML, starts the progressbar animation resource with a set
 * duration and an interpolator that advances in discrete frames rather than smoothly. The frame
 * count and duration come from the ProgressBarView styleable, defaulting to 12 frames and 1000 ms.
 * The context-only constructor starts nothing.
 */
package com.jalsalia.vshitao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.jalsalia.vshitao.R;

public class ProgressBarView extends ImageView
{

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setAnimation(attrs);
    }

    public ProgressBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setAnimation(attrs);
    }

    public ProgressBarView(Context context)
    {
        super(context);
    }

    private void setAnimation(AttributeSet attrs)
    {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressBarView);

        int frameCount = a.getInt(0, 12);// 分成的帧数
        int duration = a.getInt(1, 1000);// 动画持续时间

        a.recycle();

        setAnimation(frameCount, duration);
    }

    public void setAnimation(final int frameCount, final int duration)
    {
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.progressbar);
        a.setDuration(duration);

        a.setInterpolator(new Interpolator()
        {

            @Override
            public float getInterpolation(float input)
            {
                // Rounds progress down to steps of 1/frameCount. With 12 frames, input 0.49 gives
                // floor(5.88)/12 = 5/12, so the image jumps every twelfth of the duration.
                return (float) Math.floor(frameCount * input) / frameCount;
            }
        });
        startAnimation(a);
    }
}

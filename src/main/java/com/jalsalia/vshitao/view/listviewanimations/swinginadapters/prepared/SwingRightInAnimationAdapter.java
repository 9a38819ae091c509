/*
 * Makes list rows slide in from the right while the base class fades them in. The rows use the
 * stagger delay and duration given to the constructor, or 100 ms and 300 ms by default.
 */
package com.jalsalia.vshitao.view.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsalia.vshitao.view.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 列表项从右侧滑入。
 */
public class SwingRightInAnimationAdapter extends AnimationAdapter {

    private final long mAnimationDelayMillis;
    private final long mAnimationDurationMillis;

    public SwingRightInAnimationAdapter(BaseAdapter baseAdapter) {
        // Uses the base-class defaults: rows start 100 ms apart and each animation lasts 300 ms.
        this(baseAdapter, DEFAULTANIMATIONDELAYMILLIS, DEFAULTANIMATIONDURATIONMILLIS);
    }

    public SwingRightInAnimationAdapter(BaseAdapter baseAdapter, long animationDelayMillis) {
        this(baseAdapter, animationDelayMillis, DEFAULTANIMATIONDURATIONMILLIS);
    }

    public SwingRightInAnimationAdapter(BaseAdapter baseAdapter, long animationDelayMillis, long animationDurationMillis) {
        super(baseAdapter);
        mAnimationDelayMillis = animationDelayMillis;
        mAnimationDurationMillis = animationDurationMillis;
    }

    @Override
    protected long getAnimationDelayMillis() {
        return mAnimationDelayMillis;
    }

    @Override
    protected long getAnimationDurationMillis() {
        return mAnimationDurationMillis;
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        // The row starts shifted by the parent's full width, just past its right edge, and moves
        // to 0. If the parent has not been laid out yet, its width is 0 and only the fade is
        // visible.
        return new Animator[] { ObjectAnimator.ofFloat(view, "translationX", parent.getWidth(), 0) };
    }
}

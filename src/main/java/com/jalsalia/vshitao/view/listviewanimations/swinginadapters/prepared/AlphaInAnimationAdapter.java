/*
 * Subclasses AnimationAdapter around a wrapped BaseAdapter and fixes its timing hooks at 100 and
 * 300 milliseconds. Because the animator array it returns is empty, the base class gets nothing to
 * run.
 */
package com.jalsalia.vshitao.view.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.jalsalia.vshitao.view.listviewanimations.swinginadapters.AnimationAdapter;

/**
 * An {@link com.jalsalia.vshitao.view.listviewanimations.swinginadapters.AnimationAdapter} which wraps a given
 * {@link android.widget.BaseAdapter}; it supplies no animators of its own.
 *
 */
public class AlphaInAnimationAdapter extends AnimationAdapter {
    public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    protected long getAnimationDelayMillis() {
        return 100;
    }

    @Override
    protected long getAnimationDurationMillis() {
        return 300;
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        // An empty array rather than null, so code that iterates the result sees zero animators.
        return new Animator[0];
    }
}

/*
 * Wraps a list adapter so that each row plays an entrance animation the first time its position
 * appears. Every getView call first ends any animation still running inside the recycled row, then
 * lets the wrapped adapter bind the row, then animates it if its position is beyond the last
 * animated one. mAnimators, the start time and the first and last animated positions are shared
 * state, and reset() clears all of them. Rows on the first screen are staggered from a common
 * start time, while later rows get a fixed delay. Subclasses supply extra animators, and an alpha
 * fade is always added to them.
 */
package com.jalsalia.vshitao.view.listviewanimations.swinginadapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 列表项首次出现时播放入场动画的适配器包装（基于 listviewanimations 的 BaseAdapterDecorator）。
 * 与库中的 AnimationAdapter 不同，animateViewIfNecessary 可被子类覆盖，从而只对行内某个子 View 做动画。
 */
public abstract class AnimationAdapter extends BaseAdapterDecorator {

    /**
     * Defaults offered to subclasses: 100 ms between rows and 300 ms per animation.
     */
    protected static final long DEFAULTANIMATIONDELAYMILLIS = 100;
    protected static final long DEFAULTANIMATIONDURATIONMILLIS = 300;
    /**
     * Extra wait before the first row starts, added on top of the per-row stagger.
     */
    private static final long INITIALDELAYMILLIS = 150;

    /** 正在播放的动画，以被动画的 View 为键 */
    private final Map<View, Animator> mAnimators = new HashMap<View, Animator>();
    /**
     * -1 until the first row animates after construction or reset(); the row delays are measured
     * from this time.
     */
    private long mAnimationStartMillis;
    private int mFirstAnimatedPosition;
    /**
     * Positions at or below this value are not animated again until reset(), so scrolling back up
     * does not replay the animations.
     */
    private int mLastAnimatedPosition;

    public AnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
        reset();
    }

    /** 重新开始：之后出现的行都会再播放一次动画 */
    public void reset() {
        // end() can run the end listener registered in animateView, which removes entries from
        // mAnimators, so the loop iterates over a copy.
        for (Animator animator : new ArrayList<Animator>(mAnimators.values())) {
            animator.end();
        }
        mAnimators.clear();
        mAnimationStartMillis = -1;
        mFirstAnimatedPosition = -1;
        mLastAnimatedPosition = -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled row may still be fading or moving for its old position; ending it puts it
            // in its final state before it is rebound.
            endAnimationsIn(convertView);
        }
        View itemView = super.getView(position, convertView, parent);
        animateViewIfNecessary(position, itemView, parent);
        return itemView;
    }

    /** 复用的行上可能还有动画在播放，直接跳到结束状态 */
    private void endAnimationsIn(View convertView) {
        // The key set is copied because ending an animator triggers the listener that removes
        // keys. Descendants are matched because a subclass may animate a child of the row rather
        // than the row itself.
        for (View animated : new ArrayList<View>(mAnimators.keySet())) {
            if (isSelfOrDescendant(animated, convertView)) {
                Animator animator = mAnimators.remove(animated);
                if (animator != null) {
                    animator.end();
                }
            }
        }
    }

    /**
     * Walks up the parent chain and stops at the first parent that is not a View, such as the
     * window root, or at null.
     */
    private static boolean isSelfOrDescendant(View view, View ancestor) {
        if (view == ancestor) {
            return true;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    /** 位置第一次出现时对 view 播放动画 */
    protected void animateViewIfNecessary(int position, View view, ViewGroup parent) {
        // Positions must be strictly greater than the last animated one. For example, after rows 0
        // to 6 have animated, getView(3) shows no animation and getView(7) animates.
        if (position > mLastAnimatedPosition) {
            if (mFirstAnimatedPosition == -1) {
                mFirstAnimatedPosition = position;
            }
            animateView(parent, view);
            // This is updated only after animateView, so calculateAnimationDelay still sees the
            // previous last position when it counts the rows already animated.
            mLastAnimatedPosition = position;
        }
    }

    private void animateView(ViewGroup parent, final View view) {
        // The start time is set once per reset, so the whole first screen is staggered from a
        // single moment.
        if (mAnimationStartMillis == -1) {
            mAnimationStartMillis = System.currentTimeMillis();
        }
        // The view is hidden before the set starts, so it stays invisible during the start delay
        // instead of flashing at full opacity.
        ViewHelper.setAlpha(view, 0);

        Animator[] animators = getAnimators(parent, view);
        // The subclass animators and a trailing 0-to-1 alpha fade are merged so they share one
        // start delay and one duration through playTogether.
        Animator[] all = new Animator[animators.length + 1];
        System.arraycopy(animators, 0, all, 0, animators.length);
        all[animators.length] = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(all);
        set.setStartDelay(calculateAnimationDelay());
        set.setDuration(getAnimationDurationMillis());
        // When the set finishes it removes its entry, so mAnimators only holds animations that are
        // pending or running.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimators.remove(view);
            }
        });
        mAnimators.put(view, set);
        set.start();
    }

    /** 首屏的行依次错开出现；之后滚动出来的行只用固定的间隔 */
    private long calculateAnimationDelay() {
        // The list view comes from the decorator base class and may be null; in that case every
        // row gets the staggered delay.
        AbsListView listView = getAbsListView();
        // This is the number of rows animated before this one: the first row gets 0, because last
        // is still -1 and first is 0, and the next row gets 1.
        int animated = mLastAnimatedPosition - mFirstAnimatedPosition + 1;
        if (listView != null) {
            int onScreen = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
            // The row is counted as scrolled into view once more rows have animated than fit on
            // screen. For example, with positions 0 to 7 visible, onScreen is 7, so from the tenth
            // row on (animated = 9 > 8) the delay is the fixed getAnimationDelayMillis().
            if (onScreen + 1 < animated) {
                return getAnimationDelayMillis();
            }
        }
        // Row k of the first screen is due at start + 150 + k × delay. With the default 100 ms,
        // the third row (k = 2) starts 350 ms after the first row was bound, less the time that
        // has already passed.
        long delay = mAnimationStartMillis + INITIALDELAYMILLIS + animated * getAnimationDelayMillis()
                - System.currentTimeMillis();
        // If the target time has already passed, the row starts at once instead of getting a
        // negative delay.
        return Math.max(0, delay);
    }

    protected abstract long getAnimationDelayMillis();

    protected abstract long getAnimationDurationMillis();

    /**
     * These animators are played together with the fade. The array must not be null because its
     * length is read, and an empty array gives a fade only.
     */
    public abstract Animator[] getAnimators(ViewGroup parent, View view);
}

package com.jalsalia.vshitao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jalsalia.vshitao.view.parallaxview.ProductExpandView;

/**
 * 上下两页的容器（商品详情：上页为内容 ScrollView，下页为图文详情）。
 * 上页滚到底后继续上拉切换到下页；下页在顶部（canPullDown）时下拉回到上页。
 * 第一个子 View 为上页，第二个为下页。
 */
public class ScrollViewContainer extends RelativeLayout {

    /** 当前页：0 上页，1 下页 */
    public static int mCurrentViewIndex = 0;
    /** 下页是否已在顶部、可以下拉回上页（由下页的滚动监听更新） */
    public static boolean canPullDown = false;

    private static final int ANIM_DURATION = 300;
    private static final int CANCEL_DISTANCE = 8;
    private static final float SNAP_VELOCITY = 500;

    private View topView;
    private View bottomView;
    private int mViewHeight;
    private float mMoveLen;
    private float mLastY;
    /** 多点触控等情况下本次手势不再处理 */
    private int mEvents;
    private boolean canPullUp;
    private boolean isOnSale = true;
    private VelocityTracker vt;
    private ValueAnimator mAnimator;
    private OnPageSwitchListener mOnPageSwitchListener;

    public interface OnPageSwitchListener {
        /** switchPoint 为 1 表示切换到下页，0 表示回到上页 */
        void onPageSwitch(int switchPoint);
    }

    public ScrollViewContainer(Context context) {
        super(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPageSwitchListener(OnPageSwitchListener listener) {
        mOnPageSwitchListener = listener;
    }

    /** 记录商品是否在售 */
    public void setIsOnSale(boolean isOnSale) {
        this.isOnSale = isOnSale;
    }

    private boolean findPages() {
        if (topView == null && getChildCount() >= 2) {
            topView = getChildAt(0);
            bottomView = getChildAt(1);
        }
        return topView != null;
    }

    /** 上页滚到底部时才允许上拉 */
    private void updateCanPullUp() {
        if (mCurrentViewIndex != 0) {
            canPullUp = false;
        } else if (topView instanceof ScrollView) {
            ScrollView sv = (ScrollView) topView;
            View content = sv.getChildAt(0);
            canPullUp = content == null || sv.getScrollY() >= content.getMeasuredHeight() - sv.getMeasuredHeight();
        } else {
            canPullUp = true;
        }
    }

    private void updateCanPullDown() {
        if (mCurrentViewIndex == 1 && bottomView instanceof ProductExpandView) {
            canPullDown = ((ProductExpandView) bottomView).getDetailWebViewScrollY() == 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!findPages() || (mAnimator != null && mAnimator.isRunning())) {
            return super.dispatchTouchEvent(ev);
        }
        if (vt == null) {
            vt = VelocityTracker.obtain();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            vt.clear();
            vt.addMovement(ev);
            mLastY = ev.getY();
            mEvents = 0;
            updateCanPullUp();
            updateCanPullDown();
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            mEvents = -1;
            break;
        case MotionEvent.ACTION_MOVE:
            vt.addMovement(ev);
            if (mCurrentViewIndex == 0 && mMoveLen == 0) {
                updateCanPullUp();
            }
            if (canPullUp && mCurrentViewIndex == 0 && mEvents == 0) {
                mMoveLen += (ev.getY() - mLastY);
                mMoveLen = Math.max(-mViewHeight, Math.min(0, mMoveLen));
                if (mMoveLen < -CANCEL_DISTANCE) {
                    // 已在拖动页面，子 View 不再处理这次手势
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            } else if (canPullDown && mCurrentViewIndex == 1 && mEvents == 0) {
                mMoveLen += (ev.getY() - mLastY);
                mMoveLen = Math.max(-mViewHeight, Math.min(0, mMoveLen));
                if (mMoveLen > CANCEL_DISTANCE - mViewHeight) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            } else {
                mEvents++;
            }
            mLastY = ev.getY();
            requestLayout();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            vt.addMovement(ev);
            vt.computeCurrentVelocity(1000);
            if (mMoveLen != 0 && mMoveLen != -mViewHeight) {
                float velocity = vt.getYVelocity();
                boolean toBottom;
                if (Math.abs(velocity) < SNAP_VELOCITY) {
                    toBottom = mMoveLen <= -mViewHeight / 2f;
                } else {
                    toBottom = velocity < 0;
                }
                animateTo(toBottom ? 1 : 0);
            } else {
                setCurrentPage(mMoveLen == 0 ? 0 : 1);
            }
            break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void animateTo(final int index) {
        float target = index == 1 ? -mViewHeight : 0;
        mAnimator = ValueAnimator.ofFloat(mMoveLen, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setCurrentPage(index);
            }
        });
        mAnimator.start();
    }

    private void setCurrentPage(int index) {
        mMoveLen = index == 1 ? -mViewHeight : 0;
        requestLayout();
        int old = mCurrentViewIndex;
        mCurrentViewIndex = index;
        if (index == 1) {
            canPullUp = false;
            updateCanPullDown();
        } else {
            canPullDown = false;
        }
        if (old != index && mOnPageSwitchListener != null) {
            mOnPageSwitchListener.onPageSwitch(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findPages();
        mViewHeight = getMeasuredHeight();
        if (mCurrentViewIndex == 1 && (mAnimator == null || !mAnimator.isRunning())) {
            mMoveLen = -mViewHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!findPages()) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int width = getMeasuredWidth();
        int offset = (int) mMoveLen;
        int topHeight = topView.getMeasuredHeight();
        topView.layout(0, offset, width, topHeight + offset);
        bottomView.layout(0, topHeight + offset, width, topHeight + offset + bottomView.getMeasuredHeight());
    }
}

/*
 * Scrollable upper page of a two-page pull-to-switch pair. Once this view is scrolled to its end,
 * an upward drag shrinks it and lays out the linked PageExpandView in the freed space below. A
 * drag past PageScrollConfig.changeHeight animates the switch so the expand view fills the area,
 * and releasing earlier animates everything back. Both views read geometry and the switch listener
 * from PageScrollConfig's static fields, so initViews must set mPageExpand and viewHeight before
 * any touch arrives. The isEnable flag blocks touches during animations and while the expand page
 * shows; setDisplayMode(1), called by PageExpandView, restores it.
 */
package com.jalsalia.vshitao.view.pagescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.synerel.vUtils.LogUtils;

/**
 * 上下翻页容器，配合PageExpandView使用
 * 
 * 使用方法：PageContentView为翻页容器 ，所有UI元素都放入这个
 * 
 */
public class PageContentView extends ScrollView {
    /**
     * Set to -1 when a gesture ends, so the next event takes a fresh baseline and resets
     * mScrollHeight.
     */
    float mLastY;// 每次触摸屏幕的Y轴坐标

    public PageExpandView mPageExpand;
    /**
     * Grows as the finger moves up, measured in pixels already divided by MOVE_RATIO, and is
     * clamped at 0.
     */
    float mScrollHeight = 0;// 给拉出去的页面的高度
    /**
     * False while an animation runs or the expand page is showing; onTouchEvent then swallows
     * events without scrolling.
     */
    boolean isEnable = true;
    /**
     * When setAbleToExpand makes this false, the view behaves as a plain ScrollView.
     */
    boolean canMoveToExpand = true;
    
    boolean firstLoadExpand = true;// first time load the expand view
    public PageContentView(Context context) {
        super(context);
        init(context);
    }

    public PageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
    }

    /**
     * True when the content cannot scroll further down, which is the precondition for starting a
     * pull.
     */
    public boolean atEnd() {
        boolean canMoveDown = canScrollVertically(1);
        return !canMoveDown;
    }
    
    public void setAbleToExpand(boolean enable) {
        canMoveToExpand = enable;
    }


    /**
     * Distance the current animation covers. moveUpAnimation or resetAnimation sets it before
     * starting, and the interpolators read it on each frame.
     */
    float offset;
    private float contentStartY;
    /**
     * The TranslateAnimations here move nothing; their interpolators run on each frame and use the
     * eased fraction to resize both views. Height runs from viewHeight minus contentStartY down to
     * 0. With viewHeight 1000 and a 300 pull, offset is 700, so the content starts at 700 and ends
     * at 1000 - 300 - 700 = 0.
     */
    private DecelerateInterpolator contenInterpolator = new DecelerateInterpolator() {
        @Override
        public float getInterpolation(float t) {
            float inner = super.getInterpolation(t);
            int height = (int) (PageScrollConfig.viewHeight - contentStartY - offset * inner);
            setDisplayHeight(0, height);
            mPageExpand.setDisplayHeight(height, PageScrollConfig.viewHeight);
            return inner;
        }
    };

    /**
     * Undoes a short pull by shrinking the hidden strip offset*(1-inner) to 0. With a 60 pull, the
     * content grows from 940 back to 1000 while the expand view's top follows it.
     */
    private DecelerateInterpolator resetInterpolator = new DecelerateInterpolator() {
        @Override
        public float getInterpolation(float t) {
            float inner = super.getInterpolation(t);

            int height = (int) (offset * (1 - inner));
            setDisplayHeight(0, PageScrollConfig.viewHeight - height);
            mPageExpand.setDisplayHeight(PageScrollConfig.viewHeight - height,
                    PageScrollConfig.viewHeight);
            return inner;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because the default is true, every event is swallowed without reaching ScrollView while
        // isEnable is false.
        boolean consume = true;
        if (!canMoveToExpand) {
            consume = super.onTouchEvent(ev);
        } else {
            if (isEnable) {
                // First event after a gesture ended: it becomes the baseline, so the first move
                // does not jump.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                    mScrollHeight = 0;
                }
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = ev.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Raw screen Y stays steady while this view resizes, and dividing by
                        // MOVE_RATIO damps the pull. A 90 px upward move gives deltaY -50, which
                        // adds 50 to mScrollHeight.
                        float deltaY = (ev.getRawY() - mLastY) / PageScrollConfig.MOVE_RATIO;
                        mLastY = ev.getRawY();
                        LogUtils.info(String.format("PageContentVIew end(%b), deltaY=%f, height=%f",
                                atEnd(), deltaY, mScrollHeight));
                        // A pull starts only at the end of the content with an upward move. It
                        // then continues while anything is pulled, so moving back down shrinks the
                        // pull instead of scrolling.
                        if ((atEnd() && deltaY < 0) || (mScrollHeight > 0)) {
                            // 检测到滑到底了，在开始拉页面
                            if (mScrollHeight == 0) {
                                mScrollHeight = -deltaY;
                            } else {
                                mScrollHeight += -deltaY;
                            }
                            // Dragging back past the start point clamps at 0 and leaves the
                            // content at full height.
                            if (mScrollHeight < 0) {
                                mScrollHeight = 0;
                            }

                            setDisplayHeight(0, (int) (PageScrollConfig.viewHeight - mScrollHeight));
                            mPageExpand.setDisplayHeight(
                                    (int) (PageScrollConfig.viewHeight - mScrollHeight),
                                    PageScrollConfig.viewHeight);

                            // moveUpAnimation reads mScrollHeight, so it is reset only after the
                            // call. Disabling the view stops further moves from pulling during the
                            // animation.
                            if (mScrollHeight >= PageScrollConfig.changeHeight) {
                                // 拉的距离达到临界点，直接跳转页面
                                moveUpAnimation();
                                mScrollHeight = 0;
                                isEnable = false;
                            }
                            // Returning without calling super keeps ScrollView from scrolling the
                            // content while it is being pulled.
                            return consume;
                        } else {
                            break;
                        }
                    }
                    // Up, cancel and any other action end the gesture, and a pull short of
                    // changeHeight is animated back.
                    default:
                        mLastY = -1;
                        // 松开手指，撤销操作
                        if (mScrollHeight > 0) {
                            resetAnimation();
                            mScrollHeight = 0;
                        }
                        break;
                }

                // Normal scrolling happens only for a down event and for moves that are not a
                // pull.
                consume = super.onTouchEvent(ev);
            }
        }

        return consume;
    }

    /**
     * Sets the height to bottom minus top, clamped at 0, then scrolls down by that height.
     * ScrollView clamps scrollTo to its range, so the end of the content stays in view as the view
     * shrinks.
     */
    public void setDisplayHeight(int top, int bottom) {
        int height = bottom - top;
        if (height < 0) height = 0;
        fastSetDisplayHeight(height);
        scrollTo(0, getScrollY() + height);
    }

    /**
     * Needs layout params, so the view must already sit in a layout. A height of 0 also hides the
     * view with GONE.
     */
    public void fastSetDisplayHeight(int height) {
        if (height < 0) height = 0;

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);

        if (height == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }


    /**
     * Mode 0 marks the expand page as shown and mode 1 the content page; the listener receives the
     * same number. Other values do nothing.
     */
    public void setDisplayMode(int mode) {
        switch (mode) {
            case 0:
                isEnable = false;
                setVerticalScrollBarEnabled(false);// 设置隐藏滚动条
                if (PageScrollConfig.switchListener != null) {
                    PageScrollConfig.switchListener.onPageSwitch(0);
                }
                break;
            case 1:
                isEnable = true;
                setVerticalScrollBarEnabled(true);// 设置滚动条
                // Restores full height after PageExpandView has pulled this page back.
                setDisplayHeight(0, PageScrollConfig.viewHeight);
                if (PageScrollConfig.switchListener != null) {
                    PageScrollConfig.switchListener.onPageSwitch(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called while the pull is still in mScrollHeight, which becomes the start height and fixes
     * the remaining distance to animate.
     */
    private void moveUpAnimation() {
        offset = PageScrollConfig.viewHeight - mScrollHeight;
        contentStartY = mScrollHeight;
        TranslateAnimation a = new TranslateAnimation(0, 0, 0, 0);
        a.setInterpolator(contenInterpolator);
        a.setDuration(PageScrollConfig.ANIMATION_DURATION);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Disables this view and notifies the listener as soon as the switch starts, not
                // when it ends.
                setDisplayMode(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // In the final layout, the expand view covers 0 to viewHeight and accepts touches,
                // while this view is collapsed and hidden.
                clearAnimation();
                mPageExpand.setDisplayHeight(0, PageScrollConfig.viewHeight);
                mPageExpand.enableScroll();
                fastSetDisplayHeight(0);

                // onFirstLoadExpand fires once per PageContentView instance, on the first
                // completed switch.
                if (firstLoadExpand) {
                    firstLoadExpand = false;
                    if (PageScrollConfig.switchListener != null) {
                        PageScrollConfig.switchListener.onFirstLoadExpand();
                    }
                }
            }
        });
        startAnimation(a);
    }

    /**
     * Touches stay disabled until the reset ends, so a new drag cannot interleave with the
     * animation.
     */
    private void resetAnimation() {
        offset = mScrollHeight;
        contentStartY = mScrollHeight;
        isEnable = false;
        TranslateAnimation a = new TranslateAnimation(0, 0, 0, 0);
        a.setInterpolator(resetInterpolator);
        a.setDuration(PageScrollConfig.ANIMATION_RESET_DURAGION);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                isEnable = true;
            }
        });
        startAnimation(a);
    }

}

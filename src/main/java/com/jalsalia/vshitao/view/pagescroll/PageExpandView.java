/*
 * Lower page of the pull-to-switch pair: a RelativeLayout whose WebView mScrollView shows its
 * content. It starts disabled, and PageContentView calls enableScroll once its move-up switch
 * completes. After that, a downward drag while the WebView is at its top is intercepted, and
 * onTouchEvent lays this view out lower while growing PageContentView above it. Past changeHeight,
 * the content is animated to full height and setDisplayMode(1); otherwise both views return to
 * where they were. PageScrollConfig must link the two views first.
 */
package com.jalsalia.vshitao.view.pagescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.synerel.vUtils.LogUtils;

/**
 *  配PageContentView使用
 *  
 * 
 * 使用方法：PageExpandView为页面容器 ，你的列表对象应当设置去PageExpandView.mScrollView里
 * 
 */
public class PageExpandView extends RelativeLayout {

    /**
     * -1 marks no active gesture, so onTouchEvent takes the next event as a fresh baseline.
     */
    float mLastY = -1;// 每次触摸屏幕的Y轴坐标
    float mScrollHeight = 0;// 给拉出去的页面的高度
    /**
     * Starts false, so drags are ignored until PageContentView has finished switching to this
     * page.
     */
    boolean isEnable = false;
    /**
     * Must be the WebView given to PageScrollConfig.initViews; its top-of-page check decides when
     * to intercept.
     */
    public WebView mScrollView;
    PageContentView mPageContent;


    public PageExpandView(Context context) {
        super(context);
        init(context);
    }

    public PageExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
    }

    /**
     * Positions the view directly with layout() instead of layout params, spanning viewWidth from
     * top to bottom. A top below bottom is ignored, so no call produces a negative height.
     */
    public void setDisplayHeight(int top, int bottom) {
        if (top <= bottom) {
            layout(0, top, PageScrollConfig.viewWidth, bottom);
        }
    }

    public void enableScroll(){
        isEnable = true;
    }

    /**
     * Copy of the last down event. MotionEvent.obtain is needed because the framework reuses the
     * original, and the previous copy is recycled first.
     */
    MotionEvent down;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down events are still recorded while disabled, so dy is measured from the right point
        // once the view is enabled.
        if (!isEnable && ev.getAction() != MotionEvent.ACTION_DOWN)
            return super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                if(down!=null)
                    down.recycle();
                down=MotionEvent.obtain(ev);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Positive dy means the finger has moved down since the down event.
                int dy = (int) (ev.getY() - down.getY());
                boolean canMoveDown =
                        mScrollView.canScrollVertically(-1);
                // Intercepts only a downward drag while the WebView is already at its top;
                // otherwise the WebView scrolls its page.
                if (dy > 0 && !canMoveDown) {
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, every event is consumed without reaching RelativeLayout.
        boolean consume = true;
        if (isEnable) {

            if (mLastY == -1) {
                mLastY = ev.getRawY();
                mScrollHeight = 0;
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Damped like PageContentView. A 180 px downward move gives deltaY 100, which
                    // places this view's top at 100 and gives the content 100 px.
                    float deltaY = (ev.getRawY() - mLastY) / PageScrollConfig.MOVE_RATIO;
                    mLastY = ev.getRawY();
                    LogUtils.info(String.format("PageExpandView deltaY=%f, height=%f", deltaY, mScrollHeight));
                    // A pull starts with a downward move and then continues while anything is
                    // pulled, so moving back up shrinks it.
                    if ((deltaY > 0) || (mScrollHeight > 0)) {
                        // 开始往下拉页面
                        if (mScrollHeight == 0) {
                            mScrollHeight = deltaY;
                        } else {
                            mScrollHeight += deltaY;
                        }
                        if (mScrollHeight < 0) {
                            mScrollHeight = 0;
                        }
                        setDisplayHeight((int) mScrollHeight, PageScrollConfig.viewHeight);
                        mPageContent.setDisplayHeight(0, (int) mScrollHeight);
                        // moveDownAnimation reads mScrollHeight before it is reset. After the
                        // switch, isEnable stays false until the next enableScroll.
                        if (mScrollHeight >= PageScrollConfig.changeHeight) {
                            // 拉的距离达到临界点，直接跳转页面
                            moveDownAnimation();
                            mScrollHeight = 0;
                            isEnable = false;
                        }
                        // Skipping super keeps the layout from handling the drag while pulling.
                        return consume;
                    } else {
                        break;
                    }
                // Up, cancel and other actions end the gesture, and a pull short of changeHeight
                // is animated back.
                default:
                    mLastY = -1;
                    // 松开手指，撤销操作
                    if (mScrollHeight > 0) {
                        resetAnimation();
                        mScrollHeight = 0;
                    }
                    break;
            }


            consume = super.onTouchEvent(ev);
        }

        return consume;
    }

    /**
     * The animation runs on mPageContent, but its interpolator resizes both views from the pull
     * height up to viewHeight.
     */
    private void moveDownAnimation() {
        offset = PageScrollConfig.viewHeight - mScrollHeight;
        contentStartY = mScrollHeight;
        TranslateAnimation a = new TranslateAnimation(0, 0, 0, 0);
        a.setInterpolator(contenInterpolator);
        a.setDuration(PageScrollConfig.ANIMATION_DURATION);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPageContent.clearAnimation();
                // Restores the content to full height, re-enables it and notifies the listener
                // with 1.
                mPageContent.setDisplayMode(1);
            }
        });
        mPageContent.startAnimation(a);
    }

    /**
     * Touches stay off until the reset ends.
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
                // Once this view is back at the top, the content is collapsed and hidden again.
                mPageContent.fastSetDisplayHeight(0);
                isEnable = true;
            }
        });
        startAnimation(a);
    }

    /**
     * Distance and start height for the running animation, set just before it starts.
     */
    private float offset;
    private float contentStartY;
    /**
     * Height grows from contentStartY to contentStartY + offset. With viewHeight 1000 and a 200
     * pull, offset 800 takes the content from 200 to 1000, while this view's top follows down to
     * viewHeight and leaves it zero tall.
     */
    private DecelerateInterpolator contenInterpolator = new DecelerateInterpolator() {
        @Override
        public float getInterpolation(float t) {
            float inner = super.getInterpolation(t);
            int height = (int) (contentStartY + offset * inner);
            mPageContent.fastSetDisplayHeight(height);
            setDisplayHeight(height, PageScrollConfig.viewHeight);
            return inner;
        }
    };

    /**
     * Shrinks the pull from offset to 0, which moves this view back to top 0 and the content to
     * zero height.
     */
    private DecelerateInterpolator resetInterpolator = new DecelerateInterpolator() {
        @Override
        public float getInterpolation(float t) {
            float inner = super.getInterpolation(t);
            int height = (int) (offset * (1 - inner));
            setDisplayHeight(height, PageScrollConfig.viewHeight);
            mPageContent.setDisplayHeight(0, height);
            return inner;
        }
    };

}

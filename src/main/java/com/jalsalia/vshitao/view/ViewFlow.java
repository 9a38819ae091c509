/*
 * Pages horizontally through adapter items, keeping only a window of up to mSideBuffer views on
 * each side of the current item, laid side by side one view width apart. Dragging scrolls the
 * container. On release, snapToScreen starts a Scroller animation that computeScroll drives. When
 * the animation ends, postViewSwitched shifts the window: it recycles views that fall out, asks
 * the adapter for the new edge, and scrolls back so the current view is in place.
 * mCurrentAdapterIndex is the adapter position, mCurrentBufferIndex is its index in mLoadedViews,
 * and mCurrentScreen is the page the scroll offset aims at. While auto flow is on, a main-thread
 * Handler advances one page every three seconds.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向翻页的轮播控件。只为当前位置两侧各 mSideBuffer 个位置生成 View，
 * 因此适配器可以返回极大的 getCount（无限循环）。startAutoFlowTimer 后每隔一段时间自动翻到下一页。
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Horizontal fling speed in pixels per second above which a release moves one page in the
     * fling direction instead of snapping to the nearest page.
     */
    private static final int SNAP_VELOCITY = 1000;
    private static final int INVALID_SCREEN = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int MSG_AUTO_FLOW = 1;
    private static final long AUTO_FLOW_SPAN = 3000;

    /**
     * Attached views in adapter order; the view at index i is laid out at x = i * width.
     */
    private final LinkedList<View> mLoadedViews = new LinkedList<View>();
    /**
     * Detached views waiting to be passed back to the adapter as convertView.
     */
    private final LinkedList<View> mRecycledViews = new LinkedList<View>();
    private int mCurrentBufferIndex;
    private int mCurrentAdapterIndex;
    private int mSideBuffer = 2;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    private int mMaximumVelocity;
    /**
     * At rest this equals mCurrentBufferIndex; the scroll rests at mCurrentScreen * width.
     */
    private int mCurrentScreen;
    /**
     * Target page of a running snap; computeScroll uses it to shift the buffer once the animation
     * finishes.
     */
    private int mNextScreen = INVALID_SCREEN;
    private ViewSwitchListener mViewSwitchListener;
    private Adapter mAdapter;
    private AdapterDataSetObserver mDataSetObserver;
    /**
     * Remembers that auto flow was requested, so onAttachedToWindow can restart the timer.
     */
    private boolean mAutoFlow;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive after stopAutoFlowTimer.
            if (msg.what != MSG_AUTO_FLOW || !mAutoFlow) {
                return;
            }
            // 手指按住时不翻页，等下一个周期
            if (mTouchState == TOUCH_STATE_REST && mAdapter != null && mAdapter.getCount() > 1
                    && getWidth() > 0) {
                // snapToScreen clamps to the last loaded view, so at the last adapter item this
                // settles in place and does not wrap.
                snapToScreen(mCurrentScreen + 1);
            }
            // Reschedules itself, so the timer runs until it is stopped or the view is detached.
            sendEmptyMessageDelayed(MSG_AUTO_FLOW, AUTO_FLOW_SPAN);
        }
    };

    public interface ViewSwitchListener {
        /** position 为适配器中的位置 */
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The touch slop and fling cap come from the device configuration, so the thresholds scale
        // with screen density.
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Pending messages are removed first, so repeated calls never run two timers at once.
        mHandler.removeMessages(MSG_AUTO_FLOW);
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, AUTO_FLOW_SPAN);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeMessages(MSG_AUTO_FLOW);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the message is removed; mAutoFlow stays set so reattaching resumes the timer.
        mHandler.removeMessages(MSG_AUTO_FLOW);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    /** 当前位置两侧各保留的 View 数 */
    public void setmSideBuffer(int sideBuffer) {
        // Values below 1 become 1. The window is then rebuilt to the new size.
        mSideBuffer = Math.max(1, sideBuffer);
        if (mAdapter != null && mAdapter.getCount() > 0) {
            resetFocus();
        }
    }

    public void setOnViewSwitchListener(ViewSwitchListener l) {
        mViewSwitchListener = l;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops changes in the old adapter from resetting this view.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mCurrentAdapterIndex = 0;
        // Recycled views came from the old adapter, so they are removed for good instead of being
        // offered to the new one.
        for (View view : mRecycledViews) {
            removeDetachedView(view, false);
        }
        mRecycledViews.clear();
        // A null or empty adapter clears everything and returns here, because resetFocus calls
        // getCount on the adapter.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            removeAllViewsInLayout();
            mLoadedViews.clear();
            requestLayout();
            return;
        }
        resetFocus();
    }

    @Override
    public View getSelectedView() {
        // Returns null when no views are loaded.
        return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
    }

    public int getSelectedItemPosition() {
        return mCurrentAdapterIndex;
    }

    @Override
    public void setSelection(int position) {
        mNextScreen = INVALID_SCREEN;
        mScroller.forceFinished(true);
        if (mAdapter == null) {
            return;
        }
        // Clamps to [0, count - 1]. With count 0 this gives -1, and the next line raises it to 0;
        // resetFocus then just clears the views.
        position = Math.min(Math.max(position, 0), mAdapter.getCount() - 1);
        mCurrentAdapterIndex = Math.max(position, 0);
        resetFocus();
    }

    /** 以 mCurrentAdapterIndex 为中心重新生成两侧的 View */
    private void resetFocus() {
        // The old views go to the recycle list first, so makeAndAddView can reuse them for the new
        // window.
        for (View view : mLoadedViews) {
            recycleView(view);
        }
        mLoadedViews.clear();
        removeAllViewsInLayout();
        int count = mAdapter.getCount();
        if (count == 0) {
            requestLayout();
            return;
        }
        // The window is cut at both ends: with index 1, side buffer 2 and count 10, positions 0..3
        // load and the current view lands at buffer index 1.
        int first = Math.max(0, mCurrentAdapterIndex - mSideBuffer);
        int last = Math.min(count - 1, mCurrentAdapterIndex + mSideBuffer);
        for (int i = first; i <= last; i++) {
            mLoadedViews.addLast(makeAndAddView(i, true));
            if (i == mCurrentAdapterIndex) {
                mCurrentBufferIndex = mLoadedViews.size() - 1;
            }
        }
        mCurrentScreen = mCurrentBufferIndex;
        // Before the first layout the width is 0, so onLayout does this scroll instead.
        if (getWidth() > 0) {
            scrollTo(mCurrentScreen * getWidth(), 0);
        }
        requestLayout();
        notifySwitched();
    }

    private View makeAndAddView(int position, boolean addToEnd) {
        // Takes the oldest recycled view. If the adapter returns that same view, it is reattached;
        // otherwise the unused one is removed and the new child is added. addToEnd puts the child
        // last or first, keeping the child order the same as mLoadedViews.
        View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.removeFirst();
        View child = mAdapter.getView(position, convertView, this);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            // Adapter views without layout params fill the pager.
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        if (convertView != null && child == convertView) {
            attachViewToParent(child, addToEnd ? -1 : 0, lp);
        } else {
            if (convertView != null) {
                removeDetachedView(convertView, false);
            }
            addViewInLayout(child, addToEnd ? -1 : 0, lp, true);
        }
        return child;
    }

    private void recycleView(View view) {
        // Detaching instead of removing lets the view be reattached cheaply; it stays in
        // mRecycledViews until it is reused or removed.
        if (view != null) {
            mRecycledViews.add(view);
            detachViewFromParent(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child gets exactly the pager width, so page i starts at i * width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // If the height is not exact, children get the parent's spec and the pager takes the
        // tallest child's height, capped by an AT_MOST limit: a limit of 500 with children of 300
        // and 420 gives 420.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(height, maxChildHeight) : maxChildHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right in mLoadedViews order; GONE views take no slot.
        int childLeft = 0;
        for (View child : mLoadedViews) {
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        // 静止时保持停在当前页
        if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST && mNextScreen == INVALID_SCREEN) {
            // Skipped during a drag or snap, where resetting the scroll would make the page jump.
            scrollTo(mCurrentScreen * getWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        obtainVelocity(ev);
        final float x = ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // abortAnimation marks the scroller finished, so the state below becomes rest, and any
            // pending mNextScreen is applied by the next computeScroll.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mLastMotionX = x;
            mLastMotionY = ev.getY();
            mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
            break;
        case MotionEvent.ACTION_MOVE:
            int xDiff = (int) Math.abs(x - mLastMotionX);
            int yDiff = (int) Math.abs(ev.getY() - mLastMotionY);
            // Only a mostly horizontal move past the slop is intercepted: with a slop of 8, a move
            // of dx 20, dy 5 is taken, while dx 20, dy 30 is left to others.
            if (xDiff > mTouchSlop && xDiff > yDiff) {
                mTouchState = TOUCH_STATE_SCROLLING;
                mLastMotionX = x;
                // 横向拖动时不让外层列表抢走事件
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mTouchState = TOUCH_STATE_REST;
            releaseVelocity();
            break;
        }
        // Once scrolling starts, returning true takes the rest of the gesture away from the
        // children.
        return mTouchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        obtainVelocity(ev);
        final float x = ev.getX();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mLastMotionX = x;
            mLastMotionY = ev.getY();
            mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
            return true;
        case MotionEvent.ACTION_MOVE:
            // This covers moves that reach this view directly because no child consumed the down
            // event.
            if (mTouchState != TOUCH_STATE_SCROLLING
                    && (int) Math.abs(x - mLastMotionX) > mTouchSlop) {
                mTouchState = TOUCH_STATE_SCROLLING;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (mTouchState == TOUCH_STATE_SCROLLING) {
                // A finger moving left gives a positive delta, which scrolls toward the next page.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                int scrollX = getScrollX();
                // The drag stays within the loaded pages: with 5 children and a width of 400, the
                // scroll stays in 0..1600.
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = Math.max(0, Math.min(maxScroll, scrollX + deltaX));
                scrollBy(target - scrollX, 0);
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (mTouchState == TOUCH_STATE_SCROLLING) {
                // Velocity is in pixels per second, capped at the device maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A positive velocity is a rightward fling, which goes to the previous page, but
                // only if a page exists on that side.
                if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
                    snapToScreen(mCurrentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
                    snapToScreen(mCurrentScreen + 1);
                } else {
                    snapToDestination();
                }
            }
            mTouchState = TOUCH_STATE_REST;
            releaseVelocity();
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled drag still settles on the nearest page.
            snapToDestination();
            mTouchState = TOUCH_STATE_REST;
            releaseVelocity();
            return true;
        }
        return false;
    }

    private void obtainVelocity(MotionEvent ev) {
        // A tracker is created lazily for each gesture and released on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void snapToDestination() {
        int screenWidth = getWidth();
        if (screenWidth == 0) {
            return;
        }
        // Rounds to the nearest page: with a width of 400 and a scroll of 610, (610 + 200) / 400 =
        // 2.
        snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mNextScreen = whichScreen;
        int newX = whichScreen * getWidth();
        int delta = newX - getScrollX();
        // The animation takes 2 ms per pixel, capped at 600 ms: 200 px takes 400 ms, and a full
        // 400 px page takes 600 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame moves the scroll and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != INVALID_SCREEN) {
            // The target is clamped again, because the child count may have changed during the
            // animation.
            int next = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
            mNextScreen = INVALID_SCREEN;
            postViewSwitched(next - mCurrentScreen);
        }
    }

    /** 翻页完成后移动缓冲区：一端回收，另一端补上新的 View */
    private void postViewSwitched(int direction) {
        // A snap back to the same page needs no buffer shift.
        if (direction == 0) {
            return;
        }
        int count = mAdapter.getCount();
        // Each forward step raises both indices. Once the adapter index exceeds mSideBuffer, the
        // first view is more than a buffer behind, so it is recycled and the buffer index drops
        // back. With a side buffer of 2, going from 2 to 3 recycles the first view, keeps the
        // buffer index at 2, and appends position 5 if the count exceeds 5.
        while (direction > 0) {
            mCurrentAdapterIndex++;
            mCurrentBufferIndex++;
            if (mCurrentAdapterIndex > mSideBuffer) {
                View first = mLoadedViews.removeFirst();
                recycleView(first);
                mCurrentBufferIndex--;
            }
            int newPosition = mCurrentAdapterIndex + mSideBuffer;
            if (newPosition < count) {
                mLoadedViews.addLast(makeAndAddView(newPosition, true));
            }
            direction--;
        }
        // Backward steps mirror this: the last view is dropped only while more than mSideBuffer
        // items lie after the new index, and prepending a view shifts the current buffer index up
        // by one.
        while (direction < 0) {
            mCurrentAdapterIndex--;
            mCurrentBufferIndex--;
            if (count - 1 - mCurrentAdapterIndex > mSideBuffer) {
                View last = mLoadedViews.removeLast();
                recycleView(last);
            }
            int newPosition = mCurrentAdapterIndex - mSideBuffer;
            if (newPosition > -1) {
                mLoadedViews.addFirst(makeAndAddView(newPosition, false));
                mCurrentBufferIndex++;
            }
            direction++;
        }
        // The buffer has shifted, so the scroll jumps to the current view's new slot, and
        // requestLayout repositions the children.
        mCurrentScreen = mCurrentBufferIndex;
        requestLayout();
        scrollTo(mCurrentScreen * getWidth(), 0);
        notifySwitched();
    }

    private void notifySwitched() {
        // The size check covers an empty buffer.
        if (mViewSwitchListener != null && mCurrentBufferIndex < mLoadedViews.size()) {
            mViewSwitchListener.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
        }
    }

    private class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // The index is clamped into the new count. With count 0 it is left as is, and
            // resetFocus just clears the views.
            if (mAdapter.getCount() > 0) {
                mCurrentAdapterIndex = Math.min(mCurrentAdapterIndex, mAdapter.getCount() - 1);
            }
            resetFocus();
        }

        @Override
        public void onInvalidated() {
        }
    }
}

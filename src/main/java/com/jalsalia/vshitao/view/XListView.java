/*
 * Adds a pull-down header and a pull-up footer to a ListView, both driven from onTouchEvent.
 * Dragging at the top grows the header's height by finger distance divided by OFFSET_RADIO.
 * Releasing it taller than its full height sets refreshing and calls onRefresh, and a shared
 * Scroller then animates the header back. At the bottom the footer's bottom margin grows the same
 * way; a release past PULL_LOAD_MORE_DELTA, a tap, or stopping with the last row visible calls
 * onLoadMore. Callers end each phase with stopRefresh or stopLoadMore, and setFootViewBtn sets an
 * error state that stops the automatic load at the end.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.Utils;

/**
 * 下拉刷新、上拉（或滚到底部）加载更多的 ListView。
 * 头部在顶部下拉超过其高度后松手进入刷新并回调 onRefresh；底部在可加载时上拉或滚到底部回调 onLoadMore。
 * 加载失败时 setFootViewBtn 把底部变成“点击重试”按钮。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer margin in pixels beyond which a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this, so 90 px of drag grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;

    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Tells computeScroll whether the shared mScroller drives the header height or the footer
     * margin.
     */
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private OnScrollEndListener mScrollEndListener;

    // header
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Full header content height of 60 dp: pulling past it arms a refresh, and a running refresh
     * holds the header at it.
     */
    private int mHeaderViewHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // footer
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private int mFooterState = STATE_NORMAL;
    /**
     * Off by default, so the footer stays hidden until setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Ensures the footer is added only once across setAdapter calls.
     */
    private boolean mIsFooterReady = false;

    /**
     * Updated by onScroll and counting header and footer rows; compared with
     * getLastVisiblePosition to detect the bottom.
     */
    private int mTotalItemCount;
    private int mFirstVisibleItem;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The list listens to its own scrolling; outside listeners set through the overridden
        // setter are forwarded from onScroll.
        super.setOnScrollListener(this);

        mHeaderViewHeight = Utils.dip2px(context, 60);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderHint = newHintText(context);
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        mHeaderTime = newHintText(context);
        mHeaderTime.setVisibility(View.GONE);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        mHeaderContent.addView(texts);
        // 头部内容贴底放置，可见高度从 0 开始随下拉增长
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // ListView measures a header of height 0 as unsized, so the 0-high part sits in a holder
        LinearLayout headerHolder = new LinearLayout(context);
        headerHolder.addView(mHeaderView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Adding the header as not selectable keeps it out of item selection.
        addHeaderView(headerHolder, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        int padding = Utils.dip2px(context, 10);
        mFooterContent.setPadding(padding, padding, padding, padding);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint = newHintText(context);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        mFooterContent.addView(mFooterProgress);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A tap loads more whenever loading is enabled and idle, which is how the error state
        // retries.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnablePullLoad && !mPullLoading) {
                    startLoadMore();
                }
            }
        });
        setFooterVisible(false);
    }

    private TextView newHintText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.app_text_gray));
        tv.setTextSize(13);
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，并且要在 setAdapter 之前
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content's space. When no refresh is running, the header is collapsed
        // as well.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        if (!enable && !mPullRefreshing) {
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears the loading flag and any error, so the footer restarts in its normal state.
        mPullLoading = false;
        setFooterState(STATE_NORMAL);
        setFooterVisible(enable);
    }

    public void stopRefresh() {
        // Acts only while a refresh runs; the header then animates from its held height to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // An error state set during the load is kept rather than replaced by the normal hint.
            if (mFooterState == STATE_LOADING) {
                setFooterState(STATE_NORMAL);
            }
        }
    }

    /** 最后一次刷新的时间（如 "09:05"） */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(getResources().getString(R.string.xlistview_header_last_time) + time);
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    public void setFooterHintText(String text) {
        mFooterHint.setText(text);
    }

    /** 底部变为点击重试按钮（提示文字由 setFooterHintText 给出） */
    public void setFootViewBtn() {
        // Clearing the loading flag lets a tap start a new load; the error state leaves the hint
        // text as it was.
        mPullLoading = false;
        setFooterState(STATE_ERROR);
    }

    /** 底部恢复为普通的加载更多文字 */
    public void setFootViewText() {
        if (mFooterState == STATE_ERROR) {
            setFooterState(STATE_NORMAL);
        }
    }

    public int getFirstVisibleItem() {
        return mFirstVisibleItem;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setOnScrollEndListener(OnScrollEndListener l) {
        mScrollEndListener = l;
    }

    /** 外部的滚动监听由内部监听转发 */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void setFooterVisible(boolean visible) {
        mFooterContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
        case STATE_READY:
            mFooterHint.setText(R.string.xlistview_footer_hint_ready);
            break;
        case STATE_LOADING:
            mFooterHint.setText(R.string.xlistview_header_hint_loading);
            break;
        case STATE_ERROR:
            // The error state keeps whatever text setFooterHintText gave.
            break;
        default:
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
            break;
        }
    }

    private void setHeaderState(int state) {
        // Returning early avoids resetting the text on every move.
        if (state == mHeaderState) {
            return;
        }
        mHeaderState = state;
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
        case STATE_READY:
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
            break;
        case STATE_LOADING:
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
            break;
        default:
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
            break;
        }
    }

    private int getHeaderVisibleHeight() {
        // The visible header height is mHeaderView's layout height inside its holder, which starts
        // at 0.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        // Negative heights clamp to 0, so pushing up simply collapses the header.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, height);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Each move adds to the height; setSelection(0) keeps the list pinned to the top so the
        // growing header stays in view.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // The header is armed only while strictly taller than full height: 61 px of 60 is
            // ready, 60 is not.
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    /** 回弹：刷新中停在头部高度，否则收起 */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // During a refresh, a header at or below full height stays as it is. A taller one returns
        // to full height, for example 150 to 60; without a refresh it returns to 0.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // computeScroll copies the scroller's y value into the header height on each frame.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = getFooterBottomMargin() + (int) delta;
        // In the error state the hint is not replaced by the ready or normal text.
        if (mEnablePullLoad && !mPullLoading && mFooterState != STATE_ERROR) {
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 means no reference point, so the first event seen sets one.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A positive deltaY means the finger moved down.
            final float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The header takes the move at the top when pulling down or when already open, so
            // pushing up shrinks it before the list scrolls.
            if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                    && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / OFFSET_RADIO);
            } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                    && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                // The sign is flipped so an upward drag grows the footer margin.
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }
            break;
        default:
            // UP, CANCEL and any other action end the drag and settle the header and footer.
            mLastY = -1;
            if (getFirstVisiblePosition() == 0) {
                // A release taller than the full header starts the refresh; resetHeaderHeight then
                // settles the header at full height.
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                    mPullRefreshing = true;
                    setHeaderState(STATE_LOADING);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                }
                resetHeaderHeight();
            }
            if (getLastVisiblePosition() == mTotalItemCount - 1) {
                if (mEnablePullLoad && !mPullLoading && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            break;
        }
        // super still gets every event, so normal list scrolling continues.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // One Scroller is shared, and mScrollBack picks which dimension it drives.
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires each time scrolling stops with the last row visible, counted with the header and
        // footer rows.
        if (scrollState == SCROLL_STATE_IDLE && mTotalItemCount > 0
                && getLastVisiblePosition() == mTotalItemCount - 1) {
            if (mScrollEndListener != null) {
                mScrollEndListener.onScrollEnd();
            }
            // 滚到底部自动加载（失败后需点击重试）
            if (mEnablePullLoad && !mPullLoading && mFooterState != STATE_ERROR) {
                startLoadMore();
            }
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for the bottom checks in onTouchEvent and onScrollStateChanged.
        mTotalItemCount = totalItemCount;
        mFirstVisibleItem = firstVisibleItem;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** 下拉刷新 / 加载更多的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 滚动到列表底部的回调 */
    public interface OnScrollEndListener {
        void onScrollEnd();
    }
}

/*
 * List view built on XListView that draws a pinned section header over the top of its rows. The
 * header view comes from setPinnedHeader; it is measured and laid out with the list and drawn
 * after the children in dispatchDraw whenever mDrawFlag is set. controlPinnedHeader asks the
 * adapter, which must implement PinnedHeaderAdapter, whether the header for a position is hidden,
 * fixed at the top or pushed up by the next section. It then lets the adapter fill the header
 * before positioning it. onLayout calls it, and it is public so callers may also invoke it.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

public class NewPinnedHeaderListView extends XListView {
	
    /**
     * Never added as a child; this list measures, lays out and draws it by hand.
     */
    private View mPinnerHeaderView;
    private int mMeasuredWidth, mMeasuredHeight;
    private boolean mDrawFlag = true;
    private PinnedHeaderAdapter mPinnedHeaderAdapter;
    
	public NewPinnedHeaderListView(Context context) {
		super(context);
	}

	public NewPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewPinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Re-enables drawing and requests layout so the new header is measured before the next draw.
	 */
	public void setPinnedHeader(View pHeader){
	    mPinnerHeaderView = pHeader;
	    mDrawFlag = true;
	    requestLayout();
	}
	
	public void setPinnedHeaderHide(){
	    mDrawFlag = false;
	    requestLayout();
	}
	
	public boolean getDrawFlag(){
	    return mDrawFlag;
	}
	
	public View getPinnedHeader(){
	    return mPinnerHeaderView;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
	    super.setAdapter(adapter);
	    // The cast throws ClassCastException unless the adapter implements PinnedHeaderAdapter;
	    // controlPinnedHeader relies on this field being set.
	    mPinnedHeaderAdapter = (PinnedHeaderAdapter)adapter;
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mPinnerHeaderView != null) {
            measureChild(mPinnerHeaderView, widthMeasureSpec, heightMeasureSpec);
            mMeasuredWidth = mPinnerHeaderView.getMeasuredWidth();
            mMeasuredHeight = mPinnerHeaderView.getMeasuredHeight();
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPinnerHeaderView != null) {
            // The header is first placed at the top. When the first visible position is 0 the
            // drawing state is left unchanged; otherwise controlPinnedHeader gets that position
            // minus one.
            mPinnerHeaderView.layout(0, 0, mMeasuredWidth, mMeasuredHeight);
            int firstVisibleItem = getFirstVisiblePosition();
            if(firstVisibleItem != 0){
                controlPinnedHeader(firstVisibleItem - 1);
            }
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnerHeaderView != null && mDrawFlag) {
            drawChild(canvas, mPinnerHeaderView, getDrawingTime());
        }
    }
    
    public void controlPinnedHeader(int firstVisibleItem) {
        if(mPinnerHeaderView == null)
            return;

        // The position goes to the adapter unchanged as the section.
        int section = firstVisibleItem ;
         
        int viewType = mPinnedHeaderAdapter.getPinnedHeaderState(section);
        switch (viewType) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mDrawFlag = false;
                break;

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mDrawFlag = true;
                mPinnedHeaderAdapter.configurePinnedHeader(mPinnerHeaderView, section, 0);
                mPinnerHeaderView.layout(0, 0, mMeasuredWidth, mMeasuredHeight);
                break;

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                mDrawFlag = true;
                mPinnedHeaderAdapter.configurePinnedHeader(mPinnerHeaderView, section, 0);
                View firstView = getChildAt(0);
                if(firstView != null){
                    int bottom = firstView.getBottom();
                    int headerHeight = mPinnerHeaderView.getHeight();
                    int y;
                    // Shifts the header up by however much the first row's bottom overlaps it.
                    // Example: header height 50 and first row bottom 30 give y = -20, so the
                    // header spans -20 to 30 and its bottom follows the row; a bottom of 60 gives
                    // y = 0.
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                    } else {
                        y = 0;
                    }
                    
                    // Skips relayout when the header is already at that offset.
                    if (mPinnerHeaderView.getTop() != y) {
                        mPinnerHeaderView.layout(0, y, mMeasuredWidth, mMeasuredHeight + y);
                    }
                }
                break;
        }
    }
    
    /**
     * Implemented by the list's adapter; the state constants pick the branch in
     * controlPinnedHeader, and this class always passes 0 as alpha to configurePinnedHeader.
     */
    public static interface PinnedHeaderAdapter {
       
        public static final int PINNED_HEADER_GONE = 0;
        public static final int PINNED_HEADER_VISIBLE = 1;
        public static final int PINNED_HEADER_PUSHED_UP = 2;
        
        int getPinnedHeaderState(int position);
        void configurePinnedHeader(View header, int position, int alpha);
    }

}

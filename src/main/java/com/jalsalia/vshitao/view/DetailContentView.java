/*
 * A ScrollView that tells its listener when scrolling enters or leaves the last 20 pixels of its
 * content. The threshold is computed on the first scroll that happens with a listener set, and the
 * listener fires only when the at-end state flips.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DetailContentView extends ScrollView {
	boolean isEnd = false;
	int threshold = 0;
	private OnScrollListener onScrollListener;

	public DetailContentView(Context context) {
		super(context);
	}

	public DetailContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			if (threshold <= 0) {
				// Computed only while the threshold is not positive. For example, a range of 2000
				// and a height of 800 give 1180. Content no taller than the view plus 20 pixels
				// keeps the threshold recomputing and counts every position as the end.
				threshold = this.computeVerticalScrollRange() - this.getHeight() - 20;
			}
			boolean isScrollE = t >= threshold;
			// XOR is true only on a change, so scrolling further past the threshold sends a single
			// notification.
			if (isEnd ^ isScrollE) {// 有变化
				isEnd = isScrollE;
				onScrollListener.onScrollToEnd(isEnd);
			}
		}

	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		public void onScrollToEnd(boolean isToEnd);
	}
}

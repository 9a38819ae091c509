/*
 * A gray label whose top icon and text follow a pull-down gesture. Below a pull scale of 0.2 it
 * shows the down arrow and the pull prompt; at or above 0.2 it shows the other arrow and the
 * release prompt. After onReleased resets the label, the next onPulled always refreshes it;
 * otherwise the label changes only when the pull crosses the threshold.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsalia.vshitao.R;

public class DetailScrollTopIndicator extends TextView {
	boolean released = false;
	boolean overThreshold = true;
	int BASE_PADDING;

	public DetailScrollTopIndicator(Context context) {
		super(context);
		init();
	}

	public DetailScrollTopIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public DetailScrollTopIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setTextSize(13);
		this.setTextColor(getResources().getColor(R.color.app_text_gray));
		this.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.detail_indicator_drawable_padding));
		// Sets released, so the first onPulled after construction always updates the icon and
		// text.
		this.onReleased();
		BASE_PADDING = getResources().getDimensionPixelSize(R.dimen.detail_indicator_base_padding);
	}

	public void onPulled(double pullScale) {
		// For example, a pull scale of 0.25 counts as past the threshold, while 0.1 does not.
		boolean isOverThreshold = pullScale >= 0.2f;// 超过临界值
		// The label is redrawn only after a release or when the pull crosses the threshold, not on
		// every pull event.
		if (released || (overThreshold ^ isOverThreshold)) {// 需要更新图标和文字
			if (isOverThreshold) {
				overThreshold = true;
				this.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrow, 0, 0);
				this.setText("释放返回");
			} else {
				overThreshold = false;
				this.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrow_dn, 0, 0);
				this.setText("下拉返回商品详情");
			}
		}

		released = false;
	}

	public void onReleased() {
		// Repeated releases without a pull in between leave the label untouched.
		if (!released) {
			this.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.arrow_dn, 0, 0);
			this.setText("下拉返回商品详情");
			released = true;
		}
	}

}

/*
 * ViewPager that decides, per touch gesture, whether its parent may take over touches, so it can
 * sit inside another scrolling container. The public listener records the last drag direction in
 * left and right from offset changes. onInterceptTouchEvent reads those flags with the current
 * item to release the gesture to the parent at the first or last page, or when the move is mostly
 * vertical. The flags only update if a caller registers listener on this pager.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private boolean isScrolling = false;
	private boolean left = false;
	private boolean right = false;
	private float mLastMotionX;
	private float mLastMotionY;
	private int lastValue = -1;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			// 1 is ViewPager.SCROLL_STATE_DRAGGING, so direction is only tracked while a finger
			// drags the pages.
			if (state == 1) {
				isScrolling = true;
			} else {
				isScrolling = false;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (isScrolling) {

				// Compares with the previous callback's pixel offset; lastValue starts at -1 and
				// is updated on every callback, even when not dragging.
				if (lastValue > positionOffsetPixels) {
					// 递减，向右侧滑动
					right = true;
					left = false;
				} else if (lastValue < positionOffsetPixels) {
					// 递增，向左侧滑动
					right = false;
					left = true;
				} else if (lastValue == positionOffsetPixels) {
					right = left = false;
				}
			}
			lastValue = positionOffsetPixels;
		}

		@Override
		public void onPageSelected(int arg0) {

		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (getAdapter() == null) {
			return super.onInterceptTouchEvent(event);
		}
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 当前屏幕位置为0
			// 如果用户是向右滑动的
			// 则不进入子控件
			if ((getCurrentItem() == 0 && right)
					|| (getCurrentItem() == getAdapter().getCount() - 1 && left)) {
				// 将标志位还原
				right = left = false;
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mLastMotionX = x;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			final float xDiff = Math.abs(x - mLastMotionX);
			final float yDiff = Math.abs(y - mLastMotionY);
			// A horizontal move beyond 10 pixels that pushes past the first or last page hands the
			// gesture back to the parent, and mLastMotionX advances so each step is measured from
			// the previous one. Example: on page 0, moving from x=100 to x=115 gives a delta of
			// +15 and releases the parent.
			if (xDiff > 10.0f && xDiff > yDiff) {
				if ((getCurrentItem() == 0 && x - mLastMotionX > 0)
						|| (getCurrentItem() == getAdapter().getCount() - 1 && x
								- mLastMotionX < 0)) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				mLastMotionX = x;
			} else if (yDiff > 10.0f && yDiff > xDiff) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}

		return super.onInterceptTouchEvent(event);
	}
}

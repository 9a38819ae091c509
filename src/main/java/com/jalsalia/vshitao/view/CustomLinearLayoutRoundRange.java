/*
 * Makes a LinearLayout that clips what its onDraw draws to a rounded rectangle the size of the
 * view, with a radius taken from a dimension resource. The clip path is cached and rebuilt on the
 * first draw after a size change. The static systemSupport flag is shared by all instances, so one
 * clipPath exception turns clipping off for every instance from then on.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalsalia.vshitao.R;

public class CustomLinearLayoutRoundRange extends LinearLayout {
	
	float mRadius ;
	static boolean systemSupport = true;
	Path clipPath = null;

	public CustomLinearLayoutRoundRange(Context context) {
		super(context);
		init();
	}

	public CustomLinearLayoutRoundRange(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomLinearLayoutRoundRange(Context context, AttributeSet attrs,
										int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	void init(){
		// 0.5 is subtracted and the result truncated, so 8.0 px becomes 7 and 8.6 px becomes 8.
		mRadius = (int)(getResources().getDimension(R.dimen.bg_radius_normal)-0.5f);
	}
	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clearing the path makes the next onDraw rebuild it from the new width and height.
		clipPath = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (systemSupport) {// 先尝试调用android系统API
			try {
				// The path is built from the current size at the first draw after each size change.
				if(clipPath==null){
					int w = getWidth();
					int h = getHeight();
					clipPath = new Path();
					 clipPath.addRoundRect(new RectF(0,0,w,h), mRadius, mRadius, Path.Direction.CW);
				}
				canvas.clipPath(clipPath);
			} catch (Exception e) {
				// 不支持 clipPath 时以后不再裁剪
				systemSupport = false;
			}
		}
		// Content is drawn after the clip is applied, so it is trimmed to the rounded corners when
		// clipping works.
		super.onDraw(canvas);
	
	}
}

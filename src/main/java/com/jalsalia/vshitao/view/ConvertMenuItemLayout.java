/*
 * Makes a menu row that inflates convert_menu_item into itself and tints its icon while a touch is
 * down. The tint is applied and removed inside dispatchTouchEvent, so it reacts to every touch on
 * the row, including touches that child views go on to consume.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.jalsalia.vshitao.R;

public class ConvertMenuItemLayout extends RelativeLayout {
	
	private ConvertImageView menuIcon;

	public ConvertMenuItemLayout(Context context) {
		this(context, null);
	}

	public ConvertMenuItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConvertMenuItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	
	private void init(AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.convert_menu_item, this, true);
		// Keeps the icon so the touch handler can tint it later.
		menuIcon = (ConvertImageView) ViewHolderUtil.get(rootView, R.id.item_leftmenu_icon);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A multiply of 0 on the colour channels removes the icon's own RGB, so each pixel
			// takes the add colour while keeping its alpha.
			menuIcon.colorFilter(new LightingColorFilter(0xFF000000, 0xFF5326C0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Both UP and CANCEL clear the tint, so a touch that slides off the row still ends
			// with the icon restored.
			menuIcon.colorFilter(null,30);
			break;
		default:
			break;
		}
		// Dispatch goes on normally, so children still receive the event after the tint change.
		return super.dispatchTouchEvent(ev);
	}
	
}

/*
 * Sets price text on TextViews with exactly one leading ￥ sign, and turns on strike-through. Each
 * method returns the same view so calls can chain.
 */
package com.jalsalia.vshitao.util;

import android.graphics.Paint;
import android.widget.TextView;

public class VipDisplayUtils {

	public static TextView setPrice(TextView tv, String price) {

		if (price != null) {
			if (price.startsWith("￥")) {
				tv.setText(price);
			} else {
				tv.setText("￥" + price);
			}
		}
		return tv;
	}

	/**
	 * A null price leaves the view's text unchanged; otherwise appendStr and a space come first.
	 */
	public static TextView appendPrice(TextView tv, String price, String appendStr) {

		if (price != null) {
			if (price.startsWith("￥")) {
				tv.setText(appendStr + " " + price);
			} else {
				tv.setText(appendStr + " ￥" + price);
			}
		}
		return tv;
	}

	public static TextView setTextLineThrough(TextView tv) {

		// setFlags replaces the paint's whole flag set with strike-through alone.
		tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return tv;
	}
	
}

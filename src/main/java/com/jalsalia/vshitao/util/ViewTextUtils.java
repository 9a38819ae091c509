/*
 * Null-guarded helpers that set text and images on views, show or hide a view depending on whether
 * there is content, check argument lists for nulls and compare price strings. The
 * setTextWithVisible overloads all delegate to the four-argument form, passing null for the
 * missing hide target or format.
 */
package com.jalsalia.vshitao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.vUtils.ImageLoaderUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewTextUtils {

	
	public static void setText(TextView textView, CharSequence text){
		if (textView == null) {
			VSLog.error("view is null");
		} else {
			textView.setText(text);
		}
	}
	
	/**
	 * Negative ids are logged and ignored, while zero is passed through to setImageResource.
	 */
	public static void setImageResource(ImageView imageView, int resourceId){
		if (imageView == null) {
			VSLog.error("view is null");
		} else if (resourceId < 0) {
			VSLog.error("Resource is invalible");
		} else {
			imageView.setImageResource(resourceId);
		}
	}
	
	/**
	 * An empty url hides the image at once. Otherwise the view is shown only after the loader
	 * reports a bitmap, and hidden again if loading fails.
	 */
	public static void loadImageWithVisible(Context context, final ImageView imageView,
	                                        final String url) {
		
		if (imageView != null) {
			if (TextUtils.isEmpty(url)) {
				ViewUtils.setViewGone(imageView);
			} else {
				ImageLoaderUtils.loadingImage(context, imageView,
				                              url, 0, new ImageLoaderUtils.LoadListener() {
					                              
					                              @Override
					                              public void onComplete(View v, Bitmap bmp) {
						                              ViewUtils.setViewVisible(imageView);
						                              imageView.setImageBitmap(bmp);
					                              }
					                              
					                              @Override
					                              public void onFail() {
						                              ViewUtils.setViewGone(imageView);
					                              }
				                              });
			}
		}
		
	}
	
	public static void setTextWithVisible(TextView textView, String text) {
		setTextWithVisible(textView, text, null, null);
	}
	
	public static void setTextWithVisible(TextView textView, String text, String format) {
		setTextWithVisible(textView, text, null, format);
	}

	public static void setTextWithVisible(TextView textView, String text, View GoneView) {
		setTextWithVisible(textView, text, GoneView, null);
	}
	

	/**
	 * Hides or shows GoneView, which defaults to the TextView itself, so a caller can hide a whole
	 * container along with the text.
	 */
	public static void setTextWithVisible(TextView textView, String text, View GoneView,
	                                      String format) {
		if (textView == null) {
			VSLog.error("view is null");
		} else {
			if (GoneView == null) {
				GoneView = textView;
			}
			// "0" is treated like empty, so a zero count or amount hides the view.
			if (TextUtils.isEmpty(text) || "0".equals(text)) {
				ViewUtils.setViewGone(GoneView);
			} else {
				ViewUtils.setViewVisible(GoneView);
				if (TextUtils.isEmpty(format)) {
					textView.setText(text);
				} else {
					// format should contain one string specifier, such as "%s items", which
					// receives text.
					textView.setText(String.format(format, text));
				}
			}
		}
	}

	/**
	 * Returns true for a null or empty argument list as well as for any null element, so callers
	 * can bail out before using the arguments.
	 */
	public static boolean hasNullParameter(Object... parameters) {
		if (parameters != null && parameters.length != 0) {
			for (Object object : parameters) {
				if (object == null) {
					VSLog.error("parameters is null");
					return true;
				}
			}
			return false;
		} else {
			return true;
		}

	}
	
	/**
	 * Tells whether price1 is at least price2. An empty price1 gives false, and an empty price2
	 * gives true without parsing.
	 */
	public static boolean comparePrice(String price1, String price2) {
		boolean resultStr = false;
		if (TextUtils.isEmpty(price1)) {
			return resultStr;
		} else {
			if (TextUtils.isEmpty(price2)) {
				resultStr = true;
			} else {
				// Every character other than a digit or decimal point is stripped, so "12.50" stays
				// 12.50 and "9.9" stays 9.9. An input with no digits throws NumberFormatException.
				String regEx = "[^0-9.]";
				Pattern pattern = Pattern.compile(regEx);

				Matcher matcher = pattern.matcher(price1);
				Matcher matcher2 = pattern.matcher(price2);
				String prise1 = matcher.replaceAll("").trim();
				String prise2 = matcher2.replaceAll("").trim();
				// For "￥12.50" against "9.9", the stripped values 12.50 and 9.9 compare as 12.5 >=
				// 9.9, so the result is true.
				if (Double.parseDouble(prise1) >= Double.parseDouble(prise2)) {
					resultStr = true;
				}
			}
		}
		return resultStr;
	}

}

/*
 * Wraps a themed, title-less Dialog built from the dialog_default layout, exposing its content
 * LinearLayout and three buttons. The constructor looks the views up once; each button setter then
 * makes its button visible, optionally styles it, attaches the listener and returns this for
 * chaining. setMiddleButton hides the positive and negative buttons, but a later positive or
 * negative setter makes its button visible again.
 */
package com.jalsalia.vshitao.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vshitao.R;

public class VSDialog extends Dialog {

	public VSDialog(Context content) {
		super(content, R.style.myDialogTheme);
		// The window feature must be requested before setContentView, and the findViewById lookups
		// only work after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_default);
		mContentLayout = (LinearLayout) findViewById(R.id.dialog_content_main);
		mPositiveButton = (Button) findViewById(R.id.dialog_positive_button);
		mNegativeButton = (Button) findViewById(R.id.dialog_negative_button);
		mMiddleButton = (Button) findViewById(R.id.dialog_middle_button);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(false);
	}

	/**
	 * Appends to the content area; earlier views stay.
	 */
	public void addView(View view) {
		mContentLayout.addView(view);
	}

	/**
	 * Behaves exactly like addView: it appends rather than replacing earlier content.
	 */
	public void setView(View view) {
		mContentLayout.addView(view);
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null or empty title leaves the title area as the layout defines it; any other title is
		// shown and its area made visible.
		if (title != null && !"".equals(title)) {
			LinearLayout dialogTitleWidget = (LinearLayout) findViewById(R.id.dialog_title_layout);
			TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
			dialogTitle.setText(title);
			dialogTitleWidget.setVisibility(View.VISIBLE);
		}
	}

	private LinearLayout mContentLayout;
	private Button mPositiveButton;
	private Button mNegativeButton;
	private Button mMiddleButton;

	/**
	 * @param color
	 *            可以爲0
	 * @param fontSize
	 *            可以爲0
	 * @param backgroundResource
	 *            可以爲0
	 */
	public VSDialog setPositiveButton(CharSequence message, int color,
			float fontSize, int backgroundResource,
			View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setText(message);
		// Zero means keep the layout's colour, text size or background, so a colour value of 0
		// cannot be applied here.
		if (color != 0) {
			mPositiveButton.setTextColor(color);
		}
		if (0 != fontSize) {
			mPositiveButton.setTextSize(fontSize);
		}
		if (backgroundResource != 0) {
			mPositiveButton.setBackgroundResource(backgroundResource);
		}
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setPositiveButton(CharSequence message,
			int backgroundResource, View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setText(message);
		// Unlike the five-argument form, 0 is passed through here, and setBackgroundResource(0)
		// removes the background.
		mPositiveButton.setBackgroundResource(backgroundResource);
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setPositiveButton(CharSequence message,
			View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setText(message);
		// Colour, size and background stay as the layout or earlier calls left them.
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setPositiveButton(int backgroundResource,
			View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		// The button text is left unchanged.
		mPositiveButton.setBackgroundResource(backgroundResource);
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setPositiveButton(View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(CharSequence message, int color,
			float fontSize, int backgroundResource,
			View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setText(message);
		if (color != 0) {
			mNegativeButton.setTextColor(color);
		}
		if (0 != fontSize) {
			mNegativeButton.setTextSize(fontSize);
		}
		if (backgroundResource != 0) {
			mNegativeButton.setBackgroundResource(backgroundResource);
		}
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(CharSequence message,
			int backgroundResource, View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setText(message);
		// This negative form skips a 0 background, unlike the matching positive form.
		if (backgroundResource != 0) {
			mNegativeButton.setBackgroundResource(backgroundResource);
		}
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(CharSequence message,
			View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setText(message);
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(int backgroundResource,
			View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setBackgroundResource(backgroundResource);
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setMiddleButton(CharSequence message,
			View.OnClickListener listerner) {
		// Hides the pair so only the middle button shows.
		mNegativeButton.setVisibility(View.GONE);
		mPositiveButton.setVisibility(View.GONE);
		mMiddleButton.setVisibility(View.VISIBLE);
		mMiddleButton.setText(message);
		mMiddleButton.setOnClickListener(listerner);
		return this;
	}

	public LinearLayout getContentLayout() {
		// The same container that addView and setView fill.
		return mContentLayout;
	}
}

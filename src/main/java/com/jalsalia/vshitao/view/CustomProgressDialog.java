/*
 * A centered loading dialog with a frame animation that runs only while the dialog is shown.
 * createDialog builds the dialog, inflates its layout, optionally replaces the message, and stores
 * both the dialog and the layout's AnimationDrawable in static fields. show starts that shared
 * animation and dismiss stops it, so createDialog has to run first. A later createDialog call
 * points every existing instance at the newest animation.
 */
package com.jalsalia.vshitao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.vshitao.R;

public class CustomProgressDialog extends Dialog {

	private static AnimationDrawable clockLoadingView = null;
	private static CustomProgressDialog customProgressDialog = null;

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context, String messageString) {
		customProgressDialog = new CustomProgressDialog(context, R.style.MySimpleDialog);

		// The back key cancels the dialog, but a touch outside it does not.
		customProgressDialog.setCancelable(true);
		customProgressDialog.setCanceledOnTouchOutside(false);

		// The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");

		View view = layoutInflater.inflate(R.layout.customprogressdialog_gif, null);
		TextView rText = (TextView) view.findViewById(R.id.vip_loading_text);
		// A null or empty message keeps the text defined in the layout.
		if (messageString != null && messageString.length() > 0) {
			rText.setText(messageString);
		}
		customProgressDialog.setContentView(view);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		// The cast requires vip_ship's background to be an animation list; any other drawable
		// throws ClassCastException here.
		clockLoadingView = (AnimationDrawable) view.findViewById(R.id.vip_ship).getBackground();
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customProgressDialog == null) {
			return;
		}
	}

	@Override
	public void dismiss() {
		clockLoadingView.stop();
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		clockLoadingView.start();
	}
}

/*
 * Static helpers that show a modal tip with a message and an OK button. OK dismisses the dialog
 * and then runs an optional callback. The other overloads resolve string resources or pass a null
 * callback, and all funnel into the first method.
 */
package com.jalsalia.vshitao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vshitao.R;

public class TipsDialog {

	public static void show(Context context, String msg, final Runnable callbackWhenClick) {
		LinearLayout logoutLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tips_dialog,
				null);
		final Dialog tipsDialog = new Dialog(context, R.style.dialog);
		tipsDialog.show();
		// The layout is placed on the window after show(), and the findViewById calls below search
		// it.
		tipsDialog.getWindow().setContentView(logoutLayout);
		TextView textView = (TextView) tipsDialog.findViewById(R.id.free_notice);
		Button ok = (Button) tipsDialog.findViewById(R.id.ok);
		textView.setText(msg);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsDialog.dismiss();
				// The dialog is dismissed before the callback runs; a null callback is skipped.
				if (callbackWhenClick != null) callbackWhenClick.run();
			}
		});
	}

	public static void show(Context context, int msgResId, final Runnable callbackWhenClick) {
		show(context, context.getString(msgResId), callbackWhenClick);
	}
	
	public static void show(Context context, int msgResId) {
		show(context, context.getString(msgResId), null);
	}

	public static void show(Context context, String msg) {
		show(context, msg, null);
	}

}

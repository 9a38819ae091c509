/*
 * Builds and shows a two-button confirmation dialog from the submit_dialog_dump layout. The
 * constructors only store the message, the optional button labels and the listener. create
 * inflates the layout, applies the texts that are not null, wires ok to onFinish and cancel to
 * onCancel, and shows the dialog. Neither button closes the dialog itself, so the listener or
 * dismiss must; dismiss does nothing before create or once the dialog is hidden.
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

public class DialogViewer {
	private Context context;
	private String string;
	private String okText;
	private String cancelText;
	/**
	 * Read only in create, so it must be set before that call.
	 */
	private boolean focus = true;

	private LayoutInflater layoutInflater;
	private LinearLayout linearlayout;
	private Dialog dialog;
	private TextView textView;
	private Button ok;
	private Button cancel;
	private DialogListener dialogListener;

	public DialogViewer(Context context, String string, DialogListener dialogListener) {
		this.context = context;
		this.dialogListener = dialogListener;
		this.string = string;
	}

	public DialogViewer(Context context, String string, String okText, String cancelText, DialogListener dialogListener) {
		this.context = context;
		this.dialogListener = dialogListener;
		this.string = string;
		this.okText = okText;
		this.cancelText = cancelText;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public void create() {
		layoutInflater = LayoutInflater.from(context);
		linearlayout = (LinearLayout) layoutInflater.inflate(R.layout.submit_dialog_dump, null);
		dialog = new Dialog(context, R.style.dialog);
		dialog.getWindow().setContentView(linearlayout);
		// The ids are looked up through the dialog after its content is set, so they resolve
		// inside the inflated layout.
		textView = (TextView) dialog.findViewById(R.id.free_notice);
		if (string != null) {
			textView.setText(string);
		}

		ok = (Button) dialog.findViewById(R.id.ok);
		if (okText != null) {
			ok.setText(okText);

			// The plain white style is applied only when a custom ok label exists, so with the
			// three-argument constructor setFocus(false) has no effect.
			if (!this.focus) {
				ok.setTextColor(context.getResources().getColor(R.color.app_text_black));
				ok.setBackgroundResource(R.drawable.submit_white_button);
			}
		}
		
		cancel = (Button) dialog.findViewById(R.id.cancel);
		if (cancelText != null) {
			cancel.setText(cancelText);
		}
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogListener.onFinish(dialog);
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogListener.onCancel(dialog);
			}
		});
		
		// Each create call builds a new dialog, so a second call shows another dialog, and dismiss
		// then reaches only the latest one.
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	
	public void dismiss(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}

/*
 * Static helpers that build and show styled dialogs and report the user's choice through one
 * boolean callback. showConfirmAndCancle inflates a two-button layout and fills in labels, using
 * defaults where none are given. Both buttons share one listener, which reports whether confirm
 * was hit and then dismisses. showAlert does the same with a single confirm button and an optional
 * title. In both, cancelling the dialog reports false; show only displays a view the caller built,
 * with no callback.
 */
package com.jalsalia.cart.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.cart.R;
import com.jalsalia.cart.common.utils.Utils;

/**
 * 显示自定义的dialog
 * 
 */
public class CustomDialog {
    /**
     * Receives true only when the view with id dialog_confirm was clicked; every other outcome
     * passes false.
     */
    public interface CustomDialogCallback {
        void onClickConfirm(boolean confirm);
    }

    /**
     * The title text goes into dialog_content, and noConfirmText goes into the extra line.
     * callback is invoked without a null check, so a null callback throws on any click or cancel.
     */
    public static void showConfirmAndCancle(Context context, String title, String noConfirmText, String cancel,
            String confirm, final CustomDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // Both buttons share this listener, so any id other than confirm, here the cancel
                // button, counts as a refusal.
                if (v.getId() == R.id.dialog_confirm) {
                    callback.onClickConfirm(true);
                } else {
                    callback.onClickConfirm(false);
                }
                // dismiss does not fire the OnCancelListener, so a button click reports only once.
                dialog.dismiss();
            }
        };

        View view = inflater.inflate(R.layout.dialog_confirm_cancle_cart, null);
        TextView confirmView = (TextView) view.findViewById(R.id.dialog_confirm);
        TextView cancleView = (TextView) view.findViewById(R.id.dialog_cancle);
        TextView noConfirm = (TextView) view.findViewById(R.id.dialog_content_ext);
        cancleView.setOnClickListener(listener);
        confirmView.setOnClickListener(listener);
        // An empty or null label falls back to a fixed default; for example, a null cancel shows
        // 取消.
        if (TextUtils.isEmpty(cancel)) {
            cancleView.setText("取消");
        } else {
            cancleView.setText(cancel);
        }
        if (TextUtils.isEmpty(confirm)) {
            confirmView.setText("确定");
        } else {
            confirmView.setText(confirm);
        }
        // GONE removes the extra line from the layout when it is empty, so it leaves no blank gap.
        if (TextUtils.isEmpty(noConfirmText)) {
            noConfirm.setVisibility(View.GONE);
        } else {
            noConfirm.setVisibility(View.VISIBLE);
            noConfirm.setText(noConfirmText);
        }
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        content.setText(title);
        // Handles closing without a button press, so the caller still receives false.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                callback.onClickConfirm(false);
            }
        });
        dialog.getWindow().setContentView(view);

        dialog.show();
    }

   /**
    * Passing nulls gives both buttons their default labels and keeps the extra line hidden.
    */
   public static void showConfirmAndCancle(Context context,
			String title, final CustomDialogCallback callback) {
		showConfirmAndCancle(context, title,null,null,null,callback);
	}

	/**
	 * Shows a view the caller built, with no listeners attached; the Dialog is not returned, so
	 * the caller holds no handle to it.
	 */
	public static void show(Context context, View view) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().setContentView(view);
        dialog.show();
    }

    /**
     * Alert with a single confirm button: a click reports true, and false comes only from
     * cancelling the dialog. As in showConfirmAndCancle, callback must be non-null.
     */
    public static void showAlert(Context context, String title, String text, final CustomDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_confirm) {
                    callback.onClickConfirm(true);
                } else {
                    callback.onClickConfirm(false);
                }
                dialog.dismiss();
            }
        };

        View view = inflater.inflate(R.layout.cart_dialog_alert, null);
        View confirmView = view.findViewById(R.id.dialog_confirm);
        // Only this view gets the listener, so clicks in this layout never reach the listener's
        // else branch.
        confirmView.setOnClickListener(listener);
        TextView content = (TextView) view.findViewById(R.id.dialog_content);
        content.setText(text);
        TextView titleTV = (TextView) view.findViewById(R.id.dialog_title);
        // The title view is removed when Utils.isNull flags the title; otherwise the title is
        // shown as given.
        if (Utils.isNull(title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(title);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback.onClickConfirm(false);

            }
        });
        dialog.getWindow().setContentView(view);

        dialog.show();
    }
}

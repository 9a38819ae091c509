/*
 * Collects a title, text or a custom view, and up to three button labels with listeners; build
 * then inflates the dialog layout and wires it up. Setters only store values and return the
 * builder for chaining, and no view is touched until build. Each build call makes a new Dialog
 * from the same stored values. Left, middle and right buttons share one index into parallel arrays
 * of view ids, labels, listeners and DialogInterface button codes.
 */
package com.synerel.sdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

/**
 * 通用对话框：标题、文字或自定义内容、左中右最多三个按钮。
 * 按钮点击先回调监听，再关闭对话框；CustomDialogOnClickListener.triggerDismiss 返回 false 时不关闭。
 */
public class CustomDialogBuilder {

    /**
     * Indexes shared by BTN_IDS, BTN_WHICH, mBtnLabels and mBtnListeners, so each position must
     * keep the same order in all four.
     */
    private static final int LEFT = 0, MID = 1, RIGHT = 2;
    private static final int[] BTN_IDS = {R.id.custom_dialog_btns_left_bt,
            R.id.custom_dialog_btns_mid_bt, R.id.custom_dialog_btns_right_bt};
    /**
     * The listener's which argument is BUTTON_NEGATIVE for the left button, BUTTON_NEUTRAL for the
     * middle and BUTTON_POSITIVE for the right.
     */
    private static final int[] BTN_WHICH = {DialogInterface.BUTTON_NEGATIVE,
            DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};

    private final Context mContext;
    private CharSequence mTitle;
    private CharSequence mText;
    /**
     * Only text(int, int) changes this, and the value stays in effect for later text calls.
     */
    private int mTextGravity = Gravity.CENTER;
    private View mContent;
    private final CharSequence[] mBtnLabels = new CharSequence[3];
    private final DialogInterface.OnClickListener[] mBtnListeners = new DialogInterface.OnClickListener[3];

    public CustomDialogBuilder(Context context) {
        mContext = context;
    }

    public CustomDialogBuilder title(int resId) {
        return title(mContext.getText(resId));
    }

    public CustomDialogBuilder title(CharSequence title) {
        mTitle = title;
        return this;
    }

    public CustomDialogBuilder text(int resId) {
        return text(mContext.getText(resId));
    }

    public CustomDialogBuilder text(int resId, int gravity) {
        mTextGravity = gravity;
        return text(mContext.getText(resId));
    }

    public CustomDialogBuilder text(CharSequence text) {
        mText = text;
        return this;
    }

    /** 自定义内容，替代 text */
    public CustomDialogBuilder content(View content) {
        mContent = content;
        return this;
    }

    public CustomDialogBuilder leftBtn(int resId, DialogInterface.OnClickListener listener) {
        return leftBtn(mContext.getText(resId), listener);
    }

    public CustomDialogBuilder leftBtn(CharSequence label, DialogInterface.OnClickListener listener) {
        return btn(LEFT, label, listener);
    }

    public CustomDialogBuilder midBtn(int resId, DialogInterface.OnClickListener listener) {
        return midBtn(mContext.getText(resId), listener);
    }

    public CustomDialogBuilder midBtn(CharSequence label, DialogInterface.OnClickListener listener) {
        return btn(MID, label, listener);
    }

    public CustomDialogBuilder rightBtn(int resId, DialogInterface.OnClickListener listener) {
        return rightBtn(mContext.getText(resId), listener);
    }

    public CustomDialogBuilder rightBtn(CharSequence label, DialogInterface.OnClickListener listener) {
        return btn(RIGHT, label, listener);
    }

    private CustomDialogBuilder btn(int index, CharSequence label, DialogInterface.OnClickListener listener) {
        mBtnLabels[index] = label;
        mBtnListeners[index] = listener;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomUIStyle_SimpleCustomDialog);
        View root = LayoutInflater.from(mContext).inflate(R.layout.sdk_custom_dialog, null);

        TextView title_TV = (TextView) root.findViewById(R.id.custom_dialog_title_tv);
        title_TV.setText(mTitle);
        // A null title hides the title view, but an empty string keeps it visible.
        title_TV.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);

        TextView text_TV = (TextView) root.findViewById(R.id.dialog_simple_text_tv);
        // A custom view takes precedence: any text that was set is ignored and the text view is
        // hidden.
        if (mContent != null) {
            text_TV.setVisibility(View.GONE);
            // Detaching first avoids the exception addView throws for a view that already has a
            // parent. It also lets a second build move the view into the newer dialog.
            if (mContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContent.getParent()).removeView(mContent);
            }
            ((ViewGroup) root.findViewById(R.id.dialog_simple_text_content_rl)).addView(mContent);
        } else {
            text_TV.setText(mText);
            text_TV.setGravity(mTextGravity);
        }

        for (int i = 0; i < BTN_IDS.length; i++) {
            TextView btn = (TextView) root.findViewById(BTN_IDS[i]);
            // A null label hides the button. A label with a null listener still shows the button,
            // and clicking it only dismisses the dialog.
            if (mBtnLabels[i] == null) {
                btn.setVisibility(View.GONE);
                continue;
            }
            btn.setText(mBtnLabels[i]);
            // Copied into finals so each click handler keeps the listener and button code from its
            // own iteration.
            final DialogInterface.OnClickListener listener = mBtnListeners[i];
            final int which = BTN_WHICH[i];
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // triggerDismiss is asked only after onClick has run. Plain listeners always
                    // dismiss.
                    if (!(listener instanceof CustomDialogOnClickListener)
                            || ((CustomDialogOnClickListener) listener).triggerDismiss(dialog)) {
                        dialog.dismiss();
                    }
                }
            });
        }

        dialog.setContentView(root);
        return dialog;
    }
}

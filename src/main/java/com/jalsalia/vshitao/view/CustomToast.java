/*
 * Shows brief toast-like messages as dialogs that dismiss themselves after a delay, instead of
 * using the platform Toast. Every overload leads to show(Context, View, int, boolean): text is
 * placed in toast_string_layout, while a layout id is inflated as the whole view. The fullscreen
 * form uses a fullscreen style with the window at 0.9 alpha. dialogShow then shows the dialog and
 * schedules its dismissal on the content view.
 */
package com.jalsalia.vshitao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vshitao.R;

public class CustomToast {

    /**
     * 显示Toast(短)
     *
     * @param context
     * @param text
     */
    public static void show(Context context, String text) {
        // Toast.LENGTH_SHORT is 0, so this path gets the 700 ms delay in dialogShow.
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param text
     * @param time
     */
    public static void show(Context context, String text, int time) {
        show(context, text, time, false);
    }

    /**
     * Here str is a layout resource id, not a string resource; the whole layout is inflated as the
     * toast view.
     */
    public static void show(Context context, int str, int time) {
        show(context, str, time, false);
    }

    public static void show(Context context, String text, int time, boolean fullscreen) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_string_layout, null);
        ((TextView) view.findViewById(R.id.toast_string_text)).setText(text);
        show(context, view, time, fullscreen);
    }

    public static void show(Context context, int id, int time, boolean fullscreen) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(id, null);
        show(context, view, time, fullscreen);
    }

    public static void show(Context context, View view, int time) {
        show(context, view, time, false);
    }

    public static void show(Context context, View view, int time, boolean fullscreen) {
        if (fullscreen) {
            final Dialog customTitleDialog = new Dialog(context, R.style.Dialog_Fullscreen);
            Window window = customTitleDialog.getWindow();
            window.setContentView(view);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Alpha 0.9 makes the whole fullscreen window slightly see-through.
            lp.alpha = 0.9f;
            window.setAttributes(lp);
            dialogShow(view, time, customTitleDialog);
        } else {
            final Dialog customTitleDialog = new Dialog(context, R.style.dialog);
            customTitleDialog.getWindow().setContentView(view);
            dialogShow(view, time, customTitleDialog);
        }

    }

    private static void dialogShow(View view, int time,
            final Dialog customTitleDialog) {
        customTitleDialog.show();

        // The time argument works only as a switch. Any positive value, such as Toast.LENGTH_LONG
        // (1), gives 1500 ms, while zero or a negative value gives 700 ms.
        int delay = 700;
        if (time > 0) {
            delay = 1500;
        }

        // The dismissal is posted through the content view, which show has just attached to the
        // dialog's window.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                customTitleDialog.dismiss();
            }
        }, delay);
    }
}

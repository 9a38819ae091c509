/*
 * Shows short custom toasts inflated from R.layout.toast, with the message set on its R.id.message
 * text view. The boolean overloads map success to the ok or error drawable id, and the String-only
 * overloads pass 0 as the icon id. The int-message overload resolves a string resource first. All
 * of them end in show(Context, int, String), which builds and shows a LENGTH_SHORT toast. The
 * duration overloads show that same toast, then post a cancel on its view after duration minus 500
 * ms.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.vshitao.R;

public class ToastManager {
    /**
     * Being static synchronized, this and the four-argument show lock on ToastManager.class, so
     * they never run at the same moment on two threads.
     */
    public synchronized static Toast show(Context context, int icon_id, String msg) {
        Toast toast = new Toast(context);
        toast.setView(getToastView(context, icon_id, msg));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * 显示toast
     *
     * @param context 上下文
     * @param success true:成功的图标；false:错误的图标
     * @param msg     提示的内容
     */
    public static void show(Context context, boolean success, String msg) {
        show(context, success ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon, msg);
    }

    public static void show(Context context, String msg) {
        show(context, 0, msg);
    }

    public static void show(Context context, boolean success, int msg) {
        // getString throws Resources.NotFoundException if msg is not a valid string resource id.
        show(context, success ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon,
                context.getResources().getString(msg));
    }

    private static class MessageHolder {
        MessageHolder(int id, String msg) {
            this.icon_id = id;
            this.toast_msg = msg;
        }

        int icon_id;
        String toast_msg;
    }

    // 定义handler
    private static class ToastHandler extends Handler {
        static final int TOAST = 111;
        static final int DISTOAST = 222;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOAST: {
                    removeMessages(DISTOAST);
                    toast_view.setVisibility(View.VISIBLE);
                    MessageHolder msgHolder = (MessageHolder) msg.obj;
                    int icon_id = msgHolder.icon_id;
                    String toast_msg = msgHolder.toast_msg;


                    TextView textView = (TextView) toast_view.findViewById(R.id.message);
                    textView.setText(toast_msg);
                    sendEmptyMessageDelayed(DISTOAST, 1500);
                    break;
                }

                case DISTOAST:
                    toast_view.setVisibility(View.GONE);

                    break;
            }
            super.handleMessage(msg);


        }
    }

    private static View toast_view;
    private static WindowManager mWindowManager;
    private static boolean isCustomToast;
    private static ToastHandler handler = new ToastHandler();

    public static void show(Context context, String msg, final int duration) {
        show(context, 0, msg, duration);
    }

    /**
     * 显示toast
     *
     * @param context  上下文
     * @param icon_id  图标的资源id
     * @param msg      提示的内容
     * @param duration 显示的时长
     */
    public synchronized static void show(Context context, int icon_id, String msg, final int duration) {
        // The toast is already visible here; the code below only controls how early it is removed.
        final Toast toast = show(context, icon_id, msg);
        if (toast == null)
            return;
        // The cancel runs through the toast view's own post queue. For example, a duration of 2000
        // cancels after 1500 ms, and a duration of 500 or less gives a zero or negative delay, so
        // the cancel runs as soon as possible.
        toast.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration - 500);

    }

    public static void show(Context context, boolean success, String msg, final int duration) {
        show(context, success ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon, msg, duration);
    }

    private static View getToastView(Context context, int icon_id, String msg) {
        // Inflating with a null root means the layout's root layout params are not applied; the
        // toast supplies its own window layout.
        View layout = LayoutInflater.from(
                context).inflate(
                R.layout.toast, null);

        TextView textView = (TextView) layout.findViewById(R.id.message);
        textView.setText(msg);
        return layout;
    }
}

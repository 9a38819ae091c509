/*
 * Shows toasts built from the R.layout.toast view with the message in R.id.message. Each show
 * overload resolves an icon resource (ok, error or 0) and text, then calls showNow, which creates,
 * configures and shows a fresh short Toast. The timed overloads also schedule a cancel on the
 * toast's view after the requested time. showNow and the timed icon overload are synchronized on
 * the class.
 */
package com.synerel.session.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.R;

/**
 * 自定义Toast管理器
 * 
 * 
 */
public class ToastManager {
	private static boolean isCustomToast = Build.MODEL.toLowerCase().startsWith("mi");
	
	
	
	/**
	 * 显示一定时间长度的Toast
	 * 
	 * @param context
	 *            上下文
	 * @param success
	 *            状态
	 * @param text
	 *            文本
	 */
	public static void show(Context context, boolean success,
			String text) {
		// The success flag picks the ok or error icon resource and passes it on to showNow.
		int iconResid = success ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon;
		showNow(context, iconResid, text);
	}
	
	/**
	 * 显示一定时间长度的Toast
	 * 
	 * @param context
	 *            上下文
	 * @param text
	 *            文本
	 */
	public static void show(Context context, String text) {
		// 0 stands for no icon resource.
		int iconResid = 0;
		showNow(context, iconResid, text);
	}

	/**
	 * 显示一定时间长度的Toast
	 * 
	 * @param context
	 *            上下文
	 * @param success
	 *            状态
	 * @param resId
	 *            文本
	 */
	public static void show(Context context, boolean success,
			int resId) {
		int iconResid = success ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon;
		String text = context.getResources().getString(resId);
		showNow(context, iconResid, text);
	}

	/**
	 * 现在就显示，不用队列等待<br>
	 * 
	 * @param context
	 *            上下文
	 * @param iconResId
	 *            图标资源id
	 * @param message
	 *            文本
	 * @return
	 */
	public static synchronized Toast showNow(Context context, int iconResId,
			String message) {
		// -1 marks "no gravity", so setGravity is skipped below and the default position is used.
		return showNow(context, iconResId, message, -1);
	}

	/**
	 * 现在就显示，不用队列等待<br>
	 * 
	 * @param context
	 *            上下文
	 * @param iconResId
	 *            图标资源id
	 * @param message
	 *            文本
	 * @param gravityResId
	 *            显示位置
	 * @return
	 */
	public static synchronized Toast showNow(Context context, int iconResId,
			String message, int gravityResId) {
		// A new Toast is built on every call, so toasts shown in quick succession do not reuse one
		// another's view or settings.
		Toast localToast = new Toast(context);
		View localView = getToastView(context, iconResId, message);

		localToast.setView(localView);
		localToast.setDuration(Toast.LENGTH_SHORT);
		// Only positive values are applied, with zero offsets, so 0 and -1 both keep the default
		// placement.
		if (gravityResId > 0) {
			localToast.setGravity(gravityResId, 0, 0);
		}
		localToast.show();

		return localToast;
	}

	public static void show(Context context, String msg, int showTime) {
		int iconResid = 0;
		// The icon is 0 here, the same as the untimed text-only show.
		show(context, iconResid, msg, showTime);
	}
	
	/**
	 * 显示自定义时长的Toast<br>
	 * 
	 * @param context
	 *            上下文
	 * @param iconResId
	 *            图标资源id
	 * @param message
	 *            文本
	 * @param showTime
	 *            显示的时长
	 */
	public static synchronized void show(Context context, int iconResId,
			String message, int showTime) {
		// The toast is created with LENGTH_SHORT, and then cut off earlier by the cancel below.
		final Toast toast = showNow(context, iconResId, message);

		if (toast != null) {
			toast.getView().postDelayed(new Runnable() {
				@Override
				public void run() {
					toast.cancel();
				}
			}, showTime - 500);
		}
	}

	public static void show(Context context, boolean success, String message, int showTime) {
		int iconResid = success ? R.drawable.toast_ok_icon : R.drawable.toast_error_icon;
		show(context, iconResid, message, showTime);
	}
	
	private static View toast_view;
	private static WindowManager mWindowManager;

	private static class MessageHolder {
		MessageHolder(int id, String str) {
			this.icon_id = id;
			this.toast_msg = str;
		}

		int icon_id;
		String toast_msg;
	}

	private static ToastHandler handler = new ToastHandler();

	private static class ToastHandler extends Handler {
		final static int TOAST = 111;
		final static int DISTOAST = 222;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TOAST:
				removeMessages(DISTOAST);
				toast_view.setVisibility(View.VISIBLE);

				int icon_id = ((MessageHolder) msg.obj).icon_id;
				String text = ((MessageHolder) msg.obj).toast_msg;

				((TextView) toast_view.findViewById(R.id.message)).setText(text);

				sendEmptyMessageDelayed(DISTOAST, 1500);
				break;
			case DISTOAST:
				toast_view.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	}

	private static View getToastView(Context context, int iconId, String msg) {
		// Inflated with no parent, so the layout is used as the toast's whole view; only the text
		// is set from msg.
		View localView = LayoutInflater.from(context).inflate(
                    R.layout.toast, null);

		TextView localTextView = (TextView) localView
				.findViewById(R.id.message);
		localTextView.setText(msg);

		return localView;
	}
}

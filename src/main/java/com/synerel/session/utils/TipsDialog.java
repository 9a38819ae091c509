package com.synerel.session.utils;

import android.app.Dialog;
import android.content.Context;

import com.synerel.R;

/**
 * 提示对话框工具
 * 
 * 
 */
public class TipsDialog {

	/**
	 * 显示对话框
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            提示内容
	 * @param callbackWhenClick
	 *            点击回调
	 */
	public static void show(Context context,String msg,
			final Runnable callbackWhenClick) {
		// Only the OK label is supplied for the buttons.
		DialogViewer dialogViewer = new DialogViewer(context, msg, 2, null,
				context.getString(R.string.lable_ok),
				new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick,
							boolean isRightButtonClick) {
						// The callback runs only when DialogViewer reports the left button. With a
						// null callback, the click does nothing here.
						if (isLeftButonClick && callbackWhenClick != null) {
							callbackWhenClick.run();
						}
					}
				});
		dialogViewer.show();
	}

	/**
	 * 显示对话框
	 * 
	 * @param context
	 *            上下文
	 * @param contentResId
	 *            资源id
	 * @param callbackWhenClick
	 *            点击回调
	 */
	public static void show(Context context, int contentResId,
			final Runnable callbackWhenClick) {
		// The resource is resolved here, so an invalid id throws before any dialog is built.
		show(context, context.getString(contentResId), callbackWhenClick);
	}

	/**
	 * 显示对话框
	 * 
	 * @param context
	 *            上下文
	 * @param contentResId
	 *            资源id
	 */
	public static void show(Context context, int contentResId) {
		show(context, context.getString(contentResId), null);
	}

	/**
	 * 显示对话框
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            提示内容
	 */
	public static void show(Context context, String msg) {
		show(context, msg, null);
	}
}

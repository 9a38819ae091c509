package com.synerel.session.utils;

import android.app.Dialog;

/**
 * 自定义对话框点击事件侦听接口
 * 
 * 
 */
public interface DialogListener {
	/**
	 * 点击侦听方法
	 * 
	 * @param dialog
	 *            对话框实例
	 * @param isLeftButonClick
	 *            是否点击的左边按钮
	 * @param isRightButtonClick
	 *            是否点击的右边按钮
	 */
	public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
			boolean isRightButtonClick);

}

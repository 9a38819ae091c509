/*
 * Callback for a one-button dialog, handing back the dialog's tag.
 */
package com.jalsalia.pay.interfaces;

/**
 * 只有单个按钮的DialogFragment回调类
 * */
public interface SingleDialogFragmentCallBack {
	
	public void onSingleBtnClick(String tag);
}

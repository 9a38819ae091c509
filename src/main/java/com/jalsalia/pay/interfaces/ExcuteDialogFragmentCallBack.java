/*
 * Callback for a two-button dialog, handing back the dialog's tag.
 */
package com.jalsalia.pay.interfaces;

public interface ExcuteDialogFragmentCallBack {

	public void onPositiveBtnClick(String tag);
	
	public void onNegtiveBtnClick(String tag);
}

package com.jalsalia.vshitao.view;

import android.view.View;

/**
 * Called by NotificationSwitchViewer when the switch state changes through the user's touch.
 */
public interface NotificationListener {

	/**
	 * @param v   NotificationSwitchViewer 的一个实例
	 * @param isChecked  是否被打开 true：被打开，false：被关闭
	 */
	public void onSwitched(View v, boolean isChecked);
	
}

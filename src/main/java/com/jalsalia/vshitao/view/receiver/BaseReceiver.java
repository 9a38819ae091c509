/*
 * Base broadcast receiver holding the callback that subclasses set and call; its own onReceive
 * does nothing.
 */
package com.jalsalia.vshitao.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**外层通知
 */
public class BaseReceiver extends BroadcastReceiver {

	//回调接口
	protected ReceiverCallBackInterface m_callback;

	public void onReceive(Context context, Intent intent) {

	}
}

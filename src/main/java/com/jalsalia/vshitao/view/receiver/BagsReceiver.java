/*
 * Broadcast receiver that ignores the intent's content and, on each broadcast, passes its ACTION
 * string and ReceiverName to the callback given at construction.
 */
package com.jalsalia.vshitao.view.receiver;

import android.content.Context;
import android.content.Intent;

public class BagsReceiver extends BaseReceiver  {

	public final static String ACTION = "com.jalsalia.jalsalia.view.receiver.BagsReceiver";

	public static String ReceiverName ="BagsReceiver";

	public static String msg;

	public BagsReceiver(ReceiverCallBackInterface callbackObject) {
		m_callback = callbackObject;
	}

	public void onReceive(Context context, Intent intent) {
		m_callback.ReceiveResult(ACTION, ReceiverName);
	}

}

/*
 * Watches connectivity-change broadcasts and, while a network is connected, reports the mobile
 * bytes received every two seconds, in KB, through the callback. onReceive picks a connection
 * label and schedules a lodingTime task on a Timer. That task posts a message to handler, which
 * samples NetworkHelper.getMobileRxBytes and passes the difference between samples, with the
 * label, to ReceiveResult. When no network is connected, the timer stops and an empty label with 0
 * is reported.
 */
package com.jalsalia.vshitao.view.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.jalsalia.vshitao.util.NetworkHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控网络链接变化
 */
public class NetworkReceiver extends BaseReceiver {
	/**
	 * 网络状态监听开头
	 */
	public final static String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	public static String ReceiverName = NetworkReceiver.class.getCanonicalName();

	/**
	 * 传递数据
	 */
	public static String msg = "NetworkReceiver";

	private Timer mTimer;
	private TimerTask mTask;

	public final String WIFI = "WIFI";
	public final String NET = "3G";
	public final String WORK_NULL = "";


	public long begintime = 0; // 流量
	public long newtime = 0; // 新时长

	private final int ACTION_NETWORK = 111; // handler信号

	public NetworkReceiver(ReceiverCallBackInterface callbackObject) {
		m_callback = callbackObject;
	}

	/**
	 * Each connectivity change with a connected network replaces the 2-second repeating task on
	 * the timer; a change with no connected network stops it.
	 */
	public void onReceive(Context context, Intent intent) {
		// The timer is discarded on disconnect, and a cancelled Timer cannot schedule again, so a
		// fresh one is created on demand.
		if (mTimer == null)
			mTimer = new Timer();

		String action = intent.getAction();
		synchronized (context) {
			if (action.equals(ACTION)) {
				try {
					int notworkType = getNetWorkType(context);
					if (notworkType != -1) {

						// Connected types other than Wi-Fi and mobile keep the previous msg; msg
						// is static, so all instances share it.
						if (notworkType == ConnectivityManager.TYPE_WIFI)
							msg = WIFI;
						else if (notworkType == ConnectivityManager.TYPE_MOBILE)
							msg = NET;
						// Cancelling the previous task first keeps one sampler running per timer.
						if (mTask != null)
							mTask.cancel();
						mTask = new lodingTime(msg);
						mTimer.scheduleAtFixedRate(mTask, 0,
								2000);
					} else {
						intent.putExtra(msg, WORK_NULL);
						if (mTask != null) {
							mTask.cancel();
							mTask = null;
						}
						mTimer.cancel();
						mTimer = null;
						m_callback.ReceiveResult(WORK_NULL, ReceiverName, 0L);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Built without a Looper argument, so messages are handled on the thread that created the
	 * receiver, which moves the callback off the Timer thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_NETWORK:
				// The first tick only records a baseline; begintime holds a byte count, not a
				// time. Example: samples 10240 then 30720 give (30720-10240)/1024 = 20 KB.
				// begintime is not cleared on disconnect, so the first report after reconnecting
				// spans the whole gap.
				if (begintime == 0)
					begintime = NetworkHelper.getMobileRxBytes();
				else {
					newtime = NetworkHelper.getMobileRxBytes();
					long endtiem = (newtime - begintime) / 1024;
					begintime = newtime;

					m_callback.ReceiveResult(msg.obj.toString(), ReceiverName,
							endtiem);
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 信息反馈
	 */
	private class lodingTime extends TimerTask {
		private String msg;

		private lodingTime(String msg) {
			this.msg = msg;
		}

		public void run() {
			Message mes = new Message();
			mes.what = ACTION_NETWORK;
			mes.obj = msg;
			handler.sendMessage(mes);
		}
	}

	/**
	 * 返回
	 * 
	 * @return 网络链接类型 ConnectivityManager.TYPE_MOBILE 或
	 *         ConnectivityManager.TYPE_WIFI
	 */
	public int getNetWorkType(Context context) {
		// -1 means no connected network, and is also returned when the service is missing or the
		// lookup throws; otherwise the first connected entry in getAllNetworkInfo order decides
		// the type.
		int notworkType = -1;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			try {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0, infolength = info.length; i < infolength; i++)
						if (info[i].isConnected()) {
							notworkType = info[i].getType();
							break;
						}
				}
			} catch (Exception ee) {
			}
		}
		return notworkType;
	}
}

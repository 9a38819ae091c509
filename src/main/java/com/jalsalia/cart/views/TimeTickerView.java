/*
 * Text view that counts down a number of seconds as mm:ss, one step per second, and fires an
 * expiry action at zero. init stores the remaining seconds. start turns them into a
 * CountDownTimer, cancel pauses by saving what is left, and stop throws it away. When the timer
 * finishes it shows 00:00, calls the optional listener and clears itself. It then broadcasts
 * CLEAR_CART for the cart type, or an order-expiry intent carrying the flag string.
 */
package com.jalsalia.cart.views;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import com.synerel.base.LocalBroadcasts;
import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.model.result.CartActionConstants;

/**
 * @ClassName:TimeTickerView.java
 * @Description:用于倒数倒计时的控件，显示格式为 分:秒, 使用方法</br> 1) start() 开始倒计时</br> 2)
 *                                      stop() 结束倒计时
 */

public class TimeTickerView extends TextView {

	private static final String TICK_FORMAT = "%s:%s";
	private int mTextSyle = 0;
	private Context mContext;
	/**
	 * Remaining time in seconds; start multiplies it by 1000 and cancel writes it back from the
	 * timer.
	 */
	private long totalLeavingTime;
	private TickTimer timer;
	private long lastReadTime;
	public static final int CART_FLAG = 0;
	public static final int ORDER_FLAG = 1;
	private int type = CART_FLAG;
	private String flag = "";

	public interface onFinishListener {
		public void onFinish();
	}

	private onFinishListener mOnFinishListener;

	public void init(long leavingTime) {
		this.totalLeavingTime = leavingTime;
		lastReadTime = SystemClock.elapsedRealtime();
	}

	public void setmOnFinishListener(onFinishListener listener) {
		this.mOnFinishListener = listener;
	}

	/**
	 * Cancels any running timer first, so only one countdown drives the text; with zero or
	 * negative time nothing starts and the text stays as it was.
	 */
	public void start() {
		if (timer != null) {
			timer.cancel();
		}
		if (totalLeavingTime > 0) {
			// For example, 90 seconds becomes a 90000 ms timer that ticks every 1000 ms.
			timer = new TickTimer(1000 * totalLeavingTime, 1000);
			timer.start();
		}
	}

	public void start(long leavingTime) {
		init(leavingTime);
		start();
	}
	
	/**
	 * type and flag persist, so later start(long) calls reuse them.
	 */
	public void start(long leavingTime,int type,String flag) {
		this.type = type;
		this.flag = flag;
		start(leavingTime);
	}
	

	/**
	 * Zeroing the time means a later start() without init does nothing.
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		totalLeavingTime = 0;
	}

	/**
	 * Pauses the countdown: it keeps the remaining time in seconds in totalLeavingTime, as start()
	 * expects.
	 */
	public void cancel() {
		if (timer != null) {
			totalLeavingTime = timer.leaving / 1000;
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Pads 0 to 9 with a leading zero: 5 gives 05, and 12 gives 12.
	 */
	public static String formatTime(int i) {
		if (i < 10) {
			return "0" + i;
		}
		return Integer.toString(i);
	}

	private class TickTimer extends CountDownTimer {
		int min, sec;
		long leaving;

		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			long leavingSec = millisInFuture / 1000;
			sec = (int) (leavingSec % 60);
			// An hour or more shows as minutes. For example, 3725 s shows as 62:05.
			min = (int) (leavingSec / 60);
			setText(getHeader(min, sec));
		}

		private SpannableString getHeader(int min, int sec) {
			String content = String.format(TICK_FORMAT, formatTime(min), formatTime(sec));
			SpannableString sb = new SpannableString(content);
			return sb;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// leaving keeps the exact milliseconds for cancel(), but the display steps down one
			// second per tick, so 01:00 becomes 00:59, and it stays at 00:00 once reached.
			leaving = millisUntilFinished;
			int showMin = min, showSec = sec;
			showSec--;
			if (showSec < 0) {
				showSec = 59;
				showMin--;
				if (showMin < 0) {
					return;
				}
			}
			setText(getHeader(showMin, showSec));
			min = showMin;
			sec = showSec;
		}

		@Override
		public void onFinish() {
			setText(getHeader(0, 0));
			// The listener runs before stop(), so a countdown the listener restarts is cancelled
			// and zeroed by that stop().
			if (mOnFinishListener != null) {
				mOnFinishListener.onFinish();
			}

			stop();
			if (type == CART_FLAG) {
				LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CLEAR_CART);
			} else {
				Intent intent = new Intent();
				intent.putExtra("DATA_FLAG_KEY", flag);
				intent.setAction(OrderActionConstants.ORDER_TIME_EXPIRE_ACTION);
				LocalBroadcasts.sendLocalBroadcast(intent);
			}
		}
	}

	public TimeTickerView(Context context) {
		super(context);
		this.mContext = context;
	}

	public TimeTickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

	}

	public TimeTickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

	}
}

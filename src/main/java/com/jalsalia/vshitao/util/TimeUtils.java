package com.jalsalia.vshitao.util;

import com.synerel.sdk.statistics.config.CpConfig;

public class TimeUtils {
	private static final long DEFAULT_DELAY = 500;
	private static volatile long delayStart;

	/**
	 * 校正后的当前时间 (秒): 本地时钟 + 与服务器的偏差 CpConfig.time_deviation (毫秒)
	 */
	public static long getSystemTimeFixed() {
		return (System.currentTimeMillis() + CpConfig.time_deviation) / 1000;
	}

	/**
	 * 记下开始时间, 与 doDelayFix 配对使用
	 */
	public static void setDelayFix() {
		delayStart = System.currentTimeMillis();
	}

	public static void doDelayFix() {
		doDelayFix(DEFAULT_DELAY);
	}

	/**
	 * 若距 setDelayFix 不足 ms 毫秒则睡到满 ms (让刷新/进度框至少显示这么久)
	 */
	public static void doDelayFix(long ms) {
		long left = delayStart + ms - System.currentTimeMillis();
		if (left > 0) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}

/*
 * Contract for a pull-to-refresh loading view: its owner sets its State and reports pull progress
 * through onPull, and can read back its content size.
 */
package com.jalsalia.vshitao.view.pulltorefresh;

public interface ILoadingLayout {

	public static  enum State {

		/**
		 * 初始状态
		 */
		NONE,

		RESET,

		/**
		 * 下拉刷新
		 */
		PULL_TO_REFRESH,

		/**
		 * 释放刷新
		 */
		RELEASE_TO_REFRESH,

		/**
		 * 刷新中
		 */
		REFRESHING,

		/**
		 * 载入中,已废弃
		 */
		@Deprecated
		LOADING,

		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA;
	}
	

	   void setState(State state);

	   State getState();

	   void onPull(float scale);

	   int getContentSize();

}

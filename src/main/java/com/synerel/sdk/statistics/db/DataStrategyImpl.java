package com.synerel.sdk.statistics.db;

/**
 * Strategy for buffering collected statistics and flushing them; implemented by the SQLite-backed
 * Get_DB_Strategy.
 */
public interface DataStrategyImpl {

	/**
	 * 数据收集到后的缓存
	 * @param log
	 */
	public void cache(Object log);

	/**
	 * 关闭数据存储
	 */
	public void save();

	/**
	 * 发送数据
	 */
	public void send();

	/**
	 * 是否已发空了数据
	 */
	public boolean empty();
}

package com.jalsalia.vshitao.util.connection;

/**
 * @ClassName: OnTaskHandlerListener
 * @Description: 异步任务的处理(起点->连接服务器获取数据，终点->对数据进行封装，更改UI)
 * 
 */
public interface OnTaskHandlerListener {

	/**
	 * 处理链接逻辑
	 * 
	 * @param action
	 * @param params
	 */
	Object onConnection(int action, Object... params) throws Exception;

	/**
	 * 异常状态及其结果集
	 * 
	 * @param action
	 * @param e
	 * @param params
	 */
	void onException(int action, Exception e, Object... params);

	/**
	 * 处理结果集
	 * 
	 * @param action
	 * @param result
	 * @param params
	 */
	void onProcessData(int action, Object result, Object... params) throws Exception;
}

/*
 * Pairs an int action code with an optional argument array (null from the one-argument
 * constructor); BaseExecutor passes both unchanged to every listener callback.
 */
package com.jalsalia.vshitao.util.connection;

import java.io.Serializable;

/**
 * @ClassName: BaseTask
 * @Description: 基础任务，将任务和参数封装成为任务对象
 * 
 */
public class BaseTask implements Serializable {
	private static final long serialVersionUID = -1821695588127535534L;

	public int action;
	public Object[] params;// 参数列表(任意类型的参数和任意长度)

	public BaseTask(int action, Object[] params) {
		this.action = action;
		this.params = params;
	}

	public BaseTask(int action) {
		this.action = action;
		this.params = null;
	}

}

/*
 * Generic callback that receives a typed response or a ServerResult.
 */
package com.jalsalia.pay.interfaces;

import com.jalsalia.pay.common.model.ServerResult;

public interface UICallBack<T> {

	public void success(T response);
	
	public void fail(ServerResult result);
}

/*
 * Password-set result carrying a string payload. The nested Result type declares nothing.
 */
package com.jalsalia.wallet.model.response;

import com.jalsalia.pay.model.response.BaseResponse;

public class SetWalletPasswordResponse extends BaseResponse{
	
	public String data;
	
	private class Result{

	}
}

/*
 * Password-check result with a message, a code, and a result object whose nested type declares no
 * fields.
 */
package com.jalsalia.wallet.model.response;

public class CheckWalletPasswordResponse {

	public Result result;
	public String msg;
	public int code;
	
	private class Result{
		
	}
}

/*
 * Password-change result with result text, a message and a numeric code. Unlike most responses
 * here, it does not extend BaseResponse.
 */
package com.jalsalia.wallet.model.response;

public class ChangeWalletPasswordResponse {
	public String result;
	public String msg;
	public int code;
}

/*
 * Bound-phone lookup result. Its mobile field starts as an empty string rather than null.
 */
package com.jalsalia.wallet.model.response;

import com.jalsalia.pay.model.response.BaseResponse;

public class UserBindInfoResponse extends BaseResponse{
	public static class Data{
		public String mobile = "";
	}
	
	public Data data;
}

/*
 * Response of change step 1. The data field wraps the checkMobileToken that the step-2 request
 * carries.
 */
package com.jalsalia.wallet.model.response;

import com.jalsalia.pay.model.response.BaseResponse;

public class ChangePhoneStep1Response extends BaseResponse{

	public Data data;
	public static class Data{
		public String checkMobileToken;
	}
	
}

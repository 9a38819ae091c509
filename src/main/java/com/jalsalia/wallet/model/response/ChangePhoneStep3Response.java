/*
 * Response of change step 3. The data field wraps the rebindMobileToken that the step-4 request
 * carries.
 */
package com.jalsalia.wallet.model.response;

import com.jalsalia.pay.model.response.BaseResponse;

public class ChangePhoneStep3Response extends BaseResponse{

	public static class Data{
		public String rebindMobileToken;
	}
	
	public Data data;
}

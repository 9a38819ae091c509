/*
 * Response of the first bind step. The data field wraps the bindMobileToken, which the step-2
 * request carries in a field of the same name.
 */
package com.jalsalia.wallet.model.response;

import com.jalsalia.pay.model.response.BaseResponse;

public class BindPhoneStep1Response extends BaseResponse{
	
	public static class Data{
		public String bindMobileToken;
	}

	public Data data;
}

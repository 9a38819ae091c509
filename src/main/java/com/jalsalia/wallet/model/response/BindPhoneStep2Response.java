/*
 * Response of the second bind step, whose payload is only a plain string.
 */
package com.jalsalia.wallet.model.response;

import com.jalsalia.pay.model.response.BaseResponse;

public class BindPhoneStep2Response extends BaseResponse{
	public String data;
}

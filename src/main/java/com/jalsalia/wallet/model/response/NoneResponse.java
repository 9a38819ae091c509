package com.jalsalia.wallet.model.response;

import com.jalsalia.pay.model.response.BaseResponse;

/**
 * For calls whose data is only a string.
 */
public class NoneResponse extends BaseResponse{

	public String data ;
}

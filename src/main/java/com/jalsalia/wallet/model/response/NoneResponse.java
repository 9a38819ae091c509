/*
 * Response model whose only added field is a string payload, built on the sdk BaseResponse.
 */
package com.jalsalia.wallet.model.response;

import com.synerel.sdk.pay.model.response.BaseResponse;

public class NoneResponse extends BaseResponse{

	public String data ;
}

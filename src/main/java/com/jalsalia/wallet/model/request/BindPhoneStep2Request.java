/*
 * Parameters for the second bind step: the code plus the token named like
 * BindPhoneStep1Response.Data's field.
 */
package com.jalsalia.wallet.model.request;

import com.synerel.base.utils.BaseParam;

public class BindPhoneStep2Request extends BaseParam{

	public String verify;
	public String bindMobileToken;
}

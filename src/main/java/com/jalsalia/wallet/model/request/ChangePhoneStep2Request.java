/*
 * Parameters for change step 2: a code plus the token named like ChangePhoneStep1Response.Data's
 * field.
 */
package com.jalsalia.wallet.model.request;

import com.synerel.base.utils.BaseParam;

public class ChangePhoneStep2Request extends BaseParam{

	public String verify;
	public String checkMobileToken;
}

/*
 * Parameters for change step 4: a code plus the token named like ChangePhoneStep3Response.Data's
 * field.
 */
package com.jalsalia.wallet.model.request;

import com.synerel.base.utils.BaseParam;

public class ChangePhoneStep4Request extends BaseParam{
	public String verify;
	public String rebindMobileToken;
}

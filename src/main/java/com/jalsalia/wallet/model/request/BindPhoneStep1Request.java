/*
 * Parameters for the first bind step, which hold only the mobile number.
 */
package com.jalsalia.wallet.model.request;

import com.synerel.base.utils.BaseParam;

public class BindPhoneStep1Request extends BaseParam{

	public String mobile;

}

/*
 * Carries only the password to be checked, built on BaseParam from the sdk package.
 */
package com.jalsalia.wallet.model.request;

import com.synerel.sdk.api.BaseParam;

public class CheckWalletPasswordRequest extends BaseParam{
	public String password;
}

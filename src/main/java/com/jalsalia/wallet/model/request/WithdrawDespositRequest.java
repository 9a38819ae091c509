/*
 * Parameters for a withdrawal: the amount as a double, and the password that authorises it.
 */
package com.jalsalia.wallet.model.request;

import com.synerel.base.utils.BaseParam;

public class WithdrawDespositRequest extends BaseParam{
	public String password;
	public double money;
}

/*
 * Parameters for setting or resetting the wallet password: the password, a verification code, and
 * a mode choosing between the two cases.
 */
package com.jalsalia.wallet.model.request;

import com.synerel.base.utils.BaseParam;

public class SetWalletPasswordRequest extends BaseParam{
	public String password;
	public String verifyCode;
	//0=新密码 1=重置密码  wallet_set_password_mode
	public int mode;
}

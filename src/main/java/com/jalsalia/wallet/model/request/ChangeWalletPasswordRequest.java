/*
 * Parameters for changing the wallet password. The mode field picks which proof of identity is
 * used, either verifyCode with mode 0 or oldPassword with mode 1.
 */
package com.jalsalia.wallet.model.request;

import com.synerel.base.utils.BaseParam;

public class ChangeWalletPasswordRequest extends BaseParam{
	public String verifyCode;
	public String oldPassword;
	public String newPassword;
	
	//0=验证手机号 1=验证旧密码		wallet_verify_password_mode
	public int mode;
}

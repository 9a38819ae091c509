/*
 * Parameter set holding a province code, old and new passwords and a verification code, built on
 * BaseParam.
 */
package com.jalsalia.wallet.model.request;

import com.synerel.base.utils.BaseParam;

public class BindCardRequest extends BaseParam{
	public int provinceCode;
	public String oldPassword;
	public String newPassword;
	public String verfifyCode;
}

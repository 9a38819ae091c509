package com.jalsalia.wallet.model.request;

import com.synerel.base.utils.BaseParam;

/**
 * Paged detail query; pageSize is sent as a string.
 */
public class WalletDetailRequest extends BaseParam{
	public String pageSize;
	public int pageNo;
	//wallet_type
	//0=收入1= 支出2= 提现到支付宝 3=提现到微信
	public String walletType;
}

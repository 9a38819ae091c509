package com.synerel.sdk.wallet.model.entity;

import java.io.Serializable;

/**
 * Cached copy of a detail entry; addTime is a long here, while the response item uses int.
 */
public class WalletListItem implements Serializable{
	public long addTime;
    public String id ;
	public String target;
	public String operator;
	public int status;//状态编号 1= 有效2= 无效
	public String statusName;//状态类型 POINT_STATUS
	public String money;
	public String type;//1=收入2= 支出
	public String typeName;//类型 USER_WALLET_TYPE
	public String remark;
}

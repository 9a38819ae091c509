package com.jalsalia.wallet.model.response;

import com.jalsalia.pay.model.response.BaseResponse;

import java.util.ArrayList;

/**
 * One page of wallet entries; total counts all entries across pages.
 */
public class WalletDetailResponse extends BaseResponse{
	public Result data;
	public static class Result{
		public int total;
		public ArrayList<Item> userWalletList;
	}
	/**
	 * Raw entry as sent by the server; addTime is a long here.
	 */
	public static class Item{
		
		/**
		 * addTime : 1435735414000
		 id : 216
		 target : 目标账户类型
		 operator : 操作员
		 status : 状态编号
		 statusName : 状态类型
		 money : 钱包金额
		 type : 类型编号
		 typeName : 类型
		 */
		public long addTime;
		/**
		 * The fields from id onward match WalletListItem, so an item can be copied across field by
		 * field.
		 */
		public String id;
		public String target;
		public String operator;
		public int status;//状态编号 1= 有效2= 无效
		public String statusName;//状态类型 POINT_STATUS
		public String money;
		public String type;//1=收入2= 支出
		public String typeName;//类型 USER_WALLET_TYPE
		public String remark;
	}
}

/*
 * Shared wallet constants: filter values for transaction detail types, the API root, the yuan sign
 * character, and the action strings broadcast when each wallet request step returns. Screens name
 * the actions they listen for and branch on them in their receiver, as WalletBindActivity does for
 * the bind and change-bind steps.
 */
package com.jalsalia.wallet;

public interface WalletConstants {

	/**
	 * Values for the kind of wallet transaction records to list. ALL is the empty string, while
	 * each other kind has its own lowercase word.
	 */
	interface WALLET_DETAIL_TYPE {
		/**
		 * 全部
		 */
		String ALL = "";

		/**
		 * 支付
		 */
		String BUY = "buy";
		/**
		 * 提现
		 */
		String WITHDRAW = "withdraw";
		/**
		 * 充值
		 */
		String RECHARGE = "recharge";
		/**
		 * 退款
		 */
		String RETURN = "return";
	}

	String API_ROOT = "http://api.shop.example/neptune";

	/**
	 * The fullwidth yen/yuan sign character, U+FFE5.
	 */
	String RMB = "\uffe5";

	/**
	 * Intent action strings, one per wallet request step. Bind steps 1 and 2 and change-bind steps
	 * 3 and 4 are the ones WalletBindActivity listens for.
	 */
	interface ACTIONS {

		/**
		 * 绑定唯品钱包的第一步返回的通知
		 */
		String ACTION_WALLET_BIND_STEP1_RESULT = "action_wallet_bind_step1_result";
		/**
		 * 绑定唯品钱包的第二步返回的通知
		 */
		String ACTION_WALLET_BIND_STEP2_RESULT = "action_wallet_bind_step2_result";
		/**
		 * 修改绑定手机号码(第三步)返回的通知
		 */
		String ACTION_WALLET_CHANGE_BIND_STEP3_RESULT = "action_wallet_change_bind_step3_result";
		/**
		 * 修改绑定手机号码(第四步)返回的通知
		 */
		String ACTION_WALLET_CHANGE_BIND_STEP4_RESULT = "action_wallet_change_bind_step4_result";

		/**
		 * 唯品钱包基础信息通知
		 */
		String ACTION_WALLET_BASEINFO_RESULT = "action_wallet_baseinfo_result";
		/**
		 * 唯品钱包验证密码
		 */
		String ACTION_WALLET_VERIFY_PASSWORD_RESULT = "action_wallet_verify_password_result";
		/**
		 * 唯品钱包流水详情
		 */
		String ACTION_WALLET_DETAIL_RESULT = "action_wallet_detail_result";

		/**
		 * 唯品钱包设置密码的第一步结果
		 */
		String ACTION_WALLET_SET_PASSWORD_STEP1_RESULT = "action_wallet_set_password_step1_result";
		/**
		 * 唯品钱包设置密码的第二步结果
		 */
		String ACTION_WALLET_SET_PASSWORD_STEP2_RESULT = "action_wallet_set_password_step2_result";

		/**
		 * 唯品钱包修改密码的第一步结果
		 */
		String ACTION_WALLET_CHANGE_PASSWORD_STEP1_RESULT = "action_wallet_change_password_step1_result";
		/**
		 * 唯品钱包修改密码的第二步结果
		 */
		String ACTION_WALLET_CHANGE_PASSWORD_STEP2_RESULT = "action_wallet_change_password_step2_result";

		/**
		 * 绑定信息获取通知
		 */
		String ACTION_WALLET_BINDINFO_RESULT = "action_wallet_bindinfo_result";

		/**
		 * 唯品钱包修改绑定手机号第一步
		 */
		String ACTION_WALLET_CHANGE_BIND_STEP1_RESULT = "action_wallet_change_bind_step1_result";
		/**
		 * 唯品钱包修改绑定手机号第二步
		 */
		String ACTION_WALLET_CHANGE_BIND_STEP2_RESULT = "action_wallet_change_bind_step2_result";
	}

}

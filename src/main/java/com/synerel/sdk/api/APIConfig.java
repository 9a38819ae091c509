/*
 * Static table of every HTTP endpoint the SDK calls, grouped by feature. Each URL is one of two
 * prefixes plus a path ending in a version segment. The session group uses SESSION_URL_PREFIX,
 * while the order, address, wallet and withdraw groups use URL_PREFIX, so those two sets of calls
 * can go to different hosts. Nothing is computed per request; each value is fixed once the class
 * has initialized.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * SDK endpoint URLs, built once at class load from BaseConfig.DOMAIN and SESSION_DOMAIN, so those
 * must be set before this class is first used.
 */
public class APIConfig {

	/**
	 * String concatenation turns a null BaseConfig.DOMAIN into the literal text "null" instead of
	 * failing, and every URL built on this prefix inherits it.
	 */
	public static final String URL_PREFIX = BaseConfig.DOMAIN + "/neptune/";
	/**
	 * The same null rule applies to SESSION_DOMAIN; only the session group below is built on this
	 * prefix.
	 */
	public static final String SESSION_URL_PREFIX = BaseConfig.SESSION_DOMAIN + "/neptune/";

	// order
	public static final String GET_ORDERS = URL_PREFIX + "order/get_list/v1";
	public static final String GET_ORDER_DETAIL = URL_PREFIX + "order/get_detail/v1";
	/**
	 * Order creation sits under the checkout/ path, even though it is grouped with the order
	 * calls.
	 */
	public static final String POST_CREATE_ORDER = URL_PREFIX + "checkout/create_order/v1";
	public static final String POST_CANCEL_ORDER = URL_PREFIX + "order/cancel/v1";
	public static final String GET_LOGISTICS = URL_PREFIX + "order/get_order_track/v1";

	// address
	public static final String GET_ADDRESS_LIST = URL_PREFIX + "address/get_list/v1";
	public static final String POST_ADDRESS_ADD = URL_PREFIX + "address/add/v1";
	public static final String POST_ADDRESS_UPDATE = URL_PREFIX + "address/update/v1";
	public static final String POST_ADDRESS_DELETE = URL_PREFIX + "address/delete/v1";
	/**
	 * ID verification lives under idcard/, even though it is grouped with the address calls.
	 */
	public static final String POST_ADDRESS_VERIFY_IDCARD = URL_PREFIX + "idcard/verify/v1";

	// session
	public static final String POST_SESSION_LOGIN = SESSION_URL_PREFIX + "user/login/v1";
	public static final String POST_SESSION_REGISTER = SESSION_URL_PREFIX + "user/register/v1";
	public static final String POST_SESSION_OTHER_LOGIN = SESSION_URL_PREFIX + "user/thrid_login/v1";
	public static final String GET_SESSION_PASSWORD_GET_RESET_VERIFICATION_CODE = SESSION_URL_PREFIX + "user/password/get_reset_verification_code/v1";
	public static final String POST_SESSION_PASSWORD_RESET = SESSION_URL_PREFIX + "user/password/reset/v1";
	public static final String POST_SESSION_SECURE_CHECK = SESSION_URL_PREFIX + "user/secure_check/v1";

	// wallet
	public static final String GET_WALLET_BASE_INFO = URL_PREFIX + "wallet/get_info/v1";
	public static final String GET_WALLET_DETAIL = URL_PREFIX + "wallet/get_detail/v1";
	public static final String POST_WALLET_GET_SETPASSWORD_VERIFYCODE = URL_PREFIX + "wallet/set_password/get_verification_code/v1";
	public static final String POST_WALLET_SETPASSWORD = URL_PREFIX + "wallet/set_password/v1";
	public static final String POST_WALLET_GET_CHANGEPASSWORD_VERIFYCODE = URL_PREFIX + "wallet/update_password/get_verification_code/v1";
	public static final String POST_WALLET_CHANGEPASSWORD = URL_PREFIX + "wallet/update_password/v1";
	/**
	 * From here to the end of the wallet group, the mobile-number calls sit under user/mobile/,
	 * not wallet/.
	 */
	public static final String GET_MOBILE_LIST_BY_USER_ID = URL_PREFIX + "user/mobile/get_number/v1";
	public static final String GET_WALLET_BIND_VERCODE = URL_PREFIX + "user/mobile/get_bind_verification_code/v1";
	public static final String POST_WALLET_BIND_PHONE = URL_PREFIX + "user/mobile/bind_number/v1";
	public static final String GET_WALLET_CHECK_REBIND_PHONE_VERCODE = URL_PREFIX + "user/mobile/get_check_verification_code/v1";
	public static final String POST_WALLET_CHECK_REBIND_PHONE = URL_PREFIX + "user/mobile/check_number/v1";
	public static final String GET_WALLET_REBIND_VERCODE = URL_PREFIX + "user/mobile/get_rebind_verification_code/v1";
	public static final String POST_WALLET_REBIND_PHONE = URL_PREFIX + "user/mobile/rebind_number/v1";

	// wallet withdraw
	public static final String GET_CANDIDATE_USER_NAME = URL_PREFIX + "wallet/withdraw/get_candidate_user_name/v1";
	public static final String GET_BANK_LIST = URL_PREFIX + "wallet/withdraw/get_bank_list/v1";
	public static final String GET_BRANCH_BANK_LIST = URL_PREFIX + "wallet/withdraw/get_branch_bank_list/v1";
	/**
	 * This area list belongs to the wallet/withdraw/ path, not to the address/ group.
	 */
	public static final String GET_AREA_LIST = URL_PREFIX + "wallet/withdraw/get_area_list/v1";
	public static final String GET_CITY_LIST = URL_PREFIX + "wallet/withdraw/get_city_list/v1";
	public static final String POST_BIND_BANK_CARD = URL_PREFIX + "wallet/withdraw/bind_bank_card/v1";
	public static final String GET_BANK_CARD_INFO = URL_PREFIX + "wallet/withdraw/get_bank_card_info/v1";
	public static final String GET_SEND_BIND_CARD_VERIFY_CODE = URL_PREFIX + "wallet/withdraw/get_bind_card_verification_code/v1";
	public static final String POST_WITHDRAW_APPLY = URL_PREFIX + "wallet/withdraw/apply/v1";
}

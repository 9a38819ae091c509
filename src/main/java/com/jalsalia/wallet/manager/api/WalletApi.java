/*
 * Supplies fixed endpoint addresses for the wallet and mobile-binding calls, one static getter per
 * call, with no state and no parameters. Binding a phone takes two calls and changing a bound
 * phone takes four, each step numbered in its getter name, and every getter returns the same
 * constant string each time.
 */
package com.jalsalia.wallet.manager.api;

public class WalletApi {

	public static String getWalletBaseInfoUrl() {
		return "https://api.wallet.example/neptune/wallet/get_info/v1";
	}

	public static String getWalletDeatailInfoUrl() {
		return "https://api.wallet.example/neptune/wallet/get_detail/v1";
	}

	public static String getChangePasswordUrl() {
		return "https://api.wallet.example/neptune/wallet/update_password/v1";
	}

	public static String getSetPasswordUrl() {
		return "https://api.wallet.example/neptune/wallet/set_password/v1";
	}

	public static String getUserBindInfoUrl() {
		return "https://api.wallet.example/neptune/user/mobile/get_number/v1";
	}

	public static String getVerifyPasswordUrl() {
		return "https://api.wallet.example/neptune/wallet/verify_password/v1";
	}

	/**
	 * Steps 1 and 2 are separate calls: the step-1 response model carries a bindMobileToken field,
	 * and the step-2 request model has a field of the same name.
	 */
	public static String getBindPhoneStep1Url() {
		return "https://api.wallet.example/neptune/user/mobile/get_bind_verification_code/v1";
	}

	public static String getBindPhoneStep2Url() {
		return "https://api.wallet.example/neptune/user/mobile/bind_number/v1";
	}

	public static String getChangeBindPhoneStep1Url() {
		return "https://api.wallet.example/neptune/user/mobile/get_check_verification_code/v1";
	}

	public static String getChangeBindPhoneStep2Url() {
		return "https://api.wallet.example/neptune/user/mobile/check_number/v1";
	}

	public static String getChangeBindPhoneStep3Url() {
		return "https://api.wallet.example/neptune/user/mobile/get_rebind_verification_code/v1";
	}

	public static String getChangeBindPhoneStep4Url() {
		return "https://api.wallet.example/neptune/user/mobile/rebind_number/v1";
	}
}

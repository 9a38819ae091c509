/*
 * Static accessors, each returning one fixed endpoint string for a wallet or user-mobile request;
 * nothing is built or cached, so every call yields the same value. The wallet endpoints cover
 * balance info, detail, and setting, changing and verifying the password. The mobile endpoints
 * split binding into two ordered steps and changing the bound number into four, and that order is
 * carried only by the method names and the flow that calls them.
 */
package com.synerel.sdk.wallet.manager.api;

public class WalletApi {
	
	public static String getWalletBaseInfoUrl() {
		return "https://api.wallet.example/neptune/wallet/get_info/v1";// `获取余额信息`
	}
	
	/**
	 * Only accessor here without a description; it shares the wallet path of the base-info call.
	 */
	public static String getWalletDeatailInfoUrl() {
		return "https://api.wallet.example/neptune/wallet/get_detail/v1";
	}
	
	public static String getChangePasswordUrl() {
		return "https://api.wallet.example/neptune/wallet/update_password/v1";// `修改钱包密码`
	}
	
	public static String getSetPasswordUrl() {
		return "https://api.wallet.example/neptune/wallet/set_password/v1";// `设置钱包密码`
	}
    
    public static String getUserBindInfoUrl() {
        return "https://api.wallet.example/neptune/user/mobile/get_number/v1";// `获取用户绑定信息`
    }
	
	public static String getVerifyPasswordUrl() {
		return "https://api.wallet.example/neptune/wallet/verify_password/v1";// `校验钱包密码`
	}
	
	public static String getBindPhoneStep1Url() {
		return "https://api.wallet.example/neptune/user/mobile/get_bind_verification_code/v1";// `绑定手机1获取验证码`
	}
	
	public static String getBindPhoneStep2Url() {
		return "https://api.wallet.example/neptune/user/mobile/bind_number/v1";// `绑定手机2校验验证码`
	}
	
	public static String getChangeBindPhoneStep1Url() {
		// `更改绑定手机第1步，旧手机号获取短信验证码`
		return "https://api.wallet.example/neptune/user/mobile/get_check_verification_code/v1";
	}
	
	public static String getChangeBindPhoneStep2Url() {
		return "https://api.wallet.example/neptune/user/mobile/check_number/v1";// `更改绑定手机第2步，旧手机短信验证码校验`
	}
	
	public static String getChangeBindPhoneStep3Url() {
		// `更改绑定手机第3步, 为新手机号获取验证码`
		return "https://api.wallet.example/neptune/user/mobile/get_rebind_verification_code/v1";
	}
	
	public static String getChangeBindPhoneStep4Url() {
		return "https://api.wallet.example/neptune/user/mobile/rebind_number/v1";// `更改绑定手机第4步, 新手机号校验验证码`
	}
}

package com.synerel.sdk.wallet.control;

/**
 * 钱包模块广播，由WalletController在请求成功后发出
 */
public class WalletActionConstants {

    /** 钱包首页信息已更新 */
    public static final String WALLET_BASE_REFRESH = "wallet_base_refresh";

    /** 钱包明细已更新 */
    public static final String WALLET_DETAIL_REFRESH = "wallet_detail_refresh";

    /** 绑定/更换手机成功 */
    public static final String WALLET_PHONE_BIND_REFRESH = "wallet_phone_bind_refresh";

    /** 设置/修改钱包密码成功 */
    public static final String WALLET_PASSWORD_BIND_REFRESH = "wallet_password_bind_refresh";
}

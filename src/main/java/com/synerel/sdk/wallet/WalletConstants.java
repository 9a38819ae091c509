/*
 * Shared wallet constants: an API root built from the base domain, the currency symbol, detail
 * filter values and broadcast action names.
 */
package com.synerel.sdk.wallet;

public interface WalletConstants {

    /**
     * Interface fields are implicitly static final, so this concatenation is fixed once computed
     * and later domain changes are not seen.
     */
    String API_ROOT = com.synerel.sdk.base.utils.BaseConfig.DOMAIN + "/neptune";

    String RMB = "￥";

    /**
     * Values for the type argument of Wallet.requestWalletDetail, matching the five options its
     * documentation lists.
     */
    interface WALLET_DETAIL_TYPE {
        String ALL = "";
        String BUY = "buy";
        String RECHARGE = "recharge";
        String WITHDRAW = "withdraw";
        String RETURN = "return";
    }

    /**
     * Broadcast action names for password verification and the two steps of setting passwords,
     * changing passwords and changing phone binding.
     */
    interface ACTIONS {

        /**
         * 用户密码验证结果广播
         */
        String ACTION_WALLET_VERIFY_PASSWORD_RESULT = "action_wallet_verify_password_result";

        /**
         * 第一步设置密码状态步骤广播
         */
        String ACTION_WALLET_SET_PASSWORD_STEP1_RESULT = "action_wallet_set_password_step1_result";

        /**
         * 第二步设置密码状态步骤广播
         */
        String ACTION_WALLET_SET_PASSWORD_STEP2_RESULT = "action_wallet_set_password_step2_result";

        /**
         * 第一步更改密码状态步骤广播
         */
        String ACTION_WALLET_CHANGE_PASSWORD_STEP1_RESULT = "action_wallet_change_password_step1_result";

        /**
         * 第二步更改密码状态步骤广播
         */
        String ACTION_WALLET_CHANGE_PASSWORD_STEP2_RESULT = "action_wallet_change_password_step2_result";

        /**
         * 第一步更改手机绑定状态步骤广播
         */
        String ACTION_WALLET_CHANGE_BIND_STEP1_RESULT = "action_wallet_change_bind_step1_result";

        /**
         * 第二步更改手机绑定状态步骤广播
         */
        String ACTION_WALLET_CHANGE_BIND_STEP2_RESULT = "action_wallet_change_bind_step2_result";
    }
}

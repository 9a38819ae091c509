/*
 * Payload of GetWalletBaseResult: balances as doubles plus status flags sent as ints, which the
 * helper methods turn into booleans, with only the value 1 counting as set.
 */
package com.synerel.sdk.wallet.model.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 钱包首页信息 (wallet/get_info)
 */
public class WalletBaseInfo implements Serializable {
    public double totalMoney;
    public double normalMoney;
    public double freezeMoney;
    public int payPasswdSet; // 1=已设置支付密码
    public String mobile; // 绑定的手机号，未绑定为空
    public int bankCardBind; // 1=已绑定提现银行卡

    public boolean hasBindMobile() {
        // A null or empty string both count as not bound.
        return !TextUtils.isEmpty(mobile);
    }

    public boolean isPayPasswdSet() {
        return payPasswdSet == 1;
    }

    public boolean hasBindBankCard() {
        return bankCardBind == 1;
    }
}

/*
 * Tracks the user's chosen payment type as an int code, plus one bank choice each for types 6 and
 * 8. It turns that choice into the strings sent to the server and the name shown on screen.
 * selectPayType starts at -1, meaning nothing is chosen, and each query method compares it with
 * the codes listed above. isCod also writes the type to preferences when it is a cash-on-delivery
 * type, so getPaymentWayForNetwork has the same side effect.
 */
package com.synerel.sdk.pay.model.entity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;

/**
 * 作用描述:支付方式选择model
 * 支付类型: 1 微信, 2 货到付款现金, 3 货到刷卡, 4 支付宝, 6 银行卡, 8 快钱, -1 未选择
 */
public class PayTypeSelectModel {

    /**
     * 是否使用钱包
     */
    public boolean isUseWallet;

    /**
     * 当前选中的支付类型
     */
    public int selectPayType = -1;
    /**
     * Both banks start as empty objects, not null, so getBankByPayType(6) or getBankByPayType(8)
     * returns a Bank before any setBank call.
     */
    private BankListCacheBean.Bank bank = new BankListCacheBean.Bank();
    private BankListCacheBean.Bank kuaiqian_bank = new BankListCacheBean.Bank();//快钱支付银行

    /**
     * 设置选中的银行
     */
    public void setBank(int cardID, BankListCacheBean.Bank mbank) {
        // Card IDs other than 6 and 8 are ignored and leave both banks unchanged. mbank may be
        // null and is then stored as null.
        if (cardID == 6)
            this.bank = mbank;
        else if (cardID == 8)
            this.kuaiqian_bank = mbank;
    }

    /**
     * 根据paytype获得选择的银行
     */
    public BankListCacheBean.Bank getBankByPayType(int payType) {
        if (payType == 6)
            return bank;
        else if (payType == 8)
            return kuaiqian_bank;
        else
            return null;
    }

    /**
     * 获取当前选择的银行
     */
    public BankListCacheBean.Bank getBank() {
        // Returns null whenever the selected type is neither 6 nor 8, including the unselected
        // value -1.
        return getBankByPayType(this.selectPayType);
    }

    /**
     * 是否是COD
     */
    public boolean isCod() {
    	boolean isCod = selectPayType == 3
        		|| selectPayType == 2;
    	// Only types 2 and 3 are saved, under key pay_type in the pay preferences. Any other type
    	// leaves the stored value unchanged.
    	if(isCod){
    		PreferenceUtils.saveValue(BaseApplication.getAppContext(),
    				PayConstants.PAY_SHARE_KEY, "pay_type", selectPayType);
    	}
    	
        return isCod;
    }

    /**
     * 是否选择了支付方式
     */
    public boolean hasSelectedPayType() {
        return selectPayType != -1;
    }



    /**
     * 是否是货到刷卡
     */
    public boolean isCodCard() {
        return selectPayType == 3;
    }

    /**
     * 是否是货到付款
     */
    public boolean isCodCash() {
        return selectPayType == 2;
    }

    /**
     * 是否是银行卡支付
     */
    public boolean isBankCard() {
        return selectPayType == 6;
    }

    /**
     * 是否选择银行
     */
    public boolean isBankCardSelected() {
        // Checks only the type-6 bank, never the type-8 one, and ignores selectPayType.
        return bank != null && !TextUtils.isEmpty(bank.bankName);
    }

    /**
     * 获取支付中选择的银行Id
     */
    public String getPayIdForNetwork() {
        // For example, with selectPayType 4 getBank is null, so the result is null. With 6 the
        // result is the chosen bank's id.
        return getBank() == null ? null : getBank().bankId;
    }

    /**
     * 获取货到付款方式
     */
    public String getPaymentWayForNetwork() {
        String paymentWay = null;
        // Type 3 gives "2", type 2 gives "1", and any other type gives null.
        if (isCod()) {
            if (isCodCard()) {
                paymentWay = "2";
            } else if (isCodCash()) {
                paymentWay = "1";
            }
        }
        return paymentWay;
    }

    /**
     * 获取选中支付方式
     */
    public String getPayTypeForNetwork() {
        String payType = "";
        // Types not listed, including -1, return the empty string. Types 2 and 3 map to the same
        // server code.
        switch (selectPayType) {
            case 1:
                payType = "137";
                break;
            case 3://COD
            case 2:
                payType = "8";
                break;
            case 4:
                payType = "33";
                break;
            case 6:
                payType = "-2";
                break;
            case 8:
                Log.d("aaa paytype", "PAY_TYPE_KUAI_QIAN");
                payType = "-99";
                break;
        }
        return payType;
    }

    /**
     * 获取当前选中支付方式的显示名称
     */
    public String getDisplayName(Context context) {
        String displayName = null;
        // An unlisted type returns null.
        switch (this.selectPayType) {
            case 1:
                displayName = context.getString(R.string.pay_type_weixin);
                break;
            case 2://COD
                displayName = context.getString(R.string.pay_type_cod_cash);
                break;
            case 3:
                displayName = context.getString(R.string.pay_type_cod_card);
                break;
            case 4:
                displayName = context.getString(R.string.pay_type_alipay);
                break;
            case 6:
                displayName = context.getString(R.string.pay_type_card);
                break;
            case 8:
                displayName = "快钱支付";
                break;
        }
        return displayName;
    }
}

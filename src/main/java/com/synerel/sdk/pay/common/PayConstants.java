/*
 * Holds the fixed values the payment code shares. These are request fields copied from PayConfig,
 * the API root, broadcast action names, preference keys for the chosen bank, integer pay types,
 * result codes and string pay-type tags. Pay stores and switches on the PAY_TYPE integers, and
 * PayUtils writes RESULT_OK or RESULT_FAIL under PAY_RESULT_CODE.
 */
package com.synerel.sdk.pay.common;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.pay.PayConfig;

public class PayConstants {


    /**
     * These are read from PayConfig when the class loads; Pay puts APPNAME, APP_VERSION and
     * CLIENTTYPE into each Kuai Qian request.
     */
    public static final String APPNAME = PayConfig.APP_NAME;
    public static final String APP_VERSION = PayConfig.APP_VERSION;
    public static final String CLIENTTYPE = PayConfig.CLIENT_TYPE;
    public static final String SYSTEMTYPE = PayConfig.SYSTEM_TYPE;
    public static final String OPERATE = PayConfig.OPERATE;
    public static final String PAY_SHARE_KEY = PayConfig.PAY_SHARE_KEY;
    /**
     * 微信支付
     */
    public static final String APP_ID = PayConfig.WX_APP_DI;
    /**
     * 接口根路径
     */
    public static final String API_ROOT = BaseConfig.DOMAIN + "/neptune";

    /**
     * Action strings used to name broadcasts between the payment steps; sender and receiver must
     * use the same constant.
     */
    public interface ACTIONS {
        // 微信支付
        /**
         * 用户微信支付回调广播
         */
        public static final String ACTION_WEIXIN_PAY = "vip.weixin.pay";

        /**
         * 获取支付方式回调广播
         */
        public static final String ACTION_GET_PAYTYPE_RESULT = "action_get_paytype_result";
        /**
         * 获取银行列表回调广播
         */
        public static final String ACTION_GET_BANKLIST_RESULT = "action_get_banklist_result";
        /**
         * 页码加载完成广播
         */
        public static final String ACTION_PAYTYPE_LOAD_COMPLETE = "action_paytype_load_complete";

        /**
         * 更换银行卡回调
         */
        public static final String ACTION_PAY_CHANGE_CARD = "action_pay_change_card";
        /**
         * The Kuai Qian counterpart of ACTION_PAY_CHANGE_CARD.
         */
        public static final String ACTION_PAY_CHANGE_KUAIQIAN = "action_pay_change_kuaiqian";
        /**
         * 获取微信支付参数
         */
        public static final String ACTION_GET_WEIXIN_PAY_PARAMS = "action_get_weixin_pay_params";
        /**
         * 拿到支付结果
         */
        public static final String ACTION_PAY_RESULT = "action_pay_result";

    }

    /**
     * Keys for storing the chosen bank's type, name and id.
     */
    public interface BANK {
        public static final String BANK_TYPE = "bankPayType";
        public static final String BANK_NAME = "bankName";
        public static final String BANK_ID = "bankId";
    }


    /**
     * The same three keys with a "kuanqian_" prefix, so a stored Kuai Qian bank does not overwrite
     * the normal bank selection.
     */
    public interface KUANQIAN_BANK {
        public static final String BANK_TYPE = "kuanqian_bankPayType";
        public static final String BANK_NAME = "kuanqian_bankName";
        public static final String BANK_ID = "kuanqian_bankId";
    }

    /**
     * Integer pay types that Pay.excutePay switches on and saves under PAY_TYPE_KEY; -1 means
     * nothing has been chosen yet.
     */
    public interface PAY_TYPE {
        String PAY_TYPE_KEY = "pay_type";// 存储时的key

        int PAY_TYPE_NONE = -1;
        int PAY_TYPE_WEIXIN = 1; // 微信客户端支付
        int PAY_TYPE_COD_CASH = 2;// 货到付款-现金支付
        int PAY_TYPE_COD_CARD = 3;// 货到付款-刷卡支付
        int PAY_TYPE_ALIPAY = 4;// 支付宝(客户端)
        int PAY_TYPE_ALIPAY_WEB = 5;// 支付宝3.0版本(web支付)
        int PAY_TYPE_CARD = 6; // 网银支付
        int PAY_TYPE_WALLET = 7;// 钱包支付
        //快钱支付
        int PAY_TYPE_KUAI_QIAN = 8;
    }


    /**
     * Written under PAY_RESULT_CODE by PayUtils: 200 for success, 300 for failure.
     */
    public static final int RESULT_OK = 200;
    public static final int RESULT_FAIL = 300;
    /**
     * String tags, a separate scheme from the PAY_TYPE integers; they must not be mixed, for
     * example Kuai Qian is 8 in PAY_TYPE but "-99" here, while "8" here is the cash-on-delivery
     * tag.
     */
    public static final String TAG_PAY_TYPE_COD = "8";//貨到付除
    public static final String TAG_PAY_TYPE_CARD = "-2";//网路银行
    public static final String TAG_PAY_TYPE_WALLET = "-1";//微信钱包
    public static final String TAG_PAY_TYPE_WEIXIN = "137";//微信支付
    public static final String TAG_PAY_TYPE_ALIPAY = "33";//支付宝支付

    public static final String TAG_PAY_TYPE_KUAIQIAN = "-99";//快钱支付

    // 支付插件 返回码
    public static final String PAY_RESULT_CODE = "pay_result_code";
    // 支付插件 返回消息
    public static final String PAY_RESULT_MSG = "pay_result_msg";


}

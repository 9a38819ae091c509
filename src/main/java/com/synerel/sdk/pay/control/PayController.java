/*
 * Fetches the payment options, bank lists and Alipay or WeChat payment parameters for an order
 * through the pay manager, and writes each parsed result into a singleton cache bean that the
 * screens read afterwards. Callers learn of a result in one of three ways: a callback, a local
 * broadcast intent, or a cached status field they check later, such as an Alipay status of "-1".
 * Pay-type selection is a two-step handshake: enterSelectPayType stores the order and callback,
 * and dispatchSelectPayType reports to that callback once and then clears them. Bank choices are
 * also saved to shared preferences.
 */
package com.synerel.sdk.pay.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.flow.IPayFlow;
import com.synerel.sdk.pay.manager.PayManager;
import com.synerel.sdk.pay.model.entity.AlipayParamsCacheBean;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.model.request.GetBankListRequest;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.model.response.AlipayResponse;
import com.synerel.sdk.pay.model.response.GetBankListResponse;
import com.synerel.sdk.pay.model.response.GetPayTypeResponse;
import com.synerel.sdk.pay.model.response.WeixinPayResponse;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import java.util.ArrayList;

public class PayController {

    /**
     * Supplied by PayCreator in the constructor; every network call in this class goes through it.
     */
    protected PayManager payManager;
    protected IPayFlow payFlow;
    protected BroadcastReceiver mBroadcastReceiver;
    /**
     * Holds the order only between enterSelectPayType and dispatchSelectPayType; it is null at any
     * other time.
     */
    protected OrderModelForPay mOrderModelForPay;
    protected SelectPayTypeCallback mSelectPayTypeCallback;

    public PayController() {
        payManager = PayCreator.getPayManager();
        payFlow = PayCreator.getPayFlow();
    }

    /**
     * The order and callback are stored before the flow starts, so the selection screen can read
     * the order through getSelectPayTypeOrderModelForPay. A second call before dispatch replaces
     * the first callback, and the first is never notified.
     */
    public void enterSelectPayType(Context context, OrderModelForPay orderModelForPay, SelectPayTypeCallback callback) {
        mOrderModelForPay = orderModelForPay;
        mSelectPayTypeCallback = callback;
        PayCreator.getPayFlow().enterSelectPayType(context);
    }

    public OrderModelForPay getSelectPayTypeOrderModelForPay() {
        return mOrderModelForPay;
    }

    /**
     * A null model, or one with no selected type, counts as a cancel. If no callback is
     * registered, nothing is reported, but the stored state is still cleared.
     */
    public void dispatchSelectPayType(PayTypeSelectModel payTypeSelectModel) {
        if (mSelectPayTypeCallback != null) {
            if (payTypeSelectModel != null && payTypeSelectModel.hasSelectedPayType()) {
                mSelectPayTypeCallback.onPayTypeSelected(payTypeSelectModel);
            } else {
                mSelectPayTypeCallback.onUserCanceled();
            }
        }
        // Clearing here means a repeated dispatch finds no callback and reports nothing.
        mOrderModelForPay = null;
        mSelectPayTypeCallback = null;
    }

    /**
     * Reads the status written by parseAlipayModel or setAlipayMaramsCacheError, so call it after
     * aliPay's callback fires. The status must be non-null, or equals throws a
     * NullPointerException.
     */
    public boolean AlipayParamsCacheError() {
        AlipayParamsCacheBean mCacheBean = AlipayParamsCacheBean.getInstance();
        return mCacheBean.status.equals("-1");
    }

    /**
     * Joins the cached Alipay fields as key="value" pairs separated by "&". For example, partner
     * P, seller S and fee 1.00 give partner="P"&seller="S"&...&total_fee="1.00"&notify_url="U",
     * and then the signature and sign type are appended. Values are inserted exactly as cached, so
     * parseAlipayModel must have filled them first.
     */
    public String getNewOrderInfo() {
        AlipayParamsCacheBean mCacheBean = AlipayParamsCacheBean.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(mCacheBean.partner).append("\"&");
        sb.append("seller=\"").append(mCacheBean.seller).append("\"&");
        sb.append("out_trade_no=\"").append(mCacheBean.out_trade_no).append("\"&");
        sb.append("subject=\"").append(mCacheBean.subject).append("\"&");
        sb.append("body=\"").append(mCacheBean.body).append("\"&");
        sb.append("total_fee=\"").append(mCacheBean.total_fee).append("\"&");
        sb.append("notify_url=\"").append(mCacheBean.notify_url).append("\"");

        // The signature goes after notify_url, and its trailing "&" joins it to the sign_type pair
        // produced by getSignType.
        sb.append("&sign=\"").append(mCacheBean.sign).append("\"&");
        sb.append(getSignType());

        return new String(sb);
    }

    /**
     * Implemented by callers of aliPay, and fired whether the parameter request succeeds or fails.
     */
    public interface redirectToPaymentCallBack {
        public void callback();
    }

    /**
     * Receives an intent carrying either a success marker or the parsed failure status.
     */
    public interface getPayTypeCallBack {
        public void onPayTypeResult(Intent intent);
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Picks the bank by position from the cached credit or debit list, so position must be within
     * that list, or get throws. Both branches record the bank in the cached selection model under
     * mPayType; only the preference keys differ.
     */
    public void changeCard(Context context, boolean isCredit, int position, int mPayType) {
        BankListCacheBean.Bank bank = null;
        if (isCredit) {
            bank = BankListCacheBean.getInstance().creditList.get(position);
        } else {
            bank = BankListCacheBean.getInstance().debitList.get(position);
        }

        // 如果是快钱,写入再快钱信息
        if (mPayType == 8) {
            // Pay type 8 writes to keys prefixed "kuanqian_", which keeps its saved bank separate
            // from the one saved for other pay types.
            PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, "kuanqian_bankPayType",
                    bank.payType);
            PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, "kuanqian_bankId",
                    bank.bankId);
            PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, "kuanqian_bankName",
                    bank.bankName);

            PayTypeSelectCacheBean.getInstance().payTypeSelectModel.setBank(mPayType, bank);
        } else {
            PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, "bankPayType", bank.payType);
            PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, "bankId", bank.bankId);
            PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, "bankName", bank.bankName);

            PayTypeSelectCacheBean.getInstance().payTypeSelectModel.setBank(mPayType, bank);
        }
    }

    /**
     * Clears the cached selection info first, then sets a support flag for each payment id it
     * recognises. Flags are only ever set to true, and unknown ids are ignored. For example,
     * payments "33" and "8" (with isCODPos true) set isAliPayEnable, isCODEnable and
     * isCODPosEnable. A non-null result must carry a non-null payments list.
     */
    private void generatePayTypeModelFromResult(GetPayTypeResponse.Result result) {

        PayTypeSelectCacheBean.getInstance().clearPayTypeSelectInfo();
        PayTypeSupportModel payTypeSelectModel = PayTypeSelectCacheBean.getInstance().payTypeSupportModel;
        if (result != null) {

            ArrayList<GetPayTypeResponse.Payment> paymentList = result.payments;
            int count = paymentList.size();

            for (int i = 0; i < count; i++) {
                GetPayTypeResponse.Payment tmpPayment = paymentList.get(i);

                // Id "33" is the same payType that genAliPayRequest sends, and "137" matches
                // genwWeixinPayRequest.
                if (tmpPayment.payId.equals("33")) {
                    payTypeSelectModel.isAliPayEnable = true;
                } else if (tmpPayment.payId.equals("137")) {
                    payTypeSelectModel.isWeiXinEnable = true;
                } else if (tmpPayment.payId.equals("-2")) {
                    payTypeSelectModel.isCardEnable = true;
                } else if (tmpPayment.payId.equals("8")) {
                    // Id 8 always enables the general flag; its POS and cash sub-flags depend on
                    // the payment's own checks.
                    payTypeSelectModel.isCODEnable = true;
                    if (tmpPayment.isCODPos()) {
                        payTypeSelectModel.isCODPosEnable = true;
                    }
                    if (tmpPayment.isCODCash()) {
                        payTypeSelectModel.isCODCashEnable = true;
                    }
                } else if (tmpPayment.payId.equals("-99")) {
                    payTypeSelectModel.isKuaiQianEnable = true;
                }
            }
        }
    }

    /**
     * Fills the pay-type query from SDK constants, the order and the stored access token. Both the
     * user token and the secret are read from readAccessToken, so a token must already be stored.
     */
    private GetPayTypeRequest genPayTypeRequest(Context activity, OrderModelForPay payTypeForPay) {
        GetPayTypeRequest getPayTypeRequest = new GetPayTypeRequest();
        getPayTypeRequest.clientType = PayConstants.CLIENTTYPE;
        getPayTypeRequest.systemType = PayConstants.SYSTEMTYPE;
        getPayTypeRequest.appName = PayConstants.APPNAME;
        getPayTypeRequest.money = payTypeForPay.money;
        getPayTypeRequest.suppliers = "0";
        // An empty suppliers value, or the literal string "null", becomes "0". Any other value is
        // sent unchanged.
        if (TextUtils.isEmpty(payTypeForPay.suppliers) || "null".equals(payTypeForPay.suppliers)) {
            getPayTypeRequest.suppliers = "0";
        } else {
            getPayTypeRequest.suppliers = payTypeForPay.suppliers;
        }
        getPayTypeRequest.warehouse = payTypeForPay.warehouse;
        getPayTypeRequest.marsCid = PayUtils.getMid(activity);
        getPayTypeRequest.appVersion = PayConstants.APP_VERSION;
        getPayTypeRequest.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        getPayTypeRequest.areaId = payTypeForPay.areaId;
        getPayTypeRequest.addressId = payTypeForPay.addressId;
        // The boolean is sent as the string "true" or "false".
        getPayTypeRequest.filterCashOnDelivery = payTypeForPay.filterCashOnDelivery ? "true" : "false";
        getPayTypeRequest.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        return getPayTypeRequest;
    }

    /**
     * Only a code of 200 updates the cache. Any other code leaves the previous flags as they were.
     */
    private void generatePayTypeModel(GetPayTypeResponse data) {
        if (data.code == 200) {
            GetPayTypeResponse.Result result = data.data;
            generatePayTypeModelFromResult(result);
        }
    }

    /**
     * Both outcomes deliver an intent with the same action, so the receiver tells them apart by
     * the result that PayUtils adds. The callback is optional.
     */
    public void getPayTypes(final Context activity, OrderModelForPay payTypeForPay, final getPayTypeCallBack callBack) {

        GetPayTypeRequest request = genPayTypeRequest(activity, payTypeForPay);

        payManager.getPayTypes(request, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                Intent it = new Intent("action_get_paytype_result");
                GetPayTypeResponse.Result data = (GetPayTypeResponse.Result) result;
                PayUtils.addSuccessResult(it);

                // The cache flags are rebuilt before the callback fires, so the callback can read
                // them immediately.
                if (data != null) {
                    generatePayTypeModelFromResult(data);
                }

                if (callBack != null) {
                    callBack.onPayTypeResult(it);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                Intent it = new Intent("action_get_paytype_result");
                PayUtils.analysisResponse(null, it, apiStatus);

                if (callBack != null) {
                    callBack.onPayTypeResult(it);
                }
            }
        });
    }

    /**
     * The orders come from the Alipay cache bean, so they must be set before aliPay is called.
     */
    private PayRequest genAliPayRequest(Activity activity) {
        PayRequest payParams = new PayRequest();
        payParams.operate = PayConstants.OPERATE;
        payParams.orders = AlipayParamsCacheBean.getInstance().orders;
        payParams.payType = "33";
        payParams.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        payParams.clientType = PayConstants.CLIENTTYPE;
        payParams.appName = PayConstants.APPNAME;
        payParams.appVersion = PayConstants.APP_VERSION;
        payParams.marsCid = PayUtils.getMid(activity);
        payParams.userSecret =UserEntityKeeper.readAccessToken().getUserSecret();
        return payParams;
    }

    /**
     * Both paths end in the callback, and neither passes a result, so the callback must check
     * AlipayParamsCacheError. The callback must be non-null, because it is called without a check.
     */
    public void aliPay(Activity activity, final redirectToPaymentCallBack redirectPaymentCallBack) {
        PayRequest payParams = genAliPayRequest(activity);
        payManager.aliPay(payParams, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                AlipayResponse data = (AlipayResponse) result;
                parseAlipayModel(data);
                redirectPaymentCallBack.callback();
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                // A failed request marks the cache as errored in the same way as a "-1" status in
                // the response.
                setAlipayMaramsCacheError();
                redirectPaymentCallBack.callback();
            }
        });
    }

    /**
     * Changes only the status; parameters from an earlier successful call stay in the bean.
     */
    private void setAlipayMaramsCacheError() {
        AlipayParamsCacheBean.getInstance().status = "-1";
    }

    /**
     * A null response, a null status or a "-1" status marks an error. Otherwise every content
     * field is copied, so the response's content must be non-null whenever the status is valid.
     */
    private void parseAlipayModel(AlipayResponse data) {
        if (data == null || data.status == null || data.status.equals("-1")) {
            setAlipayMaramsCacheError();
        } else {
            AlipayParamsCacheBean model = AlipayParamsCacheBean.getInstance();

            model.status = data.status;
            model.it_b_pay = data.content.it_b_pay;
            model.partner = data.content.partner;
            model.notify_url = data.content.notify_url;
            model.seller = data.content.seller;
            model.out_trade_no = data.content.out_trade_no;
            model.subject = data.content.subject;
            model.body = data.content.body;
            model.total_fee = data.content.total_fee;

            // The signature and pay_sn come from the top level of the response, not from content;
            // getNewOrderInfo uses the signature.
            model.sign = data.sign;
            model.pay_sn = data.pay_sn;
        }
    }

    /**
     * Only payId 8 sets payType, to "-99", which is the same id that enables isKuaiQianEnable. For
     * every other id the request keeps payType at its default.
     */
    private GetBankListRequest genBankListRequest(Activity activity, int payId) {
        // 获取银行卡列表, 借记卡和信用卡list
        GetBankListRequest getBankListRequest = new GetBankListRequest();
        getBankListRequest.clientType = PayConstants.CLIENTTYPE;
        getBankListRequest.appName = PayConstants.APPNAME;
        getBankListRequest.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        getBankListRequest.appVersion = PayConstants.APP_VERSION;
        getBankListRequest.marsCid = PayUtils.getMid(activity);
        getBankListRequest.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        if (payId == 8) {
            getBankListRequest.payType = "-99";
        }
        return getBankListRequest;
    }

    /**
     * Empties both cached lists and then copies each response bank field by field into a new cache
     * Bank, credit first and then debit. A null result leaves both lists empty. A non-null result
     * must carry non-null credit and debit lists.
     */
    public void generateBankListModelFromResult(GetBankListResponse.Result result) {
        ArrayList<BankListCacheBean.Bank> bean_creditList = BankListCacheBean.getInstance().creditList;
        bean_creditList.clear();
        ArrayList<BankListCacheBean.Bank> bean_debitList = BankListCacheBean.getInstance().debitList;
        bean_debitList.clear();

        if (result != null) {

            ArrayList<com.synerel.sdk.pay.model.response.GetBankListResponse.Bank> creditList = result.credit;
            ArrayList<com.synerel.sdk.pay.model.response.GetBankListResponse.Bank> debitList = result.debit;

            int count = creditList.size();

            for (int i = 0; i < count; i++) {
                com.synerel.sdk.pay.model.response.GetBankListResponse.Bank bank = creditList.get(i);
                BankListCacheBean.Bank uiBank = new BankListCacheBean.Bank();
                uiBank.bankId = bank.bankId;
                uiBank.bankName = bank.bankName;
                uiBank.payName = bank.payName;
                uiBank.payType = bank.payType;
                uiBank.pmsPayId = bank.pmsPayId;
                uiBank.payUrl = bank.payUrl;
                uiBank.sort = bank.sort;
                bean_creditList.add(uiBank);
            }

            count = debitList.size();

            for (int i = 0; i < count; i++) {
                com.synerel.sdk.pay.model.response.GetBankListResponse.Bank bank = debitList.get(i);
                BankListCacheBean.Bank uiBank = new BankListCacheBean.Bank();
                uiBank.bankId = bank.bankId;
                uiBank.bankName = bank.bankName;
                uiBank.payName = bank.payName;
                uiBank.payType = bank.payType;
                uiBank.pmsPayId = bank.pmsPayId;
                uiBank.payUrl = bank.payUrl;
                uiBank.sort = bank.sort;
                bean_debitList.add(uiBank);
            }
        }
    }

    /**
     * The lists are emptied up front, so a code other than 200 leaves no banks cached rather than
     * the previous ones.
     */
    public void genrateBankListModel(GetBankListResponse data) {
        ArrayList<BankListCacheBean.Bank> bean_creditList = BankListCacheBean.getInstance().creditList;
        bean_creditList.clear();
        ArrayList<BankListCacheBean.Bank> bean_debitList = BankListCacheBean.getInstance().debitList;
        bean_debitList.clear();

        if (data.code == 200) {
            GetBankListResponse.Result result = data.data;
            generateBankListModelFromResult(result);
        }
    }

    /**
     * Results go out as a local broadcast on "action_get_banklist_result", so receivers must
     * register with LocalBroadcastManager. On success the cache is filled before the broadcast, so
     * receivers read the new lists; on failure the cache is left untouched.
     */
    public void getBankList(final Activity activity, int payId) {

        GetBankListRequest request = genBankListRequest(activity, payId);
        payManager.getBankList(request, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {

                GetBankListResponse.Result data = (GetBankListResponse.Result) result;
                Intent it = new Intent("action_get_banklist_result");
                PayUtils.addSuccessResult(it);
                // This cast result is passed without a null check; generateBankListModelFromResult
                // treats null as an empty list.
                generateBankListModelFromResult(data);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                Intent it = new Intent("action_get_banklist_result");
                PayUtils.analysisResponse(null, it, apiStatus);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }
        });
    }

    /**
     * Follows the same rule as parseAlipayModel: a null response, a null status or "-1" sets
     * status "-1" and keeps the old fields. Otherwise all seven content fields are copied, so
     * content must be non-null.
     */
    private void parseWeixinPayModel(WeixinPayResponse data) {
        WeixinPayParamsCacheBean model = WeixinPayParamsCacheBean.getInstance();

        if (data == null || data.status == null || data.status.equals("-1")) {
            model.status = "-1";
        } else {
            model.status = data.status;
            model.appid = data.content.appid;
            model.noncestr = data.content.noncestr;
            model.packageValue = data.content.packageValue;
            model.partnerid = data.content.partnerid;
            model.prepayid = data.content.prepayid;
            model.timestamp = data.content.timestamp;
            model.sign = data.content.sign;
        }
    }

    /**
     * Uses the orders cached in the WeChat bean and sends payType "137".
     */
    private PayRequest genwWeixinPayRequest(Activity activity) {
        PayRequest payParams = new PayRequest();
        payParams.operate = PayConstants.OPERATE;
        payParams.orders = WeixinPayParamsCacheBean.getInstance().orders;
        payParams.payType = "137";
        payParams.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        payParams.clientType = PayConstants.CLIENTTYPE;
        payParams.appName = PayConstants.APPNAME;
        payParams.appVersion = PayConstants.APP_VERSION;
        payParams.marsCid = PayUtils.getMid(activity);
        payParams.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        return payParams;
    }

    /**
     * Success and failure both broadcast "action_get_weixin_pay_params" with no extras, so
     * receivers must read WeixinPayParamsCacheBean.status. The bean is updated before each
     * broadcast.
     */
    public void weixinPay(final Activity activity) {
        PayRequest payParams = genwWeixinPayRequest(activity);

        payManager.weixinPay(payParams, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                Intent it = new Intent("action_get_weixin_pay_params");
                WeixinPayResponse data = (WeixinPayResponse) result;
                parseWeixinPayModel(data);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                Intent it = new Intent("action_get_weixin_pay_params");
                // Passing null forces status "-1", so a failed request looks the same to receivers
                // as an error status.
                parseWeixinPayModel(null);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
            }

        });
    }

}

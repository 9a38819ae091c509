/*
 * Static entry points for payment. generatPayTypeView puts the pay-type picker fragment into a
 * container and gives it the order. After the user picks, excutePay reads the shared
 * PayTypeSelectCacheBean, stores the chosen type in preferences and routes the order. WeChat,
 * Alipay and bank card go through the IPayFlow from PayCreator, and Kuai Qian goes to a web page.
 * The Alipay flow is a replaceable static that processNoAliClientInstalled rebuilds if it was set
 * to null.
 */
package com.synerel.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.flow.AliPayFlow;
import com.synerel.sdk.pay.control.flow.IAliPayFlow;
import com.synerel.sdk.pay.control.flow.IPayFlow;
import com.synerel.sdk.pay.manager.api.PayApi;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.ui.activity.PayWebViewActivity;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import java.util.HashMap;

/**
 * 支付工具类
 * 
 */
public class Pay {

    /**
     * 通知相关
     */
    public static final int PAY_RESULT_SUCCESS = 100;       // 支付成功
    /**
     * These result codes (100 success, 200 fail, 300 cancel) are not the same numbers as
     * PayConstants.RESULT_OK (200) and RESULT_FAIL (300), so 200 means success in one set and
     * failure in the other.
     */
    public static final int PAY_RESULT_FAIL = 200;          // 支付失败
    public static final int PAY_RESULT_CANCEL = 300;        // 支付取消


    /**
     * Looks the flow up on every call, so a flow swapped inside PayCreator applies to the next
     * payment with no caching here.
     */
    private static IPayFlow getPayFlow() {
        return PayCreator.getPayFlow();
    }


    /**
     * Starts as the default AliPayFlow, and setAliPayFlow replaces it for the whole process.
     */
    private static IAliPayFlow sAliPayFlow = new AliPayFlow();

    /**
     * 设置支付宝支付流程接口实现
     */
    public static void setAliPayFlow(IAliPayFlow aliPayFlow) {
        // Accepts null; processNoAliClientInstalled then falls back to a fresh AliPayFlow.
        sAliPayFlow = aliPayFlow;
    }

    /**
     * 获取支付宝支付流程控制接口
     */
    public static IAliPayFlow getAliPayFlow() {
        return sAliPayFlow;
    }

    /**
     * 生成支付类型界面
     *
     * @param fragmentManager
     * @param contentID
     * @param model
     */
    public static PayTypeSelectFragment generatPayTypeView(FragmentManager fragmentManager, int contentID, OrderModelForPay model) {

        FragmentTransaction t = fragmentManager.beginTransaction();
        // The cast relies on PayFragmentCreator returning a PayTypeSelectFragment for this type.
        PayTypeSelectFragment f = (PayTypeSelectFragment) PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PayTypeSelectFragment);
        // The change-bank-card screen class is taken from the current pay flow at creation time,
        // so a flow swapped later does not reach this fragment.
        f.setChangeBankCardActivityClass(PayCreator.getPayFlow().getChangeBankActivityClass());

        Bundle bun = new Bundle();
        // The order travels as a Serializable argument under "order_info", so it survives fragment
        // recreation.
        bun.putSerializable("order_info", model);
        f.setArguments(bun);
        // Replace removes whatever fragment already sits in contentID, so calling this again
        // leaves one picker, tagged "paytype".
        t.replace(contentID, f, "paytype");
        // Commits even after the host saved its state, so it does not throw in that case; the
        // change can then be lost if the activity is restored.
        t.commitAllowingStateLoss();
        return f;

    }


    /**
     * 支付方式【主入口】
     *
     * @param activity
     * @param orderCode 订单号
     */
    public static void excutePay(Activity activity, String orderCode) {
        // Reads the selection the picker left in the process-wide cache, so the picker must have
        // filled it before this runs.
        PayTypeSelectModel model = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        // -1 equals PAY_TYPE_NONE, meaning nothing chosen yet; the tip is shown and nothing is
        // saved or started.
        if(model.selectPayType == -1){
            PaySupport.showTip(activity,BaseApplication.getAppContext().getString(R.string.walletPayType));
            return;
        }
        // Both branches store the chosen type for next time; with the wallet in use WeChat, Alipay
        // and bank card are dispatched here, Kuai Qian by the branch below, and COD does nothing.
        if (model.isUseWallet && model.selectPayType != PayConstants.PAY_TYPE.PAY_TYPE_KUAI_QIAN) {
            PreferenceUtils.saveValue(activity, PayConstants.PAY_SHARE_KEY, PayConstants.PAY_TYPE.PAY_TYPE_KEY, model.selectPayType);
            // Types with no case here, such as cash or card on delivery, Alipay web and wallet,
            // are saved but start no payment.
            switch (model.selectPayType) {
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN:
                    enterWeiXinPay(activity, orderCode);
                    break;
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY:
                    enterAliPay(activity, orderCode);
                    break;
                case PayConstants.PAY_TYPE.PAY_TYPE_CARD:
                    // 进入银行卡支付
                    enterBankCardPay(activity, orderCode);
                    break;
            }
        } else {
            PreferenceUtils.saveValue(activity, PayConstants.PAY_SHARE_KEY, PayConstants.PAY_TYPE.PAY_TYPE_KEY, model.selectPayType);
            VSLog.debug("支付方式" + model.selectPayType);
            switch (model.selectPayType) {
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN:
                    // 进入微信支付
                    enterWeiXinPay(activity, orderCode);
                    break;
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY:
                    // 阿里支付
                    enterAliPay(activity, orderCode);
                    break;

                case PayConstants.PAY_TYPE.PAY_TYPE_CARD:
                    // 进入银行卡支付
                    enterBankCardPay(activity, orderCode);
                    break;
                // Kuai Qian does not use IPayFlow: it builds a signed request URL and opens it in
                // PayWebViewActivity.
                case PayConstants.PAY_TYPE.PAY_TYPE_KUAI_QIAN:
                    Intent it = new Intent(activity, PayWebViewActivity.class);

                    PayRequest request = new PayRequest();
                    request.operate = "wap";
                    request.orders = orderCode;
                    // Both the pay type and the bank id come from the bank entry the model keeps
                    // for Kuai Qian; the lookup is done twice, once per field.
                    request.payType = model.getBankByPayType(PayConstants.PAY_TYPE.PAY_TYPE_KUAI_QIAN).payType;
                    request.bankId = model.getBankByPayType(PayConstants.PAY_TYPE.PAY_TYPE_KUAI_QIAN).bankId;
                    request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
                    request.clientType = PayConstants.CLIENTTYPE;
                    request.appName = PayConstants.APPNAME;
                    request.appVersion = PayConstants.APP_VERSION;
                    request.marsCid = PayUtils.getMid(activity);

                    HashMap<String, String> map = new HashMap<String, String>();
                    // The user secret is passed beside the request rather than in it, so
                    // ParametersUtils can use it when building the URL and headers.
                    map.put("usersecret", UserEntityKeeper.readAccessToken().getUserSecret());

                    ParametersUtils mParams = new ParametersUtils(request, map);

                    // The page address is the pay API base followed by the query string
                    // ParametersUtils built from the request fields; the headers go along
                    // separately as "header".
                    it.putExtra("data", PayApi.getPayUrl() + mParams.getReqURL());
                    it.putExtra("pay_type", PayConstants.PAY_TYPE.PAY_TYPE_KUAI_QIAN);
                    it.putExtra("header", mParams.getHeaderMap());
                    activity.startActivity(it);
                    break;
            }
        }

    }

    /**
     * 没有安装支付宝客户端的处理
     */
    public static void processNoAliClientInstalled(Context context){
        // Rebuilds the default flow when it was set to null, so the second check always finds a
        // flow and the call always reaches it.
        if(sAliPayFlow == null){
            sAliPayFlow = new AliPayFlow();
        }
        if(sAliPayFlow != null){
            sAliPayFlow.processNoAliClientInstalled(context);
        }
    }

    /**
     * This and the next two helpers only forward to the current IPayFlow; the flow decides how
     * each payment runs.
     */
    private static void enterWeiXinPay(Context context, String orderCode) {
        getPayFlow().enterWeiXinPay(context, orderCode);

    }

    private static void enterAliPay(Context context, String orderCode) {
        getPayFlow().enterAliPay(context, orderCode);
    }

    private static void enterBankCardPay(Context context, String orderCode) {
        getPayFlow().enterBankCardPay(context, orderCode);
    }

}

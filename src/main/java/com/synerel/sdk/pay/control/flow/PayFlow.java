/*
 * Starts each payment screen from a Context. The WeiXin and Alipay paths put the order string into
 * a process-wide singleton cache bean before starting their activity, so the Intent carries no
 * extras. The bank-card path instead builds a PayRequest from the cached selection, the saved
 * access token and fixed PayConstants values. It then passes the finished pay URL and header map
 * as extras to a web view activity. getChangeBankActivityClass returns a class rather than
 * starting it, leaving the launch to the caller.
 */
package com.synerel.sdk.pay.control.flow;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.manager.api.PayApi;
import com.synerel.sdk.pay.model.entity.AlipayParamsCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.ui.activity.AliPayActivity;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.pay.ui.activity.PayWebViewActivity;
import com.synerel.sdk.pay.ui.activity.SelectPayTypeActivity;
import com.synerel.sdk.pay.ui.activity.WeixinPayActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import java.util.HashMap;

public class PayFlow implements IPayFlow {
    @Override
    public void enterSelectPayType(Context context) {
        SelectPayTypeActivity.startMe(context);
    }

    @Override
    public void enterWeiXinPay(Context context, String orders) {
        Intent it = new Intent(context, WeixinPayActivity.class);
        // The order string goes into the shared singleton rather than the Intent, and it is set
        // before startActivity. A later call overwrites it.
        WeixinPayParamsCacheBean.getInstance().orders = orders;
        context.startActivity(it);
    }

    @Override
    public void enterAliPay(Context context,String orders) {
        Intent it = new Intent(context, AliPayActivity.class);
        AlipayParamsCacheBean.getInstance().orders = orders;
        context.startActivity(it);
    }

    @Override
    public void enterBankCardPay(Context context, String orders) {
        // Reads the choice held in the selection cache. The request always uses the bank stored
        // for type 6, whatever type selectPayType currently holds.
        PayTypeSelectModel model = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        Intent it = new Intent(context, PayWebViewActivity.class);
        PayRequest request = new PayRequest();
        request.operate = "wap";
        request.orders = orders;
        // 6: 银行卡支付
        request.payType = model.getBankByPayType(6).payType;
        request.bankId = model.getBankByPayType(6).bankId;
        request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
        request.clientType = PayConstants.CLIENTTYPE;
        request.appName = PayConstants.APPNAME;
        request.appVersion = PayConstants.APP_VERSION;
        request.marsCid = PayUtils.getMid(context);

        // The user secret travels in a separate map that ParametersUtils takes beside the request,
        // not as a request field.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("usersecret", UserEntityKeeper.readAccessToken().getUserSecret());
        ParametersUtils mParams = new ParametersUtils(request, map);

        // The "data" extra is the pay base URL with the query built by ParametersUtils appended.
        // The "header" extra holds the headers built by the same ParametersUtils instance.
        it.putExtra("data", PayApi.getPayUrl() + mParams.getReqURL());
        it.putExtra("header", mParams.getHeaderMap());
        context.startActivity(it);
    }

    @Override
    public Class getChangeBankActivityClass() {
        return ChangeBankCardActivity.class;
    }
}

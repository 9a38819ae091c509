/*
 * Starts a WeChat pay through the IWXAPI client and reports the outcome as an "action_pay_result"
 * broadcast. onCreate registers the app and checks that the client is installed and supports the
 * pay API; each failed check shows a dialog that finishes the activity on dismiss. When both pass,
 * it asks the pay controller for pay parameters, whose arrival broadcast triggers sendPayReq to
 * build a PayReq from WeixinPayParamsCacheBean. The client's answer comes back as a
 * "vip.weixin.pay" broadcast and is forwarded. mIsSent and mIsReceived let onResume treat a return
 * without an answer as failure after 500 ms.
 */
package com.synerel.sdk.pay.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.base.activity.NotificationActivity;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;

/**
 * 微信支付页面
 */
public class WeixinPayActivity extends NotificationActivity {

    private IWXAPI api;

    /**
     * Set only when both client checks pass, and read by sendPayReq.
     */
    private WeixinPayParamsCacheBean mCacheBean;

    /**
     * 是否已收到微信客户端返回的结果
     */
    protected boolean mIsReceived;

    /**
     * Set once a PayReq has been sent; together with mIsReceived it tells onResume whether an
     * answer is still pending.
     */
    private boolean mIsSent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, PayConstants.APP_ID);
        // 将该app注册到微信
        api.registerApp(PayConstants.APP_ID);
        // The support check and its dialog only run when the client is installed, so at most one
        // dialog is shown.
        if (checkWXClientExists() && checkWXClientSupportable()) {
            // 获取数据
            mCacheBean = WeixinPayParamsCacheBean.getInstance();
            // 开始微信支付
            PayCreator.getPayController().weixinPay(this);
        }
    }

    /**
     * 检查微信客户端是否存在
     */
    protected boolean checkWXClientExists() {
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            Dialog dialog = new CustomDialogBuilder(this).title(
                    R.string.pay_wx_pay_client_unexist_tip_title).text(
                    R.string.pay_wx_pay_client_unexist_tip_message).midBtn(
                    R.string.pay_wx_pay_client_unexist_tip_confirm, null).build();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 最后销毁自己
                    finish();
                }
            });
            dialog.show();
            return false;
        }
    }

    /**
     * 检查微信是否支持当前版本的支付功能
     */
    protected boolean checkWXClientSupportable() {
        if (api.isWXAppSupportAPI()) {
            return true;
        } else {
            Dialog dialog = new CustomDialogBuilder(this).title(
                    R.string.pay_wx_pay_client_unsupport_tip_title).text(
                    R.string.pay_wx_pay_client_unsupport_tip_message).midBtn(
                    R.string.pay_wx_pay_client_unsupport_tip_confirm, null).build();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 最后销毁自己
                    finish();
                }
            });
            dialog.show();
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 发送支付请求之后，在没有收到结果的情况下回到当前页面
        // 那么500毫秒后仍未收到结果则按失败处理
        if (mIsSent && !mIsReceived) {
            // Each resume while an answer is pending posts a new check, so returning without an
            // answer broadcasts failure 500 ms later unless the result broadcast arrives first.
            Handler handler = new Handler();
            handler.postDelayed(mPrevent, 500);
        }
    }

    // 仍未收到微信返回结果时，广播支付失败并关闭页面
    protected Runnable mPrevent = new Runnable() {
        @Override
        public void run() {
            // Checked again because the answer may have arrived during the 500 ms delay.
            if (!mIsReceived) {
                Intent it = new Intent("action_pay_result");
                it.putExtra("pay_result_code", 200);
                it.putExtra("pay_result_msg", "");
                LocalBroadcastManager.getInstance(WeixinPayActivity.this).sendBroadcast(it);
                WeixinPayActivity.this.finish();
            }
        }
    };

    @Override
    protected void onBroadCastReceiver(Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_get_weixin_pay_params")) {
            // 获取微信支付参数后
            sendPayReq();

        } else if (action.equals("vip.weixin.pay")) {
            // 微信客户端返回的结果
            mIsReceived = true;

            // The code and message are forwarded unchanged, with a missing code read as -1; a
            // non-empty message is also shown as a tip.
            int code = intent.getIntExtra("pay_result_code", -1);
            String msg = intent.getStringExtra("pay_result_msg");
            if (msg != null && !msg.equals("")) {
                PaySupport.showTip(WeixinPayActivity.this, msg);
            }

            // 支付结束，广播支付结果
            Intent it = new Intent("action_pay_result");
            it.putExtra("pay_result_code", code);
            it.putExtra("pay_result_msg", msg);
            LocalBroadcastManager.getInstance(this).sendBroadcast(it);

            // Goes through the finish override below, which also hides the progress shown by
            // sendPayReq.
            finish();
        }
    }

    @Override
    protected String[] listReceiveActions() {
        return new String[]{
                "action_get_weixin_pay_params",
                "vip.weixin.pay",
        };
    }

    @Override
    public void finish() {
        // Hides the progress indicator on every exit path, including both dialog dismissals and
        // mPrevent.
        PaySupport.hideProgress(this);
        super.finish();
    }

    private void sendPayReq() {

        // A status of "-1" in the cached parameters is reported as failure code 200 with the
        // sign-error message, without contacting the client.
        if (mCacheBean.status.equals("-1")) {
            PaySupport.showError(this,
                    getString(R.string.pay_ali_pay_fail_toast));

            Intent it = new Intent("action_pay_result");
            it.putExtra("pay_result_code", 200);
            it.putExtra("pay_result_msg",
                    getString(R.string.pay_ali_pay_sign_error));
            LocalBroadcastManager.getInstance(this).sendBroadcast(it);
            finish();

        } else {

            // mIsReceived is cleared so onResume waits for the answer to this request.
            mIsSent = true;
            mIsReceived = false;

            PaySupport.showProgress(this);

            PayReq req = new PayReq();

            req.appId = mCacheBean.appid;
            req.partnerId = mCacheBean.partnerid;
            req.prepayId = mCacheBean.prepayid;
            req.nonceStr = mCacheBean.noncestr;
            req.timeStamp = mCacheBean.timestamp;
            req.packageValue = mCacheBean.packageValue;
            req.sign = mCacheBean.sign;
            // sendReq only hands the request to the client; the answer is handled in
            // onBroadCastReceiver under "vip.weixin.pay".
            api.sendReq(req);
        }
    }
}

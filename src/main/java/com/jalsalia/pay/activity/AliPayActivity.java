/*
 * Runs one Alipay payment and reports the outcome by a local "action_pay_result" broadcast with
 * code 100 (success), 200 (failure) or 300 (cancel), then finishes. On creation it checks for the
 * Alipay client or the MSP plugin. If either is present it asks PayManager for the order
 * parameters; if not, it shows a dialog whose two buttons both report failure. The
 * "action_get_alipay_params" broadcast triggers startAlipay, which reads the shared
 * AlipayParamsCacheBean, builds the signed order string and calls the SDK on a worker thread. The
 * SDK result comes back through mHandler on the main thread and becomes the broadcast.
 */
package com.jalsalia.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.app.util.Utils;
import com.synerel.base.LocalBroadcastManager;
import com.synerel.base.activity.NotificationActivity;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.pay.common.alipay.Result;
import com.jalsalia.pay.manager.PayManager;
import com.jalsalia.pay.model.entity.AlipayParamsCacheBean;

public class AliPayActivity extends NotificationActivity
{
	/**
	 * Shared singleton that startAlipay reads for the order fields, sign and status. It is fetched
	 * in onCreate but is only read after the params broadcast arrives.
	 */
	private AlipayParamsCacheBean mCacheBean;
	/**
	 * Message codes that the pay thread sets and mHandler switches on. They only need to differ
	 * from each other.
	 */
	private static final int RQF_FAIL = 1;
	private static final int RQF_SUCCESS = 2;
	private static final int RQF_CANCEL = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCacheBean = AlipayParamsCacheBean.getInstance();
		// Payment needs the Alipay client or the MSP plugin. Without either, the order request is
		// skipped and the dialog reports failure instead.
		if(Utils.isExistClient(this) || Utils.isExistMsp(this))
			PayManager.getInstance().aliPay(this);
		else {
           CustomDialogBuilder builder = new CustomDialogBuilder(this);
           // Both buttons end with the same code-200 broadcast and finish. The right button first
           // opens the Alipay mobile site in a browser.
           builder.text("请下载安装支付宝钱包后重新支付").leftBtn("取消",
				new DialogInterface.OnClickListener() {
            	
				    public void onClick(DialogInterface dialog, int which) {
                	Toast.makeText(AliPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        			Intent it = new Intent("action_pay_result");
        			it.putExtra("pay_result_code", 200);
        			it.putExtra("pay_result_msg", "手机上未安装支付宝客户端");
        			LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(it);
        			finish();
                }
            }).rightBtn("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	Intent intent = new Intent();
                	intent.setAction("android.intent.action.VIEW");
                	Uri content_url = Uri.parse("http://m.alipay.com");
                	intent.setData(content_url);
                	startActivity(intent);
                	Toast.makeText(AliPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            		Intent it = new Intent("action_pay_result");
            		it.putExtra("pay_result_code", 200);
            		it.putExtra("pay_result_msg", "手机上未安装支付宝客户端");
            		LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(it);
            		finish();
                }
            });
           builder.build().show();
        }
	}

	@Override
	protected void onBroadCastReceiver(Intent intent) {
		String action = intent.getAction();
		int pay_result_code = intent.getIntExtra("pay_result_code", -1);
		// listReceiveActions registers only this action, so every delivered broadcast starts the
		// payment.
		if(action.equals("action_get_alipay_params")) { // 获取到支付宝信息广播
					startAlipay();
		}
	}

	@Override
	protected String[] listReceiveActions() {
		return new String[]{"action_get_alipay_params"};
	}
	private void startAlipay()
	{
		// A status of "-1" marks missing signature data. The order is then reported as a code-200
		// failure and the SDK is never called.
		boolean yanqianErro = mCacheBean.status.equals("-1");
		//验签信息获取失败，按支付失败返回
		if (yanqianErro) { 
			Toast.makeText(AliPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			Intent it = new Intent("action_pay_result");
			it.putExtra("pay_result_code", 200);
			it.putExtra("pay_result_msg", "支付验签信息获取失败");
			LocalBroadcastManager.getInstance(this).sendBroadcast(it);
			finish();
		} else {

        String orderInfo = getNewOrderInfo();

        String sign = mCacheBean.sign;


        // The signature goes after the order fields, giving for example
        // partner="p"&...&notify_url="u"&sign="s"&sign_type="RSA".
        orderInfo += "&sign=" + "\"" + sign + "\"&" + getSignType();

        Log.i("ExternalPartner", "start pay");
        // start the pay.
        final String orderInfo1 = orderInfo;
        // AliPay.pay returns its result string directly, so it runs off the main thread. The
        // string is posted to mHandler because toasts, broadcasts and finish belong on the UI
        // thread.
        Thread payThread = new Thread() {
            public void run() {
            	AliPay alipay = new AliPay(AliPayActivity.this, mHandler);
                String result = alipay.pay(orderInfo1);
                Message msg = new Message();
                msg.obj = result;

                if (result != null) {
                	// Characters 14 to 17 of the result hold the status: "9000" maps to success,
                	// "6001" to cancel and anything else to failure. A null result sends no
                	// message, so the activity stays open.
                	String status=result.substring(14,18);
                	if(status.equals("9000"))
                		msg.what = RQF_SUCCESS;
                	else if(status.equals("6001"))
                		msg.what = RQF_CANCEL;
                	else
                		msg.what = RQF_FAIL;
                    mHandler.sendMessage(msg);
                }
            }
        };

        payThread.start();
		}
	}

    private String getSignType() {
        String getSignType = "sign_type=\"RSA\"";
        return getSignType;
    }

    /**
     * Builds the unsigned order string with each value in double quotes, joined by &, in the fixed
     * order partner, seller, out_trade_no, subject, body, total_fee, notify_url.
     */
    private String getNewOrderInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"");
        sb.append(mCacheBean.partner);
        sb.append("\"&seller=\"");
        sb.append(mCacheBean.seller);
        sb.append("\"&out_trade_no=\"");
        sb.append(mCacheBean.out_trade_no);
        sb.append("\"&subject=\"");
        sb.append(mCacheBean.subject);
        sb.append("\"&body=\"");
        sb.append(mCacheBean.body);
        sb.append("\"&total_fee=\"");
        sb.append(mCacheBean.total_fee);
        sb.append("\"&notify_url=\"");
        sb.append(mCacheBean.notify_url);
        sb.append("\"");

        return new String(sb);
	} 
    /**
     * Created with the activity, so messages are handled on the main thread. Each case broadcasts
     * and finishes. Failure shows and forwards the text that Result parses from the raw string,
     * while success and cancel use fixed messages.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Result result = new Result((String) msg.obj);
            Intent it;
            switch (msg.what) {
                case RQF_SUCCESS:
                	Toast.makeText(AliPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
        			it = new Intent("action_pay_result");
        			it.putExtra("pay_result_code", 100);
        			it.putExtra("pay_result_msg", "支付成功");
        			LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(it);
        			finish();
                	break;
                case RQF_FAIL:
                	Toast.makeText(AliPayActivity.this, result.getResult(), Toast.LENGTH_SHORT).show();
        			it = new Intent("action_pay_result");
        			it.putExtra("pay_result_code", 200);
        			it.putExtra("pay_result_msg", result.getResult());
        			LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(it);
        			finish();
                	break;
                case RQF_CANCEL:
                	Toast.makeText(AliPayActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
        			it = new Intent("action_pay_result");
        			it.putExtra("pay_result_code", 300);
        			it.putExtra("pay_result_msg", "支付取消");
        			LocalBroadcastManager.getInstance(AliPayActivity.this).sendBroadcast(it);
        			finish();
                	break;
                default:
                    break;
            }
        };
    };
}

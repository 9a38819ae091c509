/*
 * Starts a WeChat payment and relays its result. onCreate registers the app with the WeChat API
 * and asks PayManager for the pay parameters. The "action_get_weixin_pay_params" broadcast then
 * sends a PayReq built from WeixinPayParamsCacheBean. The "vip.weixin.pay" broadcast carries the
 * outcome, whose code and message are shown, forwarded unchanged as "action_pay_result", and
 * followed by finish.
 */
package com.jalsalia.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.base.LocalBroadcastManager;
import com.synerel.base.activity.NotificationActivity;
import com.jalsalia.pay.manager.PayManager;
import com.jalsalia.pay.model.entity.WeixinPayParamsCacheBean;

public class WeixinPayActivity extends NotificationActivity {
	private IWXAPI api;

	private WeixinPayParamsCacheBean mCacheBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The API is created and registered with one app id string before any request is sent.
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");		
	    api.registerApp("YOUR_WEIXIN_APP_ID");
	    mCacheBean = WeixinPayParamsCacheBean.getInstance();
	    PayManager.getInstance().weixinPay(this);
	}

	@Override
	protected void onBroadCastReceiver(Intent intent) {
		String action = intent.getAction();
		if(action.equals("action_get_weixin_pay_params")) { // 获取微信信息广播
			sendPayReq();
		} else if (action.equals("vip.weixin.pay")) {	// 微信支付结果广播
			int code = intent.getIntExtra("pay_result_code", -1);
			String msg = intent.getStringExtra("pay_result_msg");
			Toast.makeText(WeixinPayActivity.this, msg, Toast.LENGTH_SHORT).show();
			Intent it = new Intent("action_pay_result");
			it.putExtra("pay_result_code", code);
			it.putExtra("pay_result_msg", msg);
			LocalBroadcastManager.getInstance(this).sendBroadcast(it);
			finish();
		}
	}

	@Override
	protected String[] listReceiveActions() {
		return new String[]{"action_get_weixin_pay_params", "vip.weixin.pay"};
	}

	private void sendPayReq() {

		// Status "-1" means the signing data could not be obtained. Like the Alipay flow, this
		// reports code 200 and never reaches WeChat.
		if(mCacheBean.status.equals("-1") ) {
			Toast.makeText(WeixinPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			Intent it = new Intent("action_pay_result");
			it.putExtra("pay_result_code", 200);
			it.putExtra("pay_result_msg", "支付验签信息获取失败");
			LocalBroadcastManager.getInstance(this).sendBroadcast(it);
			finish();
		} else {
			PayReq req = new PayReq();
		    req.appId			= mCacheBean.appId;
		    req.partnerId		= mCacheBean.partnerId;
		    req.prepayId		= mCacheBean.prepayId;
		    req.nonceStr		= mCacheBean.nonceStr;
		    req.timeStamp		= mCacheBean.timeStamp;
		    req.packageValue	= mCacheBean.packageValue;
		    req.sign			= mCacheBean.sign;
		    // This only sends the request. The result arrives later through the "vip.weixin.pay"
		    // broadcast, so the activity stays open until then.
		    api.sendReq(req);
        }
		
	}
	
}

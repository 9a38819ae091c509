/*
 * Singleton that runs the payment network calls: it fetches the allowed payment types, the bank
 * list, and the parameters for WeChat and Alipay payments. Each public method builds a request
 * object, adds the user secret as a header, and sends it with AQuery through a
 * CartVipAjaxCallBack. The callback writes the result into a singleton cache bean and then sends a
 * local broadcast with a fixed action string. Receivers are expected to read the cache bean after
 * the broadcast arrives. The WeChat and Alipay calls read their orders from their cache beans, so
 * the caller must set those orders first.
 */
package com.jalsalia.pay.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.base.BaseApplication;
import com.synerel.base.LocalBroadcastManager;
import com.synerel.base.utils.ParametersUtils;
import com.synerel.session.utils.UserEntityKeeper;
import com.jalsalia.cart.CartVipAjaxCallBack;
import com.jalsalia.pay.common.PayUtils;
import com.jalsalia.pay.manager.api.PayApi;
import com.jalsalia.pay.model.entity.AlipayParamsCacheBean;
import com.jalsalia.pay.model.entity.BankListCacheBean;
import com.jalsalia.pay.model.entity.OrderModelForPay;
import com.jalsalia.pay.model.entity.PayTypeSelectCacheBean;
import com.jalsalia.pay.model.entity.PayTypeSupportModel;
import com.jalsalia.pay.model.entity.WeixinPayParamsCacheBean;
import com.jalsalia.pay.model.request.GetBankListRequest;
import com.jalsalia.pay.model.request.GetPayTypeRequest;
import com.jalsalia.pay.model.request.PayRequest;
import com.jalsalia.pay.model.response.AlipayResponse;
import com.jalsalia.pay.model.response.GetBankListResponse;
import com.jalsalia.pay.model.response.GetPayTypeResponse;
import com.jalsalia.pay.model.response.WeixinPayResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付相关操作类
 * */
public class PayManager {

	/**
	 * Each request method replaces this with a new AQuery bound to the context it was given, so
	 * the field only holds the latest one.
	 */
	private AQuery mAquery;
	
	/**
	 * Created eagerly; the private constructor leaves this as the only instance.
	 */
	private static PayManager sPayManager = new PayManager();
	
	public static PayManager getInstance()
	{
		return sPayManager;
	}
	
	private PayManager()
	{
		
	}
	
	/**
	 * 构造获取支付方式的请求
	 * @param activity
	 * @param modelForPay
	 * @return
	 */
	private GetPayTypeRequest genPayTypeRequest(Context activity,OrderModelForPay modelForPay)
	{
		GetPayTypeRequest param = new GetPayTypeRequest();
		param.clientType = "android";
		param.systemType = "android";
		param.appName = "hitao_android";
		param.money = modelForPay.money;
		// TextUtils.isEmpty is true for both null and "", so either case is sent as "0".
		if(TextUtils.isEmpty(modelForPay.suppliers)){
			param.suppliers = "0";
		}else{
			param.suppliers = modelForPay.suppliers;
		}
		param.warehouse = modelForPay.warehouse;
		param.marsCid = PayUtils.getMid(activity);
		param.appVersion = "1.0.0";
		// The user token comes from the no-argument readAccessToken(), while the usersecret header
		// uses the overload that takes the application context.
		param.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		param.areaId = modelForPay.areaId;
		param.addressId = modelForPay.addressId;
		// The boolean is sent as the literal string "true" or "false".
		param.filterCashOnDelivery = modelForPay.filterCashOnDelivery?"true":"false";
		return param;
	}
	
	/**
	 * 获取支付方式
	 * @param activity
	 * @param model
	 */
	public void getPayTypes(final Context activity,OrderModelForPay model)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		// The secret goes into a separate map, so ParametersUtils can expose it through
		// getHeaderMap() instead of the query string.
		map.put("usersecret", UserEntityKeeper.readAccessToken(BaseApplication.getAppContext()).getUserSecret());
		ParametersUtils mParams = new ParametersUtils(genPayTypeRequest(activity,model),map);
		mAquery = new AQuery(activity);
		CartVipAjaxCallBack<GetPayTypeResponse> callback = new CartVipAjaxCallBack<GetPayTypeResponse>(mParams.getHeaderMap(),activity){
			public void callback(String url,GetPayTypeResponse object,AjaxStatus status){
				super.callback(url, object, status);
				Intent it = new Intent("action_get_paytype_result");
				// The intent is handed to PayUtils.analysisResponse before it is sent, so anything
				// it adds travels with the broadcast.
				PayUtils.analysisResponse(object,it,status);
				// If the response is null, the cache is not cleared and the flags from the
				// previous call remain, but the broadcast is still sent.
				if(object != null){
					generatePayTypeModel(object);
				}
				// The broadcast is sent after the cache update, so receivers see the new flags.
				LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
			};
		};
		
		// The full URL is the base URL plus the query string built by ParametersUtils.
		mAquery.ajax(PayApi.getPayTypeUrl()+ mParams.getReqURL(), null, GetPayTypeResponse.class,callback);
	}
	
	private void generatePayTypeModel(GetPayTypeResponse response){
		// The cache is cleared first because the loop below only ever sets flags to true. Example:
		// a response listing payIds "33" and "8" sets isAliPayEnable and isCODEnable, and every
		// other flag keeps whatever the clear left. model is the bean's own field, so writes land
		// directly in the cache.
		PayTypeSelectCacheBean.getInstance().clearPayTypeSelectInfo();
		PayTypeSupportModel model = PayTypeSelectCacheBean.getInstance().payTypeSupportModel;
		// A code other than 200, or null data, leaves the model just as it was after clearing.
		if(response.code == 200){
			GetPayTypeResponse.Result result = response.data;
			if(result != null){
				ArrayList<GetPayTypeResponse.Payment> payments = result.payments;
				int size = payments.size();
				for(int i =0;i<size;i++){
					GetPayTypeResponse.Payment payment = payments.get(i);
					// Unrecognised payIds are skipped, and a repeated id just sets the same flag
					// again.
					if(payment.payId.equals("33")){
						model.isAliPayEnable = true;
					}else if(payment.payId.equals("73")){
						model.isWeiXinEnable = true;
					}else if(payment.payId.equals("-2")){
						model.isCardEnable = true;
					}else if(payment.payId.equals("8")){
						model.isCODEnable = true;
					}else if(payment.payId.equals("-99")){
						model.isKuaiQianEnable = true;
					}
				}
			}
		}
	}
	
	/**
	 * 构造获取银行列表的请求
	 * @param activity
	 * @param payType
	 * @return
	 */
	private GetBankListRequest genBankListRequest(Activity activity,int payType)
	{
		GetBankListRequest param = new GetBankListRequest();
		param.clientType = "android";
		param.appName = "hitao_android";
		param.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		param.appVersion = "1.0.0";
		param.marsCid = PayUtils.getMid(activity);
		// Only payType 8 sets the request's payType; any other value leaves it unassigned.
		if(payType == 8)//到付类型
		{
			param.payType = "-99";//传入PmsId，在到付中代表到付类型，这个数字是pms定义的
		}
		return param;
	}
	
	/**
	 * 获取银行列表，用于在网银和到付的时候选择支付的具体银行或类型
	 * @param activity
	 * @param payType
	 */
	public void getBankList(final Activity activity,int payType)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken(BaseApplication.getAppContext()).getUserSecret());
		ParametersUtils mParams = new ParametersUtils(genBankListRequest(activity,payType),map);
		mAquery = new AQuery(activity);
		CartVipAjaxCallBack<GetBankListResponse> callback = new CartVipAjaxCallBack<GetBankListResponse>(mParams.getHeaderMap(),activity)
		{
			public void callback(String url,GetBankListResponse object,AjaxStatus status){
				super.callback(url, object, status);
				Intent it = new Intent("action_get_banklist_result");
				PayUtils.analysisResponse(object,it,status);
				// This checks the HTTP status code from AjaxStatus, while getPayTypes checks only
				// that the parsed object is non-null.
				if(status.getCode() == 200){
					genrateBankListModel(object);
				}
				LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
			}
		};
		
		mAquery.ajax(PayApi.getBankListUrl()+mParams.getReqURL(), null, GetBankListResponse.class,callback);
	}
	
	public void genrateBankListModel(GetBankListResponse response)
	{
		// Both cached lists are cleared before the response code is checked, so a non-200 code or
		// null data leaves them empty.
		ArrayList<BankListCacheBean.Bank> bean_creditList = BankListCacheBean.getInstance().creditList;
		bean_creditList.clear();
		ArrayList<BankListCacheBean.Bank> bean_debitList = BankListCacheBean.getInstance().debitList;
		bean_debitList.clear();
		if(response.code == 200){
			GetBankListResponse.Result result = response.data;
			if(result != null)
			{
				//获取信用卡列表
				com.jalsalia.pay.model.response.GetBankListResponse.Bank bank;
				ArrayList<com.jalsalia.pay.model.response.GetBankListResponse.Bank> creditList = result.credit;
				//获取储蓄卡列表
				com.jalsalia.pay.model.response.GetBankListResponse.Bank bank1;
				ArrayList<com.jalsalia.pay.model.response.GetBankListResponse.Bank> debitList = result.debit;
				
				// Each response bank is copied field by field into a new cache Bank, in response
				// order. The sort field is copied but not applied.
				int size = creditList.size();
				for(int i =0;i<size;i++){
					bank = creditList.get(i);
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
				
				size = debitList.size();
				for(int i =0;i<size;i++){
					bank1 = debitList.get(i);
					BankListCacheBean.Bank uiBank = new BankListCacheBean.Bank();
					uiBank.bankId = bank1.bankId;
					uiBank.bankName = bank1.bankName;
					uiBank.payName = bank1.payName;
					uiBank.payType = bank1.payType;
					uiBank.pmsPayId = bank1.pmsPayId;
					uiBank.payUrl = bank1.payUrl;
					uiBank.sort = bank1.sort;
					bean_debitList.add(uiBank);
				}
				
			}
		}
	}
	
	
	/**
	 * 构建微信支付的请求
	 * @param activity
	 * @return
	 */
	private PayRequest genwWeixinPayRequest(Activity activity)
	{
		PayRequest request = new PayRequest();
		request.operate = "app";
		// Orders come from WeixinPayParamsCacheBean, so they must be set there before weixinPay is
		// called.
		request.orders = WeixinPayParamsCacheBean.getInstance().orders;
		request.payType = "73";//微信支付为73
		request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		request.clientType = "android";
		request.appName = "hitao_android";
		request.appVersion = "1.0.0";
		request.marsCid = PayUtils.getMid(activity);
		return request;
	}
	
	private void parseWeixinPayModel(WeixinPayResponse response)
	{
		WeixinPayParamsCacheBean model = WeixinPayParamsCacheBean.getInstance();
		// A null response, a null status, or status "-1" marks the cache with "-1". The success
		// branch copies the content fields but leaves model.status as it was.
		if(response != null && response.status != null && !response.status.equals("-1")){
			model.appId = response.content.appId;
			model.msg = response.msg;
			model.nonceStr = response.content.nonceStr;
			model.packageValue = response.content.packageValue;
			model.partnerId = response.content.partnerId;
			model.prepayId = response.content.prepayId;
			model.timeStamp = response.content.timeStamp;
			model.sign = response.content.sign;
		}else{
			model.status = "-1";
		}
	}
	
	/**
	 * 获取微信支付的必要参数
	 * @param activity
	 */
	public void weixinPay(final Activity activity)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken(BaseApplication.getAppContext()).getUserSecret());
		ParametersUtils mParams = new ParametersUtils(genwWeixinPayRequest(activity),map);
		mAquery = new AQuery(activity);
		CartVipAjaxCallBack<WeixinPayResponse> callback = new CartVipAjaxCallBack<WeixinPayResponse>(mParams.getHeaderMap(),activity){
			public void callback(String url,WeixinPayResponse object,AjaxStatus status){
				super.callback(url, object, status);
				Intent it = new Intent("action_get_weixin_pay_params");
				// No analysisResponse call here: receivers learn the outcome only from the cache
				// bean's fields.
				parseWeixinPayModel(object);
				LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
			}
		};
		
		// WeChat and Alipay share the pay URL; the payType in the request tells them apart.
		mAquery.ajax(PayApi.getPayUrl() + mParams.getReqURL(), null, WeixinPayResponse.class,callback);
	}
	
	private PayRequest genAliPayRequest(Activity activity)
	{
		PayRequest request = new PayRequest();
		request.operate = "app";
		// Orders come from AlipayParamsCacheBean, so they must be set there before aliPay is
		// called.
		request.orders = AlipayParamsCacheBean.getInstance().orders;
		request.payType = "33";//支付宝为33
		request.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		request.clientType = "android";
		request.appName = "hitao_android";
		request.appVersion = "1.0.0";
		request.marsCid = PayUtils.getMid(activity);
		return request;
	}
	
	private void parseAlipayModel(AlipayResponse data)
	{
		AlipayParamsCacheBean model = AlipayParamsCacheBean.getInstance();
		// Unlike the WeChat path, a successful response also copies status into the cache, so
		// receivers can test status against "-1".
		if(data != null && data.status != null && !data.status.equals("-1")){
			model.status = data.status;
			model.it_b_pay = data.content.it_b_pay;
			model.partner = data.content.partner;
			model.notify_url = data.content.notify_url;
			model.seller = data.content.seller;
			model.out_trade_no = data.content.out_trade_no;
			model.subject = data.content.subject;
			model.body = data.content.body;
			model.total_fee = data.content.total_fee;
			// sign and pay_sn are read from the top level of the response, not from content.
			model.sign = data.sign;
			model.pay_sn = data.pay_sn;
		}else{
			model.status = "-1";
		}
	}
	
	/**
	 * 获取阿里支付的必要参数
	 * @param activity
	 */
	public void aliPay(final Activity activity)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken(BaseApplication.getAppContext()).getUserSecret());
		ParametersUtils mParams = new ParametersUtils(genAliPayRequest(activity),map);
		mAquery = new AQuery(activity);
		CartVipAjaxCallBack<AlipayResponse> callback = new CartVipAjaxCallBack<AlipayResponse>(mParams.getHeaderMap(),activity){
			public void callback(String url,AlipayResponse object,AjaxStatus status){
				super.callback(url, object, status);
				Intent it = new Intent("action_get_alipay_params");
				parseAlipayModel(object);
				// The broadcast is sent after parseAlipayModel returns, so the cache already holds
				// either the new parameters or status "-1".
				LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
			}
		};
		
		mAquery.ajax(PayApi.getPayUrl() + mParams.getReqURL(), null, AlipayResponse.class,callback);
	}
}

/*
 * Runs the wallet's network calls and reports each result by local broadcast. Each operation
 * builds a ParametersUtils from a request object plus the stored user secret, then sends it
 * through AQuery. Some calls append the query string to the URL and pass null params; others pass
 * the parameter map. Every callback fills an Intent through PayUtils.analysisResponse, updates
 * shared singleton cache beans when the response passes its checks, and then broadcasts the Intent
 * under a per-operation action. Multi-step flows pass state through those beans: bindPhoneStep1
 * stores a phone number that bindPhoneStep2 copies into WalletBaseInfoCacheBean.bindPhone, and
 * changeBindPhoneStep3 and changeBindPhoneStep4 do the same.
 */
package com.jalsalia.wallet.manager;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.base.LocalBroadcastManager;
import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.BaseParam;
import com.synerel.base.utils.ParametersUtils;
import com.synerel.base.utils.VSLog;
import com.synerel.base.utils.VipAjaxCallback;
import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.synerel.session.utils.UserEntityKeeper;
import com.jalsalia.pay.common.PayUtils;
import com.jalsalia.wallet.manager.api.WalletApi;
import com.jalsalia.wallet.model.entity.BindPhoneCacheBean;
import com.jalsalia.wallet.model.entity.WalletBaseInfoCacheBean;
import com.jalsalia.wallet.model.entity.WalletChangeBindCacheBean;
import com.jalsalia.wallet.model.entity.WalletDetailCacheBean;
import com.jalsalia.wallet.model.entity.WalletListItem;
import com.jalsalia.wallet.model.entity.WalletSetPasswordCacheBean;
import com.jalsalia.wallet.model.request.BindPhoneStep1Request;
import com.jalsalia.wallet.model.request.BindPhoneStep2Request;
import com.jalsalia.wallet.model.request.ChangePhoneStep2Request;
import com.jalsalia.wallet.model.request.ChangePhoneStep4Request;
import com.jalsalia.wallet.model.request.ChangeWalletPasswordRequest;
import com.jalsalia.wallet.model.request.CheckWalletPasswordRequest;
import com.jalsalia.wallet.model.request.SetWalletPasswordRequest;
import com.jalsalia.wallet.model.request.WalletDetailRequest;
import com.jalsalia.wallet.model.response.BindPhoneStep1Response;
import com.jalsalia.wallet.model.response.BindPhoneStep2Response;
import com.jalsalia.wallet.model.response.ChangePhoneStep1Response;
import com.jalsalia.wallet.model.response.ChangePhoneStep3Response;
import com.jalsalia.wallet.model.response.NoneResponse;
import com.jalsalia.wallet.model.response.SetWalletPasswordResponse;
import com.jalsalia.wallet.model.response.UserBindInfoResponse;
import com.jalsalia.wallet.model.response.WalletBaseInfoResponse;
import com.jalsalia.wallet.model.response.WalletDetailResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletManager {

	/**
	 * Eagerly created when the class loads; together with the private constructor, getInstance
	 * hands out this one object to every caller.
	 */
	private static WalletManager sPayManager = new WalletManager();

	/**
	 * Replaced with a new AQuery bound to the caller's activity on every request, so it only ever
	 * refers to the most recent call's instance.
	 */
	private AQuery mAquery;
	private WalletApi mWalletApi = new WalletApi();

	public static WalletManager getInstance() {
		return sPayManager;
	}

	private WalletManager() {

	}

	/**
	 * Fills only userToken, read from the stored access token; getWalletBaseInfo later overwrites
	 * it with the session user's token before sending.
	 */
	public BaseParam genWalletBaseInfoRequest() {
		BaseParam param = new BaseParam();
		param.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		return param;
	}

	/**
	 * Unlike the other request methods, this one waits for the Session callback and mutates the
	 * passed request's userToken, so the caller's object changes. If the user is not logged in,
	 * nothing is sent and no broadcast ever fires.
	 */
	public void getWalletBaseInfo(final FragmentActivity activity,
			final BaseParam request) {
		// Built before the session lookup so the same callback can be attached once login is
		// confirmed.
		final AjaxCallback<WalletBaseInfoResponse> resp = new AjaxCallback<WalletBaseInfoResponse>() {

			@Override
			public void callback(String url, WalletBaseInfoResponse object,
					AjaxStatus status) {
				super.callback(url, object, status);
				Intent it = new Intent("action_wallet_baseinfo_result");
				// The Intent is filled before the cache is updated, and the broadcast is sent
				// after it, so receivers reading the cache bean on receipt see the new values.
				PayUtils.analysisResponse(object, it, status);
				// The cache is touched only on HTTP 200 with body code 200. On any other status, receivers must not
				// trust the WalletBaseInfoCacheBean values.
				if (status.getCode() == 200 && object.code == 200) {
					parseWalletBaseInfo(object);
				}
				// Broadcast on every outcome, failure included; receivers must read the Intent
				// filled by analysisResponse to tell success from failure.
				LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
			}
		};
		// the request is only sent once the session reports a logged-in user
		Session.getSession(activity, new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				if (userEntity.isLogin()) {
					// The session's token takes precedence over whatever genWalletBaseInfoRequest
					// put in the request.
					request.userToken = userEntity.getUserToken();
					HashMap<String, String> map = new HashMap<String, String>();
					// The secret comes from the stored access token rather than from userEntity;
					// ParametersUtils gets it as an extra entry alongside the request fields.
					map.put("usersecret", UserEntityKeeper.readAccessToken()
							.getUserSecret());
					ParametersUtils mParams = new ParametersUtils(request, map);
					mAquery = new AQuery(activity);
					// The parameters travel in the URL query string with a null params map, and
					// the headers from ParametersUtils are appended to the prebuilt callback.
					mAquery.ajax(
							WalletApi.getWalletBaseInfoUrl() + mParams.getReqURL(),
							null, WalletBaseInfoResponse.class,
							resp.headersAppend(mParams.getHeaderMap()));
				}
			}
		});
	}

	/**
	 * Copies four balance fields into the shared base-info bean. bindPhone is left alone here
	 * because it is written by the bind-info and phone-binding flows.
	 */
	private void parseWalletBaseInfo(WalletBaseInfoResponse resp) {
		WalletBaseInfoCacheBean model = WalletBaseInfoCacheBean.getInstance();
		model.freezeMoney = resp.data.freezeMoney;
		model.normalMoney = resp.data.normalMoney;
		model.payPasswdSet = resp.data.payPasswdSet;
		model.totalMoney = resp.data.totalMoney;
	}

	/**
	 * pageSize is sent as a string and walletType is set only for a non-empty type. For example,
	 * (2, 20, null) gives pageNo 2, pageSize "20", and walletType left at its default.
	 */
	public WalletDetailRequest genWalletDetailInfoRequest(int pageNo,
			int pageSize, String type) {
		WalletDetailRequest param = new WalletDetailRequest();
		param.userToken = UserEntityKeeper.readAccessToken().getUserToken();
		param.pageNo = pageNo;
		param.pageSize = String.valueOf(pageSize);
		if (!TextUtils.isEmpty(type)) {
			param.walletType = type;
		}
		return param;
	}

	/**
	 * There is no session check here, so the request carries whatever token it was built with, and
	 * the secret is read from storage at call time.
	 */
	public void getWalletDetail(final FragmentActivity activity,
			final WalletDetailRequest request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getWalletDeatailInfoUrl() + mParams.getReqURL(),
				null, WalletDetailResponse.class,
				new VipAjaxCallback<WalletDetailResponse>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url,
							WalletDetailResponse object, AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent("action_wallet_detail_result");
						PayUtils.analysisResponse(object, it, status);
						if (status.getCode() == 200 && object.code == 200) {
							parseWalletDetailList(object);
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * Clears and refills the bean's existing list in place, so anyone holding that list sees the
	 * new contents. Only the latest page is kept: loading page 2 with 10 items leaves exactly 10
	 * items, not page 1 plus page 2.
	 */
	private void parseWalletDetailList(WalletDetailResponse resp) {
		ArrayList<WalletDetailResponse.Item> itemlist = resp.data.userWalletList;
		ArrayList<WalletListItem> items = WalletDetailCacheBean.getInstance().items;
		items.clear();
		// Each server item is copied field by field into a new WalletListItem, so the cache does
		// not keep the response objects themselves.
		for (WalletDetailResponse.Item item : itemlist) {
			WalletListItem wallItem = new WalletListItem();
			wallItem.addTime = item.addTime;
			wallItem.id = item.id;
			wallItem.money = item.money;
			wallItem.operator = item.operator;
			wallItem.remark = item.remark;
			wallItem.status = item.status;
			wallItem.statusName = item.statusName;
			wallItem.target = item.target;
			wallItem.type = item.type;
			wallItem.typeName = item.typeName;
			items.add(wallItem);
		}
	}

	public ChangeWalletPasswordRequest genChangeWalletPasswordRequestStep1() {
		ChangeWalletPasswordRequest param = new ChangeWalletPasswordRequest();
		param.userToken = "dfdfdfdf";
		// Step 1 uses mode 1 and leaves the password and verify-code fields unset.
		param.mode = 1;
		return param;
	}

	public ChangeWalletPasswordRequest genChangeWalletPasswordRequestStep2(
			String oldpassword, String newPassword, String authCode) {
		ChangeWalletPasswordRequest param = new ChangeWalletPasswordRequest();
		param.userToken = "dfdfdfdf";
		// Step 2 uses mode 2 and carries the old and new passwords plus the code the user received
		// after step 1.
		param.mode = 2;
		param.newPassword = newPassword;
		param.oldPassword = oldpassword;
		param.verifyCode = authCode;
		return param;
	}

	/**
	 * Posts the parameter map to the change-password URL, which step 2 also uses; the two steps
	 * differ only in the mode and fields of the request.
	 */
	public void changeWalletPasswordStep1(final FragmentActivity activity,
			final ChangeWalletPasswordRequest request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getChangePasswordUrl(), mParams.getReqMap(),
				NoneResponse.class, new VipAjaxCallback<NoneResponse>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url, NoneResponse object,
							AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_change_password_step1_result");
						PayUtils.analysisResponse(object, it, status);
						// Only the HTTP status is checked, so a 200 whose body reports an error
						// still overwrites verifycode with whatever data holds. This bean field is
						// shared with setWalletPasswordStep1.
						if (status.getCode() == 200) {
							WalletSetPasswordCacheBean.getInstance().verifycode = object.data;
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * Leaves all caches alone; the outcome reaches receivers only through the broadcast Intent.
	 */
	public void changeWalletPasswordStep2(final FragmentActivity activity,
			final ChangeWalletPasswordRequest request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getChangePasswordUrl(), mParams.getReqMap(),
				NoneResponse.class, new VipAjaxCallback<NoneResponse>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url, NoneResponse object,
							AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_change_password_step2_result");
						PayUtils.analysisResponse(object, it, status);
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	public SetWalletPasswordRequest genSetWalletPasswordRequestStep1() {
		SetWalletPasswordRequest param = new SetWalletPasswordRequest();
		param.userToken = "dfdfdfdf";
		// Mode 1 requests the first step with no password; mode 2 in the next builder adds the
		// password and verify code.
		param.mode = 1;
		return param;
	}

	public SetWalletPasswordRequest genSetWalletPasswordRequestStep2(
			String password, String authCode) {
		SetWalletPasswordRequest param = new SetWalletPasswordRequest();
		param.userToken = "dfdfdfdf";
		param.mode = 2;
		param.password = password;
		param.verifyCode = authCode;
		return param;
	}

	/**
	 * Posts to the set-password URL; on HTTP 200 the returned data goes into the same verifycode
	 * field the change-password flow writes.
	 */
	public void setWalletPasswordStep1(final FragmentActivity activity,
			final SetWalletPasswordRequest request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getSetPasswordUrl(), mParams.getReqMap(),
				SetWalletPasswordResponse.class,
				new VipAjaxCallback<SetWalletPasswordResponse>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url,
							SetWalletPasswordResponse object, AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_set_password_step1_result");
						PayUtils.analysisResponse(object, it, status);
						if (status.getCode() == 200) {
							WalletSetPasswordCacheBean.getInstance().verifycode = object.data;
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * isSuccess is only ever set to true here and is not cleared first, so after a failed call it
	 * keeps whatever value it had before.
	 */
	public void setWalletPasswordStep2(final FragmentActivity activity,
			final SetWalletPasswordRequest request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getSetPasswordUrl(), mParams.getReqMap(),
				SetWalletPasswordResponse.class,
				new VipAjaxCallback<SetWalletPasswordResponse>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url,
							SetWalletPasswordResponse object, AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_set_password_step2_result");
						PayUtils.analysisResponse(object, it, status);
						if (status.getCode() == 200) {
							WalletSetPasswordCacheBean.getInstance().isSuccess = true;
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * Sends the query through the URL. The callback broadcasts through
	 * LocalBroadcasts.sendLocalBroadcast instead of the activity-bound LocalBroadcastManager that
	 * the other methods use.
	 */
	public void getUserBindInfo(final FragmentActivity activity,
			final BaseParam request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getUserBindInfoUrl() + mParams.getReqURL(),
				null, UserBindInfoResponse.class,
				new VipAjaxCallback<UserBindInfoResponse>(mParams.getHeaderMap()) {

					@Override
					public void callback(String url,
							UserBindInfoResponse object, AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_bindinfo_result");
						PayUtils.analysisResponse(object, it, status);
						if (status.getCode() == 200 && object.code == 200) {
							// Only the bound mobile number is taken from the response; it goes
							// into bindPhone on the shared base-info bean.
							parseWalletBindInfo(object);
						}
						LocalBroadcasts.sendLocalBroadcast(it);
					}

				});
	}

	private void parseWalletBindInfo(UserBindInfoResponse object) {
		WalletBaseInfoCacheBean model = WalletBaseInfoCacheBean.getInstance();
		model.bindPhone = object.data.mobile;
	}

	/**
	 * On full success, caches the token the server returns together with the mobile number from
	 * the request (not from the response); bindPhoneStep2 later relies on that number.
	 */
	public void bindPhoneStep1(final FragmentActivity activity,
			final BindPhoneStep1Request request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getBindPhoneStep1Url() + mParams.getReqURL(),
				null, BindPhoneStep1Response.class,
				new VipAjaxCallback<BindPhoneStep1Response>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url,
							BindPhoneStep1Response object, AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_bind_step1_result");
						PayUtils.analysisResponse(object, it, status);
						// Both failure paths, a non-200 HTTP status or a non-200 body code, blank
						// the token and phone, so a stale value from an earlier attempt cannot
						// carry into step 2.
						if (status.getCode() == 200) {
							if (object.code == 200) {
								BindPhoneCacheBean.getInstance().bindMobileToken = object.data.bindMobileToken;
								BindPhoneCacheBean.getInstance().phoneNum = request.mobile;
							} else {
								BindPhoneCacheBean.getInstance().bindMobileToken = "";
								BindPhoneCacheBean.getInstance().phoneNum = "";
							}
						} else {
							BindPhoneCacheBean.getInstance().bindMobileToken = "";
							BindPhoneCacheBean.getInstance().phoneNum = "";
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * Posts the parameter map; success is judged on both the HTTP status and the body code.
	 */
	public void bindPhoneStep2(final FragmentActivity activity,
			final BindPhoneStep2Request request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getBindPhoneStep2Url(), mParams.getReqMap(),
				BindPhoneStep2Response.class,
				new VipAjaxCallback<BindPhoneStep2Response>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url,
							BindPhoneStep2Response object, AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_bind_step2_result");
						PayUtils.analysisResponse(object, it, status);
						// Reset before checking, so a true left over from an earlier bind does not
						// survive a failed attempt.
						BindPhoneCacheBean.getInstance().isSuccess = false;
						if (status.getCode() == 200 && object.code == 200) {
							BindPhoneCacheBean.getInstance().isSuccess = true;
							// Publishes the number saved by bindPhoneStep1 as the bound phone; if
							// step 1 failed, that value is the empty string.
							WalletBaseInfoCacheBean.getInstance().bindPhone = BindPhoneCacheBean
									.getInstance().phoneNum;
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * First step of changing the bound phone. It checks only the body code, not the HTTP status.
	 */
	public void changeBindPhoneStep1(final FragmentActivity activity,
			final BaseParam request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(
				WalletApi.getChangeBindPhoneStep1Url() + mParams.getReqURL(),
				null, ChangePhoneStep1Response.class,
				new VipAjaxCallback<ChangePhoneStep1Response>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url,
							ChangePhoneStep1Response object, AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_change_bind_step1_result");
						PayUtils.analysisResponse(object, it, status);
						// Cleared first, so any failure leaves an empty token rather than one from
						// an earlier run.
						WalletChangeBindCacheBean.getInstance().checkMobileToken = "";
						// A null response or null data throws inside the try and is caught, which
						// leaves the token empty; the broadcast below is still sent.
						try {
							if (object.code == 200) {
								WalletChangeBindCacheBean.getInstance().checkMobileToken = object.data.checkMobileToken;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * Posts the map and records in checkSuccess whether verification passed.
	 */
	public void changeBindPhoneStep2(final FragmentActivity activity,
			final ChangePhoneStep2Request request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getChangeBindPhoneStep2Url(),
				mParams.getReqMap(), NoneResponse.class,
				new VipAjaxCallback<NoneResponse>(mParams.getHeaderMap()) {

					@Override
					public void callback(String url, NoneResponse object,
							AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_change_bind_step2_result");
						PayUtils.analysisResponse(object, it, status);
						// Defaults to false each call, becoming true only when both the HTTP
						// status and the body code are 200.
						WalletChangeBindCacheBean.getInstance().checkSuccess = false;
						if (status.getCode() == 200 && object.code == 200) {
							WalletChangeBindCacheBean.getInstance().checkSuccess = true;
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * Takes a BindPhoneStep1Request for the new mobile and, on full success, saves the rebind
	 * token and that mobile for changeBindPhoneStep4.
	 */
	public void changeBindPhoneStep3(final FragmentActivity activity,
			final BindPhoneStep1Request request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getChangeBindPhoneStep3Url() + mParams.getReqURL(),
				null, ChangePhoneStep3Response.class,
				new VipAjaxCallback<ChangePhoneStep3Response>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url,
							ChangePhoneStep3Response object, AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_change_bind_step3_result");
						PayUtils.analysisResponse(object, it, status);
						// Any failure, at the HTTP level or the body level, blanks both fields,
						// matching bindPhoneStep1.
						if (status.getCode() == 200) {
							if (object.code == 200) {
								WalletChangeBindCacheBean.getInstance().rebindMobileToken = object.data.rebindMobileToken;
								WalletChangeBindCacheBean.getInstance().phoneNum = request.mobile;
							} else {
								WalletChangeBindCacheBean.getInstance().rebindMobileToken = "";
								WalletChangeBindCacheBean.getInstance().phoneNum = "";
							}
						} else {
							WalletChangeBindCacheBean.getInstance().rebindMobileToken = "";
							WalletChangeBindCacheBean.getInstance().phoneNum = "";
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * Final step of changing the bound phone; a success here publishes the new number to the
	 * base-info bean.
	 */
	public void changeBindPhoneStep4(final FragmentActivity activity,
			final ChangePhoneStep4Request request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getChangeBindPhoneStep4Url(),
				mParams.getReqMap(), NoneResponse.class,
				new VipAjaxCallback<NoneResponse>(mParams.getHeaderMap()) {

					@Override
					public void callback(String url, NoneResponse object,
							AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_change_bind_step4_result");
						PayUtils.analysisResponse(object, it, status);
						// Reset before the check, so an earlier success is not reported again
						// after a failed attempt.
						WalletChangeBindCacheBean.getInstance().isSuccess = false;
						// Logs the HTTP status on every callback, before the success test.
						VSLog.i(getClass(), "changeBindPhoneStep4 status.getCode() " + status.getCode());
						if (status.getCode() == 200 && object.code == 200) {
							WalletChangeBindCacheBean.getInstance().isSuccess = true;
							// Copies the phone saved by changeBindPhoneStep3; this is empty if
							// step 3 failed.
							WalletBaseInfoCacheBean.getInstance().bindPhone = WalletChangeBindCacheBean
									.getInstance().phoneNum;
						}
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

	/**
	 * Posts the password check; no cache bean is touched, so receivers judge the result only from
	 * the Intent.
	 */
	public void verifyWalletPassword(final FragmentActivity activity,
			final CheckWalletPasswordRequest request) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("usersecret", UserEntityKeeper.readAccessToken()
				.getUserSecret());
		ParametersUtils mParams = new ParametersUtils(request, map);
		mAquery = new AQuery(activity);
		mAquery.ajax(WalletApi.getVerifyPasswordUrl(), mParams.getReqMap(),
				NoneResponse.class, new VipAjaxCallback<NoneResponse>(
						mParams.getHeaderMap()) {

					@Override
					public void callback(String url, NoneResponse object,
							AjaxStatus status) {
						super.callback(url, object, status);
						Intent it = new Intent(
								"action_wallet_verify_password_result");
						PayUtils.analysisResponse(object, it, status);
						LocalBroadcastManager.getInstance(activity)
								.sendBroadcast(it);
					}

				});
	}

}

/*
 * Routes checkout and address actions from screens to the checkout and address manager singletons,
 * and gates most of them on the session's login state. Callers reach it through getInstance, which
 * hands out one shared instance created when the class loads. Each login-gated method asks Session
 * for the user asynchronously; for a logged-out user it either does nothing or hides the progress
 * indicator. Failures of address add, update, delete and list loading come back through one shared
 * callback, which shows a toast and turns the error code into a local broadcast. Address selection
 * is a two-step handshake: selectAddress caches a listener, and dispatchAddressSelected delivers
 * to it once and then clears it.
 */
package com.jalsalia.cart.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ToastUtils;
import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.AddressListActivity;
import com.jalsalia.cart.activity.CheckoutMainActivity;
import com.jalsalia.cart.activity.ModifyAddressActivity;
import com.jalsalia.cart.manager.AddressManager;
import com.jalsalia.cart.manager.CheckoutManager;
import com.jalsalia.cart.model.entity.AddressInfo;
import com.jalsalia.cart.model.entity.AreaLevelItem;
import com.jalsalia.cart.model.result.CheckoutActionConstants;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class CheckoutController {

	/**
	 * 选中地址监听器
	 */
	public static interface OnAddressSelectedListener {
		/**
		 * 选中了address地址
		 * @param address
		 */
		public void onAddressSelected(AddressInfo address);
	}
	
	/**
	 * Set to the formal subclass when the class loads, and nothing here reassigns this private
	 * field, so getInstance never returns the test subclass.
	 */
	private static CheckoutController sInstance = new CheckoutControllerFormal();
	
	public static CheckoutController getInstance(){
		return sInstance;
	}
	
	//////////// 结算台 ////////////
	
	protected CheckoutManager mCheckoutManager = CheckoutManager.getInstance();
	
	//////////// 地址管理相关 ////////////
	
	protected AddressManager mAddressManager = AddressManager.getInstance();
	
	/**
	 * Every address request below shares this callback, so a failure produces the same toast and
	 * broadcast whichever screen started it. In all four handlers, code 90003 stays silent: there
	 * is no toast and no broadcast.
	 */
	protected AddressManager.OperateFailedCallback mOperateFailedCallback = new AddressManager.OperateFailedCallback() {
		
		@Override
		public void onAddFailed(int type, String msg) {
			// Codes 501 and 18501 show the over-range message. Any other code except 90003 shows
			// the generic add failure; for example, 404 shows the generic toast and still
			// broadcasts below.
			if (type == 501 || type == 18501) {
				ToastUtils.showToast(R.string.checkout_address_operr_add_overrange);
			} else if (type != 90003){
				ToastUtils.showToast(R.string.checkout_address_operr_add);
			}
			
			if (type != 90003) {
				Intent msgIntent = new Intent(CheckoutActionConstants.ADDRESS_SINGLE_FAILED);
				// Extra type 1 marks an add failure, while update uses 2 and delete uses 3. A
				// receiver of ADDRESS_SINGLE_FAILED can therefore tell the operation apart and
				// read the raw code alongside it.
				msgIntent.putExtra(CheckoutActionConstants.EXTRA_ADDRESS_SINGLE_FAILED_TYPE, 1);
				msgIntent.putExtra(CheckoutActionConstants.EXTRA_ADDRESS_SINGLE_FAILED_CODE, type);
				LocalBroadcasts.sendLocalBroadcast(msgIntent);
			}
		}
		
		@Override
		public void onUpdateFailed(int type, String msg) {
			if (type != 90003) {
				ToastUtils.showToast(R.string.checkout_address_operr_update);
				
				Intent msgIntent = new Intent(CheckoutActionConstants.ADDRESS_SINGLE_FAILED);
				msgIntent.putExtra(CheckoutActionConstants.EXTRA_ADDRESS_SINGLE_FAILED_TYPE, 2);
				msgIntent.putExtra(CheckoutActionConstants.EXTRA_ADDRESS_SINGLE_FAILED_CODE, type);
				LocalBroadcasts.sendLocalBroadcast(msgIntent);
			}
		}
		
		@Override
		public void onDeleteFailed(int type, String msg) {
			if (type != 90003) {
				ToastUtils.showToast(R.string.checkout_address_operr_delete);
				
				Intent msgIntent = new Intent(CheckoutActionConstants.ADDRESS_SINGLE_FAILED);
				msgIntent.putExtra(CheckoutActionConstants.EXTRA_ADDRESS_SINGLE_FAILED_TYPE, 3);
				msgIntent.putExtra(CheckoutActionConstants.EXTRA_ADDRESS_SINGLE_FAILED_CODE, type);
				LocalBroadcasts.sendLocalBroadcast(msgIntent);
			}
		}
		
		@Override
		public void onLoadAddressFailed(int type, int errrCode, String msg) {
			// 错误码90003无需广播
			if (errrCode == 90003) {
				return;
			}
			if (type == 1) {
				LocalBroadcasts.sendLocalBroadcast(new Intent(CheckoutActionConstants.ADDRESS_LOAD_FAILED_NETWORK));
			} else {
				LocalBroadcasts.sendLocalBroadcast(new Intent(CheckoutActionConstants.ADDRESS_LOAD_FAILED_SERVER));
			}
		}
	};
	
	/**
	 * Protected, so only subclasses can construct a controller.
	 */
	protected CheckoutController(){}
	
	//////////// 结算台相关接口  ////////////
	
	/** 
	 * 进入结算台
	 * @param context
	 */
	public void gotoCheckout(Context context){
		// The context is cast to Activity, so passing a non-Activity context, such as an
		// application context, throws ClassCastException.
		CheckoutMainActivity.startMe((Activity)context);
	}
	
	
	//////////// 结算台相关接口  ////////////
	public void requestCheckoutInfo(final Context context, final String areaId, final String couponType, 
			final String favourableId, final CheckoutManager.LoadCheckoutInfoListener listener) {
		// The manager request runs only after Session delivers a logged-in user. For a guest, the
		// progress indicator is hidden instead and the listener is never called.
		Session.getSession(context, new SessionCallback() {
			
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					// 登录用户
					mCheckoutManager.requestCheckoutInfo(user, areaId, couponType, favourableId, listener, context);
				} else {
					// 未登录用户
					CartSupport.hideProgress(context);
				}
			}
		});
	}
	
	/**
	 * 去支付订单
	 * @param context
	 * @param type  
	 * @param defPayId
	 * @param payId
	 * @param invoiceType
	 * @param invoice
	 * @param addrId
	 */
	public void gotoPay(Context context, String type, String defPayId, String payId, String invoiceType, String invoice,
			String addrId, boolean isCheckPrice, String defaultSelectId){
		// Hands order creation to OrderController's shared instance and passes every argument
		// through unchanged; there is no login check at this level.
		OrderController controlller = OrderController.getInstance();
		//创建订单
		controlller.createOrder(context, type, defPayId, payId, invoiceType, invoice, addrId, isCheckPrice, defaultSelectId);
	}
	
	//////////// 地址管理相关 ////////////
	
	/**
	 * 地址管理（进入显示地址列表）
	 * @param context
	 */
	public void manageAddress(final Context context){
		// Unlike the request methods further down, nothing hides the progress indicator here: for
		// a logged-out user the callback simply does nothing.
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					// 登录用户
					AddressListActivity.manageAddress((Activity)context);
				}
			}
		});
	}

	/**
	 * 添加地址
	 * @param context
	 */
	public void addAddress(final Context context) {
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					// 登录用户
					ModifyAddressActivity.addAddress((Activity) context);
				}
			}
		});
	}
	
	/**
	 * 编辑地址
	 * @param context
	 * @param model
	 */
	public void modifyAddress(final Context context, final AddressInfo model){
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					// 登录用户
					ModifyAddressActivity.modifyAddress((Activity) context, model);
				}
			}
		});
	}
	
	/**
	 * 编辑地址
	 * @param context
	 * @param userAddrId
	 */
	public void modifyAddress(final Context context, final String userAddrId){
		// The id is resolved through the address manager when the session callback fires, not when
		// this method is called.
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					// 登录用户
					ModifyAddressActivity.modifyAddress((Activity)context, mAddressManager.getAddressById(userAddrId));
				}
			}
		});
	}
	
	/**
	 * 删除地址
	 * @param context
	 * @param userAddrId
	 */
	public void deleteAddress(final Context context, String userAddrId){
		// Calls the overridable requestDeleteAddress, so a subclass override of that method
		// decides whether a login check happens.
		requestDeleteAddress(context, userAddrId);
	}


	//////////// 选中地址相关 ////////////
	
	private WeakReference<OnAddressSelectedListener> mCachedAddressSelectedListener;
	
	/**
	 * The listener is held only through a WeakReference, so a listener that is garbage-collected
	 * before the user picks an address never hears of the pick. A second call replaces any earlier
	 * pending listener.
	 */
	public void selectAddress(Context context, OnAddressSelectedListener listener){
		mCachedAddressSelectedListener = new WeakReference<OnAddressSelectedListener>(listener);
		AddressListActivity.selectAddress((Activity) context);
	}

	public void dispatchAddressSelected(AddressInfo address){
		if (address != null) {
			// The cache is read and cleared before delivery, so each selectAddress yields at most
			// one callback; a second dispatch finds null and does nothing. A null address skips
			// this block and leaves the cached listener in place for a later dispatch.
			OnAddressSelectedListener listener = mCachedAddressSelectedListener == null ? null : mCachedAddressSelectedListener.get();
			mCachedAddressSelectedListener = null;
			
			onAddressSelected(address, listener);
		}
	}
	
	private void onAddressSelected(AddressInfo address, OnAddressSelectedListener listener){
		// Does nothing when the weak reference was cleared or no selection was pending.
		if (address != null && listener != null) {
			listener.onAddressSelected(address);
		}
	}
	
	public List<AddressInfo> getAddressList(){
		return mAddressManager.getAddressList();
	}
	
	/**
	 * Delegates to the same AddressManager singleton that getAddressList and the id lookup in
	 * modifyAddress read from.
	 */
	public void clearAddressCache(){
		mAddressManager.clearCache();
	}
	
	//////////// 地址相关接口  ////////////
	
	public void requestAddressList(final Context context) {
		// Login-gated like the add, update and delete requests below. All four report failures
		// through mOperateFailedCallback, and for a guest they only hide the progress indicator.
		Session.getSession(context, new SessionCallback() {
			
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					// 登录用户
					mAddressManager.requestAddressList(user, mOperateFailedCallback, context);
				} else {
					// 未登录用户
					CartSupport.hideProgress(context);
				}
			}
		});
	}
	
	public void requestAddAddress(final Context context, final AddressInfo add) {
		Session.getSession(context, new SessionCallback() {
			
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					// 登录用户
					mAddressManager.addAddress(user, add, mOperateFailedCallback, context);
				} else {
					// 未登录用户
					CartSupport.hideProgress(context);
				}
			}
		});
	}
	
	public void requestUpdateAddress(final Context context, final AddressInfo add) {
		Session.getSession(context, new SessionCallback() {
			
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					// 登录用户
					mAddressManager.updateAddress(user, add, mOperateFailedCallback, context);
				} else {
					// 未登录用户
					CartSupport.hideProgress(context);
				}
			}
		});
	}
	
	public void requestDeleteAddress(final Context context, final String userAddrId) {
		Session.getSession(context, new SessionCallback() {
			
			@Override
			public void callback(UserEntity user) {
				if (user.isLogin()) {
					// 登录用户
					mAddressManager.deleteAddress(user, userAddrId, mOperateFailedCallback, context);
				} else {
					// 未登录用户
					CartSupport.hideProgress(context);
				}
			}
		});

	}
	
	//////////// 地址区域相关接口  ////////////

	/**
	 * 省级查询
	 * @param context
	 */
	public void requestProvinces(Context context) {
		// Region queries skip the session check and pass straight to the manager. Each level is
		// requested from its parent item (province, then city, district and street) and read back
		// through the matching getter.
		mAddressManager.requestProvinces(context);
	}

	/**
	 * 获取省份列表
	 * @return
	 */
	public List<AreaLevelItem> getProvinceList(){
		return mAddressManager.getProvinceList();
	}
	
	/**
	 * 城市级查询
	 * @param province
	 */
	public void requestCities(AreaLevelItem province, Context context) {
		mAddressManager.requestCities(province, context);
	}
	
	/**
	 * 获取城市列表
	 * @return
	 */
	public List<AreaLevelItem> getCityList(){
		return mAddressManager.getCityList();
	}

	/**
	 * 区县级查询
	 * @param city
	 * @param context
	 */
	public void requestDistricts(AreaLevelItem city, Context context) {
		mAddressManager.requestDistricts(city, context);
	}
	
	/**
	 * 获取区县列表
	 * @return
	 */
	public List<AreaLevelItem> getDistrictList(){
		return mAddressManager.getDistrictList();
	}

	/**
	 * 街道级查询
	 * @param district
	 * @param context
	 */
	public void requestStreets(AreaLevelItem district, Context context) {
		mAddressManager.requestStreets(district, context);
	}

	/**
	 * 获取街道列表
	 * @return
	 */
	public List<AreaLevelItem> getStreetList(){
		return mAddressManager.getStreetList();
	}

	/**
	 * 详细地址查询
	 * @param areaId
	 * @param callback
	 * @param context
	 */
	public void requestAreaDetailInfo(String areaId, AddressManager.AreaDetailLoadCallback callback, Context context) {
		// These two lookups report through the caller's own callback rather than through
		// mOperateFailedCallback.
		mAddressManager.requestAreaDetailInfo(areaId, callback, context);
	}

	/**
	 * 区域层级查询
	 * @param areaId
	 * @param callback
	 * @param context
	 */
	public void requestAreaLevelInfo(String areaId, AddressManager.AreaFullInfoLoadCallback callback, Context context) {
		mAddressManager.requestAreaLevelInfo(areaId, callback, context);
	}
}

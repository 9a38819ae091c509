/*
 * Keeps one shared, in-memory copy of the user's shipping addresses and of a four-level area tree
 * (province, city, district, street). It loads and changes both over HTTP through AQuery and
 * announces each change with local broadcasts. Address requests carry the user id and token, with
 * the user secret used as signing input; their callbacks rewrite mAddressList and mDefAddress
 * before broadcasting, and failures go to an OperateFailedCallback. Area lists are fetched one
 * level at a time, and each reply replaces only that level's cached list. Callers therefore
 * request provinces first, then pass a chosen item down to load the next level. A separate task
 * climbs from an area id through parent codes to rebuild the whole chain.
 */
package com.jalsalia.cart.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ObjectUtils;
import com.synerel.base.utils.ParametersUtils;
import com.synerel.base.utils.VSLog;
import com.synerel.session.entity.UserEntity;
import com.jalsalia.cart.CartVipAjaxCallBack;
import com.jalsalia.cart.common.utils.JsonUtils;
import com.jalsalia.cart.manager.api.APIConfig;
import com.jalsalia.cart.model.entity.AddressInfo;
import com.jalsalia.cart.model.entity.Area;
import com.jalsalia.cart.model.entity.AreaLevelDetail;
import com.jalsalia.cart.model.entity.AreaLevelItem;
import com.jalsalia.cart.model.request.GetAreaListParam;
import com.jalsalia.cart.model.request.ModifyAddressParam;
import com.jalsalia.cart.model.result.CheckoutActionConstants;
import com.jalsalia.cart.model.result.GetAddressListResult;
import com.jalsalia.cart.model.result.ModifyAddressResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton: the private constructor is called only for sInstance, so every caller shares the same
 * caches and the same AQuery.
 */
public class AddressManager {

	/**
	 * Compared exactly against area names. A city-level parent with one of these names becomes its
	 * own only city in requestAreaList, and it may stand for both province and city in onLoaded.
	 */
	private static final String[] SPEC_CITIES = new String[] { "北京市", "天津市", "上海市", "重庆市" };

	private AQuery mAQuery = null;

	/**
	 * Parallel to TRANS_HINTS by index, so the code at index i maps to the hint at index i; both
	 * arrays must keep the same order and length.
	 */
	public static final String[] TRANS = { "ANYTIME", "WEEKENDS", "WORKDAYS" };

	private static final String[] TRANS_HINTS = new String[] { "送货时间不限", "只双休，节假（工作日不送）", "只工作日（双休，节假不送）" };

	public static final String TRANS_ANYTIME = "ANYTIME";
	public static final String TRANS_WEEKENDS = "WEEKENDS";
	public static final String TRANS_WORKDAYS = "WORKDAYS";

	/**
	 * 根据配送类型返回相应提示
	 */
	public static String getTransportDayHintText(String trans) {
		// Returns an empty string when trans is null or not in TRANS. For example, "WEEKENDS"
		// matches index 1 and returns the second hint.
		String ret = "";
		String[] trants = TRANS;
		for (int i = 0; i < trants.length; i++) {
			if (trants[i].equals(trans)) {
				ret = TRANS_HINTS[i];
				break;
			}
		}
		return ret;
	}

	private static final String HINT_ANYTIME = "送货时间不限";
	private static final String HINT_WEEKENDS = "只双休，节假（工作日不送）";
	private static final String HINT_WORKDAYS = "只工作日（双休，节假不送）";

	public List<AddressInfo> getAddressList() {
		return mAddressList;
	}

	/**
	 * Scans the whole list without stopping, so if two entries share an id the later one is
	 * returned. Returns null for an empty list or when nothing matches.
	 */
	public AddressInfo getAddressById(String id) {
		AddressInfo ret = null;
		if (mAddressList != null && mAddressList.size() > 0) {
			for (AddressInfo info : mAddressList) {
				if (!ObjectUtils.checkNull(info)) {
					if (ObjectUtils.equals(info.getAddressId(), id)) {
						ret = info;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Empties only the address cache; mDefAddress keeps its last value until a reload sets it
	 * again.
	 */
	public void clearCache() {
		mAddressList.clear();
	}

	private static final String USER_ID = "12486785";

	private static final AddressManager sInstance = new AddressManager();

	public static AddressManager getInstance() {
		return sInstance;
	}

	/**
	 * Handed out live by getAddressList, so callers see the in-place changes the request callbacks
	 * below make.
	 */
	private final List<AddressInfo> mAddressList = Collections.synchronizedList(new ArrayList<AddressInfo>(3));

	/**
	 * Set only through setDefaultAddress, which onReloadList calls after a full load; the add,
	 * update and delete paths leave it unchanged.
	 */
	private AddressInfo mDefAddress;

	public void setDefaultAddress(AddressInfo info) {
		mDefAddress = info;
	}

	public AddressInfo getDefaultAddress() {
		return mDefAddress;
	}

	/**
	 * Failure hooks. The first argument of onLoadAddressFailed is 1 for an HTTP status other than
	 * 200 and 2 for a body code other than 200.
	 */
	public interface OperateFailedCallback {
		public void onLoadAddressFailed(int type, int statusCode, String info);

		public void onDeleteFailed(int statusCode, String info);

		public void onAddFailed(int statusCode, String info);

		public void onUpdateFailed(int statusCode, String info);
	}

	/**
	 * Puts the user id and token into the query URL, passes the secret only to ParametersUtils for
	 * signing, and appends that same helper's header map to the callback.
	 */
	public void requestAddressList(final UserEntity userEntity, final OperateFailedCallback callback, Context context) {
		ModifyAddressParam params = new ModifyAddressParam();
		params.setUserId(userEntity.getUserId());
		params.setUserToken(userEntity.getUserToken());
		Map<String, String> signParams = new HashMap<String, String>();
		signParams.put("userSecret", userEntity.getUserSecret());
		ParametersUtils parametersUtils = new ParametersUtils(params, signParams);
		mAQuery.ajax(APIConfig.GET_ADDRESS_LIST + parametersUtils.getReqURL(), GetAddressListResult.class, new CartVipAjaxCallBack<GetAddressListResult>(context) {
			@Override
			public void callback(String url, GetAddressListResult object, AjaxStatus status) {
				super.callback(url, object, status);

				// The cache is cleared before any status check, so a failed load leaves it empty
				// or holding whatever data the reply body carried.
				mAddressList.clear();

				if (object != null && object.data != null) {
					mAddressList.addAll(object.data);
				}

				// HTTP status is checked before the body code. Only when neither check fires, or
				// no callback was given, does the list get reordered and broadcast.
				if (status.getCode() != 200 && callback != null) {
					callback.onLoadAddressFailed(1, status.getCode(), status.getMessage());
				} else if (object != null && object.code != 200 && callback != null) {
					callback.onLoadAddressFailed(2, object.code, object.msg);
				} else {
					onReloadList();
				}
			}
		}.headersAppend(parametersUtils.getHeaderMap()));

	}

	/**
	 * Moves the default address to the front and records it. For example, [A, B(default), C]
	 * becomes [B, A, C] with B as default. With no flagged entry, the first entry becomes default;
	 * an empty list sets null. If several entries are flagged, the last one found wins.
	 */
	private void onReloadList() {
		AddressInfo def = null;
		for (int i = 0; i < mAddressList.size(); i++) {
			AddressInfo info = mAddressList.get(i);
			if (info.isDefault()) {
				def = info;
			}
		}

		if (def != null) {
			mAddressList.remove(def);
			mAddressList.add(0, def);
		}

		if (def == null) {
			if (mAddressList.isEmpty()) {
				def = null;
			} else {
				def = mAddressList.get(0);
			}
		}

		setDefaultAddress(def);

		// ADDRESS_LIST_LOADED is sent before the generic ADDRESS_LIST_CHANGED, and both go out
		// after the reorder, so receivers already see the new order and default.
		LocalBroadcasts.sendLocalBroadcast(CheckoutActionConstants.ADDRESS_LIST_LOADED);
		onListUpdate();
	}

	/**
	 * Posts every editable field as a form map without an address id; the stored record comes back
	 * in the reply.
	 */
	public void addAddress(final UserEntity userEntity, final AddressInfo addressInfo, final OperateFailedCallback callback, Context context) {
		ModifyAddressParam params = new ModifyAddressParam();
		params.setUserId(userEntity.getUserId());
		params.setUserToken(userEntity.getUserToken());
		params.setConsignee(addressInfo.getConsignee());
		params.setCountryId(addressInfo.getCountryId());
		params.setAreaId(addressInfo.getAreaId());
		params.setAreaName(addressInfo.getAreaName());
		params.setAddress(addressInfo.getAddress());
		params.setPostCode(addressInfo.getPostCode());
		params.setMobile(addressInfo.getMobile());
		params.setTelephone(addressInfo.getTelephone());
		params.setIdCardNumber(addressInfo.getIdNumber());
		params.setDefault(addressInfo.isDefault());
		params.setTransportDay(addressInfo.getTransportDay());
		params.setRemark(addressInfo.getRemark());

		Map<String, String> signParams = new HashMap<String, String>();
		signParams.put("userSecret", userEntity.getUserSecret());
		ParametersUtils parametersUtils = new ParametersUtils(params, signParams);
		mAQuery.ajax(APIConfig.POST_ADDRESS_ADD, parametersUtils.getReqMap(), ModifyAddressResult.class, new CartVipAjaxCallBack<ModifyAddressResult>(context) {
			@Override
			public void callback(String url, ModifyAddressResult object, AjaxStatus status) {
				super.callback(url, object, status);

				// Success is judged by a non-empty data list, not by the body code. A null object
				// reports the HTTP status; an empty data list reports the body code and message.
				if (object == null) {
					if (callback != null) {
						callback.onAddFailed(status.getCode(), status.getMessage());
					}
				} else if (object.data == null || object.data.isEmpty()) {
					if (callback != null) {
						callback.onAddFailed(object.code, object.msg);
					}
				} else {
					AddressInfo added = object.data.get(0);
					// The returned record may lack the area name, so the submitted one is copied
					// in before caching.
					if (TextUtils.isEmpty(added.getAreaName())) {
						added.setAreaName(addressInfo.getAreaName());
					}
					onAddressAdded(object.data.get(0));
				}
			}
		}.headersAppend(parametersUtils.getHeaderMap()));
	}

	/**
	 * New addresses go to the front of the cache. Default flags and mDefAddress are not reconciled
	 * here.
	 */
	private void onAddressAdded(AddressInfo info) {
		if (info != null) {
			mAddressList.add(0, info);
			LocalBroadcasts.sendLocalBroadcast(CheckoutActionConstants.ADDRESS_ADDED);
			onListUpdate();
		}
	}

	/**
	 * Sends the same fields as addAddress plus the address id that selects the record to replace.
	 */
	public void updateAddress(final UserEntity userEntity, final AddressInfo addressInfo, final OperateFailedCallback callback, Context context) {
		ModifyAddressParam params = new ModifyAddressParam();
		params.setUserId(userEntity.getUserId());
		params.setUserToken(userEntity.getUserToken());
		params.setAddressId(addressInfo.getAddressId());
		params.setConsignee(addressInfo.getConsignee());
		params.setCountryId(addressInfo.getCountryId());
		params.setAreaId(addressInfo.getAreaId());
		params.setAreaName(addressInfo.getAreaName());
		params.setAddress(addressInfo.getAddress());
		params.setPostCode(addressInfo.getPostCode());
		params.setMobile(addressInfo.getMobile());
		params.setTelephone(addressInfo.getTelephone());
		params.setIdCardNumber(addressInfo.getIdNumber());
		params.setDefault(addressInfo.isDefault());
		params.setTransportDay(addressInfo.getTransportDay());
		params.setRemark(addressInfo.getRemark());

		Map<String, String> signParams = new HashMap<String, String>();
		signParams.put("userSecret", userEntity.getUserSecret());
		ParametersUtils parametersUtils = new ParametersUtils(params, signParams);

		mAQuery.ajax(APIConfig.POST_ADDRESS_UPDATE, parametersUtils.getReqMap(), ModifyAddressResult.class, new CartVipAjaxCallBack<ModifyAddressResult>(context) {
			@Override
			public void callback(String url, ModifyAddressResult object, AjaxStatus status) {
				super.callback(url, object, status);

				if (object == null) {
					if (callback != null) {
						callback.onUpdateFailed(status.getCode(), status.getMessage());
					}
				} else if (200 != object.code) {
					if (callback != null) {
						callback.onUpdateFailed(object.code, object.msg);
					}
				} else if (object.data != null && object.data.size() >= 1) {
					AddressInfo modifiedAddressInfo = object.data.get(0);
					onSingleAddressEditUpdate(modifiedAddressInfo);
				}
			}
		}.headersAppend(parametersUtils.getHeaderMap()));
	}

	/**
	 * Replaces every cache entry equal to the returned address with the returned object. If that
	 * address became default, the first other entry still flagged default is cleared. No
	 * reordering happens and mDefAddress is not touched.
	 */
	private void onSingleAddressEditUpdate(AddressInfo info) {
		boolean setToDef = false;

		ListIterator<AddressInfo> ite = mAddressList.listIterator();
		while (ite.hasNext()) {
			AddressInfo item = ite.next();

			if (item.equals(info)) {
				ite.set(info);

				// item still points to the old object after ite.set, so this compares the old and
				// new default flags.
				if (info.isDefault() && (!item.isDefault())) {
					setToDef = true;
				}
			}
		}

		if (setToDef) {
			ite = mAddressList.listIterator();
			while (ite.hasNext()) {
				AddressInfo item = ite.next();
				if (!item.equals(info)) {
					if (item.isDefault()) {
						item.setDefault(false);
						// Stops after clearing one flag, so at most one other entry is changed.
						break;
					}
				}
			}
		}

		LocalBroadcasts.sendLocalBroadcast(CheckoutActionConstants.ADDRESS_SINGLE_UPDATED);
		onListUpdate();
	}

	public void deleteAddress(final UserEntity userEntity, final String addressId, final OperateFailedCallback callback, Context context) {
		ModifyAddressParam params = new ModifyAddressParam();
		params.setUserId(userEntity.getUserId());
		params.setUserToken(userEntity.getUserToken());
		params.setAddressId(addressId);
		Map<String, String> signParams = new HashMap<String, String>();
		signParams.put("userSecret", userEntity.getUserSecret());
		ParametersUtils parametersUtils = new ParametersUtils(params, signParams);

		mAQuery.ajax(APIConfig.POST_ADDRESS_DELETE, parametersUtils.getReqMap(), ModifyAddressResult.class, new CartVipAjaxCallBack<ModifyAddressResult>(context) {
			@Override
			public void callback(String url, ModifyAddressResult object, AjaxStatus status) {
				super.callback(url, object, status);

				if (object == null) {
					if (callback != null) {
						callback.onDeleteFailed(status.getCode(), status.getMessage());
					}
				} else if (200 != object.code) {
					if (callback != null) {
						callback.onDeleteFailed(object.code, object.msg);
					}
				} else {
					onSingleAddressDeleted(addressId);
				}
			}
		}.headersAppend(parametersUtils.getHeaderMap()));
	}

	/**
	 * Public, so a cached address can be dropped without a request. It removes entries matching
	 * the id and also any null entries, and it broadcasts only when something was removed.
	 */
	public void onSingleAddressDeleted(String addressId) {
		boolean updated = false;
		ListIterator<AddressInfo> ite = mAddressList.listIterator();
		while (ite.hasNext()) {
			AddressInfo item = ite.next();
			if (ObjectUtils.checkNull(item) || ObjectUtils.equals(addressId, item.getAddressId())) {
				ite.remove();
				updated = true;
			}
		}

		if (updated) {
			LocalBroadcasts.sendLocalBroadcast(CheckoutActionConstants.ADDRESS_SINGLE_DELETE);
			onListUpdate();
		}
	}

	/**
	 * ROOT_AREA is already built by its field initializer when this runs; its id "0" is the parent
	 * id sent when requesting provinces.
	 */
	private AddressManager() {
		ROOT_AREA.setId("0");
		mAQuery = new AQuery();
	}

	private void onListUpdate() {
		LocalBroadcasts.sendLocalBroadcast(CheckoutActionConstants.ADDRESS_LIST_CHANGED);
	}

	/**
	 * Bit values for the four levels. The helpers below switch on single values, so a combined
	 * mask such as TYPE_CITY | TYPE_DISTRICT (6) yields an empty string.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_PROVINCE = 1;
	public static final int TYPE_CITY = 2;
	public static final int TYPE_DISTRICT = 4;
	public static final int TYPE_STREET = 8;

	/**
	 * for TYPE_PROVINCE | TYPE_CITY | TYPE_DISTRICT | TYPE_STREET
	 */
	public static String getAreaTitleText(int type) {
		// Any value other than the four level constants falls to default and returns an empty
		// string.
		String ret = "";
		switch (type) {

		case TYPE_PROVINCE:

			ret = "省份";

			break;

		case TYPE_CITY:

			ret = "城市";

			break;

		case TYPE_DISTRICT:

			ret = "地区";

			break;

		case TYPE_STREET:

			ret = "街道";

			break;

		default:

			break;
		}

		return ret;
	}

	public static String getAreaHintText(int type, Area data) {
		// Reads the name field of data that belongs to the given level; an unknown type returns an
		// empty string without touching data.
		String ret = "";
		switch (type) {

		case TYPE_PROVINCE:

			ret = data.getProvince_name();

			break;

		case TYPE_CITY:

			ret = data.getCity_name();

			break;

		case TYPE_DISTRICT:

			ret = data.getDistrict_name();

			break;

		case TYPE_STREET:

			ret = data.getStreet_name();

			break;

		default:
			break;
		}
		return ret;
	}

	/**
	 * 判断某个城市是否是北京上海天津重庆
	 */
	public static boolean isSpecCity(String city) {
		// Exact, case-sensitive match against SPEC_CITIES; a null city returns false.
		boolean ret = false;
		for (int i = 0; i < SPEC_CITIES.length; i++) {
			if (SPEC_CITIES[i].equals(city)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	private final int COUNT_OF = 20;
	/**
	 * One cache per level, each replaced wholesale when its level loads, so a lower level keeps
	 * its old items until it is requested again.
	 */
	private final List<AreaLevelItem> mProvinceList = Collections.synchronizedList(new ArrayList<AreaLevelItem>(COUNT_OF));
	private final List<AreaLevelItem> mCityList = Collections.synchronizedList(new ArrayList<AreaLevelItem>(COUNT_OF));
	private final List<AreaLevelItem> mDistrictList = Collections.synchronizedList(new ArrayList<AreaLevelItem>(COUNT_OF));
	private final List<AreaLevelItem> mStreetList = Collections.synchronizedList(new ArrayList<AreaLevelItem>(COUNT_OF));

	/**
	 * Parent node for the province request; it only carries an id and never enters a cached list.
	 */
	private final AreaLevelItem ROOT_AREA = new AreaLevelItem();

	public void requestProvinces(Context context) {
		requestAreaList(TYPE_PROVINCE, ROOT_AREA, context);
	}

	public List<AreaLevelItem> getProvinceList() {
		return mProvinceList;
	}

	/**
	 * Replaces the province cache, drops unusable items, then broadcasts AREA_LOADED with a "type"
	 * extra so receivers know which getter to read. A null list leaves the cache empty but still
	 * broadcasts.
	 */
	private void onProvincesLoaded(List<AreaLevelItem> list) {
		mProvinceList.clear();
		if (list != null) {
			// Copied into the synchronized list because the incoming list may be a fixed-size
			// Arrays.asList view, and filter0AreaItem must remove from it.
			mProvinceList.addAll(list);
		}

		// Drops null items, items without an id, and items whose id is "0", the id given to
		// ROOT_AREA.
		filter0AreaItem(mProvinceList);

		LocalBroadcasts.sendLocalBroadcast(new Intent(CheckoutActionConstants.AREA_LOADED).putExtra(
				"type", TYPE_PROVINCE));
	}

	public void requestCities(AreaLevelItem province, Context context) {
		requestAreaList(TYPE_CITY, province, context);
	}

	public List<AreaLevelItem> getCityList() {
		return mCityList;
	}

	private void onCityLoaded(List<AreaLevelItem> list) {
		mCityList.clear();
		if (list != null) {
			mCityList.addAll(list);
		}

		filter0AreaItem(mCityList);

		LocalBroadcasts.sendLocalBroadcast(new Intent(CheckoutActionConstants.AREA_LOADED).putExtra(
				"type", TYPE_CITY));
	}

	public void requestDistricts(AreaLevelItem city, Context context) {
		requestAreaList(TYPE_DISTRICT, city, context);
	}

	public List<AreaLevelItem> getDistrictList() {
		return mDistrictList;
	}

	private void onDistrictLoaded(List<AreaLevelItem> list) {
		mDistrictList.clear();
		if (list != null) {
			mDistrictList.addAll(list);
		}

		filter0AreaItem(mDistrictList);

		LocalBroadcasts.sendLocalBroadcast(new Intent(CheckoutActionConstants.AREA_LOADED).putExtra(
				"type", TYPE_DISTRICT));
	}

	public void requestStreets(AreaLevelItem dist, Context context) {
		requestAreaList(TYPE_STREET, dist, context);
	}

	public List<AreaLevelItem> getStreetList() {
		return mStreetList;
	}

	private void onStreetLoaded(List<AreaLevelItem> list) {
		mStreetList.clear();
		if (list != null) {
			mStreetList.addAll(list);
		}

		filter0AreaItem(mStreetList);

		LocalBroadcasts.sendLocalBroadcast(new Intent(CheckoutActionConstants.AREA_LOADED).putExtra(
				"type", TYPE_STREET));
	}

	/**
	 * A null parent sends nothing and broadcasts nothing. At city level, a parent named in
	 * SPEC_CITIES becomes the only city with no request. Every other case fetches the parent's
	 * children and routes them by type.
	 */
	private void requestAreaList(final int type, AreaLevelItem parent, Context context) {
		if (parent != null) {
			if (type == TYPE_CITY && isSpecCity(parent.getName())) {
				onCityLoaded(Arrays.asList(new AreaLevelItem[] { parent }));
			} else {
				requestAreaInner(parent.getId(), new AreaAjaxCallback(context) {

					@Override
					protected void onSuccess(AreaLevelDetail info, List<AreaLevelItem> list, AjaxStatus status) {
						onAreaDataLoaded(type, info, list);
					}

					@Override
					protected void onFailed(JSONObject object, AjaxStatus status) {
						if (object != null) {
							Log.e("aaa requestAreaList onFailed", object.toString());
						}

						if (status != null) {
							Log.e("aaa requestAreaList onFailed", status.toString());
						}

						// The failure broadcast always carries type 1 and code 0, whatever the
						// HTTP status was.
						LocalBroadcasts.sendLocalBroadcast(new Intent(CheckoutActionConstants.ADDRESS_SINGLE_FAILED).putExtra(
								CheckoutActionConstants.EXTRA_ADDRESS_SINGLE_FAILED_TYPE,
								1).putExtra(
								CheckoutActionConstants.EXTRA_ADDRESS_SINGLE_FAILED_CODE, 0));
					}
				});
			}
		}
	}

	/**
	 * The four level constants each pick their own loader; any other type drops the result.
	 */
	private void onAreaDataLoaded(int type, AreaLevelDetail info, List<AreaLevelItem> list) {
		if (type == TYPE_PROVINCE) {
			onProvincesLoaded(list);
		} else if (type == TYPE_CITY) {
			onCityLoaded(list);
		} else if (type == TYPE_DISTRICT) {
			onDistrictLoaded(list);
		} else if (type == TYPE_STREET) {
			onStreetLoaded(list);
		}
	}

	/**
	 * Splits a raw JSON reply. Any non-null object counts as success even if "info" or "list" fail
	 * to parse, in which case those arrive as null. Only a null object goes to onFailed.
	 */
	private abstract class AreaAjaxCallback extends CartVipAjaxCallBack<JSONObject> {

		public AreaAjaxCallback(Context context) {
			super(context);
		}

		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			super.callback(url, object, status);

			if (object != null) {
				AreaLevelDetail info = getAreaInfo(object);
				List<AreaLevelItem> list = getChildListInfo(object);

				onSuccess(info, list, status);
			} else {
				onFailed(object, status);
			}
		}

		protected abstract void onFailed(JSONObject object, AjaxStatus status);

		protected abstract void onSuccess(AreaLevelDetail info, List<AreaLevelItem> list, AjaxStatus status);
	}

	/**
	 * A missing or non-object "info" makes optJSONObject return null, so toString throws and the
	 * catch returns null.
	 */
	private AreaLevelDetail getAreaInfo(JSONObject object) {
		AreaLevelDetail info = null;
		try {
			JSONObject infoJson = object.optJSONObject("info");
			info = JsonUtils.parseJson2Obj(infoJson.toString(), AreaLevelDetail.class);
		} catch (Exception e) {
			VSLog.e(getClass(), "getAreaInfo<>parseJson error : " + e.getMessage());
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * A missing "list" fails the same way and yields null. A parsed array is wrapped as a
	 * fixed-size list.
	 */
	private List<AreaLevelItem> getChildListInfo(JSONObject object) {
		AreaLevelItem[] list = null;
		try {
			JSONArray listJson = object.optJSONArray("list");
			list = JsonUtils.parseJson2Obj(listJson.toString(), AreaLevelItem[].class);
		} catch (Exception e) {
			VSLog.e(getClass(), "getChildListInfo<>parseJson error : " + e.getMessage());
			e.printStackTrace();
		}
		return list == null ? null : Arrays.asList(list);
	}

	/**
	 * Sends only the area id; unlike the address calls, no user credentials or signing secret are
	 * added.
	 */
	private void requestAreaInner(String areaid, AreaAjaxCallback callback) {
		GetAreaListParam params = new GetAreaListParam();
		params.setAreaid(areaid);
		ParametersUtils p = new ParametersUtils(params);
		mAQuery.ajax(p.getReqURL("http://n.openapi.example/address/address"), JSONObject.class, callback
				.headersAppend(p.getHeaderMap()));
	}

	/**
	 * Removes through the iterator so the list can be edited while scanning it.
	 */
	private void filter0AreaItem(List<AreaLevelItem> list) {
		if (list != null) {
			Iterator<AreaLevelItem> ite = list.iterator();
			while (ite.hasNext()) {
				AreaLevelItem item = ite.next();
				if (ObjectUtils.checkNull(item) || ObjectUtils.checkNull(item.getId()) || "0".equals(item.getId())) {
					ite.remove();
				}
			}
		}
	}

	/**
	 * 根据地区id，获得地区的详细信息
	 */
	public interface AreaDetailLoadCallback {
		public void onAreaDetailLoadSuccess(AreaLevelDetail info);

		public void onAreaDetailLoadError(AjaxStatus status);
	}

	/**
	 * With a null listener no request is made. A reply without a parsable "info" is sent to
	 * onFailed with a null object, so the listener gets onAreaDetailLoadError.
	 */
	public void requestAreaDetailInfo(String areaid, final AreaDetailLoadCallback listener, Context context) {
		if (listener != null) {
			requestAreaInner(areaid, new AreaAjaxCallback(context) {

				@Override
				protected void onSuccess(AreaLevelDetail info, List<AreaLevelItem> list, AjaxStatus status) {
					if (info != null) {
						listener.onAreaDetailLoadSuccess(info);
					} else {
						onFailed(null, status);
					}
				}

				@Override
				protected void onFailed(JSONObject object, AjaxStatus status) {
					listener.onAreaDetailLoadError(status);
				}
			});
		}
	}

	/**
	 * 根据街道的id，向上获得所有层级的信息 （省，市，地区，街道）
	 */
	public interface AreaFullInfoLoadCallback {
		public void onAreaFullInfoLoadSuccess(AreaLevelDetail detail, AreaLevelItem province, AreaLevelItem city, AreaLevelItem district, AreaLevelItem street);

		public void onAreaFullInfoLoadError(AjaxStatus status);
	}

	/**
	 * A null callback skips the request, since the task would have nowhere to report.
	 */
	public void requestAreaLevelInfo(String areaid, final AreaFullInfoLoadCallback callback, Context context) {
		if (callback != null) {
			new LoadAreaByStreetTask(areaid, callback, context).start();
		}
	}

	/**
	 * A single callback object climbs the area tree. Each reply turns mCurInfo into a new parent
	 * node whose child is the previous node. The task then requests again with itself as the
	 * callback until the parent code is blank, and the chain reads top-down from mCurInfo.
	 */
	private class LoadAreaByStreetTask extends AreaAjaxCallback {
		private AreaFullInfoLoadCallback mAreaLoadCallback;
		private AreaLevelItem mCurInfo = new AreaLevelItem();
		/**
		 * Detail of the first area answered, the starting id, which is what
		 * onAreaFullInfoLoadSuccess receives.
		 */
		private AreaLevelDetail mLastDetail;

		public LoadAreaByStreetTask(String streetCode, AreaFullInfoLoadCallback callback, Context context) {
			super(context);
			mCurInfo.setId(streetCode);
			mAreaLoadCallback = callback;
		}

		public void start() {
			request(mCurInfo.getId());
		}

		private void request(String areaid) {
			GetAreaListParam params = new GetAreaListParam();
			params.setAreaid(areaid);
			ParametersUtils p = new ParametersUtils(params);
			mAQuery.ajax(p.getReqURL("http://n.openapi.example/address/address"), JSONObject.class, headersAppend(p
					.getHeaderMap()));
		}

		@Override
		protected void onSuccess(AreaLevelDetail info, List<AreaLevelItem> list, AjaxStatus status) {
			if (info == null) {
				onLoaded(status);
			} else {
				if (mLastDetail == null) {
					mLastDetail = info;
				}

				// Fills in the code and name of the node just answered before deciding whether to
				// climb further.
				mCurInfo.setId(info.getCode());
				mCurInfo.setName(info.getName());

				// A parent code that is present but blank marks the top level and ends the climb.
				if (!ObjectUtils.checkNull(info.getParent_code()) && info.getParent_code().matches("\\s*")) {
					onLoaded(status);
				} else {
					// For example, starting from a street, four replies build province, city,
					// district, street, with mCurInfo left at the province.
					AreaLevelItem parent = mCurInfo;
					mCurInfo = new AreaLevelItem();
					mCurInfo.setChild(parent);
					mCurInfo.setId(info.getParent_code());

					request(mCurInfo.getId());
				}
			}
		}

		@Override
		protected void onFailed(JSONObject object, AjaxStatus status) {
			mAreaLoadCallback.onAreaFullInfoLoadError(status);
		}

		/**
		 * Needs 3 or 4 levels. With 4, the chain maps straight to province, city, district and
		 * street. With 3, the top name must be in SPEC_CITIES and serves as both province and
		 * city. Any other count reports an error with a null status.
		 */
		private void onLoaded(AjaxStatus status) {
			VSLog.d("yytest", "onLoaded: " + mCurInfo);
			int lvlCount = getLevelCount();
			if (lvlCount < 3) {
				mAreaLoadCallback.onAreaFullInfoLoadError(null);
			} else {
				AreaLevelItem province = mCurInfo;
				AreaLevelItem city;
				AreaLevelItem district;
				AreaLevelItem street;

				if (lvlCount == 3) {
					if (isSpecCity(province.getName())) {
						city = province;
						district = city.getChild();
						street = district.getChild();

						mAreaLoadCallback.onAreaFullInfoLoadSuccess(mLastDetail, province, city, district, street);
					} else {
						mAreaLoadCallback.onAreaFullInfoLoadError(null);
					}
				} else if (lvlCount == 4) {

					city = province.getChild();
					district = city.getChild();
					street = district.getChild();

					mAreaLoadCallback.onAreaFullInfoLoadSuccess(mLastDetail, province, city, district, street);
				} else {
					mAreaLoadCallback.onAreaFullInfoLoadError(null);
				}
			}
		}

		/**
		 * Counts nodes by following child links down from mCurInfo; for example, province, city,
		 * district, street gives 4.
		 */
		private int getLevelCount() {
			int ret = 0;
			if (mCurInfo != null) {
				AreaLevelItem item = mCurInfo;
				while (item != null) {
					ret++;
					item = item.getChild();
				}
			}

			return ret;
		}
	}
}

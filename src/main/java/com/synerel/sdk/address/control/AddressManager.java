/*
 * Keeps a local cache of the user's delivery addresses in step with server calls, and builds area
 * hierarchies from an area lookup endpoint. Each public request sends through AQueryCallbackUtil
 * with a wrapper VipAPICallback that hands the reply to a protected onXxxSuccess or onXxxFailed
 * hook. The hooks change mAddressList, call autoSelectDefaultAddress, and then pass the result to
 * the caller's callback. mAddressList and mDefAddress are shared by every hook, and the default
 * entry is kept at index 0. requestFullAreaLevel climbs from one area to its parents by calling
 * requestAreaLevelInfo again for each level.
 */
package com.synerel.sdk.address.control;

import android.text.TextUtils;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaLevelDetailInfo;
import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.address.model.entity.FullAreaLevelInfo;
import com.synerel.sdk.address.model.request.AddAddressParam;
import com.synerel.sdk.address.model.request.DeleteAddressParam;
import com.synerel.sdk.address.model.request.GetAddressParam;
import com.synerel.sdk.address.model.request.GetAreaListParam;
import com.synerel.sdk.address.model.request.GetFullAreaLevelParam;
import com.synerel.sdk.address.model.request.ModifyAddressParam;
import com.synerel.sdk.address.model.request.VerifyIdCardParam;
import com.synerel.sdk.address.model.result.AddAddressResult;
import com.synerel.sdk.address.model.result.DeleteAddressResult;
import com.synerel.sdk.address.model.result.GetAddressListResult;
import com.synerel.sdk.address.model.result.ModifyAddressResult;
import com.synerel.sdk.address.model.result.VerifyIdCardResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressManager {

    /**
     * Shared cache that every success hook rewrites. A list request replaces it wholesale, and
     * autoSelectDefaultAddress keeps the default entry at index 0.
     */
    protected final List<AddressInfo> mAddressList = Collections.synchronizedList(new ArrayList<AddressInfo>(5));

    /**
     * Only autoSelectDefaultAddress and resetAddress assign this. It stays null until a list, add,
     * update or delete succeeds, and it is null again whenever the list is empty after that.
     */
    protected AddressInfo mDefAddress;


    public AddressManager() {
    }

    /** 送货时间取值, 同AddressInfo.TRANSPORT_DAYS */
    public static final String[] TRANS = AddressInfo.TRANSPORT_DAYS;

    /** 送货时间取值对应的提示, 未知值为"" */
    public static String getTransportDayHintText(String trans) {
        // A temporary AddressInfo lets the hint lookup in AddressInfo work on a bare value without
        // touching the cache.
        AddressInfo info = new AddressInfo();
        info.transportDay = trans;
        return info.getTransportDayHintText();
    }

    public List<AddressInfo> getAddressList() {
        return mAddressList;
    }

    public AddressInfo getAddressById(String addressId) {
        List<AddressInfo> addressInfoList = getAddressList();

        AddressInfo info;
        // Linear scan that skips null entries and returns the first entry whose addressId matches,
        // or null when nothing matches.
        for (int i = 0; i < addressInfoList.size(); i++) {
            info = addressInfoList.get(i);

            if (ObjectUtils.checkNull(info))
                continue;

            if (ObjectUtils.equals(info.addressId, addressId))
                return info;
        }

        return null;

	}

    /**
     * 获取默认地址。
     */
    public AddressInfo getDefaultAddress() {
        return mDefAddress;
    }

    /**
     * 获取地址列表。
     */
    public void requestAddressList(final GetAddressParam param, final VipAPICallback callback) {
        // The wrapper reuses the caller's network handler and sends both outcomes to protected
        // hooks, so subclasses can change how replies are handled.
        AQueryCallbackUtil.get(APIConfig.GET_ADDRESS_LIST, param, GetAddressListResult.class, new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object data) {
                onRequestAddressListSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestAddressListFailed(param, callback, status);
            }
        });
    }

    /**
     * The cache is cleared first, so a null reply leaves an empty list and no default. The caller
     * receives mAddressList itself, not a separate list.
     */
    protected void onRequestAddressListSuccess(final GetAddressParam param, final VipAPICallback callback, Object data) {
        mAddressList.clear();

        if (data != null) {
            mAddressList.addAll((List<AddressInfo>)data);
        }

        autoSelectDefaultAddress(null);

        callback.onSuccess(mAddressList);
    }

    protected void onRequestAddressListFailed(GetAddressParam param, final VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * Example: for [A, B(default), C] with a null argument, B moves to the front as [B, A, C] and
     * becomes mDefAddress. For [A, B] with no flag set, the order stays the same and A becomes
     * mDefAddress, but its isDefault flag is not set.
     */
    protected void autoSelectDefaultAddress(AddressInfo addrInfo) {
        // 首先在列表中只允许一个地址的isDefault为true
        if (addrInfo != null && addrInfo.isDefault) {
            for (AddressInfo info : mAddressList) {
                // Every cached entry needs a non-null addressId here, because equals is called on
                // it directly.
                if (!info.addressId.equals(addrInfo.addressId)) {
                    info.isDefault = false;
                }
            }
        }

        // 提取默认地址。
        AddressInfo defAddress = null;
        // If several entries are flagged, only the first one found is chosen and moved.
        for (int i = 0; i < mAddressList.size(); i++) {
            AddressInfo addressInfo = mAddressList.get(i);

            if (addressInfo.isDefault) {
                defAddress = addressInfo;
                break;
            }
        }

        if (defAddress != null) {
            // Removing and then inserting at 0 moves the chosen default to the front without
            // duplicating it.
            mAddressList.remove(defAddress);
            mAddressList.add(0, defAddress);
        } else if (mAddressList.isEmpty()) {
            defAddress = null;
        } else {
            // With nothing flagged, the first entry serves as the default.
            defAddress = mAddressList.get(0);
        }

        mDefAddress = defAddress;
    }

    public void addAddress(final AddAddressParam param, final VipAPICallback callback) {
    	
        AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_ADD, param, AddAddressResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onAddAddressSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onAddAddressFailed(param, callback, status);
            }
        });
    }

    protected void onAddAddressSuccess(final AddAddressParam param, final VipAPICallback callback, Object data) {
        // Only the first element of the reply is used, so the reply must hold at least one
        // address.
        List<AddressInfo> addressInfoArr = (List<AddressInfo>)data;
        AddressInfo addressInfo = addressInfoArr.get(0);
        // When the reply has no area name, the name sent in the request is used instead.
        if (TextUtils.isEmpty(addressInfo.areaName)) {
        	addressInfo.areaName = param.areaName;
        }
        // The new address goes to the front. If it is not a default, autoSelectDefaultAddress
        // moves any flagged entry ahead of it again.
        mAddressList.add(0, addressInfo);
        autoSelectDefaultAddress(addressInfo);
        callback.onSuccess(addressInfo);
    }

    protected void onAddAddressFailed(final AddAddressParam param, final VipAPICallback callback, VipAPIStatus status) {
        // These two status codes have their message replaced with a localized string resource
        // before the failure is passed on.
        if (status.getCode() == 501 || status.getCode() == 18501) {
            status.message(BaseApplication.getAppContext().getString(R.string.checkout_address_operr_add_overrange));
        }
        callback.onFailed(status);
    }

    public void updateAddress(final ModifyAddressParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_UPDATE, param, ModifyAddressResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onUpdateAddressSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onUpdateAddressFailed(param, callback, status);
            }
        });
    }

    /**
     * The matching entry is replaced using ObjectUtils.equals on the objects themselves. If
     * nothing matches, the list stays the same, but the default is still recomputed from
     * newAddressInfo. A reply with no address leaves the list as it is.
     */
    protected void onUpdateAddressSuccess(final ModifyAddressParam param, final VipAPICallback callback, Object data) {
        // A null or empty reply goes to the caller unchanged and leaves the cache and the default
        // as they are.
        if (data == null || ((List<AddressInfo>)data).isEmpty()) {
            callback.onSuccess(data);
            return;
        }
        AddressInfo newAddressInfo = ((List<AddressInfo>)data).get(0);

        for (int i = 0; i < mAddressList.size(); i++) {
            AddressInfo addressInfo = mAddressList.get(i);
            if (ObjectUtils.equals(addressInfo, newAddressInfo)) {
                // Only the first matching entry is replaced.
                mAddressList.set(i, newAddressInfo);
                break;
            }
        }

        autoSelectDefaultAddress(newAddressInfo);
        
        callback.onSuccess(data);
    }

    /**
     * Clears isDefault on every cached entry but leaves the order and mDefAddress unchanged.
     */
    private void updateDefault() {
        ListIterator<AddressInfo> ite = mAddressList.listIterator();
        
        while(ite.hasNext()){
        	AddressInfo addressInfo = ite.next();
        	addressInfo.isDefault = false;
        }
    }

    protected void onUpdateAddressFailed(final ModifyAddressParam param, final VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    public void deleteAddress(final DeleteAddressParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_DELETE, param, DeleteAddressResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onDeleteAddressSuccess(param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onDeleteAddressFailed(param, callback, status);
            }
        });
    }

    /**
     * Only the first entry with the requested addressId is removed. Then the default is chosen
     * again: deleting A from [A(default), B] leaves [B], and B becomes mDefAddress.
     */
    protected void onDeleteAddressSuccess(final DeleteAddressParam param, final VipAPICallback callback, Object data) {
        Iterator<AddressInfo> ite = mAddressList.iterator();
        while (ite.hasNext()) {
            AddressInfo addressInfo = ite.next();
            if (ObjectUtils.equals(addressInfo.addressId, param.addressId)) {
            	ite.remove();
            	break;
            }
        }
        
        autoSelectDefaultAddress(null);

        callback.onSuccess(data);
    }

    protected void onDeleteAddressFailed(final DeleteAddressParam param, final VipAPICallback callback, VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * 验证身份证号是否合法
     */
    public void verifyIdCard(final VerifyIdCardParam param, final VipAPICallback callback) {
        // The reply goes straight to the caller's callback and the address cache is not touched.
        AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_VERIFY_IDCARD, param, VerifyIdCardResult.class, callback);
    }

    /**
     * Returns the manager to its newly constructed state.
     */
    public void resetAddress() {
        mAddressList.clear();
        mDefAddress = null;
    }

    public void requestAreaLevelInfo(final GetAreaListParam param, final VipAPICallback callback) {
        // The reply is read as raw JSON from a fixed path on the base domain, not through an
        // APIConfig entry.
        AQueryCallbackUtil.commonGet(com.synerel.sdk.base.utils.BaseConfig.DOMAIN + "/address/address", param, JSONObject.class, new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object data) {
                JSONObject object = (JSONObject) data;

                AreaLevelDetailInfo info = null;
                AreaLevelItem[] list = null;

                // A missing or invalid "info" makes optJSONObject or the parse fail, and the
                // caught exception leaves info null. "list" is parsed separately, so one bad part
                // does not lose the other.
                try {
                    JSONObject infoJson = object.optJSONObject("info");
                    info = (AreaLevelDetailInfo) JsonUtils.parseJson2Obj(infoJson.toString(), AreaLevelDetailInfo.class);
                } catch (Exception e) {
                }

                try {
                    JSONArray listJson = object.optJSONArray("list");
                    list = (AreaLevelItem[]) JsonUtils.parseJson2Obj(listJson.toString(), AreaLevelItem[].class);
                } catch (Exception e) {
                }

                AreaLevelInfo areaLevelInfo = new AreaLevelInfo();
                areaLevelInfo.info = info;
                if (list != null) {
                    // The array is copied into an ArrayList because the list from Arrays.asList
                    // has a fixed size and filter0AreaItem removes items from it.
                    areaLevelInfo.list = new ArrayList<AreaLevelItem>(Arrays.asList(list));
                }

                filter0AreaItem(areaLevelInfo.list);

                callback.onSuccess(areaLevelInfo);
            }

            // Removes null items, items with a null id, and items whose id is "0". A null list is
            // left alone.
            private void filter0AreaItem(List<AreaLevelItem> list) {
                if (list != null) {
                    for (Iterator<AreaLevelItem> ite = list.iterator(); ite.hasNext(); ) {
                        AreaLevelItem item = ite.next();
                        if (ObjectUtils.checkNull(item) || ObjectUtils.checkNull(item.id) || "0".equals(item.id))
                            ite.remove();
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    public void requestFullAreaLevel(GetFullAreaLevelParam param, VipAPICallback callback) {
        // Each call gets its own task, so lookups running at the same time do not share chain
        // state.
        LoadAreaByStreetTask task = new LoadAreaByStreetTask(param, callback);
        task.start();
    }

    /**
     * The task is itself the callback passed to requestAreaLevelInfo and builds the chain from the
     * bottom up. mCurInfo is always the highest node so far, and its child links lead back down to
     * the starting area.
     */
    protected class LoadAreaByStreetTask extends VipAPICallback {

    	protected GetFullAreaLevelParam getFullAreaLevelParam;
        protected FullAreaLevelInfo result;
        protected AreaLevelItem mCurInfo = new AreaLevelItem();
        protected VipAPICallback callback;
        
        public LoadAreaByStreetTask(GetFullAreaLevelParam param, VipAPICallback callback) {
            getFullAreaLevelParam = param;
            this.callback = callback; 
        }

        public void start() {
            // The requested area id seeds the bottom node of the chain.
            mCurInfo.id = getFullAreaLevelParam.areaid;

            request(mCurInfo.id);
        }

        protected void request(String code) {
            GetAreaListParam param = new GetAreaListParam();
            param.areaid = code;
            requestAreaLevelInfo(param, this);
        }

        @Override
        public void onSuccess(Object data) {
            AreaLevelInfo areaLevelInfo = (AreaLevelInfo) data;

            // A reply without info ends the walk. On the first level this leaves result null, and
            // on a later level the current top node keeps only its id.
            if (areaLevelInfo == null || areaLevelInfo.info == null) {
                onLoaded();
            } else {
                // result.info always holds the details of the starting area, because it is set
                // only on the first level that returns info.
                if (result == null) {
                    result = new FullAreaLevelInfo();
                    result.info = areaLevelInfo.info;
                }

                mCurInfo.id = areaLevelInfo.info.code;
                mCurInfo.name = areaLevelInfo.info.name;

                // A null parent_code, or one that is empty or only whitespace, marks the top
                // level.
                if (ObjectUtils.checkNull(areaLevelInfo.info.parent_code) || areaLevelInfo.info.parent_code.matches("\\s*")) {
                    onLoaded();
                } else {
                    // 继续向上加载父级区域，当前节点作为子节点挂上
                    AreaLevelItem child = mCurInfo;
                    mCurInfo = new AreaLevelItem();
                    mCurInfo.child = child;

                    mCurInfo.id = areaLevelInfo.info.parent_code;

                    request(mCurInfo.id);
                }
            }
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            // A failure at any level goes to the caller, and the chain built so far is dropped.
            callback.onFailed(status);
        }

        protected void onLoaded() {
            // The root is set only once, from the highest node reached. A null result is still
            // passed to the callback.
            if (result != null && result.root == null) {
                result.root = mCurInfo;
            }

            callback.onSuccess(result);
        }

    }		
}

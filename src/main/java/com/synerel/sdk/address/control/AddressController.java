/*
 * Address screens and server calls for the signed-in user are coordinated here. manageAddress,
 * selectAddress, addAddress and modifyAddress first pass through Session.startNormalLogin and open
 * a flow screen only if the user is logged in when that returns; select, add and modify also park
 * the caller's callback in a field, which the matching dispatch method later invokes once and
 * clears. The request methods build a parameter object from the current session's token, id and
 * secret, hand it to the address manager and route the result through protected hooks. The list,
 * add, update and delete success hooks broadcast ADDRESS_LIST_REFRESH, and a logout broadcast
 * clears the cached addresses through resetAddress.
 */
package com.synerel.sdk.address.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.AddAddressParam;
import com.synerel.sdk.address.model.request.DeleteAddressParam;
import com.synerel.sdk.address.model.request.GetAddressParam;
import com.synerel.sdk.address.model.request.GetAreaListParam;
import com.synerel.sdk.address.model.request.GetFullAreaLevelParam;
import com.synerel.sdk.address.model.request.ModifyAddressParam;
import com.synerel.sdk.address.model.request.VerifyIdCardParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.List;

public class AddressController {
    /**
     * Holds one pending select callback at a time: a second selectAddress that reaches the flow
     * before any dispatch overwrites it, so only the later caller is answered.
     */
    protected SelectAddressCallback mSelectAddressCallback;

    protected AddAddressCallback mAddAddressCallback;

    protected ModifyAddressCallback mModifyAddressCallback;

    /**
     * Set by modifyAddress just before the modify screen opens, so that screen can read it through
     * getCurrentModifyAddressInfo; the dispatch methods do not clear it.
     */
    protected AddressInfo mCurrentModifyAddressInfo;

    // clears the cached addresses when the user logs out
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetAddress();
        }
    };

    public AddressController() {
        // Registering in the constructor means the instance listens for SESSION_LOGOUT from
        // creation, and each such broadcast runs resetAddress.
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, SessionActionConstants.SESSION_LOGOUT);
    }

    public void manageAddress(final Context context) {
        // The isLogin check inside the login callback means a login that ends without a signed-in
        // user opens nothing.
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity data) {
                if (Session.isLogin()) {
                    AddressCreator.getAddressFlow().enterManageAddress(context);
                }
            }
        });
    }

    public void selectAddress(final Context context, final SelectAddressCallback callback) {
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity data) {
                if (Session.isLogin()) {
                    // The callback is stored only after login succeeds and before the flow starts,
                    // so a failed login leaves any earlier pending callback in place and the new
                    // one is never called.
                    mSelectAddressCallback = callback;
                    AddressCreator.getAddressFlow().enterSelectAddress(context);
                }
            }
        });
    }


    /**
     * A null address skips the notification but still clears the callback, so the caller hears
     * nothing at all, not even onUserCanceled, and a later dispatch does nothing.
     */
    public void dispatchAddressSelected(AddressInfo addressInfo) {
        if (mSelectAddressCallback != null && addressInfo != null) {
            mSelectAddressCallback.onAddressSelected(addressInfo);
        }
        mSelectAddressCallback = null;
    }

    /**
     * Clearing after the call makes each pending select answer at most once, whether by selection
     * or by cancel.
     */
    public void dispatchAddressSelectCanceled() {
        if (mSelectAddressCallback != null) {
            mSelectAddressCallback.onUserCanceled();
        }
        mSelectAddressCallback = null;
    }

    public void addAddress(final Context context, final AddAddressCallback callback) {
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity data) {
                if (Session.isLogin()) {
                    mAddAddressCallback = callback;
                    AddressCreator.getAddressFlow().enterAddAddress(context);
                }
            }
        });
    }

    /**
     * Same contract as dispatchAddressSelected, applied to the add callback.
     */
    public void dispatchAddressAdded(AddressInfo addressInfo) {
        if (mAddAddressCallback != null && addressInfo != null) {
            mAddAddressCallback.onAddressAdded(addressInfo);
        }
        mAddAddressCallback = null;
    }

    public void dispatchAddressAddCanceled() {
        if (mAddAddressCallback != null) {
            mAddAddressCallback.onUserCanceled();
        }
        mAddAddressCallback = null;
    }

    public void modifyAddress(final Context context, final AddressInfo addressInfo, final ModifyAddressCallback callback) {
        // The null check runs before login, so a missing address fails synchronously in the
        // caller's thread rather than inside the login callback.
        if (addressInfo == null) {
            throw new NullPointerException("param addressInfo is null");
        }

        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity data) {
                if (Session.isLogin()) {
                    mModifyAddressCallback = callback;
                    // Stored before enterModifyAddress so the screen opened next can already read
                    // the address it is editing.
                    setCurrentModifyAddressInfo(addressInfo);
                    AddressCreator.getAddressFlow().enterModifyAddress(context);
                }
            }
        });
    }

    public void modifyAddress(final Context context, final String addressId, final ModifyAddressCallback callback) {
        // The id is looked up in the manager's cached list, not on the server; if the lookup
        // returns null, the overload above throws NullPointerException before any login starts.
        modifyAddress(context, getAddressById(addressId), callback);
    }

    /**
     * Same contract as dispatchAddressSelected, applied to the modify callback.
     */
    public void dispatchAddressModified(AddressInfo addressInfo) {
        if (mModifyAddressCallback != null && addressInfo != null) {
            mModifyAddressCallback.onAddressModified(addressInfo);
        }
        mModifyAddressCallback = null;
    }

    public void dispatchAddressModifyCanceled() {
        if (mModifyAddressCallback != null) {
            mModifyAddressCallback.onUserCanceled();
        }
        mModifyAddressCallback = null;
    }

    public void setCurrentModifyAddressInfo(AddressInfo addressInfo) {
        mCurrentModifyAddressInfo = addressInfo;
    }

    public AddressInfo getCurrentModifyAddressInfo() {
        return mCurrentModifyAddressInfo;
    }

    public List<AddressInfo> getAddressList() {
        return AddressCreator.getAddressManager().getAddressList();
    }

    public AddressInfo getAddressById(String addressId) {
        return AddressCreator.getAddressManager().getAddressById(addressId);
    }

    public AddressInfo getDefaultAddress() {
        return AddressCreator.getAddressManager().getDefaultAddress();
    }

    public void requestAddressList(final Context context, final VipAPICallback callback) {
        // All three credentials come from the session entity at call time; the param is final so
        // the anonymous callback can pass it on to the hooks.
        final GetAddressParam param = new GetAddressParam(
                Session.getUserEntity().getUserToken(),
                Session.getUserEntity().getUserId(),
                Session.getUserEntity().getUserSecret()
        );
        // This wrapper, like the area level one, is built with the caller's network handler, while
        // the add, update and delete wrappers use the no-argument constructor.
        AddressCreator.getAddressManager().requestAddressList(param, new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object data) {
                onRequestAddressListSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestAddressListFailed(context, param, callback, error);
            }
        });
    }

    /**
     * The caller's onSuccess runs before the refresh broadcast, so the caller's own result
     * handling comes first and list listeners are notified afterwards.
     */
    protected void onRequestAddressListSuccess(Context context, GetAddressParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
    }

    /**
     * Failures pass the error through unchanged and send no broadcast, so listeners refresh only
     * after a successful call.
     */
    protected void onRequestAddressListFailed(Context context, GetAddressParam param, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    public void requestAddAddress(final Context context, AddressInfo addressInfo, final VipAPICallback callback) {
        final AddAddressParam param = new AddAddressParam(
                Session.getUserEntity().getUserToken(),
                Session.getUserEntity().getUserId(),
                Session.getUserEntity().getUserSecret(),
                addressInfo
        );
        // The wrapper forwards to the protected hooks, so a subclass can change what happens after
        // the server replies by overriding them.
        AddressCreator.getAddressManager().addAddress(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onAddAddressSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onAddAddressListFailed(context, param, callback, error);
            }
        });
    }

    /**
     * A successful add marks the list as changed with the same broadcast as a fresh list request.
     */
    protected void onAddAddressSuccess(Context context, AddAddressParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
    }

    protected void onAddAddressListFailed(Context context, AddAddressParam param, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    public void requestUpdateAddress(final Context context, AddressInfo addressInfo, final VipAPICallback callback) {
        final ModifyAddressParam param = new ModifyAddressParam(
                Session.getUserEntity().getUserToken(),
                Session.getUserEntity().getUserId(),
                Session.getUserEntity().getUserSecret(),
                addressInfo
        );
        AddressCreator.getAddressManager().updateAddress(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onUpdateAddressSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onUpdateAddressFailed(context, param, callback, error);
            }
        });
    }

    /**
     * A successful update triggers the same refresh broadcast after the caller's onSuccess.
     */
    protected void onUpdateAddressSuccess(Context context, ModifyAddressParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
    }

    protected void onUpdateAddressFailed(Context context, ModifyAddressParam param, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * Only the id is sent for a delete; the credentials are read from the session like the other
     * requests.
     */
    public void requestDeleteAddress(final Context context, String addressId, final VipAPICallback callback) {
        final DeleteAddressParam param = new DeleteAddressParam(
                Session.getUserEntity().getUserToken(),
                Session.getUserEntity().getUserId(),
                Session.getUserEntity().getUserSecret(),
                addressId
        );
        AddressCreator.getAddressManager().deleteAddress(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onDeleteAddressSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onDeleteAddressFailed(context, param, callback, error);
            }
        });
    }

    /**
     * A successful delete triggers the same refresh broadcast after the caller's onSuccess.
     */
    protected void onDeleteAddressSuccess(Context context, DeleteAddressParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
    }

    protected void onDeleteAddressFailed(Context context, DeleteAddressParam param, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * The name and id card number go through the constructor, while token and secret are assigned
     * as fields afterwards; the user id is not set here, and the caller's callback is passed
     * straight through with no hooks and no broadcast.
     */
    public void verifyIdCard(Context context, String realName, String idCard, VipAPICallback callback) {
        VerifyIdCardParam param = new VerifyIdCardParam(realName, idCard);
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        AddressCreator.getAddressManager().verifyIdCard(param, callback);
    }

    /**
     * Area lookups need no session credentials, only the area id.
     */
    public void requestAreaLevelInfo(final Context context, String areaid, final VipAPICallback callback) {
        final GetAreaListParam param = new GetAreaListParam();
        param.areaid = areaid;
        AddressCreator.getAddressManager().requestAreaLevelInfo(param, new VipAPICallback(callback.getNetworkHandler()) {
            @Override
            public void onSuccess(Object data) {
                onRequestAreaLevelInfoSuccess(context, param, callback, data);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                onRequestAreaLevelInfoFailed(context, param, callback, error);
            }
        });
    }

    /**
     * Area data does not change the address list, so this success hook sends no broadcast.
     */
    protected void onRequestAreaLevelInfoSuccess(Context context, GetAreaListParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
    }

    protected void onRequestAreaLevelInfoFailed(Context context, GetAreaListParam param, VipAPICallback callback, VipAPIStatus error) {
        callback.onFailed(error);
    }

    /**
     * Unlike requestAreaLevelInfo, the caller's callback goes straight to the manager, so no
     * protected hook runs for this request.
     */
    public void requestFullAreaLevel(final Context context, String areaid, final VipAPICallback callback) {
        final GetFullAreaLevelParam param = new GetFullAreaLevelParam();
        param.areaid = areaid;
        AddressCreator.getAddressManager().requestFullAreaLevel(param, callback);
    }

    public void resetAddress() {
        // The list is read before the manager resets, because afterwards the old contents can no
        // longer be checked.
        List<AddressInfo> addressInfoList = getAddressList();
        // Example: with two cached addresses isEmpty is false and a refresh is broadcast after the
        // reset; with a null or empty list no broadcast is sent.
        boolean isEmpty = addressInfoList == null || addressInfoList.isEmpty();

        AddressCreator.getAddressManager().resetAddress();

        // only notify listeners when there was something to clear
        if (!isEmpty) {
            LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
        }
    }
}

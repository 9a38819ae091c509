package com.synerel.sdk.address;

import android.content.Context;

import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;

import java.util.List;

/**
 * provide api for address, developer should call those method to use address function
 */
public class Address {
    /**
     * Static facade only; never instantiated.
     */
    private Address() {
    }

    /**
     * manage address
     *
     * @param context The context.
     */
    public static void manageAddress(Context context) {
        // Each call looks up the controller again through AddressCreator, so whatever controller
        // it returns at call time receives the request.
        AddressCreator.getAddressController().manageAddress(context);
    }

    /**
     * select address
     *
     * @param context  The context.
     * @param callback callback.
     */
    public static void selectAddress(Context context, SelectAddressCallback callback) {
        AddressCreator.getAddressController().selectAddress(context, callback);
    }

    /**
     * add address
     *
     * @param context  The context.
     * @param callback callback.
     */
    public static void addAddress(Context context, AddAddressCallback callback) {
        AddressCreator.getAddressController().addAddress(context, callback);
    }

    /**
     * modify address
     *
     * @param context     The context.
     * @param addressInfo addressInfo, cannot be null.
     * @param callback    callback.
     */
    public static void modifyAddress(Context context, AddressInfo addressInfo, ModifyAddressCallback callback) {
        // The controller throws NullPointerException for a null addressInfo before any login step
        // runs.
        AddressCreator.getAddressController().modifyAddress(context, addressInfo, callback);
    }

    /**
     * modify address by id
     *
     * @param context   The context.
     * @param addressId address id, must match an existing address.
     * @param callback  callback.
     */
    public static void modifyAddress(Context context, String addressId, ModifyAddressCallback callback) {
        // The id is resolved against the locally cached list. An id that is not cached gives null,
        // and the controller then throws NullPointerException.
        AddressCreator.getAddressController().modifyAddress(context, addressId, callback);
    }

    /**
     * get address list
     */
    public static List<AddressInfo> getAddressList() {
        // Reads only the local cache and makes no network request. Call requestAddressList to fill
        // or refresh it.
        return AddressCreator.getAddressController().getAddressList();
    }

    /**
     * get the address by address id
     *
     * @param addressId address id
     * @return the matching address
     */
    public static AddressInfo getAddressById(String addressId) {
        return AddressCreator.getAddressController().getAddressById(addressId);
    }

    /**
     * get default address
     */
    public static AddressInfo getDefaultAddress() {
        return AddressCreator.getAddressController().getDefaultAddress();
    }

    /**
     * request address list
     *
     * @param context  The context.
     * @param callback vip api callback.
     */
    public static void requestAddressList(Context context, VipAPICallback callback) {
        // The callback must be non-null, because its network handler is read before the request is
        // sent.
        AddressCreator.getAddressController().requestAddressList(context, callback);
    }

    /**
     * add address
     *
     * @param context     The context.
     * @param addressInfo addressInfo.
     * @param callback    callback.
     */
    public static void requestAddAddress(Context context, AddressInfo addressInfo, VipAPICallback callback) {
        AddressCreator.getAddressController().requestAddAddress(context, addressInfo, callback);
    }

    /**
     * update address
     *
     * @param context     The context.
     * @param addressInfo addressInfo.
     * @param callback    callback.
     */
    public static void requestUpdateAddress(Context context, AddressInfo addressInfo, VipAPICallback callback) {
        AddressCreator.getAddressController().requestUpdateAddress(context, addressInfo, callback);
    }

    /**
     * delete address
     *
     * @param context   The context.
     * @param addressId addressId.
     * @param callback  callback.
     */
    public static void requestDeleteAddress(Context context, String addressId, VipAPICallback callback) {
        AddressCreator.getAddressController().requestDeleteAddress(context, addressId, callback);
    }

    /**
     * request area level info
     *
     * @param context  The context.
     * @param areaid   id of the area
     * @param callback callback
     */
    public static void requestAreaLevelInfo(Context context, String areaid, VipAPICallback callback) {
        AddressCreator.getAddressController().requestAreaLevelInfo(context, areaid, callback);
    }

    /**
     * get full area level info
     *
     * @param context The context.
     * @param areaid  id of the area
     * @param callback callback.
     */
    public static void requestFullAreaLevel(Context context, String areaid, VipAPICallback callback) {
        AddressCreator.getAddressController().requestFullAreaLevel(context, areaid, callback);
    }

    /**
     * reset address, internal address info will clear, this method will be call auto when user logout
     */
    public static void resetAddress() {
        // Listeners receive ADDRESS_LIST_REFRESH only if the cache held at least one address
        // before clearing.
        AddressCreator.getAddressController().resetAddress();
    }
}

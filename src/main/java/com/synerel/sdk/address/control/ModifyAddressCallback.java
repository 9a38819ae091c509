/*
 * Callback for the edit-address screen: it receives the changed address, or is told that the user
 * canceled.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

public interface ModifyAddressCallback {

    void onAddressModified(AddressInfo addressInfo);

    void onUserCanceled();
}

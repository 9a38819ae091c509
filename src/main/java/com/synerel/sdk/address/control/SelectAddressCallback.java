/*
 * Callback for the address picker: it receives the chosen address, or is told that the user
 * canceled.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

public interface SelectAddressCallback {

    void onAddressSelected(AddressInfo addressInfo);

    void onUserCanceled();
}

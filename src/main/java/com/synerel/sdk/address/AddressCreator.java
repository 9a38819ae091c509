/*
 * Gives static access to the address module's manager, controller and flow through one shared
 * instance of SDKBaseCreator. The three create methods build the default objects handed to the
 * base class. setAddressFlow passes a custom flow to setCustomFlow.
 */
package com.synerel.sdk.address;

import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.control.AddressFlow;
import com.synerel.sdk.address.control.AddressManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * Process-wide singleton for the address module; setAddressFlow replaces the default flow for all
 * callers.
 */
public class AddressCreator extends SDKBaseCreator<AddressManager, AddressController, AddressFlow> {

    /**
     * The instance is created eagerly when the class is loaded, so getInstance never returns null.
     */
    private static AddressCreator sInstance = new AddressCreator();

    public static AddressCreator getInstance() {
        return sInstance;
    }

    public static AddressController getAddressController() {
        return getInstance().getController();
    }

    public static AddressManager getAddressManager() {
        return getInstance().getManager();
    }

    public static AddressFlow getAddressFlow() {
        return getInstance().getFlow();
    }

    public static void setAddressFlow(AddressFlow addressFlow) {
        getInstance().setCustomFlow(addressFlow);
    }

    @Override
    protected AddressManager createDefaultManager() {
        // The lock only guards construction: each call still builds and returns a new
        // AddressManager.
        synchronized (AddressCreator.class) {
            return new AddressManager();
        }
    }

    @Override
    protected AddressController createDefaultController() {
        synchronized (AddressCreator.class) {
            return new AddressController();
        }
    }

    @Override
    protected AddressFlow createDefaultFlow() {
        synchronized (AddressCreator.class) {
            return new AddressFlow();
        }
    }
}

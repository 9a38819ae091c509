/*
 * Holds the checkout module's single creator and exposes its controller and flow through static
 * accessors that delegate to SDKBaseCreator. A custom flow can replace the default one. The
 * checkout page fragment and the address list adapter are looked up through the shared fragment
 * and adapter creators.
 */
package com.synerel.sdk.checkout;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.checkout.control.CheckoutController;
import com.synerel.sdk.checkout.control.CheckoutFlow;
import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * Process-wide singleton for the checkout module; it has no manager of its own (the controller
 * sends its requests directly).
 */
public class CheckoutCreator extends SDKBaseCreator<Void, CheckoutController, CheckoutFlow> {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CheckoutCreator sInstance = new CheckoutCreator();

    public static CheckoutCreator getInstance() {
        return sInstance;
    }

    public static CheckoutController getCheckoutController() {
        return getInstance().getController();
    }

    public static CheckoutFlow getCheckoutFlow() {
        return getInstance().getFlow();
    }

    public static void setCheckoutFlow(CheckoutFlow checkoutFlow) {
        getInstance().setCustomFlow(checkoutFlow);
    }

    /**
     * 结算页fragment, 可由FragmentCreator自定义
     */
    public static Fragment getCheckoutMainFragment() {
        return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_NewCheckoutMainFragment);
    }

    /**
     * 结算页地址列表适配器, 可由SDKAdapterFactory的cart creator自定义
     */
    public static CheckoutAddressListAdapter getCheckoutAddressListAdapter(Context context) {
        CheckoutAddressListAdapter adapter = CartAdapterCreator.getInstance().createAdapter(context,
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST);
        // Falls back to the built-in adapter when the cart creator returns none for this type.
        return adapter != null ? adapter : new CheckoutAddressListAdapter(context);
    }

    @Override
    protected Void createDefaultManager() {
        // Returning null means the module has no manager at all.
        return null;
    }

    @Override
    protected CheckoutController createDefaultController() {
        // The lock on the class only guards construction of the new controller.
        synchronized (CheckoutCreator.class) {
            return new CheckoutController();
        }
    }

    @Override
    protected CheckoutFlow createDefaultFlow() {
        synchronized (CheckoutCreator.class) {
            return new CheckoutFlow();
        }
    }
}

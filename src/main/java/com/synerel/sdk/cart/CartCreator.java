/*
 * Holds one eagerly created CartCreator and exposes the cart manager, controller and flow through
 * static getters that delegate to the inherited getters of that instance. The overridden factory
 * methods supply fresh default CartFlow, CartManager and CartController objects.
 */
package com.synerel.sdk.cart;

import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.control.CartFlow;
import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * Process-wide singleton for the cart module.
 */
public class CartCreator extends SDKBaseCreator<CartManager, CartController, CartFlow> {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static CartCreator sInstance = new CartCreator();

    public static CartCreator getInstance() {
        return sInstance;
    }

    public static CartController getCartController() {
        return getInstance().getController();
    }

    public static CartManager getCartManager() {
        return getInstance().getManager();
    }

    public static CartFlow getCartFlow() {
        return getInstance().getFlow();
    }

    @Override
    protected CartFlow createDefaultFlow() {
        // The lock on CartCreator.class only covers constructing the new object; each call returns
        // a separate instance.
        synchronized (CartCreator.class) {
            return new CartFlow();
        }
    }

    @Override
    protected CartManager createDefaultManager() {
        synchronized (CartCreator.class) {
            return new CartManager();
        }
    }

    @Override
    protected CartController createDefaultController() {
        synchronized (CartCreator.class) {
            return new CartController();
        }
    }
}

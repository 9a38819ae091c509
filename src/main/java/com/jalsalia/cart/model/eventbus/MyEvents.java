package com.jalsalia.cart.model.eventbus;

import com.jalsalia.cart.model.result.CartRequestResult;

public class MyEvents {


    /**
     * Carries no data; posting it only signals that the cart should be reloaded.
     */
    public static class ReloadCart {
    }

    /**
     * Carries the cart request result to subscribers; the result may be replaced later through the
     * setter.
     */
    public static class UpdateCart {
        CartRequestResult result;

        public CartRequestResult getResult() {
            return result;
        }

        public void setResult(CartRequestResult result) {
            this.result = result;
        }

        public UpdateCart(CartRequestResult cartRequestResult) {
            this.result = cartRequestResult;
        }
    }
}

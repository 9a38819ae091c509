/*
 * Event classes for an event bus: ReloadCart is a signal with no payload, while UpdateCart carries
 * a CartInfoResult, given to its constructor or setter, that receivers read with getResult.
 */
package com.jalsalia.cart.model.eventbus;

import com.synerel.sdk.cart.model.result.CartInfoResult;

public class MyEvents {


    public static class ReloadCart {
    }

    public static class UpdateCart {
        CartInfoResult result;

        public CartInfoResult getResult() {
            return result;
        }

        public void setResult(CartInfoResult result) {
            this.result = result;
        }

        public UpdateCart(CartInfoResult cartRequestResult) {
            this.result = cartRequestResult;
        }
    }
}

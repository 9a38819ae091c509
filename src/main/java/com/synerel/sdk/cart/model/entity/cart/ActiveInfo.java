package com.synerel.sdk.cart.model.entity.cart;

/**
 * One promotion of a goods group, with the title the cart shows.
 */
public class ActiveInfo {
    public String displayTitle;
}

/*
 * Data holder for the cart summary; numbers arrive as strings, and CartManager reads remainingTime
 * and lifetime as seconds.
 */
package com.synerel.sdk.cart.model.entity.cart;

public class CartDetail {
    public Amounts amounts;
    public String count;
    public String countLimit;
    public String expireTime;
    public boolean hasGoodsLeft;
    public boolean hasHaitao;
    public boolean hasSupplier;
    /**
     * Seconds a cart is kept after an extension; CartManager.extendCartTime uses 1200 when this is
     * not a positive number.
     */
    public String lifetime;
    public String num;
    /**
     * Seconds left when the cart was returned; CartManager.setCartInfo turns it into an expiry
     * deadline, dropping fractions.
     */
    public String remainingTime;
    public String savingGoodsTotal;
    public String skuCount;
    public String total;


    /**
     * Non-static inner class, so an Amounts instance needs an enclosing CartDetail to be created.
     */
    public class Amounts {
        public String activeCouponTotal;
        public String couponTotal;
        public String exFavMoney;
        public String goodsTotal;
        public String orderTotal;
        public String payTotal;
        public String paymentFav;
        public String shippingFee;
        public String surplus;
        public String weight;
    }
}

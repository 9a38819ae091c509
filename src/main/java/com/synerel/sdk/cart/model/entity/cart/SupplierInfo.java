/*
 * Groups the cart by supplier. Each SupplierInfo holds an ID and name, an Info block with counts,
 * timing, freight and shipping data, and a list of goods groups. Info nests SupplierAmounts with
 * the money totals as strings. Both nested classes are non-static inner classes, so Java requires
 * an enclosing instance to construct them.
 */
package com.synerel.sdk.cart.model.entity.cart;

import java.util.List;

public class SupplierInfo {
    protected String supplierId;
    protected String supplierName;
    protected Info info;
    protected List<GoodsGroup> brandList;

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's groups.
     */
    public List<GoodsGroup> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<GoodsGroup> brandList) {
        this.brandList = brandList;
    }

    /**
     * 供应商ID为"0"的是唯品自营
     */
    public boolean isVIPSupplier() {
        // The literal goes on the left so a null supplierId gives false instead of throwing; only
        // the exact string "0" matches, not "00" or " 0".
        return "0".equals(supplierId);
    }


    /**
     * Non-static inner class: constructing it in code needs an enclosing SupplierInfo, as in
     * supplier.new Info().
     */
    public class Info {
        public String addTime;
        public String addType;
        public SupplierAmounts amounts;
        public String areaFreightId;
        public String count;
        public String countLimit;
        public String expireTime;
        public String hasInvoice;
        public String id;
        public String jitType;                  //是否有次日达，隔日达
        public String lifetime;
        public String marketGoodsTotal;
        public String preName;                  //商品当前销售状态
        public String remainingMoneyToFreeFee;
        public String remainingTime;
        public String saleStyle;
        public String savingGoodsTotal;
        public String skuCount;
        public String supplierId;
        public String supplierName;
        public String supplierShippingFee;
        public String userId;
        public String warehouse;
        public String weight;

        /**
         * Also an inner class, so it needs an enclosing Info instance; every amount is a string
         * that must be parsed before arithmetic.
         */
        public class SupplierAmounts {
            public String activeCouponTotal;
            public String activePrice;
            public String couponTotal;
            public String exFavMoney;
            public String exFavTotal;
            public String freeBuy;          //差额凑单信息
            public String goodsTotal;       //商品金额
            public String orderTotal;
            public String payTotal;         //实际支付金额
            public String paymentFav;
            public String shippingFee;      //供应商邮费
            public String surplus;          //距离免邮的差额
            public String weight;
        }
    }

}

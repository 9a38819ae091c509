/*
 * Wraps one AmountTotalInfo holding a checkout's money figures as text, alongside a hasHaitaoGoods
 * flag. The same type nests through amountList, so one top-level total can carry per-site totals
 * built the same way. hasActiveFavTotal reads activeFavTotal numerically. getSuppliers joins
 * supplier ids from the nested list and falls back to the object's own id; the other methods are
 * plain getters and setters.
 */
package com.synerel.sdk.checkout.model;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;

import java.util.List;

/**
 * 结算信息
 * 集合了cart接口的部分信息和结算接口的总费用信息
 *
 */
public class CheckoutInfo {

    /**
     * 站点和费用
     */
    public AmountTotalInfo amount;

    /**
     * 总费用
     */
    public static class AmountTotalInfo {
        /**
         * 抵用券面额
         */
        public String activeCouponTotal;
        /**
         * 所有站点总费用
         */
        public List<AmountTotalInfo> amountList;
        /**
         * 优惠活动
         */
        public String amountPre;
        /**
         * 优惠券面额
         */
        public String couponTotal;
        /**
         * 额外优惠
         */
        public String exFavMoney;
        /**
         * 商品总额
         */
        public String goodsTotal;
        /**
         * 订单总额
         */
        public String orderTotal;
        /**
         * 实际支付
         */
        public String payTotal;
        /**
         * 支付优惠
         */
        public String paymentFav;
        /**
         * 运费
         */
        public String shippingFee;
        /**
         * 节省
         */
        public String savingGoodsTotal;
        /**
         * 供应商id
         */
        public String supplierId;
        /**
         * 供应商名称
         */
        public String supplierName;
        /**
         * 剩余金额：可以不用
         */
        public String surplus;
        /**
         * 途中估税
         */
        public String taxPostage;
        /**
         * 活动优惠
         */
        public String activeFavTotal;
        /**
         * 是否含海淘商品
         */
        public boolean hasHaitaoGoods;

        /**
         * 活动优惠不为空且不为0
         */
        public boolean hasActiveFavTotal() {
            // TextUtils.isEmpty screens out null and "" before NumberUtils.getDouble runs, so both
            // give false, as does any value getDouble reads as 0.
            return !TextUtils.isEmpty(activeFavTotal) && NumberUtils.getDouble(activeFavTotal) != 0;
        }

        /**
         * 各站点的供应商id, 以逗号分隔; 没有站点列表时用本身的供应商id, 都没有时为"0"(自营)
         */
        public String getSuppliers() {
            // Joins the supplierId of each nested entry in list order, skipping null or empty ids;
            // e.g. ids "12", "" and "34" give "12,34". Duplicates are kept, so "12" twice gives
            // "12,12".
            StringBuilder sb = new StringBuilder();
            if (amountList != null) {
                for (AmountTotalInfo info : amountList) {
                    if (!TextUtils.isEmpty(info.supplierId)) {
                        // The comma goes in only once something has been appended, so there is
                        // never a leading comma or one for a skipped entry.
                        sb.append(sb.length() > 0 ? "," : "").append(info.supplierId);
                    }
                }
            }
            // Reached when amountList is null, empty, or has no non-empty ids: the object's own
            // supplierId is used, and "0" when that is null or empty too.
            if (sb.length() == 0) {
                return TextUtils.isEmpty(supplierId) ? "0" : supplierId;
            }
            return sb.toString();
        }

        /**
         * The accessors below read and write their fields directly, without parsing or defaults.
         */
        public String getTaxPostage() {
            return taxPostage;
        }

        public void setTaxPostage(String taxPostage) {
            this.taxPostage = taxPostage;
        }

        public String getAmountPre() {
            return amountPre;
        }

        public void setAmountPre(String amountPre) {
            this.amountPre = amountPre;
        }

        public String getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(String goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public String getActiveCouponTotal() {
            return activeCouponTotal;
        }

        public void setActiveCouponTotal(String activeCouponTotal) {
            this.activeCouponTotal = activeCouponTotal;
        }

        public String getCouponTotal() {
            return couponTotal;
        }

        public void setCouponTotal(String couponTotal) {
            this.couponTotal = couponTotal;
        }

        public String getShippingFee() {
            return shippingFee;
        }

        public void setShippingFee(String shippingFee) {
            this.shippingFee = shippingFee;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(String orderTotal) {
            this.orderTotal = orderTotal;
        }

        public String getPayTotal() {
            return payTotal;
        }

        public void setPayTotal(String payTotal) {
            this.payTotal = payTotal;
        }

        public String getExFavMoney() {
            return exFavMoney;
        }

        public void setExFavMoney(String exFavMoney) {
            this.exFavMoney = exFavMoney;
        }

        public String getPaymentFav() {
            return paymentFav;
        }

        public void setPaymentFav(String paymentFav) {
            this.paymentFav = paymentFav;
        }

        public String getSurplus() {
            return surplus;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }

        public String getSavingGoodsTotal() {
            return savingGoodsTotal;
        }

        public void setSavingGoodsTotal(String savingGoodsTotal) {
            this.savingGoodsTotal = savingGoodsTotal;
        }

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

        /**
         * Returns the list held in the field itself, so edits made through it change what
         * getSuppliers sees.
         */
        public List<AmountTotalInfo> getAmountList() {
            return amountList;
        }

        /**
         * Keeps the caller's list object, not a copy; a null list makes getSuppliers fall back to
         * supplierId.
         */
        public void setAmountList(List<AmountTotalInfo> amountList) {
            this.amountList = amountList;
        }
    }

    /**
     * Null until set, so callers must check before calling hasActiveFavTotal or getSuppliers on
     * the result.
     */
    public AmountTotalInfo getAmount() {
        return amount;
    }

    public void setAmount(AmountTotalInfo amount) {
        this.amount = amount;
    }

}

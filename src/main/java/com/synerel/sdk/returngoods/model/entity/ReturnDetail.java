/*
 * Return detail shared by the detail and apply responses and stored by ReturnManager. The status
 * and all amounts are kept as strings.
 */
package com.synerel.sdk.returngoods.model.entity;

/**
 * 退货详情
 */
public class ReturnDetail {

    public String orderSn;
    /** 见ReturnStatus */
    public String status;
    /** 审核通过后商品寄回的地址 */
    public ReturnAddress returnAddress;
    public String returnTotal;
    /** 退回钱包的金额 */
    public String returnWallet;
    /** 退回礼品卡的金额 */
    public String returnGiftCard;

    /**
     * Contact and postal fields of the address the goods are sent back to.
     */
    public static class ReturnAddress {
        public String consignee;
        public String address;
        public String postCode;
        public String telephone;
    }
}

/*
 * Carries checkout submission choices (address, payment ID and type, and invoice options) as
 * private typed fields with plain accessors. IDs are longs and types ints, so unset values read as
 * 0 or false. toString renders them all.
 */
package com.jalsalia.cart.model.request;

import com.synerel.sdk.api.BaseParam;

public class CheckoutSubmitParam extends BaseParam{
    private long address_id;
    private long pay_id;
    private int pay_type;
    private boolean need_bill;
    private int bill_type;
    private String bill_title;
    public long getAddress_id() {
        return address_id;
    }

    public void setAddress_id(long address_id) {
        this.address_id = address_id;
    }

    public long getPay_id() {
        return pay_id;
    }

    public void setPay_id(long pay_id) {
        this.pay_id = pay_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public boolean isNeed_bill() {
        return need_bill;
    }

    public void setNeed_bill(boolean need_bill) {
        this.need_bill = need_bill;
    }

    public int getBill_type() {
        return bill_type;
    }

    public void setBill_type(int bill_type) {
        this.bill_type = bill_type;
    }

    public String getBill_title() {
        return bill_title;
    }

    public void setBill_title(String bill_title) {
        this.bill_title = bill_title;
    }

    /**
     * Appends super.toString() so the BaseParam fields print after this class's own; bill_title is
     * quoted and prints as null when unset.
     */
    @Override
    public String toString() {
        return "CheckoutSubmitParam{" +
                "address_id=" + address_id +
                ", pay_id=" + pay_id +
                ", pay_type=" + pay_type +
                ", need_bill=" + need_bill +
                ", bill_type=" + bill_type +
                ", bill_title='" + bill_title + '\'' +
                "} " + super.toString();
    }
}

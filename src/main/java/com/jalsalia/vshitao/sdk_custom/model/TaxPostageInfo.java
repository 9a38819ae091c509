/*
 * Carries tax, postage and a combined tax-and-postage figure, all as strings, set and read through
 * plain accessors; GetTaxPostageResult exposes one of these as its data payload.
 */
package com.jalsalia.vshitao.sdk_custom.model;

/**
 * 税金邮费信息
 */
public class TaxPostageInfo {

    private String taxPostage;
    private String tax;
    private String postage;

    public String getTaxPostage() {
        return taxPostage;
    }

    public void setTaxPostage(String taxPostage) {
        this.taxPostage = taxPostage;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }
}

/*
 * Plain holder of three string amounts, taxPostage, tax and postage, with a no-argument
 * constructor and direct accessors; nothing here derives taxPostage from the other two, so each is
 * set independently.
 */
package com.jalsalia.cart.model.entity;

/**
 * 途中估税信息
 * <p>
 * func:根据商品id获取途中估税 <p>
 */

public class TaxPostageInfo {

    private String taxPostage;
    private String tax;
    private String postage;

    public TaxPostageInfo() {
    }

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

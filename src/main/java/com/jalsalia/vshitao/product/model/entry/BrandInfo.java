/*
 * Public mutable fields for one brand: identifiers, name, country, sale window held as strings,
 * several image addresses and a colour value.
 */
package com.jalsalia.vshitao.product.model.entry;

public class BrandInfo {

    public String brandId;
    public String brandName;
    public String subscript;
    public String country;
    public String agio;
    public String countryFlag;
    public String sellTimeFrom;
    public String sellTimeTo;
    public String goodListImage;
    public String indexAdvanceImage;
    public String brandStoreSn;
    public String upcomingImage;
    public String brandColorValue;
    public String brandImage;

    /**
     * Stays 0 unless a caller sets it after creating the instance.
     */
    public int isBooked = 0;
}

/*
 * Pairs one product's ProductItem details with a brand info URL string; not serializable.
 */
package com.jalsalia.vshitao.data.model;

public class ProductInfo {
    public ProductItem goodDetails;
    public String brandInfoURL;
}

/*
 * Serializable record for one SKU: product gid, int skuId, int total and leavings counts, brand id
 * and SKU name.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

public class ProductSkuInfo implements Serializable{
	public String gid;
	public int skuId;
	public int total;
	public int leavings;
	
	public String brandId;
	public String skuName;
}

/*
 * Serializable brand record of string fields for ids, names, images, discount, country, colour and
 * sale window; isBooked is an int flag starting at 0.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

public class BrandInfo implements Serializable{

	private static final long serialVersionUID = 1316113517378319316L;
	
	public String brandId;
	public String brandStoreSn;
	public String brandName;
	public String goodListImage;
	public String upcomingImage;
	public String indexAdvanceImage;
	public String subscript;
	
	public String agio;
	public String country;
	public String countryFlag;
	public String brandColorValue;
	public String sellTimeFrom;
	public String sellTimeTo;
	public String brandImage;
	
	public int isBooked = 0;
}

/*
 * Plain brand record, not serializable, with string fields for ids, like count, mobile images,
 * show and sale windows, and warehouse.
 */
package com.jalsalia.vshitao.data.model;

public class BrandModel {
	
	public String brandId;
	public String brandStoreSn;
	public String brandName;
	public String likeCount;
	public String mobileImageOne;
	public String mobielImageTwo;
	public String mobileShowFrom;
	public String mobileShowTo;
	public String sellTimeFrom;
	public String sellTimeTo;
	public String warehouse;
	
	public String agio;
}

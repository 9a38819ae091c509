/*
 * Serializable set of brand lists: on-sale and upcoming BrandInfo lists, and subscribed brands as
 * a string array.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelInfo implements Serializable {
	private static final long serialVersionUID = -6136293577445011217L;
	public ArrayList<BrandInfo> onSaleBrand;

	// 预购、订阅模块
	public ArrayList<BrandInfo> upcomingBrand;
	public String[] subscribedBrand;
}

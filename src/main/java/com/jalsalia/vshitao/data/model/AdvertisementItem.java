/*
 * Serializable ad entry whose banner, link, title, picture, local file, resolution and
 * active-period values are all public strings, plus an int position.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

public class AdvertisementItem implements Serializable {

	private static final long serialVersionUID = -1L;
	
	public String bannerId;
	public String linkType;
	public String linkValue;
	public String adTitle;
	public String adPicUrl;
	public String localFile;
	public String resolution;
	public String activeTime;
	public String expireTime;
	
	public int position;
}

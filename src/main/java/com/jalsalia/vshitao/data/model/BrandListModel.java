/*
 * Response envelope holding code and msg strings and a ChannelInfo payload.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

public class BrandListModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String code;
	public String msg;
	public ChannelInfo data;
}

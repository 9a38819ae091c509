/*
 * Describes one entry of a side menu list, either a normal option or a separator by type, with an
 * optional AdvertisementItem. The shorter constructors delegate to the seven-argument one with a
 * null advertisement, id 0 and an empty icon URL.
 */
package com.jalsalia.vshitao.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 侧滑菜单listView中的菜单的数据结构
 */
public class LvMenuItem implements Serializable {
	
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_SEPARATOR = 1;

	private static final long serialVersionUID = -1L;
	
	@SerializedName("advertisement")
	public AdvertisementItem advertisement;
	/**
	 * Stays -1 only with the no-argument or deprecated constructor; every delegating constructor
	 * sets it to 0.
	 */
	public int menuId = -1;
	public String menuName;
	public String menuIconUrl;
	public String menuUrl;
	/**
	 * 0普通选项,1分隔条
	 */
	public int type = TYPE_NORMAL;
	/**
	 * 侧滑菜单里的选项对应串码来源,点击菜单时上传给统计用.
	 */
	public int menuSrc = -1;
	
	@Deprecated
	public LvMenuItem(String lmenuName, String lmenuIconUrl, int lmenuSrc) {
		menuName = lmenuName;
		menuIconUrl = lmenuIconUrl;
		menuSrc = lmenuSrc;
	}
	
	public LvMenuItem() {}

	public LvMenuItem(String name,int src){
		this(null,0,name,"","",src,0);
	}
	public LvMenuItem(String name,int src,int type){
		this(null,0,name,"","",src,type);
	}
	
	public LvMenuItem(String name, int src, String url) {
		this(null, 0, name, "", url, src, 0);
	}
	
	public LvMenuItem(AdvertisementItem advertisement, int id, String name,
			String iconUrl, String url, int src, int type) {
		this.advertisement = advertisement;
		menuId = id;
		menuName = name;
		menuIconUrl = iconUrl;
		menuUrl = url;
		menuSrc = src;
		this.type = type;
	}
}

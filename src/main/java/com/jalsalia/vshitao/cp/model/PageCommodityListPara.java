/*
 * Fills BasePara's two generic slots with inner holder classes, each wrapping a string map whose
 * keys are the URL parameter names. The constructor creates both holders, so propety and origin
 * are set from the start. Each setter puts one fixed key, and calling it again replaces the
 * earlier value.
 */
package com.jalsalia.vshitao.cp.model;

import java.util.HashMap;
import java.util.Map;

public class PageCommodityListPara extends BasePara<PageCommodityListPara.PageCommodityListPara_Propety, PageCommodityListPara.PageCommodityListPara_Origin> {
	
	public PageCommodityListPara()
	{
		origin = new PageCommodityListPara_Origin();
		propety = new PageCommodityListPara_Propety();
	}
	
	/**
	 * Inner, non-static class, so each instance is bound to an enclosing PageCommodityListPara;
	 * the outer constructor is the usual way to get one.
	 */
	public class PageCommodityListPara_Propety {
		public Map<String, String> propetyMap;

		public PageCommodityListPara_Propety() {
			propetyMap = new HashMap<String, String>(1);
		}

		/**
		 * 设置品牌id
		 */
		public void setBrand_id(String brand_id) {
			propetyMap.put("brand_id", brand_id);
		}
	}
	
	public class PageCommodityListPara_Origin{
		public Map<String, String> originMap;
		
		public PageCommodityListPara_Origin()
		{
			originMap = new HashMap<String, String>(5);
		}
		
		/**
		 * 设置内部广告位ID,string
		 */
		public void setAd_id(String ad_id)
		{
			originMap.put("ad_id", ad_id);
		}
		/**
		 * 设置广告位置标识,string
		 */
		public void setAd_place_id(String ad_place_id)
		{
			originMap.put("ad_place_id", ad_place_id);
		}
		/**
		 * 设置品牌列表中的排位
		 */
		public void setBrand_rank(String brand_rank)
		{
			originMap.put("brand_rank", brand_rank);
		}
		/**
		 * 设置版块标识,string
		 */
		public void setFrame_id(String frame_id)
		{
			originMap.put("frame_id", frame_id);
		}
		/**
		 * 设置广告来源,string
		 */
		public void setOrigin_id(String origin_id)
		{
			originMap.put("origin_id", origin_id);
		}
	}
}

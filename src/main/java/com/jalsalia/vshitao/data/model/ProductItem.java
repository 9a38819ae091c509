/*
 * Serializable product record filled field by field: prices are kept as strings, images as URL
 * arrays, and sale status as boolean flags with defaults. Two nested classes hold title and
 * content pairs and name and value pairs for the description sections.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;
import java.util.List;

public class ProductItem implements Serializable{
	public String name;
	public String gid;
	public String sn;
	public String brandId;
	public String jalsaliaPrice;//特价
	public String brandName;
	public String catId;
	public String marketPrice;
	public String localPriceRMB;
	public String localPrice;//换算为国内价格
	public String specialPrice;//精选特价
	public String countryFlag;
	public String agio;
	public String favPrice;//优惠券抵用之后的秒抢币价格
	public String estimatedArrivalDate;
	public String workDay;
	public String conversionPrice;//跨境商品专用
	public String descriptionHtml;//商品详细描述的HTML地址
	
	public String imageURL;
	public String imagePrefixURL;
	public String[] largeImage;
	public String[] middleImage;
	public String[] smallImage;
	public String[] hintImages; 

	
	
	public String[]  goodsDetailImages;  
	public String  descriptionHtmlImage;  
	public DescriptionHtmlText[]  descriptionHtmlText;
	public ProductDescPair[] descriptions;
	public List<PmsInfo>  pmsList; 
	public String taxPostage;   //跨境商品费用,包含报关费用
	public String domesticSaving; //节省国内运输费用
	public String localSaving; //节省国内代购费用,包含运输费用与代购费
	public String subscript;
	public String reviewerName; //评论者
	public String reviewerTitle; //只有海淘的
 	public String reviewerContent; // 购买后的体验等
 	public String reviewerURL; //海淘体验URL
 	
 	/**
 	 * preheat, notSell and isFavor start false, while onSale below starts true, until something
 	 * overwrites them.
 	 */
 	public boolean preheat = false; //预售
 	public boolean notSell = false; //下架(已无货)
 	
 	public boolean isFavor = false;//判断是否收藏
 	
 	/**
 	 * Holds -1 until a stock value is assigned.
 	 */
 	public int  stock = -1;
	/**
	 * Boxed Boolean, so unlike the primitive flags it can hold null if set explicitly.
	 */
	public Boolean vendorGoods = false;
	public Boolean subStances = false;//是否真品保证
	public String goodsDetailImage; //商品详情图片url
	public String afterSaleInstruction; //售后说明
	public String content; //标题说明
	public String subStancesContent; //真品保证商品详情
	public String sizeTableHtml; //尺寸表
	public boolean  onSale = true; //是否在售
	public String saleOut;//标示该商品是否售罄
	public String sellTimeFrom;
	public String sellTimeTo;


	/**
	 * Title and content pair; the descriptionHtmlText array holds these.
	 */
	public static class DescriptionHtmlText {
		public String title;
		public String content;
	}
	
	/**
	 * 产品详情主要描述使用的键值对
	 * 
	 */
	public static class ProductDescPair {
		public String name;
		public String value;

	}
}

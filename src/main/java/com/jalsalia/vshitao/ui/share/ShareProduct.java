/*
 * Share item for a product: updateInfo fills the title, content, image and detail-page URL
 * inherited from ShareBaseItem, with a text that depends on whether the target is WeChat moments.
 * formatProductText is a static template filler that replaces placeholders with product values.
 * initTimeLeave and getHeader turn the sale end time into a days-left label.
 */
package com.jalsalia.vshitao.ui.share;

import android.content.Context;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.data.model.ProductItem;
import com.jalsalia.vshitao.util.ImageUrlGen;
import com.jalsalia.vshitao.util.StringHelper;
import com.jalsalia.vshitao.util.TimeUtils;
import com.jalsalia.vshitao.util.Utils;

public class ShareProduct extends ShareBaseItem
{
	/**
	 * Format for the days-left label; %s receives the day count formatted by
	 * StringHelper.formatTime.
	 */
	private static final String TICK_FORMAT_DAY = "剩余%s天";
	
	ProductItem product;
	
	public ShareProduct(Context context, ProductItem product)
	{
		super(context);
		this.product = product;
		
	}

	/**
	 * Moments receive one combined title with name and discount; other targets get the name as
	 * title and the discount line as content. The image comes from the first middle image, copied
	 * through createShareImg, and stays as before when the product has none.
	 */
	@Override
	protected void updateInfo()
	{
		if (type == ShareHelper.ShareType.SHARE_TYPE_WX_ZONE)
		{
			//分享到朋友圈
			title = String.format("%s低至%s,火热抢购中！", product.name, product.agio);
		}
		else
		{
			title = product.name;
			content = String.format("低至%s，火热抢购中！", product.agio);
		}
		
		if ((product.middleImage != null) && (product.middleImage.length > 0))
		{
			shareImage = ShareHelper.createShareImg(context, ImageUrlGen.gen(product.middleImage[0]));
		}
		
		url = getSharefromatUrl();
	}
	
	/**
	 * Fills {brand_name}, {product_name}, {agio}, {price} and {sell_time_from}; null or empty text
	 * is returned unchanged.
	 */
	public static String formatProductText(String text, String productName, String agio, String price, String brand_name, String sales_open_time)
	{
		if (!Utils.isNull(text))
		{
			text = replace(text, "{brand_name}", brand_name, "{brand_name}");
			text = replace(text, "{product_name}", productName, null);
			text = replace(text, "{agio}", fromatAgio(agio), "{agio}");
			text = replace(text, "{price}", price, "{price}");
			// With no sale time, the placeholder is removed together with its trailing "，" when
			// that pair appears in the text.
			text = replace(text, "{sell_time_from}", sales_open_time, "{sell_time_from}，");
		}
		return text;
	}
	
	/**
	 * Appends "折" only when agio parses as a number, e.g. "3.5" becomes "3.5折" while a non-numeric
	 * value is returned unchanged.
	 */
	private static String fromatAgio(String agio)
	{
		String newAgio = agio;
		if(newAgio != null){
			try{
				Double.parseDouble(agio);
				newAgio += "折";
			}catch(Exception e){}
			
		}
		return newAgio;
	}
	
	/**
	 * With an empty value, removes nature_text if it is non-null and present, and otherwise puts
	 * "??" in place of param. Example: {product_name} has no nature_text, so an empty name becomes
	 * "??".
	 */
	private static String replace(String text, String param, String value, String nature_text)
	{
		if (text != null)
		{
			if (Utils.isNull(value))
			{
				if (nature_text != null && (text.indexOf(nature_text)>=0))
				{
					text = text.replace(nature_text, "");
				}
				else
				{
					text = text.replace(param, "??");
				}
			}
			else
			{
				text = text.replace(param, valueOf(value));
			}
		}
		return text;
	}
	
	/**
	 * The literal string "null" is treated like null and shown as "??".
	 */
	private static String valueOf(Object str)
	{
		return str != null && !str.equals("null") ? str.toString() : "??";
	}
	
	/**
	 * Needs both sale times; parses sellTimeTo as a number and clamps the remaining time at 0. A
	 * parse failure is printed and leaves "".
	 */
	private String initTimeLeave() {
		String message = "";
		String sellTimeFrom = product.sellTimeFrom;
		String sellTimeTo = product.sellTimeTo;
		if (!Utils.isNull(sellTimeFrom) && !Utils.isNull(sellTimeTo))
		{
			try
			{
				long time_left = -1;
				long currentTime = TimeUtils.getSystemTimeFixed();			
				
				long endTime = Long.parseLong(sellTimeTo);
				time_left = endTime - currentTime;
				if (time_left <= 0)
				{
					time_left = 0;
				}
				String header = "";
				if (time_left >= 0)
				{
					// Divides by 86400, so the end time and current time are read as seconds; e.g.
					// 200000 left gives day 2.
					int day = (int) (time_left / (24 * 3600));
					header = getHeader(day);
					message = header;
				} else {
					LogUtils.info("get brand time left = " + time_left);
					message = "";
				}
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return message;
	}
	
	/**
	 * Adds one to the whole days, so day 2 shows as 3 days left; day 0 shows the last-day text.
	 */
	private String getHeader(int d)
	{
		String header = "";
		if (d > 0)
		{
			header = String.format(TICK_FORMAT_DAY, StringHelper.formatTime(d+1));
		}
		else
		{
			header = "最后 1 天";
		}
		return header;
	}
	
	/**
	 * Detail-page link built from brand id, product gid and the configured warehouse.
	 */
	private String getSharefromatUrl(){
		String formatStr = "http://m.shop.example/hitao/detail?brandId=%s&gid=%s&wareHouse=%s";
		return  String.format(
				formatStr,product.brandId,product.gid,AppConfig.getInstance().getWareHouse()
				);
	}

}

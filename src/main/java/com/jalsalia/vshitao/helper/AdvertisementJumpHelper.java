/*
 * Turns a click on an ad item into navigation according to its linkType. A brand opens the brand
 * list, goods opens product detail, and a link opens a web view. A show item and any other value
 * start nothing. The two clickItem overloads follow the same steps and differ only in where the
 * origin, frame and ad-place tracking ids come from. onMiddleAdClick and onLeftMenuAdClick fill
 * those ids for two fixed ad places. Every path returns true only when a screen was started.
 */
package com.jalsalia.vshitao.helper;

import android.content.Context;
import android.content.Intent;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.cp.CpConstants;
import com.jalsalia.vshitao.cp.model.SimpleOriginPara;
import com.jalsalia.vshitao.data.model.AdvertisementItem;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;
import com.jalsalia.vshitao.ui.special.WebViewActivity;

/**
 * 不同的广录录的点击跳转逻辑都是同样的，此类封装之
 */
public class AdvertisementJumpHelper {
	/**
	 *
	 * @param context
	 * @param advertiItem
	 * @return 是否处理了点击
	 */
	public static boolean clickItem(Context context, AdvertisementItem advertiItem,String origin_id,String frame_id,
									String ad_place_id) {
		// Any missing field means nothing is started and the click is reported as unhandled.
		if (null == advertiItem || null == advertiItem.linkValue || null == advertiItem.linkType) {
			return false;
		}
		// The linkType match is exact and case-sensitive; for example, "Brand" falls through to
		// the unsupported branch.
		if ("brand".equals(advertiItem.linkType)) {
			// 品牌广告
			StartBandDetailPara mPara = new StartBandDetailPara();
			mPara.origin_id=origin_id;
			mPara.frame_id=frame_id;
			mPara.setParentAsHome=true;
			// For brand links, linkValue is used as the brand id and bannerId as the ad id.
			mPara.brandId=advertiItem.linkValue;
			mPara.ad_id=advertiItem.bannerId;
			mPara.ad_place_id=ad_place_id;
			ActivityHelper.startBrandDetail(context, mPara);
		} else if ("goods".equals(advertiItem.linkType)) {
			// 商品详情
			ActivityHelper.startProductDetail(context,
					advertiItem.linkValue,
					-1,
					true,
					origin_id,
					frame_id);
		} else if ("link".equals(advertiItem.linkType)) {
			// URL
			Intent intent = new Intent();
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.URL, advertiItem.linkValue);
			intent.putExtra(WebViewActivity.TITLE, advertiItem.adTitle);
			// The web view always gets origin id "2", whatever origin_id was passed in.
			intent.putExtra(WebViewActivity.origin_id, "2");
			intent.putExtra(WebViewActivity.ad_place_id, ad_place_id);
			intent.putExtra(WebViewActivity.ad_id, advertiItem.bannerId);
			intent.putExtra(WebViewActivity.frame_id, frame_id);
			intent.putExtra("BACK_TO_HOME", true);
			context.startActivity(intent);
		} else if ("show".equals(advertiItem.linkType)) {
			// 广告位，不做跳转
			return false;
		} else {
			LogUtils.error("unsupport linkType = " + advertiItem.linkType);
			return false;
		}

		return true;
	}

	public static boolean clickItem(Context context, AdvertisementItem advertiItem, SimpleOriginPara para) {
		// Unlike the other overload, a null para also returns false.
		if (null == advertiItem || null == advertiItem.linkValue ||
				null == advertiItem.linkType || para == null) {
			return false;
		}
		if ("brand".equals(advertiItem.linkType)) {
			// 品牌广告
			StartBandDetailPara mPara = new StartBandDetailPara();
			mPara.origin_id = para.origin_id;
			mPara.frame_id = para.frame_id;
			mPara.setParentAsHome = true;
			mPara.brandId = advertiItem.linkValue;
			mPara.ad_id = advertiItem.bannerId;
			mPara.ad_place_id = para.ad_place_id;
			ActivityHelper.startBrandDetail(context, mPara);
		} else if ("goods".equals(advertiItem.linkType)) {
			// 商品详情
			ActivityHelper.startProductDetail(context,
					advertiItem.linkValue,
					-1,
					true,
					para.origin_id,
					para.frame_id);
		} else if ("link".equals(advertiItem.linkType)) {
			// URL
			Intent intent = new Intent();
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra(WebViewActivity.URL, advertiItem.linkValue);
			intent.putExtra(WebViewActivity.TITLE, advertiItem.adTitle);
			// As in the other overload, the web view origin is fixed at "2" rather than taken from
			// para.
			intent.putExtra(WebViewActivity.origin_id, "2");
			intent.putExtra(WebViewActivity.ad_place_id, para.ad_place_id);
			intent.putExtra(WebViewActivity.ad_id, advertiItem.bannerId);
			intent.putExtra(WebViewActivity.frame_id, para.frame_id);
			intent.putExtra("BACK_TO_HOME", true);
			context.startActivity(intent);
		} else if ("show".equals(advertiItem.linkType)) {
			// 广告位，不做跳转
			return false;
		} else {
			LogUtils.error("unsupport linkType = " + advertiItem.linkType);
			return false;
		}

		return true;
	}

	public static boolean onMiddleAdClick(Context context, AdvertisementItem advertiItem, int position ){
		SimpleOriginPara cpPara = new SimpleOriginPara();
		cpPara.origin_id = "3";
		// The list position becomes the frame id; for example, position 4 gives "4".
		cpPara.frame_id = "" + position;
		cpPara.ad_place_id = CpConstants.AdPlaceIdConstants.getAdPlaceId(3);
		return AdvertisementJumpHelper.clickItem(context, advertiItem, cpPara);
	}
	public static boolean onLeftMenuAdClick(Context context, AdvertisementItem advertiItem ){
		// No frame id is set here, so the brand and web screens receive whatever SimpleOriginPara
		// holds by default.
		SimpleOriginPara cpPara = new SimpleOriginPara();
		cpPara.origin_id = "16";
		cpPara.ad_place_id = CpConstants.AdPlaceIdConstants.getAdPlaceId(5);
		return AdvertisementJumpHelper.clickItem(context, advertiItem, cpPara);
	}
}

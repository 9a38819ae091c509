package com.jalsalia.vshitao.cp;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 所有Page的设置
 * 
 */
public class CpPageDefine {

	/**
	 * 排序方式
	 */
	public static final String PropertyCommodityList_Format = "%s";

	/**
	 * 按品牌和分类 page_id品牌编号 category_id分类编号 order_id排序编号
	 */
	public static final String PropertyCommodityDetail_Format = "%s_%s_%d";




	// /**
	// * 功能导航++
	// */
	public static final String PageFunction = CpConfig.page_prefix + "function";

	// /**
	// * 加载页++
	// */
	public static final String PageLoading = CpConfig.page_prefix + "loading";

	// /**
	// * 男装分类－一级++
	// */
	public static final String PageChannel_one = CpConfig.page_prefix
			+ "channel_one";

	// /**
	// * 男装分类－二级++
	// */
	public static final String PageChannel_two = CpConfig.page_prefix
			+ "channel_two";

	// /**
	// * 男装分类－三级
	// */
	public static final String PageChannel_three = CpConfig.page_prefix
			+ "channel_three";

	// /**
	// * 用户中心++
	// */
	public static final String UserCenter = CpConfig.page_prefix + "user_center";



	// /**
	// * WebView页++
	// */
	public static final String PageWebView = CpConfig.page_prefix
			+ "active_url_special";


	// /**
	// * 品牌上新－品牌列表页++++++++
	// */
	public static final String PageChannel_beabout_sale = CpConfig.page_prefix
			+ "channel_beabout_sale";
	// /**
	// * 分类选品++
	// */
	public static final String PageChannel_four = CpConfig.page_prefix
			+ "channel_four";



	// /**
	// * 商品详细页面++++++++
	// */
	public static final String PageCommodityDetail=CpConfig.page_prefix
			+ "commodity_detail";
	// /**
	// * 商品详细页面 更多++++++++
	// */
	public static final String PageCommodityDetailMore=CpConfig.page_prefix
			+ "commodity_detail_more";

	// /**
	// * 商品尺码信息
	// */
	public static final String PageSizeInfo = "page_quanqiutemai_Android_goods_size";

	/**
	 * 商品列表页++++++++
	 */
	public static final String PageCommodityList=CpConfig.page_prefix
			+ "commodity_list";

	/**
	 * 渠道页++
	 */
	public static final String PageChannel=CpConfig.page_prefix
	+ "channel";
	/**
	 * 设置页++
	 */
	public static final String UserSetting = "user_setting";
	/**
	 * 客户服务++
	 */
	public static final String PageAppService=CpConfig.page_prefix
			+ "app_service";
	/**
	 * 关于我们++
	 */
	public static final String PageAboutUs=CpConfig.page_prefix
			+ "about_us";


	/**
	 * 注册验证页面++
	 */
	public static final String PageIdentitycardVerify=CpConfig.page_prefix
			+ "identitycard_verify";


	/**
	 * 评论++（连续滚动2秒，记一次）
	 */
	public static final String PageComments=CpConfig.page_prefix
			+ "comments";

	/**
	 * 结算页++++++++
	 */
	public static final String PageCheckout=CpConfig.page_prefix
			+ "settleaccounts";

	/**
	 * 支付完成页++（判定为支付完成页）
	 */
	public static final String PagePaySuccess=CpConfig.page_prefix
			+ "pay_success";

	/**
	 * 支付失败页++
	 */
	public static final String PagePayFailure = "pay_failure";
	
	/**
	 * 二次支付推广页面++
	 */
	public static final String PageSecondTime = "pay_second_time";
	
	/**
	 * 退换货列表++
	 */
	public static final String PageReturnList = "return_goods";

	/**
	 * 选择地址++
	 */
	public static final String PageSelectAddress = "select_address";
	
	/**
	 * 退换货说明页面++
	 */
	public static final String PageReturnExplain = "return_goods_desc";
	
	/**
	 * 退换货详情++
	 */
	public static final String PageReturnDetail = "return_goods_detail";
	/**
	 * 品牌关注成功页++
	 */
	public static final String PageSubscribeSuccess=CpConfig.page_prefix
			+ "subscribe_success";
	/**
	 * 信息提醒++
	 */
	public static final String PageInformationRemind=CpConfig.page_prefix
			+ "information_remind";

}

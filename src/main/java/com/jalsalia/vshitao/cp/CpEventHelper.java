/*
 * Fires statistics events through CpEvent.trig, building each property payload by hand as a JSON
 * string with a single object. Event names come from CpEventDefine.
 */
package com.jalsalia.vshitao.cp;

import com.synerel.sdk.statistics.CpEvent;

public class CpEventHelper {
	/**
	 * 身份证校验 次数
	 * 
	 */
	public static void cpEventIdCardVerfy() {
		StringBuilder builder = new StringBuilder();
		// Both values are fixed, so every call sends {"verify_type":"1","verify_result":"2"}
		// whatever the verification outcome.
		builder.append("{").append("\"verify_type\":").append("\"1\",")
				.append("\"verify_result\":").append("\"2\"}");
		CpEvent.trig(CpEventDefine.ActionIdCardVerfy, builder.toString());
	}
	/**
	 * 取消订单现在分类validcode
	 */
	/*
	 * CP代码：
{
    "cancel_reason": 	取消原因，validcode
}
*
*/
	public static void cancelOrder(String validcode){
		StringBuilder builder = new StringBuilder();
		// Example: validcode 3 yields {"cancel_reason":"3"}; the value is placed between quotes as
		// given.
		builder.append("{").append("\"cancel_reason\":").append("\"").append(validcode).append("\"}");
		CpEvent.trig(CpEventDefine.ActionCancelOrder, builder.toString());
	}
	/**
	 * 分享的数量 wechat：微信 wxfriend：朋友圈 qq：qq sina：新浪微博 qqzone：Qqzone count
	 * 
	 */
	public static void shareTo(String share_platform) {
		StringBuilder builder = new StringBuilder();
		// The platform id goes in as a string, e.g. wechat gives {"share_platform_id":"wechat"}.
		builder.append("{").append("\"share_platform_id\":").append("\"")
				.append(share_platform).append("\"").append("}");
		CpEvent.trig(CpEventDefine.ActionShareTo, builder.toString());
	}

	/**
	 * 返回首页
	 */
	public static void pictureGoIndex() {
		// Uses the overload without properties, since this event carries no data.
		CpEvent.trig(CpEventDefine.ActionPictureGoIndex);
	}

	/**
	 * 加入购物车++
	 */
	public static void addCart(String cart_sequence_id) {
		StringBuilder builder = new StringBuilder();
		builder.append("{").append("\"cart_sequence_id\":").append("\"")
				.append(cart_sequence_id).append("\"}");
		CpEvent.trig(CpEventDefine.ActionAddCart, builder.toString());
	}
}

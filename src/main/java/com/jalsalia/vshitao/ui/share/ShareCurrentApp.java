/*
 * Supplies fixed share text and url for the app itself. SHARE_TYPE_WEIBO and SHARE_TYPE_QZONE set
 * only the content, SHARE_TYPE_WX_ZONE sets only the title, and any other type sets both.
 */
package com.jalsalia.vshitao.ui.share;

import android.content.Context;

public class ShareCurrentApp extends ShareBaseItem {
	
	public ShareCurrentApp(Context context,ShareHelper.ShareType type) {
		super(context);
		// Set here so that the first getter's updateInfo sees the requested type.
		setType(type);
	}

	@Override
	protected void updateInfo(){
		if (type == ShareHelper.ShareType.SHARE_TYPE_WEIBO) {
			content = "好物汇全球特卖 - 100%境外采购超值正品，包邮包税。";
		} else if (type == ShareHelper.ShareType.SHARE_TYPE_QZONE) {
			content = "好物汇全球特卖 - 100%境外采购超值正品，包邮包税。";
		}
		else if (type == ShareHelper.ShareType.SHARE_TYPE_WX_ZONE) {
			title = "好物汇全球特卖 - 100%境外采购超值正品，包邮包税。";
		}
		else {
			title=" 全球精选 时尚品牌特卖 - 好物汇全球特卖。";
			content="100%境外采购超值正品，包邮包税，快速送达。";
		}
		url = "http://m.shop.example/store/index_list?wareHouse=VIP_SH";
	} 
	
}

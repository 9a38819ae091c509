/*
 * Reports a commodity-list page view. It builds a CpPage, attaches property and origin JSON from
 * the parameter maps, then enters the page.
 */
package com.jalsalia.vshitao.cp;

import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshitao.cp.model.PageCommodityListPara;

/**
 * 页面统计辅助类
 * 
 */
public class CpPageHelper {


	public static void cpPageCommodityList(PageCommodityListPara para) {
		CpPage page = new CpPage(CpPageDefine.PageCommodityList);
		String propertyJsonStr = CpUtils
				.mapToJsonStr(((PageCommodityListPara.PageCommodityListPara_Propety) para.propety).propetyMap);
		CpPage.property(page, propertyJsonStr);
		String originJsonStr = CpUtils
				.mapToJsonStr(((PageCommodityListPara.PageCommodityListPara_Origin) para.origin).originMap);
		CpPage.setOrigin(originJsonStr, page);
		CpPage.enter(page);
	}
	
	public static int getPos(int cpListPos){
		// Turns a zero-based index into a one-based position and maps negatives to -99, e.g. 0
		// gives 1 and -1 gives -99.
		return cpListPos >= 0 ? cpListPos + 1 : -99;
	}

}

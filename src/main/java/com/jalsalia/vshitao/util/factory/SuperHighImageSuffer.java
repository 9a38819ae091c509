/*
 * Maps an image position code to a _WxH_Q suffix like the normal variant, with the same quality
 * rule, the same BIG, CHART and LOGO sizes and an empty string for HD.
 */
package com.jalsalia.vshitao.util.factory;

import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.BaseApplication;

public class SuperHighImageSuffer implements IImageSuffer {
	private static String QUA = "_80";

	public SuperHighImageSuffer() {

	}

	@Override
	public String getSuffer(int position) {
		String suffer = null;
		// QUA is static, so each call restarts from _80 before the isMobileType check.
		QUA = "_80";
		if (BaseApplication.getInstance().isMobileType && !BaseApplication
				.getInstance().isNetworkPicCheck) {
			QUA = "_50";
		}
			switch (position) {
				case IImageSuffer.BRANDLIST:
					// The list, detail, MZLIST and BRANDSTORY sizes are about 1.5 times the normal
					// ones, for example 604x290 there becomes 906x435 here.
					suffer = "_" + (int) (906) + "x" + (int) 435;
					break;
				case IImageSuffer.GOODSLIST:
					suffer = "_" + (int) (456) + "x" + (int) 576;
					break;
				case IImageSuffer.GOODSDETAIL:
					suffer = "_" + (int) (710) + "x" + (int) 897;
					break;
				case IImageSuffer.BIG:
					suffer = "_" + (int) (191) + "x" + (int) 300;
					break;
				case IImageSuffer.CHART:
					suffer = "_" + (int) (84) + "x" + (int) 115;
					break;
				case IImageSuffer.LOGO:
					suffer = "_" + (int) (90) + "x" + (int) 72;
					break;
				case IImageSuffer.MZLIST:
					suffer = "_" + (int) (393) + "x" + (int) (249);
					break;
				case IImageSuffer.SMALL_MAX:
					suffer = "_" + AppConfig.screenWidth + "x" + AppConfig.screenHeight;
					break;
				case IImageSuffer.HD:
					return "";
				case IImageSuffer.BRANDSTORY:
					suffer = "_" + (int) (1080) + "x" + (int) (435);
					break;
			}
			return suffer + QUA;
	}

}

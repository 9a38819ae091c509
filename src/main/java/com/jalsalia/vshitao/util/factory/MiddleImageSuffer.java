/*
 * Maps an image position code to a suffix: the list, detail and SMALL_MAX slots get screen-based
 * sizes plus the network-dependent quality, while BIG, CHART and LOGO return fixed strings
 * straight from the switch.
 */
package com.jalsalia.vshitao.util.factory;

import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.BaseApplication;

public class MiddleImageSuffer implements IImageSuffer {
    private static String QUA = "_90";

    public MiddleImageSuffer() {

    }

    @Override
    public String getSuffer(int position) {
        String suffer = null;
        int width = AppConfig.screenWidth;
        // QUA is static and shared by every instance, so it is reset here before the isMobileType
        // check.
        QUA = "_90";
        if (BaseApplication.getInstance().isMobileType && !BaseApplication
                .getInstance().isNetworkPicCheck) {
            QUA = "_50";
        }
            switch (position) {
                case IImageSuffer.BRANDLIST:
                    // screenWidth 720 gives _720x294_90 for all three of these slots, or
                    // _720x294_50 when isMobileType is true and isNetworkPicCheck is false.
                    suffer = "_" + width + "x294";
                    break;
                case IImageSuffer.GOODSLIST:
                    suffer = "_" + width + "x294";
                    break;
                case IImageSuffer.GOODSDETAIL:
                    suffer = "_" + width + "x294";
                    break;
                case IImageSuffer.BIG:
                    // The fixed size already carries its own quality, so QUA is not appended.
                    suffer = "_172x270_70";
                    return suffer;
                case IImageSuffer.CHART:
                    suffer = "_74x96_30";
                    return suffer;
                case IImageSuffer.LOGO:
                    suffer = "_80x60_50";
                    return suffer;
                case IImageSuffer.SMALL_MAX:
                    suffer = "_" + width + "x" + AppConfig.screenHeight;
                    break;
            }
            return suffer + QUA;
    }
}

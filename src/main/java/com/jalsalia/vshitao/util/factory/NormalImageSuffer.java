/*
 * Maps an image position code to a _WxH_Q suffix using fixed pixel sizes for every slot except
 * SMALL_MAX, which takes the screen size; the default quality here is _80 rather than _90, and HD
 * returns no suffix at all.
 */
package com.jalsalia.vshitao.util.factory;

import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.BaseApplication;

public class NormalImageSuffer implements IImageSuffer {

    private static String QUA = "_80";

    public NormalImageSuffer() {

    }

    @Override
    public String getSuffer(int position) {
        String suffer = null;
        // Reset each call because QUA is static; it drops to _50 only when isMobileType is true
        // and isNetworkPicCheck is false.
        QUA = "_80";
        if (BaseApplication.getInstance().isMobileType && !BaseApplication
                .getInstance().isNetworkPicCheck) {
            QUA = "_50";
        }
            switch (position) {
                case IImageSuffer.BRANDLIST:
                    // For example BRANDLIST yields _604x290_80 normally and _604x290_50 in the
                    // reduced case.
                    suffer = "_" + (int) (604) + "x" + (int) 290;
                    break;
                case IImageSuffer.GOODSLIST:
                    suffer = "_" + (int) (304) + "x" + (int) 384;
                    break;
                case IImageSuffer.GOODSDETAIL:
                    suffer = "_" + (int) (473) + "x" + (int) 598;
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
                    suffer = "_" + (int) (262) + "x" + (int) (166);
                    break;
                case IImageSuffer.SMALL_MAX:
                    suffer = "_" + AppConfig.screenWidth + "x" + AppConfig.screenHeight;
                    break;
                case IImageSuffer.HD:
                    // Returning early skips the quality suffix as well, so the caller gets an
                    // empty string with no size or quality.
                    return "";
                case IImageSuffer.BRANDSTORY:
                    suffer = "_" + (int) (720) + "x" + (int) (290);
                    break;
            }
            return suffer + QUA;
    }

}

/*
 * Maps an image position code to a name suffix of the form _WxH_Q. The list and detail slots take
 * their width from AppConfig.screenWidth, SMALL_MAX uses the full screen size, and the rest use
 * fixed sizes.
 */
package com.jalsalia.vshitao.util.factory;

import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.BaseApplication;

public class HighImageSuffer implements IImageSuffer {
    private static String QUA = "_90";

    public HighImageSuffer() {

    }

    @Override
    public String getSuffer(int position) {
        String suffer = null;
        int width = AppConfig.screenWidth;
        // QUA is static, so it is reset to _90 on every call before possibly being lowered;
        // otherwise a previous _50 would persist.
        QUA = "_90";
        if (BaseApplication.getInstance().isMobileType && !BaseApplication
                .getInstance().isNetworkPicCheck) {
            QUA = "_50";
        }
            switch (position) {
                case IImageSuffer.BRANDLIST:
                    // With screenWidth 1080 this gives _1080x294_90, or _1080x294_50 when
                    // isMobileType is true and isNetworkPicCheck is false.
                    suffer = "_" + width + "x" + (int) 294;
                    break;
                case IImageSuffer.GOODSLIST:
                    suffer = "_" + width + "x" + (int) 294;
                    break;
                case IImageSuffer.GOODSDETAIL:
                    suffer = "_" + width + "x" + (int) 400;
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
                case IImageSuffer.SMALL_MAX:
                    suffer = "_" + width + "x" + AppConfig.screenHeight;
                    break;
            }
            return suffer + QUA;
    }

}

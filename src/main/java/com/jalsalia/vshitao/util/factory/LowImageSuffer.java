/*
 * Maps an image position code to a _WxH_Q suffix, with smaller fixed sizes than the high variant,
 * screen-width sizes for list and detail slots and the full screen for SMALL_MAX.
 */
package com.jalsalia.vshitao.util.factory;

import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.BaseApplication;

public class LowImageSuffer implements IImageSuffer {
    private static String QUA = "_90";

    public LowImageSuffer() {

    }

    @Override
    public String getSuffer(int position) {
        String suffer = null;
        int width = AppConfig.screenWidth;
        // Reset on every call because QUA is static and a previous call may have left _50.
        QUA = "_90";
        if (BaseApplication.getInstance().isMobileType && !BaseApplication
                .getInstance().isNetworkPicCheck) {
            QUA = "_50";
        }
        switch (position) {
            case IImageSuffer.BRANDLIST:
                // BRANDLIST is the only 260-pixel height here: screenWidth 720 gives _720x260_90.
                suffer = "_" + width + "x" + (int) 260;
                break;
            case IImageSuffer.GOODSLIST:
                suffer = "_" + width + "x" + (int) 294;
                break;
            case IImageSuffer.GOODSDETAIL:
                suffer = "_" + width + "x" + (int) 294;
                break;
            case IImageSuffer.BIG:
                suffer = "_" + (int) (127) + "x" + (int) 200;
                break;
            case IImageSuffer.CHART:
                suffer = "_" + (int) (49) + "x" + (int) 58;
                break;
            case IImageSuffer.LOGO:
                suffer = "_" + (int) (54) + "x" + (int) 36;
                break;
            case IImageSuffer.SMALL_MAX:
                suffer = "_" + width + "x" + AppConfig.screenHeight;
                break;
        }
        // Positions without a case, such as MZLIST, leave suffer null, and string concatenation
        // then yields null_90 or null_50.
        return suffer + QUA;
    }

}

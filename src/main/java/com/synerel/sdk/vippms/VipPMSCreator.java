package com.synerel.sdk.vippms;

import com.synerel.sdk.vippms.control.VipPMSController;

/**
 * Process-wide holder of the PMS (coupon / gift card) controller.
 */
public class VipPMSCreator {

    private static VipPMSController sController;

    /**
     * Synchronized lazy creation, so every caller shares one controller and one current selection.
     */
    public static synchronized VipPMSController getVipPMSController() {
        if (sController == null) {
            sController = new VipPMSController();
        }
        return sController;
    }
}

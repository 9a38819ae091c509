package com.jalsalia.vshitao.common;

import com.jalsalia.vshitao.util.Utils;
import com.synerel.sdk.base.utils.BaseConfig;

public class AppConfig {

    /**
     * The one server setting: system property "shop.domain". URL classes copy it at class load,
     * so it must be set before they are touched.
     */
    public static String DOMAIN = System.getProperty("shop.domain", "http://api.shop.example");
    public static String API_KEY = "YOUR_API_KEY";
    /**
     * This is built from DOMAIN once, at class load. If DOMAIN changes later, this address keeps
     * the old value.
     */
    public static String WEIBO_SHORT_URL = DOMAIN + "/short_url/shorten.json?";

    // 屏幕参数, filled by BaseApplication.onCreate
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    public static int statusBarHeight;

    private static AppConfig instance;

    public boolean isNewInstall;

    /**
     * Lazily created. synchronized ensures two threads never create two instances.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getDeviceToken() {
        return Utils.getMid(BaseApplication.getAppContext());
    }

    public String getWareHouse() {
        return "VIP_SH";
    }

    public String getAppName() {
        return "quanqiutemai";
    }

    // versionName, set into BaseConfig by BaseApplication.onCreate
    public String getAppVersion() {
        // Empty string when onCreate could not read the package versionName.
        return BaseConfig.APP_VERSION;
    }
}

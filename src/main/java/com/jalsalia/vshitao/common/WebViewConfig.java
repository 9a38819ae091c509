package com.jalsalia.vshitao.common;

/**
 * Web page addresses, built once at class load from AppConfig.DOMAIN.
 */
public class WebViewConfig {

    /**
     * These are final and set at class load. Changing AppConfig.DOMAIN after this class loads
     * leaves them unchanged.
     */
    public static final String WEB_VIEW_TELL_US = AppConfig.DOMAIN + "/about/feedback/v1";
    public static final String WEB_VIEW_VIP_HELP = AppConfig.DOMAIN + "/about/help/v1";
    public static final String WEB_VIEW_ABOUT = AppConfig.DOMAIN + "/about/about/v1";
    public static final String WEB_VIEW_VERSION_CHECK = AppConfig.DOMAIN + "/version/check/v1";
}

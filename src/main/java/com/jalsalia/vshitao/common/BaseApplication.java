/*
 * On process start, this application class copies the app's domain, name, version and keys into
 * the SDK's BaseConfig and runs the SDK init. It then records screen metrics into AppConfig,
 * starts image loading and creates the launch-ad image directory. Other code reaches it through
 * the static instance and calls exitApp to close every open screen by broadcast.
 */
package com.jalsalia.vshitao.common;

import java.io.File;

import android.content.Intent;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.jalsalia.vshitao.data.model.VersionInfo;
import com.jalsalia.vshitao.sdk_custom.SDKInit;
import com.jalsalia.vshitao.util.ImageUrlGen;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.statistics.config.Constants;
import com.synerel.vUtils.ImageLoaderUtils;

public class BaseApplication extends com.synerel.sdk.base.BaseApplication {

    public static final String ACTION_EXIT_APP = "com.jalsalia.vshitao.exitapp";

    private static BaseApplication instance;

    // 启动广告图片目录
    public static String ACTIVITY_AD_IMAGES_PATH;
    public static boolean isFirstLaunch;
    public static boolean isUpdateChecked;
    // 首次启动时检查到的新版本, shown later by MainActivity
    public static VersionInfo versionInfo;

    public boolean isMobileType;
    public boolean isNetworkPicCheck;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isFirstLaunch = false;
        isUpdateChecked = false;
        versionInfo = null;

        // SDK settings; must be set before any SDK URL class loads
        BaseConfig.DOMAIN = AppConfig.DOMAIN;
        BaseConfig.SESSION_DOMAIN = AppConfig.DOMAIN;
        BaseConfig.APP_NAME = AppConfig.getInstance().getAppName();
        try {
            // If the package lookup throws, APP_VERSION falls back to an empty string instead of
            // staying unset.
            BaseConfig.APP_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            BaseConfig.APP_VERSION = "";
        }
        BaseConfig.API_KEY = AppConfig.API_KEY;
        BaseConfig.SOURCE = "android_";
        BaseConfig.WX_APP_ID = "YOUR_WX_APP_ID";
        BaseConfig.WX_APP_SCRIPT = "YOUR_WEIXIN_APP_SECRET";
        BaseConfig.WB_APP_KEY = "YOUR_WEIBO_APP_KEY";
        Constants.HTTP_LOG_DO_URL = AppConfig.DOMAIN + "/mobile-tracker/router.do";
        // Runs after every BaseConfig field above is assigned, so the SDK starts with them already
        // in place.
        SDKInit.init();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;
        AppConfig.screenDensity = dm.density;
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, and the height
        // is then recorded as 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        AppConfig.statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;

        ImageLoaderUtils.init(this);
        ImageUrlGen.init();

        // Built as external storage path + "/jalsalia/images" + "/activity/". mkdirs leaves an
        // existing directory as it is, and its result is not checked.
        ACTIVITY_AD_IMAGES_PATH = Environment.getExternalStorageDirectory().getPath()
                + "/jalsalia/images" + AppDefine.activityImagesPath;
        new File(ACTIVITY_AD_IMAGES_PATH).mkdirs();
    }

    /**
     * Every open ui.common.BaseActivity finishes on this broadcast.
     */
    public void exitApp() {
        Intent intent = new Intent(ACTION_EXIT_APP);
        // Limiting the broadcast to this package means it reaches only the app's own receivers.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}

package com.jalsalia.vshitao.common;

/**
 * Keep both slashes. BaseApplication appends this path directly after "/jalsalia/images".
 */
public class AppDefine {

    // 启动广告图片子目录 (under external storage + "/jalsalia/images")
    public static String activityImagesPath = "/activity/";
}

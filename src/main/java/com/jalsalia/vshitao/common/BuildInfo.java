/*
 * Fixed build values: source "android", channel "official" with id "1", never an inner build.
 */
package com.jalsalia.vshitao.common;

// 渠道与构建信息
public class BuildInfo {

    public static String getAppSource() {
        return "android";
    }

    public static String getChannelValue() {
        return "official";
    }

    public static String getChannelId() {
        return "1";
    }

    public static boolean isInnerBuild() {
        return false;
    }
}

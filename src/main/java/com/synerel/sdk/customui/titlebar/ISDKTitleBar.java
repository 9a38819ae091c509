/*
 * Receives the clicks SDKTitleBar dispatches from its left side, right label and title.
 */
package com.synerel.sdk.customui.titlebar;

/**
 * 标题栏点击回调
 */
public interface ISDKTitleBar {

    void onTitleClicked();

    void onLeftClicked();

    void onRightClicked();
}

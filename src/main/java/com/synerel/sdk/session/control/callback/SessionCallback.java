/*
 * A single-method listener passed through Session's login and register entry points.
 */
package com.synerel.sdk.session.control.callback;

import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 会话回调；登录界面关闭时带当前用户回调（未登录时 type 为 0）
 */
public interface SessionCallback {
    void callback(UserEntity userEntity);
}

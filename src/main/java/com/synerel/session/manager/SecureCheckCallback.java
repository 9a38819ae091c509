/*
 * Receives the secure-check result, or null when the network request fails.
 */
package com.synerel.session.manager;

import com.synerel.sdk.session.model.entity.SecureCheckEntity;

/**
 * 验证checkcode返回回调
 */
public interface SecureCheckCallback {
    public void callback(SecureCheckEntity secureCheckEntity);
}

/*
 * Receives the stored user from SessionManager.logout before that user is cleared.
 */
package com.synerel.session.manager;

import com.synerel.sdk.session.model.entity.UserEntity;

public interface LogoutListener {
    public void onLogout(UserEntity entity);
}

/*
 * Receives the stored user once SessionManager resolves a pending session request.
 */
package com.synerel.session.manager;

import com.synerel.session.entity.UserEntity;

public interface SessionCallback {
	
	public void callback(UserEntity entity);
	
}

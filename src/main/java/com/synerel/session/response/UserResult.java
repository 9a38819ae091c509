/*
 * Result that adds one UserEntity to BaseResult; setUserBean stores what getUserEntity returns.
 */
package com.synerel.session.response;

import com.synerel.session.entity.UserEntity;

public class UserResult extends BaseResult {
	
	private UserEntity userEntity;

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public void setUserBean(UserEntity userBean) {
		this.userEntity = userBean;
	}
}

/*
 * Entry point for logistics: it opens the logistics flow, or logs the user in and then starts a
 * query for one order, whose result is later read back through getLogistics.
 */
package com.synerel.sdk.logistics.control;

import android.content.Context;

import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

public class LogisticsController {

	LogisticsManager manager = new LogisticsManager();

	public void showLogistics(Context context) {
		LogisticsCreator.getLogisticsFlow().enterLogistics(context);
	}

	public void requestLogistics(Context context, final String orderSn) {
		// The query waits for the login callback, which supplies the user token and secret.
		Session.startNormalLogin(context,new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				manager.requestLogistics(userEntity.getUserToken(), userEntity.getUserSecret(), orderSn);
			}
		});
	}

	public Logistics getLogistics() {
		return manager.getLogistics();
	}

}

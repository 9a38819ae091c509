/*
 * Static entry points that forward session work to the SessionManager singleton, so callers never
 * touch the manager directly. getSession and startRegisterActivity differ only in the integer they
 * pass to useSession (2000 versus 1000), and each wraps the caller's callback in one that just
 * forwards the user. getUserEntity reads the stored entity through UserEntityKeeper with the
 * application context instead of asking the manager. Logout, listener registration and
 * configuration pass straight through using the manager's shared state.
 */
package com.synerel.session;

import android.content.Context;

import com.synerel.base.BaseApplication;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.LogoutListener;
import com.synerel.session.manager.SessionCallback;
import com.synerel.session.manager.SessionManager;
import com.synerel.session.utils.UserEntityKeeper;

import java.util.HashMap;

public class Session {

	/**
	 *
	 * 获取Session，结果通过回调返回
	 * @param context
	 * @param sessionCallback
	 */
    public static void getSession(final Context context, final SessionCallback sessionCallback) {
		// The wrapper forwards the user unchanged, so sessionCallback must be non-null by the time
		// the manager calls back.
		SessionManager.getInstance().useSession(context, 2000, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				sessionCallback.callback(user);
			}
		});
	}


	/**
	 * 以注册方式使用Session，结果通过回调返回
	 * @param context
	 * @param sessionCallback
	 */
	
	public static void startRegisterActivity(final Context context, final SessionCallback sessionCallback) {
		SessionManager.getInstance().useSession(context, 1000, new SessionCallback() {
			@Override
			public void callback(UserEntity user) {
				sessionCallback.callback(user);
			}
		});
	}
	
	/**
	 * 
	 * 获取Session的数据
	 * @return UserEntity
	 */
	public static UserEntity getUserEntity() {
		// Uses the application context, so it can be called from anywhere without an Activity.
		UserEntity sessionEntity = UserEntityKeeper.readAccessToken(BaseApplication.getAppContext());
		return sessionEntity;
	}
	
	
	/**
	 *
	 * 清除session值
	 */
    public static void logout() {
        SessionManager.getInstance().logout(BaseApplication.getAppContext());
    }

	public static void registLogoutListener(LogoutListener logoutListener) {
		SessionManager.getInstance().registLogoutListener(logoutListener);

	}

    public static void setConfig(HashMap<String, String> map) {
        SessionManager.getInstance().setConfig(map);
    }

}

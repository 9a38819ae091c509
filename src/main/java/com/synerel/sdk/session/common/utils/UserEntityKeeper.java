/*
 * Keeps the current user's session in a static cache backed by a private SharedPreferences file.
 * writeAccessToken always saves the user name, saves the token, secret, ID, type and times only
 * for auto-login entities, and always replaces the cache. readAccessToken returns the cached
 * entity if present; otherwise it rebuilds one from the stored keys and caches it. clear drops the
 * cache and wipes the file except for the user name. Once the cache is set, reads never go back to
 * the file until clear runs.
 */
package com.synerel.sdk.session.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * UserEntity保持者
 * 
 * 
 */
public class UserEntityKeeper {
	private static final String PREFERENCES_NAME = "com_synerel_session";

	/**
	 * Shared by every method: set by writeAccessToken and by a read that misses, reset to null
	 * only by clear.
	 */
	private static UserEntity mUserEntity;

	/**
	 * 保持访问令牌
	 * 
	 * @param context
	 *            上下文
	 * @param userEntity
	 *            访问令牌
	 */
	public static void writeAccessToken(Context context,
			UserEntity userEntity) {
		if (null == context || null == userEntity) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// The name is stored even for non-auto logins, so it survives both a restart and clear.
		editor.putString(KEY_NAME, userEntity.getUserName());
		if(userEntity.isAuto()){//只有在自动登录时才保存USER_TOKEN USER_SECRET SAVE_TIME ID TYPE CREATE_TIME UPDATE_TIME
			editor.putString(KEY_USER_TOKEN, userEntity.getUserToken());
			editor.putString(KEY_USER_SECRET, userEntity.getUserSecret());
			editor.putLong(KEY_SAVE_TIME, userEntity.getSaveTime());
			editor.putString(KEY_ID, userEntity.getUserId());
			editor.putInt(KEY_TYPE, userEntity.getType());
			editor.putLong(KEY_CREATE_TIME, userEntity.getCreateTime());
			editor.putLong(KEY_UPDATE_TIME, userEntity.getUpdateTime());
		}
		// commit writes synchronously. The cache then takes the full entity even when isAuto is
		// false, so reads in this process still see the token that was never written to the file.
		editor.commit();
		mUserEntity = userEntity;
	}

	public static void writeAccessToken(UserEntity userEntity) {
		writeAccessToken(BaseApplication.getAppContext(), userEntity);
	}

	/**
	 * 读取访问令牌
	 * 
	 * @param context
	 *            上下文
	 * @return 返回访问令牌
	 */
	public static UserEntity readAccessToken(Context context) {
		// A cached entity is returned without touching the preferences, so changes made to the
		// file by other code are not seen.
		if (null != mUserEntity) {
			return mUserEntity;
		}
		if (null == context) {
			return null;
		}

		// Missing keys fall back to "" and 0, so a store that was never written still gives a
		// non-null entity with an empty token. Callers must test the fields, not null.
		mUserEntity = new UserEntity();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		mUserEntity.setUserToken(pref.getString(KEY_USER_TOKEN, ""));
		mUserEntity.setUserSecret(pref.getString(KEY_USER_SECRET, ""));
		mUserEntity.setSaveTime(pref.getLong(KEY_SAVE_TIME, 0));
		mUserEntity.setUserId(pref.getString(KEY_ID, ""));
		mUserEntity.setUserName(pref.getString(KEY_NAME, ""));
		mUserEntity.setType(pref.getInt(KEY_TYPE, 0));
		mUserEntity.setCreateTime(pref.getLong(KEY_CREATE_TIME, 0l));
		mUserEntity.setUpdateTime(pref.getLong(KEY_UPDATE_TIME, 0l));
		return mUserEntity;
	}

	/**
	 * 读取访问令牌
	 * 
	 * @return 返回访问令牌
	 */
	public static UserEntity readAccessToken() {
		if (null != mUserEntity) {
			return mUserEntity;
		}
		// Same rebuild as the Context overload, but using the application context with no null
		// check on it.
		mUserEntity = new UserEntity();
		Context context = BaseApplication.getAppContext();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		mUserEntity.setUserToken(pref.getString(KEY_USER_TOKEN, ""));
		mUserEntity.setUserSecret(pref.getString(KEY_USER_SECRET, ""));
		mUserEntity.setSaveTime(pref.getLong(KEY_SAVE_TIME, 0));
		mUserEntity.setUserId(pref.getString(KEY_ID, ""));
		mUserEntity.setUserName(pref.getString(KEY_NAME, ""));
		mUserEntity.setType(pref.getInt(KEY_TYPE, 0));
		mUserEntity.setCreateTime(pref.getLong(KEY_CREATE_TIME, 0l));
		mUserEntity.setUpdateTime(pref.getLong(KEY_UPDATE_TIME, 0l));
		return mUserEntity;
	}

	/**
	 * 清除访问令牌
	 * 
	 * @param context
	 *            上下文
	 */
	public static void clear(Context context) {
		// The cache is dropped first, so even a null context forces the next read to rebuild from
		// the file.
		mUserEntity = null;
		if (null == context) {
			return;
		}

		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// The name is read before editor.clear() and put back afterwards. For example, a stored
		// "uname" of "amy" remains while the token and all other keys are removed.
		String name = pref.getString(KEY_NAME, "");
		editor.clear();
		editor.putString(KEY_NAME, name);
		editor.commit();
	}

	public static void clear() {
		clear(BaseApplication.getAppContext());
	}

	private static final String KEY_USER_TOKEN = "token";
	private static final String KEY_USER_SECRET = "secret";
	private static final String KEY_SAVE_TIME = "save_time";
	private static final String KEY_ID = "uid";
	private static final String KEY_NAME = "uname";
	private static final String KEY_TYPE = "type";
	private static final String KEY_CREATE_TIME = "createtime";
	private static final String KEY_UPDATE_TIME = "updatetime";
}

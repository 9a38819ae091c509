/*
 * Fragment lookup for the session screens, with the same custom-first, default-fallback shape as
 * FragmentCreator. The built-in creator returns null for every type. getFragment therefore gives
 * null until an app creator that handles the requested type is set with setFragmentCreator.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

/**
 * session模块相关fragment（登录、注册、找回密码）；SDK 不带默认实现，由应用通过 setFragmentCreator 提供
 */
public class SessionFragmentCreator implements ISDKFragmentCreator {

	private static ISDKFragmentCreator defaultFragmentCreator = new SessionFragmentCreator();
	private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

	@Override
	public Fragment creatorFragment(SDKFragmentType fragmentType) {
		// Null for every type, so the fallback in getFragment never produces a fragment.
		return null;
	}

	public static final ISDKFragmentCreator getFragmentCreator(){
		return iSDKFragmentCreator;
	}

	public static void setFragmentCreator(ISDKFragmentCreator fragmentCreator){
		if(fragmentCreator!=null){
			iSDKFragmentCreator = fragmentCreator;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T getFragment(SDKFragmentType fragmentType){
		Fragment fragmentCheck = null;
		if (iSDKFragmentCreator!=null){
			fragmentCheck = iSDKFragmentCreator.creatorFragment(fragmentType);
			if(fragmentCheck==null){
				fragmentCheck = defaultFragmentCreator.creatorFragment(fragmentType);
			}
		}

		return (T) fragmentCheck;
	}

}

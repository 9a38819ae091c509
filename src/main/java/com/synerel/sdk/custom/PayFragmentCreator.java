/*
 * Creates the pay and wallet fragments by SDKFragmentType and lets a host app swap in its own
 * creator. getFragment asks the current creator first and falls back to the built-in one when that
 * returns null. A custom creator therefore only has to handle the types it wants to change.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;
import com.synerel.sdk.pay.ui.fragment.SelectPayTypeFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardVerifyFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawDescFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawDetailFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawFragment;

/**
 * pay模块相关fragment
 */
public class PayFragmentCreator implements ISDKFragmentCreator {

	/**
	 * The built-in creator, also used as the fallback. iSDKFragmentCreator starts as this same
	 * object, and because setFragmentCreator ignores null it is never null.
	 */
	private static ISDKFragmentCreator defaultFragmentCreator = new PayFragmentCreator();
	private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;
	@Override
	public Fragment creatorFragment(SDKFragmentType fragmentType) {
		Fragment fragment = null;
		// A type not listed here leaves fragment null, which getFragment reads as not handled.
		switch (fragmentType) {

			case SDK_PayTypeSelectFragment:
				fragment = new PayTypeSelectFragment();
				break;

			case SDK_SelectPayTypeFragment:
				fragment = new SelectPayTypeFragment();
				break;

			case SDK_WALLET_WITHDRAW:
				fragment = new WalletWithdrawFragment();
				break;

			case SDK_WALLET_WITHDRAW_DESC:
				fragment = new WalletWithdrawDescFragment();
				break;

			case SDK_WALLET_WITHDRAW_DETAIL:
				fragment = new WalletWithdrawDetailFragment();
				break;

			case SDK_WALLET_BIND_BANKCARD:
				fragment = new WalletBindBankcardFragment();
				break;

			case SDK_WALLET_BIND_BANKCARD_VERIFY:
				fragment = new WalletBindBankCardVerifyFragment();

		}

		return fragment;
	}

	public static final ISDKFragmentCreator getFragmentCreator(){
		return iSDKFragmentCreator;
	}

	/**
	 * A null argument is ignored and the current creator is kept.
	 */
	public static void setFragmentCreator(ISDKFragmentCreator fragmentCreator){
		if(fragmentCreator!=null){
			iSDKFragmentCreator = fragmentCreator;
		}
	}

	/**
	 * Example: a custom creator that only returns its own fragment for SDK_WALLET_WITHDRAW still
	 * yields PayTypeSelectFragment for SDK_PayTypeSelectFragment through the fallback. A type that
	 * neither creator handles yields null. The cast to T is unchecked, so a wrong T fails at the
	 * caller.
	 */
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

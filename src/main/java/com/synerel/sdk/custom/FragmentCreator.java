/*
 * Builds the SDK's own cart, checkout, address-management, address-select and all-orders
 * fragments, and routes getFragment through a replaceable creator. getFragment asks the current
 * creator first and falls back to this class's mapping when that returns null. An app creator
 * therefore only needs to handle the types it customizes. Each call creates a new fragment.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.fragment.AddressAdminFragment;
import com.synerel.sdk.cart.ui.fragment.AddressSelectFragment;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;

/**
 * 购物车、结算、地址、订单模块相关fragment
 */
public class FragmentCreator implements ISDKFragmentCreator {

	private static ISDKFragmentCreator defaultFragmentCreator = new FragmentCreator();
	/**
	 * Starts equal to the default, and the setter ignores null, so it is never null.
	 */
	private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

	@Override
	public Fragment creatorFragment(SDKFragmentType fragmentType) {
		Fragment fragment = null;
		// Types without a built-in SDK fragment give null.
		switch (fragmentType) {

			case SDK_CartFragment:
				fragment = new CartFragment();
				break;

			case SDK_NewCheckoutMainFragment:
				fragment = new NewCheckoutMainFragment();
				break;

			case SDK_AddressAdminFragment:
				fragment = new AddressAdminFragment();
				break;

			case SDK_AddressSelectFragment:
				fragment = new AddressSelectFragment();
				break;

			case SDK_OrderAllFragment:
				fragment = new OrderAllFragment();
				break;

			default:
				break;
		}

		return fragment;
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
				// Example: a custom creator that returns null for SDK_CartFragment still gets a
				// new CartFragment here. For SDK_OrderUnPaidFragment both creators give null.
				fragmentCheck = defaultFragmentCreator.creatorFragment(fragmentType);
			}
		}

		// This cast is unchecked: if the caller's T does not match the fragment's class, the
		// ClassCastException surfaces at the caller's assignment.
		return (T) fragmentCheck;
	}

}

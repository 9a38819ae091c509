/*
 * Static helpers for the gift card held by GiftCardManager: fetching it, reading the card
 * currently applied, checking it against a cart price, cancelling it and opening the gift card
 * screen. A card counts as applied only when the manager reports it used, with money left and not
 * expired; otherwise getCurrentUsedGiftCard returns null.
 */
package com.jalsalia.cart;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.LocalBroadcasts;
import com.jalsalia.cart.activity.GiftCardActivity;
import com.jalsalia.cart.manager.GiftCardManager;
import com.jalsalia.cart.model.entity.GiftCardInfo;
import com.jalsalia.cart.model.result.CartActionConstants;

/**
 * 礼品卡
 */
public class GiftCard {
	
	/**
	 * Values passed as the "origin" extra to start to name the entry point.
	 */
	public static final int CART = 1;
	public static final int PERSONAL = 3;

	public static void getGiftCardInfo(GiftCardManager.UseCallback giftCard) {
		GiftCardManager.getInstance().getGiftCard(giftCard);
	}

    /**
     * 获得已经使用的礼品卡
     *
     */
    public static GiftCardInfo getCurrentUsedGiftCard() {
        GiftCardInfo gi = null;
        GiftCardManager gcm = GiftCardManager.getInstance();
        if (gcm.hasUsed() && gcm.hasAvailableMoney() && !gcm.isExpired()) {
            gi = gcm.getGiftCardInfo();
        }
        return gi;
    }

	public static boolean hasUsed() {
		return GiftCardManager.getInstance().hasUsed();
	}
	
	public static boolean canUse(double cartPrice) {
		// With no applied card any price is allowed; otherwise the manager decides for cartPrice.
		if(getCurrentUsedGiftCard() != null) {
			return GiftCardManager.getInstance().canUse(cartPrice);
		}
		return true;
	}

	public static void cancelUse() {
		GiftCardManager.getInstance().cancelUse();
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.RELOAD_CART);
	}

	/**
	 * 
	 * @param activity
	 * @param origin 入口origin ：1:购物车   3：个人中心
	 */
	public static void start(Context activity,int origin) {
		Intent intent = new Intent(activity, GiftCardActivity.class);
		intent.putExtra("origin", origin);
		activity.startActivity(intent);
	}
	
}

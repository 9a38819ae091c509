/*
 * Caches the current user's gift card account and answers whether it can be applied to an order.
 * requestGiftCard fetches the account and replaces the cached GiftCardInfo. getGiftCard and the
 * has/is checks read only that cache, so they report no usable card until a fetch has succeeded. A
 * local receiver registered in the constructor clears the cache and resets the used flag when an
 * order is created or the session logs out. The used flag and the last canUse result are plain
 * state that callers set and read back later.
 */
package com.jalsalia.cart.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.api.APIConfig;
import com.jalsalia.cart.model.entity.GiftCardInfo;
import com.jalsalia.cart.model.result.GiftCardInfoResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GiftCardManager {
    private static GiftCardManager instance;
    private GiftCardInfo mGiftCardInfo;
    private AQuery aq = null;

    private boolean canUse;

    /**
     * The instance lives in a static field, so this receiver stays registered while it exists.
     * After an order is created or a logout, the cached card is dropped and the flag returns to
     * its default of used.
     */
    private GiftCardManager() {
        aq = new AQuery(BaseApplication.getAppContext());
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				mGiftCardInfo = null;
				isUsed = true;
			}
        }, new String[] { OrderActionConstants.ORDER_CREATE_ACTION, "session_logout" });
    }

    public static GiftCardManager getInstance() {
        if (instance == null) {
            instance = new GiftCardManager();
        }
        return instance;
    }

    /**
     * Answers synchronously from the cache. The card is passed only when it has a positive fid, a
     * positive available balance and a stop date not yet passed; every other case, including an
     * empty cache, yields null.
     */
    public void getGiftCard(UseCallback usecallback) {
        if (hasGiftCard()) {
            if (hasAvailableMoney() && !isExpired()) {
                usecallback.callback(mGiftCardInfo);
                return;
            } else {
                usecallback.callback(null);
                return;
            }
        }
        usecallback.callback(null);
    }

    public void requestGiftCard(final UseCallback usecallback, final Context context) {
        UserEntity user = Session.getUserEntity();

        BaseParam request = new BaseParam();
        request.setUserToken(user.getUserToken());

        Map<String, String> map = new HashMap<String, String>();
        map.put("userSecret", user.getUserSecret());
        ParametersUtils util = new ParametersUtils(request, map);

        String url = APIConfig.URL_PREFIX + "giftcard/get_user_account_situation/v1";
        url = util.getReqURL(url);
        AjaxCallback<GiftCardInfoResult> callback = new VipAjaxCallback<GiftCardInfoResult>(null) {
            @Override
            public void callback(String url, GiftCardInfoResult object, AjaxStatus status) {
                super.callback(url, object, status);
                // The cache is cleared before the result is checked. A failed request or a non-200
                // code therefore leaves null cached, and the callback receives null.
                mGiftCardInfo = null;
                if (object != null && object.getCode() == 200) {
                    mGiftCardInfo = object.getData();
                }

                usecallback.callback(mGiftCardInfo);
            }
        };

        Map<String, String> headMap = util.getHeaderMap();
        for (Map.Entry<String, String> entry : headMap.entrySet()) {
            callback.header(entry.getKey(), entry.getValue());
        }
        aq.ajax(url, GiftCardInfoResult.class, callback);
    }

    public static interface UseCallback {
        public void callback(GiftCardInfo giftcardinfo);
    }

    public void use() {
        isUsed = true;
    }

    public void cancelUse() {
        isUsed = false;
    }

    /**
     * Starts as true, so the card counts as used until cancelUse is called.
     */
    private boolean isUsed = true;

    public boolean hasUsed() {
        return isUsed;
    }

    /**
     * 消费的小面额 判断是否可以使用
     *
     * @param money
     *            消费的小面额
     * @return 是否可以使用
     */
    public boolean canUse(double money) {
        // Usable only when the amount strictly exceeds the small-money threshold: with a threshold
        // of "50", 50 gives false and 50.01 gives true. A missing card or an unparseable threshold
        // throws inside the try, which stores false and returns false.
        try {
            return (canUse = money > Double.valueOf(mGiftCardInfo.getSmallMoney()));
        } catch (Exception e) {
            canUse = false;
        }
        return false;
    }

    /**
     * 根据后台返回的小面额,判断是否可以使用
     */
    public boolean canUse() {
        return canUse;
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public boolean hasAvailableMoney() {
        if (mGiftCardInfo != null) {
            try {
                return Double.valueOf(mGiftCardInfo.getAvailableMoney()) > 0;
            } catch (Exception e) {
            }
        }
        return false;
    }

    public boolean hasGiftCard() {
        if (mGiftCardInfo != null) {
            try {
                return Long.valueOf(mGiftCardInfo.getFid()) > 0;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * The stop time is parsed as a date only, which yields midnight at the start of that day in
     * the default time zone. A card whose stop date is today therefore counts as expired once that
     * midnight has passed. A missing card or an unparseable date also reports expired.
     */
    public boolean isExpired() {
        if (mGiftCardInfo != null) {
            try {
                Date d = sdf.parse(mGiftCardInfo.getStopTime());
                if (d.getTime() >= System.currentTimeMillis()) {
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public GiftCardInfo getGiftCardInfo() {
        return mGiftCardInfo;
    }
}

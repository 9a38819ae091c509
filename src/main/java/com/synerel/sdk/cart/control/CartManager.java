/*
 * Wraps the cart HTTP endpoints and caches their results: the latest cart, its expiry deadline and
 * the cart history list. Each request is sent through AQueryCallbackUtil with a ForwardCallback
 * that passes results to the caller, while overridden handlers first update the caches. Add,
 * update and delete go through onCartChanged, which stores a returned full cart or else reloads
 * the cart with a GetCartParam rebuilt from the same request fields. An empty-cart code on fetch
 * or delete is reported as success with null data, so callers must accept a null cart.
 */
package com.synerel.sdk.cart.control;

import android.os.SystemClock;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.cart.model.request.DeleteProductParam;
import com.synerel.sdk.cart.model.request.ExtendCartTimeParam;
import com.synerel.sdk.cart.model.request.GetAddToCartCaptchaParam;
import com.synerel.sdk.cart.model.request.GetCartHistoryParam;
import com.synerel.sdk.cart.model.request.GetCartParam;
import com.synerel.sdk.cart.model.request.ModifyCartParam;
import com.synerel.sdk.cart.model.request.PostDelCartHistoryParam;
import com.synerel.sdk.cart.model.result.AddToCartCaptchaResult;
import com.synerel.sdk.cart.model.result.CartHistoryResult;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.model.result.CartInfoResult;
import com.synerel.sdk.cart.model.result.CartMsgResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车接口及缓存: 最近一次返回的购物车、其到期时刻、购物车历史
 */
public class CartManager {

    // 购物车接口
    public static final String CART_ADD_PRODUCT = APIConfig.URL_PREFIX + "cart/add/v1";
    public static final String CART_GET_PRODUCTS = APIConfig.URL_PREFIX + "cart/get/v1";
    public static final String CART_UPDATE_PRODUCT = APIConfig.URL_PREFIX + "cart/update/v1";
    public static final String CART_DELETE_PRODUCT = APIConfig.URL_PREFIX + "cart/delete/v1";
    public static final String CART_EXTENDCARTTIME = APIConfig.URL_PREFIX + "cart/extend_time/v1";
    public static final String CART_GET_CAPTCHA = APIConfig.URL_PREFIX + "cart/get_captcha/v1";
    public static final String CART_GET_HISTORY = APIConfig.URL_PREFIX + "cart/history/get/v1";
    public static final String CART_DELETE_HISTORY = APIConfig.URL_PREFIX + "cart/history/delete/v1";

    /**
     * 加入购物车需要验证码
     */
    public static final int CODE_CART_CAPTCHA = 11010;

    /**
     * 购物车为空(查询、删除时视为成功)
     */
    public static final int CODE_CART_EMPTY = 11008;

    /**
     * 服务端未给出lifetime时，延长后的保留秒数
     */
    public static final long DEFAULT_CART_LIFETIME = 1200;

    /**
     * Replaced only through setCartInfo, so mExpireAt always matches it; null means empty or not
     * loaded.
     */
    protected CartInfo mCartInfo;

    /**
     * 购物车到期的时刻(SystemClock.elapsedRealtime)，0表示没有计时
     */
    protected long mExpireAt;

    /**
     * One list instance for the whole manager: it is emptied and refilled in place and handed out
     * directly, so holders see later changes.
     */
    protected final List<SizeInfo> mHistorySizeInfoList = new ArrayList<SizeInfo>();

    public boolean isCartEmpty() {
        List<SupplierInfo> suppliers = getSuppliers();
        // A supplier list with entries counts as non-empty even if their brand lists hold no
        // sizes.
        return getCartDetail() == null || suppliers == null || suppliers.isEmpty();
    }

    public CartDetail getCartDetail() {
        return mCartInfo != null ? mCartInfo.cartInfo : null;
    }

    public List<SupplierInfo> getSuppliers() {
        return mCartInfo != null ? mCartInfo.supplierList : null;
    }

    /**
     * 订单页cart id: 第一个供应商购物车的id
     */
    public String getCartId() {
        List<SupplierInfo> suppliers = getSuppliers();
        // Only the first supplier is looked at; an empty list or a first supplier without info
        // gives null.
        if (suppliers != null && !suppliers.isEmpty() && suppliers.get(0).getInfo() != null) {
            return suppliers.get(0).getInfo().id;
        }
        return null;
    }

    /**
     * 购物车页cart id: 购物车中商品所属的用户购物车id
     */
    public String getUserCartId() {
        SizeInfo sizeInfo = getFirstSizeInfo();
        return sizeInfo != null ? sizeInfo.cartId : null;
    }

    /**
     * Walks suppliers, then their brand groups, in order, skipping null brand lists and null or
     * empty size lists, and returns the first size of the first non-empty group.
     */
    protected SizeInfo getFirstSizeInfo() {
        List<SupplierInfo> suppliers = getSuppliers();
        if (suppliers != null) {
            for (SupplierInfo supplier : suppliers) {
                if (supplier.getBrandList() == null) {
                    continue;
                }
                for (GoodsGroup group : supplier.getBrandList()) {
                    if (group.getSizeList() != null && !group.getSizeList().isEmpty()) {
                        return group.getSizeList().get(0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 剩余毫秒数，不会小于0
     */
    public long getRemainingTime() {
        // No deadline or no cached cart detail means no countdown, so 0 is returned.
        if (mExpireAt <= 0 || getCartDetail() == null) {
            return 0;
        }
        // elapsedRealtime is unaffected by wall-clock changes. With the deadline 90000 ms ahead
        // this returns 90000; once past it, the max clamps to 0.
        return Math.max(0, mExpireAt - SystemClock.elapsedRealtime());
    }

    /**
     * 保存新的购物车，按其remainingTime(秒)重新计算到期时刻
     */
    protected void setCartInfo(CartInfo cartInfo) {
        mCartInfo = cartInfo;
        if (cartInfo != null && cartInfo.cartInfo != null) {
            // remainingTime is in seconds and the cast drops fractions: "600" sets the deadline
            // 600000 ms ahead, "12.7" gives 12 s, while missing, non-numeric or "0" leaves no
            // timer.
            long seconds = (long) NumberUtils.getDouble(cartInfo.cartInfo.remainingTime);
            mExpireAt = seconds > 0 ? SystemClock.elapsedRealtime() + seconds * 1000 : 0;
        } else {
            mExpireAt = 0;
        }
    }

    public void requestCartProducts(final GetCartParam param, final VipAPICallback callback) {
        // Network errors reach the caller unchanged through ForwardCallback.
        AQueryCallbackUtil.get(CART_GET_PRODUCTS, param, CartInfoResult.class, new ForwardCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                setCartInfo((CartInfo) data);
                // The caller gets the same CartInfo object that was just cached.
                callback.onSuccess(mCartInfo);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // An empty cart is not an error here: the cache and timer are cleared and success
                // is reported with null.
                if (status.getCode() == CODE_CART_EMPTY) {
                    setCartInfo(null);
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(status);
                }
            }
        });
    }

    public void addToCart(final AddToCartParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(CART_ADD_PRODUCT, param, CartInfoResult.class, new ForwardCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                // The reload request reuses the token, secret, warehouse, channel, source and
                // coupon fields, so a refetch asks for the same view of the cart; it is only sent
                // when the response lacks a full cart.
                GetCartParam reload = newGetCartParam(param.userToken, param.userSecret, param.warehouse,
                        param.vipChannel, param.source, param.couponType, param.favourableId, param.brandCoupon);
                // Failures, including a code such as CODE_CART_CAPTCHA, are not overridden and
                // reach the caller's onFailed as is.
                onCartChanged((CartInfo) data, reload, callback);
            }
        });
    }

    public void updateProductNumber(final ModifyCartParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(CART_UPDATE_PRODUCT, param, CartInfoResult.class, new ForwardCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                // sizeNum in the request is the new quantity, not an increment; the rest of the
                // flow matches addToCart.
                GetCartParam reload = newGetCartParam(param.userToken, param.userSecret, param.warehouse,
                        param.vipChannel, param.source, param.couponType, param.favourableId, param.brandCoupon);
                onCartChanged((CartInfo) data, reload, callback);
            }
        });
    }

    public void deleteProduct(final DeleteProductParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(CART_DELETE_PRODUCT, param, CartInfoResult.class, new ForwardCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                GetCartParam reload = newGetCartParam(param.userToken, param.userSecret, param.warehouse,
                        param.vipChannel, param.source, param.couponType, param.favourableId, param.brandCoupon);
                onCartChanged((CartInfo) data, reload, callback);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // 删掉最后一件后购物车为空
                if (status.getCode() == CODE_CART_EMPTY) {
                    // Clearing here keeps the cache in step with the server after the last item is
                    // removed.
                    setCartInfo(null);
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * 修改成功后: 返回了整个购物车就直接保存，否则重新查询一次购物车再回调成功
     */
    protected void onCartChanged(final CartInfo data, GetCartParam reload, final VipAPICallback callback) {
        // A response counts as a full cart only when both the wrapper and its cartInfo are
        // present.
        if (data != null && data.cartInfo != null) {
            setCartInfo(data);
            callback.onSuccess(data);
            return;
        }
        // On success the cart is already cached by requestCartProducts; an empty cart arrives here
        // as null.
        requestCartProducts(reload, new VipAPICallback() {
            @Override
            public void onSuccess(Object cart) {
                callback.onSuccess(cart);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // 修改本身已成功，重新查询失败时缓存保持原样
                callback.onSuccess(data);
            }
        });
    }

    protected GetCartParam newGetCartParam(String userToken, String userSecret, String warehouse, String vipChannel,
                                           String source, String couponType, String favourableId, String brandCoupon) {
        // Builds a fresh request so reloads never share a parameter object with the original call.
        GetCartParam param = new GetCartParam();
        param.userToken = userToken;
        param.userSecret = userSecret;
        param.warehouse = warehouse;
        param.vipChannel = vipChannel;
        param.source = source;
        param.couponType = couponType;
        param.favourableId = favourableId;
        param.brandCoupon = brandCoupon;
        return param;
    }

    /**
     * 延长成功后购物车重新获得完整的保留时间(lifetime秒)
     */
    public void extendCartTime(final ExtendCartTimeParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(CART_EXTENDCARTTIME, param, CartMsgResult.class, new ForwardCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                // The lifetime comes from the cached cart detail, not from this response.
                CartDetail detail = getCartDetail();
                long lifetime = detail != null ? (long) NumberUtils.getDouble(detail.lifetime) : 0;
                if (lifetime <= 0) {
                    // Missing, non-numeric or non-positive lifetime uses 1200 s: "1800" sets the
                    // deadline 1800000 ms ahead, a missing value 1200000 ms.
                    lifetime = DEFAULT_CART_LIFETIME;
                }
                // Without a cached cart the deadline is left as it is, and getRemainingTime
                // already reports 0 in that case.
                if (detail != null) {
                    mExpireAt = SystemClock.elapsedRealtime() + lifetime * 1000;
                }
                callback.onSuccess(data);
            }
        });
    }

    public void requestCaptcha(final GetAddToCartCaptchaParam param, final VipAPICallback callback) {
        // No caching: the captcha result is forwarded as is.
        AQueryCallbackUtil.get(CART_GET_CAPTCHA, param, AddToCartCaptchaResult.class, new ForwardCallback(callback));
    }

    public List<SizeInfo> getHistorySizeInfoList() {
        // Returns the live cached list, not a copy.
        return mHistorySizeInfoList;
    }

    public void getCartHistory(final GetCartHistoryParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(CART_GET_HISTORY, param, CartHistoryResult.class, new ForwardCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                // Cleared before adding so a null or shorter response never leaves stale entries;
                // on failure the list is untouched.
                mHistorySizeInfoList.clear();
                if (data != null) {
                    mHistorySizeInfoList.addAll((List<SizeInfo>) data);
                }
                callback.onSuccess(mHistorySizeInfoList);
            }
        });
    }

    public void deleteCartHistory(final PostDelCartHistoryParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(CART_DELETE_HISTORY, param, CartMsgResult.class, new ForwardCallback(callback) {
            @Override
            public void onSuccess(Object data) {
                // Iterator.remove allows removal during the loop; every entry with a matching
                // productInfo.sizeId goes, and a null sizeId removes none.
                Iterator<SizeInfo> it = mHistorySizeInfoList.iterator();
                while (it.hasNext()) {
                    SizeInfo sizeInfo = it.next();
                    if (sizeInfo.productInfo != null && param.sizeId != null
                            && param.sizeId.equals(sizeInfo.productInfo.sizeId)) {
                        it.remove();
                    }
                }
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 清空本地的购物车和历史
     */
    public void clearCart() {
        // Local reset only: cart, timer and history are cleared with no request sent.
        setCartInfo(null);
        mHistorySizeInfoList.clear();
    }

    /**
     * 默认把结果原样转给外部回调，网络错误交给外部回调自己处理
     */
    protected static class ForwardCallback extends VipAPICallback {
        /**
         * Every subclass in this class overrides at most onSuccess and onFailed, so network errors
         * always reach this callback unchanged.
         */
        protected final VipAPICallback mCallback;

        protected ForwardCallback(VipAPICallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(Object data) {
            mCallback.onSuccess(data);
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            mCallback.onFailed(status);
        }

        @Override
        public void onNetWorkError(VipAPIStatus status) {
            mCallback.onNetWorkError(status);
        }
    }
}

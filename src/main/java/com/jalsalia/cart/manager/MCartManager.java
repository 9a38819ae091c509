/*
 * Singleton that sends shopping-cart requests (add, fetch, change quantity, delete, extend hold
 * time) through one shared AQuery and turns each response code into a local broadcast or a
 * callback. Each request fills a param object and puts the user's secret in a header map, and
 * ParametersUtils turns both into request parameters and headers. Fetch, update and delete first
 * wait for GiftCard.getGiftCardInfo, so that a gift card in use is sent with the request.
 * Responses are kept in fields for the getters and drive CartTimeTicker. updateProductNumber and
 * deleteProduct read the stored user, so addToCart or requestCartProducts must have run first.
 */
package com.jalsalia.cart.manager;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ParametersUtils;
import com.synerel.session.entity.UserEntity;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.CartVipAjaxCallBack;
import com.jalsalia.cart.GiftCard;
import com.jalsalia.cart.common.CartTimeTicker;
import com.jalsalia.cart.manager.api.APIConfig;
import com.jalsalia.cart.model.entity.GiftCardInfo;
import com.jalsalia.cart.model.request.AddToCartParam;
import com.jalsalia.cart.model.request.DeleteProductParam;
import com.jalsalia.cart.model.request.ExtendCartTimeParam;
import com.jalsalia.cart.model.request.GetCartParam;
import com.jalsalia.cart.model.request.ModifyCartParam;
import com.jalsalia.cart.model.result.AddCartResult;
import com.jalsalia.cart.model.result.BaseMsgResult;
import com.jalsalia.cart.model.result.CartActionConstants;
import com.jalsalia.cart.model.result.CartRequestResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车管理类
 */
public class MCartManager {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static MCartManager mCartManager = null;
    private long expireTime;
    private long remainingTime;

    /**
     * Last add-to-cart response, set back to null when a response arrives without a parsed body.
     */
    private AddCartResult addCartResult;
    /**
     * Last cart snapshot. Fetch and delete store any non-null response, whatever its code, but
     * update stores only a code-200 response.
     */
    private CartRequestResult cartRequestResult;
    /**
     * Created up front so that a failed update with no body can copy the code and message from
     * AjaxStatus into it. A failed update that does return a body replaces this object instead.
     */
    private CartRequestResult cartExceptionRequestResult = new CartRequestResult();
    /**
     * One AQuery instance carries every request this manager sends.
     */
    private AQuery aq = null;
    /**
     * Set by addToCart and requestCartProducts. updateProductNumber and deleteProduct read its
     * token and secret, and they throw NullPointerException if neither of those two has run yet.
     */
    private UserEntity userEntity = null;
    private String jsonData;


    public static MCartManager getInstance() {
        if (mCartManager == null) {
            mCartManager = new MCartManager();
        }
        
        return mCartManager;
    }

    private MCartManager() {
        aq = new AQuery();
    }


    /**
     * @param time
     */
    public void setExpireTime(long time) {
        this.expireTime = time;
    }

    public long getExpireTime() {
        return expireTime;
    }


    /**
     * 剩余时间由购物车倒计时提供
     */
    public long getRemainingTime() {
        // Reads the live countdown from CartTimeTicker, not the remainingTime field, so the value
        // keeps falling between fetches.
        return CartTimeTicker.getInstance().getTimeLeft();
    }

    /**
     * 添加商品至购物车接口
     * vipChannel 唯品会渠道
     *
     * @param userEntity
     * @param sizeId
     * @param sizeNum
     * @param vipChannel
     * @param context
     */
    public void addToCart(UserEntity userEntity, String sizeId, String sizeNum, String vipChannel, Context context) {
        // Kept so that later update and delete calls can reuse this user's token and secret
        // without taking a user themselves.
        this.userEntity = userEntity;

        AddToCartParam addToCartParam = new AddToCartParam();
        addToCartParam.setWarehouse(CartSupport.getWarehouse());
        //支持渠道上报
        addToCartParam.setVipChannel(vipChannel);
        addToCartParam.setUserToken(userEntity.getUserToken());
        addToCartParam.setSizeNum(sizeNum);
        addToCartParam.setSizeId(sizeId);
        // 购物车来源
        CartSupport.setSource("quanqiutemai_android");
        addToCartParam.setSource(CartSupport.getSource());

        // The secret goes into the header map, not the param object. ParametersUtils then builds
        // the posted parameter map and the header map that the callback is given.
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("userSecret", userEntity.getUserSecret());
        ParametersUtils parametersUtils = new ParametersUtils(addToCartParam, headerMap);
        Map<String, String> params = parametersUtils.getReqMap();
        CartVipAjaxCallBack<AddCartResult> cartCallbackm = new CartVipAjaxCallBack<AddCartResult>(parametersUtils.getHeaderMap(), context) {
            @Override
            public void callback(String url, AddCartResult object, AjaxStatus status) {
                super.callback(url, object, status);
                if (object != null) {
                    addCartResult = object;
                    // A code of 200 restarts the ticker at 1200 and broadcasts ADD_SUCCESS, and
                    // 90003 broadcasts ADD_INVALID. Any other code, or a missing body, broadcasts
                    // ADD_FAILED.
                    if (object.code == 200) {
                        // restart the countdown
                        // 添加购物车成功重新开始计时
                        CartTimeTicker.getInstance().start(1200L);
                        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.ADD_SUCCESS);
                    } else if (object.code == 90003) {
                        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.ADD_INVALID);
                    } else {
                        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.ADD_FAILED);
                    }
                } else {
                    addCartResult = null;
                    LocalBroadcasts.sendLocalBroadcast(CartActionConstants.ADD_FAILED);
                }
            }
        };
        // Passing the parameter map makes AQuery send them as form parameters to the add endpoint.
        aq.ajax(APIConfig.CART_ADD_PRODUCT, params, AddCartResult.class, cartCallbackm);
    }

    /**
     * 获取购物车商品请求
     * vipChannel 唯品会渠道
     *
     * @param userEntity
     * @param vipChannel
     * @param context
     */
    public void requestCartProducts(final UserEntity userEntity, final String vipChannel, final Context context) {
        this.userEntity = userEntity;

        // Declared final so the gift-card callback below can still add coupon fields before the
        // request is built.
        final GetCartParam mCartParam = new GetCartParam();
        mCartParam.setWarehouse(CartSupport.getWarehouse());
        //支持渠道上报
        mCartParam.setVipChannel(vipChannel);
        mCartParam.setUserToken(userEntity.getUserToken());
        mCartParam.setSource("quanqiutemai_android");

        // The whole request is built and sent inside this callback, so nothing goes out until the
        // gift card info has been delivered.
        GiftCard.getGiftCardInfo(new GiftCardManager.UseCallback() {

            @Override
            public void callback(GiftCardInfo giftCardInfo) {

                // Coupon type and id are added only when card info exists and GiftCard reports it
                // as used. Otherwise the request goes out without them.
                if (giftCardInfo != null && GiftCard.hasUsed()) {
                    mCartParam.setCouponType(String.valueOf(giftCardInfo.getType()));
                    mCartParam.setFavourableId(String.valueOf(giftCardInfo.getId()));
                }

                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("userSecret", userEntity.getUserSecret());
                ParametersUtils parametersUtils = new ParametersUtils(mCartParam, headerMap);
                String getCartProudctsUrl = parametersUtils.getReqURL(APIConfig.CART_GET_PRODUCTS);
                CartVipAjaxCallBack<CartRequestResult> cartCallbackm = new CartVipAjaxCallBack<CartRequestResult>(parametersUtils.getHeaderMap(), context) {
                    @Override
                    public void callback(String url, CartRequestResult object, AjaxStatus status) {
                        super.callback(url, object, status);

                        if (object != null) {
                            cartRequestResult = object;
                            // Both 200 and 11008 count as success and broadcast GET_SUCCESS. With
                            // 11008 the ticker stops. With 200 the ticker restarts from the
                            // server's remainingTime string, so "600" becomes start(600). A
                            // non-numeric string throws NumberFormatException before the
                            // broadcast.
                            if (object.code == 200 || object.code == 11008) {
                                // start/stop count down timer
                                // 购物车倒计时启动/停止
                                if (object.code == 11008) {
                                    CartTimeTicker.getInstance().stop();
                                } else {
                                    CartTimeTicker.getInstance().start(Long.parseLong(object.getData().getCartInfo().remainingTime));
                                }

                                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.GET_SUCCESS);

                            } else if (object.code == 90003) {
                                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.GET_INVALID);
                            } else {
                                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.GET_FAILED);
                            }
                        } else {
                            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.GET_FAILED);
                        }
                    }
                };

                // Here the parameters are already encoded into the URL by getReqURL, so no
                // parameter map is passed.
                aq.ajax(getCartProudctsUrl, CartRequestResult.class, cartCallbackm);

            }
        });

    }

    /**
     * 更新商品 (购物车)
     * vipChannel 唯品会渠道
     *
     * @param sizeId
     * @param sizeNum
     * @param vipChannel 唯品会渠道
     * @param context
     */
    public void updateProductNumber(String sizeId, String sizeNum, String vipChannel, Context context) {
        // The token and secret come from the stored userEntity field, not from an argument.
        final ModifyCartParam modifyCartParam = new ModifyCartParam();
        modifyCartParam.setWarehouse(CartSupport.getWarehouse());
        //支持渠道上报
        modifyCartParam.setVipChannel(vipChannel);
        modifyCartParam.setUserToken(userEntity.getUserToken());
        modifyCartParam.setSizeNum(sizeNum);
        modifyCartParam.setSizeId(sizeId);

        GiftCard.getGiftCardInfo(new GiftCardManager.UseCallback() {

            @Override
            public void callback(GiftCardInfo giftCardInfo) {

                if (giftCardInfo != null && GiftCard.hasUsed()) {
                    modifyCartParam.setCouponType(String.valueOf(giftCardInfo.getType()));
                    modifyCartParam.setFavourableId(String.valueOf(giftCardInfo.getId()));
                }

                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("userSecret", userEntity.getUserSecret());
                ParametersUtils parametersUtils = new ParametersUtils(modifyCartParam, headerMap);
                Map<String, String> params = parametersUtils.getReqMap();
                CartVipAjaxCallBack<CartRequestResult> cartCallbackm = new CartVipAjaxCallBack<CartRequestResult>(parametersUtils.getHeaderMap(), context) {
                    @Override
                    public void callback(String url, CartRequestResult object, AjaxStatus status) {
                        super.callback(url, object, status);
                        // Only a 200 response updates the cart snapshot. A 90003 response is not
                        // stored anywhere, and other failures go into cartExceptionRequestResult
                        // for getCartExceptionResult.
                        if (object != null && object.code == 200) {
                            cartRequestResult = object;
                            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.UPDATE_SUCCESS);

                        } else if (object != null && object.code == 90003) {
                            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.UPDATE_INVALID);
                        } else {
                            if (object != null) {
                                cartExceptionRequestResult = object;
                            } else {
                                // This mutates whatever object the field holds at the time, which
                                // may be a server response stored by an earlier failure. A
                                // reference a caller got earlier from getCartExceptionResult
                                // therefore sees the new code and message.
                                cartExceptionRequestResult.code = status.getCode();
                                cartExceptionRequestResult.msg = status.getMessage();
                            }

                            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.UPDATE_FAILED);
                        }
                    }
                };
                aq.ajax(APIConfig.CART_UPDATE_PRODUCT, params, CartRequestResult.class, cartCallbackm);
            }
        });

    }

    /**
     * 删除商品 (购物车)
     * vipChannel 唯品会渠道
     *
     * @param sizeId
     * @param vipChannel 唯品会渠道
     * @param context
     */
    public void deleteProduct(String sizeId, String vipChannel, Context context) {
        // Delete sends only the size id, warehouse, channel and token, and the coupon fields are
        // added below when a gift card is in use.
        final DeleteProductParam deleteProductParam = new DeleteProductParam();
        deleteProductParam.setSizeId(sizeId);
        deleteProductParam.setWarehouse(CartSupport.getWarehouse());
        //支持渠道上报
        deleteProductParam.setVipChannel(vipChannel);
        deleteProductParam.setUserToken(userEntity.getUserToken());

        GiftCard.getGiftCardInfo(new GiftCardManager.UseCallback() {
            @Override
            public void callback(GiftCardInfo giftCardInfo) {
                if (giftCardInfo != null && GiftCard.hasUsed()) {
                    deleteProductParam.setCouponType(String.valueOf(giftCardInfo.getType()));
                    deleteProductParam.setFavourableId(String.valueOf(giftCardInfo.getId()));
                }
                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put("userSecret", userEntity.getUserSecret());
                ParametersUtils parametersUtils = new ParametersUtils(deleteProductParam, headerMap);
                Map<String, String> params = parametersUtils.getReqMap();
                CartVipAjaxCallBack<CartRequestResult> cartCallbackm = new CartVipAjaxCallBack<CartRequestResult>(parametersUtils.getHeaderMap(), context) {
                    @Override
                    public void callback(String url, CartRequestResult object, AjaxStatus status) {
                        super.callback(url, object, status);

                        if (object != null) {
                            // Any non-null response is stored, including failures, so
                            // getCartRequestResult may return an error result after a delete.
                            setCartRequestResult(object);
                            // As in fetch, 11008 is treated as success, but delete leaves the
                            // countdown untouched for both codes.
                            if (object.code == 11008 || object.code == 200) {
                                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.DELETE_SUCCESS);
                            } else if (object.code == 90003) {
                                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.DELETE_INVALID);
                            } else {
                                LocalBroadcasts.sendLocalBroadcast(CartActionConstants.DELETE_FAILED);
                            }
                        } else {
                            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.DELETE_FAILED);
                        }
                    }
                };
                aq.ajax(APIConfig.CART_DELETE_PRODUCT, params, CartRequestResult.class, cartCallbackm);
            }
        });
    }


    /**
     * 购物车保留时间延长接口
     *
     * @param userEntity
     * @param extendCallback
     * @param context
     */
    public void extendCartTime(final UserEntity userEntity, final ExtendCartTimeCallback extendCallback, Context context) {
        // Uses the userEntity argument only and does not store it, unlike addToCart and
        // requestCartProducts.
        ExtendCartTimeParam extendCartTimeParam = new ExtendCartTimeParam();
        extendCartTimeParam.setWarehouse(CartSupport.getWarehouse());
        extendCartTimeParam.setUserToken(userEntity.getUserToken());

        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("userSecret", userEntity.getUserSecret());
        ParametersUtils parametersUtils = new ParametersUtils(extendCartTimeParam, headerMap);
        String extendCartTimeUrl = parametersUtils.getReqURL(APIConfig.CART_EXTENDCARTTIME);
        CartVipAjaxCallBack<BaseMsgResult> cartCallbackm = new CartVipAjaxCallBack<BaseMsgResult>(parametersUtils.getHeaderMap(), context) {

            @Override
            public void callback(String url, BaseMsgResult object, AjaxStatus status) {
                super.callback(url, object, status);
                if (object != null) {
                    // Success restarts the ticker at the same 1200 used by addToCart.
                    // extendCallback must be non-null for every branch except 90003.
                    if (object.getCode() == 200) {
                        // start the countdown
                        CartTimeTicker.getInstance().start(1200L);  //重新开始倒计时
                        extendCallback.extendSuccess();
                    } else if (object.getCode() == 90003) {
                        // 90003: no callback is notified

                    } else {
                        extendCallback.extendFailed();
                    }
                } else {
                    extendCallback.extendFailed();
                }
            }
        };

        // The parameters are encoded into the URL, so the request goes out without a separate
        // parameter map.
        aq.ajax(extendCartTimeUrl, BaseMsgResult.class, cartCallbackm);
    }

    public AddCartResult getAddCartResult() {
        return addCartResult;
    }

    public void setAddCartResult(AddCartResult addCartResult) {
        this.addCartResult = addCartResult;
    }

    /**
     * Returns null until a fetch, a successful update or a delete has stored a response.
     */
    public CartRequestResult getCartRequestResult() {
        return cartRequestResult;
    }

    public void setCartRequestResult(CartRequestResult cartRequestResult) {
        this.cartRequestResult = cartRequestResult;
    }

    /**
     * Never null, because the field starts with an empty result and is replaced only by a non-null
     * server response.
     */
    public CartRequestResult getCartExceptionResult() {
        return cartExceptionRequestResult;
    }

    /**
     * For each extend response, at most one of these methods is called, and neither is called for
     * code 90003.
     */
    public interface ExtendCartTimeCallback {
        public void extendSuccess();

        public void extendFailed();
    }

}

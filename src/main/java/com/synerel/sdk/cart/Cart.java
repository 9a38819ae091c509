package com.synerel.sdk.cart;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;

import java.util.List;

/**
 * Static facade. Each call looks up the controller from CartCreator at call time and forwards to
 * it unchanged.
 */
public class Cart {

    /**
     * 进入购物车
     */
    public static void enterCart(Context context) {
        CartCreator.getCartController().enterCart(context);
    }

    /**
     * 判断购物车是否空
     *
     * @return boolean true：为空；false：非空。
     */
    public static boolean isCartEmpty() {
        // Returns true when the cart is empty.
        return CartCreator.getCartController().isCartEmpty();
    }

    /**
     * 购物车详情
     *
     * @return CartDetail
     */
    public static CartDetail getCartDetail() {
        return CartCreator.getCartController().getCartDetail();
    }

    /**
     * 订单页cart id
     *
     * @return String
     */
    public static String getCartId() {
        // The cart id used by the order page. getUserCartId returns the id for the cart page.
        return CartCreator.getCartController().getCartId();
    }

    /**
     * 购物车页cart id
     *
     * @return String
     */
    public static String getUserCartId() {
        return CartCreator.getCartController().getUserCartId();
    }

    /**
     * 供应商列表
     *
     * @return List(SupplierInfo)
     */
    public static List<SupplierInfo> getSuppliers() {
        return CartCreator.getCartController().getSuppliers();
    }

    /**
     * 购物车剩余秒数
     *
     * @return long
     */
    public static long getRemainingTime() {
        // Remaining cart time in seconds.
        return CartCreator.getCartController().getRemainingTime();
    }

    /**
     * 获取购物车信息
     *
     * @param context
     * @param callback
     */
    public static void requestCartProducts(Context context, VipAPICallback callback) {
        // Asynchronous. Results arrive through the callback.
        CartCreator.getCartController().requestCartProducts(context, callback);
    }

    /**
     * 加入购物车
     *
     * @param context
     * @param sizeId
     * @param sizeNum
     * @param callback
     */
    public static void addToCart(Context context, String sizeId, String sizeNum, VipAPICallback callback) {
        // Uses the four-argument addToCart overload of the controller.
        CartCreator.getCartController().addToCart(context, sizeId, sizeNum, callback);
    }

    /**
     * 加入购物车
     *
     * @param context
     * @param sizeId
     * @param sizeNum
     * @param callback
     */
    public static void addToCard(Context context, String sizeId, String sizeNum, VipAPICallback callback) {
        // Unlike addToCart, this calls the six-argument overload and passes null for the two extra
        // arguments.
        CartCreator.getCartController().addToCart(context, sizeId, sizeNum, null, null, callback);
    }

    /**
     * 请求验证码
     *
     * @param context
     * @param callback
     */
    public static void requestCaptcha(Context context, VipAPICallback callback) {
        CartCreator.getCartController().requestCaptcha(context, callback);
    }

    /**
     * 更新购物车上某一商品数量
     *
     * @param context
     * @param sizeId
     * @param sizeNum
     * @param callback
     */
    public static void updateProductNumber(Context context, String sizeId, String sizeNum, VipAPICallback callback) {
        CartCreator.getCartController().updateProductNumber(context, sizeId, sizeNum, callback);
    }

    /**
     * 删除购物车商品
     *
     * @param context
     * @param sizeId
     * @param callback
     */
    public static void deleteProduct(Context context, String sizeId, VipAPICallback callback) {
        CartCreator.getCartController().deleteProduct(context, sizeId, callback);
    }

    /**
     * 刷新购物车
     *
     * @param context
     * @param callback
     */
    public static void extendCartTime(Context context, VipAPICallback callback) {
        // Asks the controller to extend the cart time. The result arrives through the callback.
        CartCreator.getCartController().extendCartTime(context, callback);
    }

    /**
     * 获取历史购买列表
     *
     * @return List(SizeInfo)
     */
    public static List<SizeInfo> getHistorySizeInfoList() {
        // Returns the controller's history list directly, with no request made here.
        return CartCreator.getCartController().getHistorySizeInfoList();
    }

    /**
     * 查询历史购物车列表
     *
     * @param context
     * @param callback
     */
    public static void getCartHistory(Context context, VipAPICallback callback) {
        CartCreator.getCartController().getCartHistory(context, callback);
    }

    /**
     * 删除历史购物车
     *
     * @param context
     * @param sizeId
     * @param callback
     */
    public static void deleteCartHistory(Context context, String sizeId, VipAPICallback callback) {
        CartCreator.getCartController().deleteCartHistory(context, sizeId, callback);
    }

    /**
     * 清空购物车
     */
    public static void clearCart() {
        // Clears through the controller with no callback, so no completion is reported.
        CartCreator.getCartController().clearCart();
    }

}

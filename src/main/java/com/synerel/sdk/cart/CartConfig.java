/*
 * Cart settings, mostly static flags that callers may set before use. addToCartCaptchaMarsCid is
 * computed once, when the class first loads, from BaseApplication's context, so its value depends
 * on the context available at that moment.
 */
package com.synerel.sdk.cart;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.DeviceUuidFactory;

public class CartConfig {

    public static boolean haiTaoTransEnabled = true;

    /**
     * 联盟ID。
     */
    public static String unionMark = "";

    /**
     * 使用加载失败页面（有加载失败的图标和文字，而不是黑屏)
     */
    public static boolean useLoadFailView = false;

    /**
     * 记住上次在电话号码输入框中输入的电话号码。
     */
    public static boolean rememberLastInputPhoneNumber = false;

    /**
     * 最多可添加的地址数
     */
    public static int maxAddressCount = 5;


    /**
     * 创建订单是否使用阻塞的progress弹窗
     */
    public static boolean useBlockUIProgress = true;

    /**
     * 添加进购物车之前需要验证码校验流程
     */
    public static boolean useAddToCartCaptcha = false;

    /**
     * Mars Cid，用于添加购物车时验证
     */
    public static String addToCartCaptchaMarsCid = new DeviceUuidFactory(BaseApplication.getAppContext()).getDeviceUuid();

    /**
     * Unlike the static settings, these fields belong to each CartConfig object, start at zero,
     * and can only be reached from this package.
     */
    int cartNumMax_normal;
    int cartNumMax_tmp;
    int showMaxNum;

    /**
     * 限时抢购库存的显示规则
     */
    long refreshTime;
    long notifyTime;
    long showTime;
    long stockTime;
}

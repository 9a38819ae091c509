/*
 * Names each statistics event by joining CpConfig.event_prefix to a fixed suffix. CpAppStart.enter
 * copies the backstage-wake and switching-back names into CpConfig. CpEventHelper passes the other
 * names to CpEvent.trig as the event code, together with a JSON property string. Every constant is
 * computed once, when this class is first initialized, so the prefix in force at that moment is
 * the one kept in each name.
 */
package com.jalsalia.vshitao.cp;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 定义ACTION_CODE 设置Property值
 * 
 */
public class CpEventDefine {
    /**
     * 新的事件名称定义方式
     */
    public static final String ActionBackstageWake = CpConfig.event_prefix + "backstage_wake";
    /**
     * Like ActionBackstageWake, this is handed to CpConfig in CpAppStart.enter rather than
     * triggered from a helper. If CpConfig.event_prefix were assigned after this class loads, both
     * names would still carry the earlier prefix.
     */
    public static final String ActionSwitchingBack = CpConfig.event_prefix + "switching_back";
    /**
     * 分享++
     */
    public static final String ActionShareTo = CpConfig.event_prefix + "share_to";
    /**
     * 排序筛选++
     */
    public static final String ActionSortFliterClick = CpConfig.event_prefix + "sequence";
    /**
     * 在售商品与售罄商品切换++
     */
    public static final String ActionProducthavePro = CpConfig.event_prefix + "on_sale";
    /**
     * 滑动加载更多商品++
     */
    public static final String ActionSlideMoreGoods = CpConfig.event_prefix + "slide_more_goods";
    /**
     * 加入购物车++
     */
    public static final String ActionAddCart = CpConfig.event_prefix + "add_cart";
    /**
     * 滑动到商品详情，返回到下页面 count
     */
    public static final String ActionSlideMoreDetail = CpConfig.event_prefix + "slide_more_detail";
    /**
     * 滑动到上页面 count
     */
    public static final String ActionSlideBackDetail = CpConfig.event_prefix + "slide_back_detail";

    /**
     * app 升级++
     */
    public static final String ActionAppUpdate = CpConfig.event_prefix + "update";

    /**
     * 身份证校验
     */
    public static final String ActionIdCardVerfy = CpConfig.event_prefix + "identitycard_verify";

    /**
     * 点击品牌订阅按钮--品牌订阅
     */
    public static final String ActionBrandSubscription = CpConfig.event_prefix
            + "brand_subscription";
    /**
     * 广告页--品牌订阅按钮 ++
     */

    public static final String ActionAdvPage = CpConfig.event_prefix + "adv_page";
    /**
     * 取消品牌订阅按钮--品牌订阅
     */

    public static final String ActionCancleBrandSubscription = CpConfig.event_prefix
            + "brand_subscription_cancle";
    /**
     * 退出登录--我的
     */
    public static final String ActionSettingUserLogOut = CpConfig.event_prefix + "user_logout";
    /**
     * 清除缓存--设置
     */
    public static final String ActionSettingWipeCache = CpConfig.event_prefix + "wipe_cache";
    /**
     * 评价应用--设置
     */
    public static final String ActionSettingEvaluateApp = CpConfig.event_prefix + "evaluate_app";
    /**
     * 升级--软件升级
     */
    public static final String ActionSettingUpdate = CpConfig.event_prefix + "user_update";
    /**
     * 提交订单
     */
    public static final String ActionPaySubmitOrder = CpConfig.event_prefix + "pay_submit_order";
    /**
     * 返回首页
     */
    public static final String ActionPictureGoIndex = CpConfig.event_prefix + "picture_go_index";
    /**
     * 取消订单validcode
     */
    public static final String ActionCancelOrder= CpConfig.event_prefix + "order_detail_cancel";
}

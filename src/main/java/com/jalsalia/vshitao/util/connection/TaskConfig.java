/*
 * Declares named int action codes alongside BaseTask, whose action field is an int.
 */
package com.jalsalia.vshitao.util.connection;

public class TaskConfig {

    public static final int ACTION_SET_VISIBLE = 1; // 设置不可见
    public static final int ACTION_TITLE_VISIBLE = 3; // 设置title不可见
    public static final int ACTION_SHOW_TITLETOP = 7; // 显示title
    public static final int ACTION_VISIBILE_BAG = 8; // 设置我的购物袋不可见
    public static final int ACTION_VISIBILE_ACCOUNT = 9; // 设置立即结算不可见
    public static final int ACTION_FINISH = 12; // 退出
    public static final int GET_USERCART = 15; // 获取购物车

    /**
     * Set far above the small codes (1 to 33), so it cannot collide with them.
     */
    public static final int CONNECTION_CHECK_MENU = 120;

    public static final int SHOW_BAG_VIEW = 33; // 打开我的购物袋页面

}

package com.jalsalia.cart.common.utils;

/**
 * Package-private fields with no accessors, readable only inside this package.
 */
public class CartConfig {

     int cartNumMax_normal; //正式购物车加入购物车上限
     int cartNumMax_tmp;   //临时购物车加入购物车上限
     long stockTime; //滑动上下架时长
     int showMaxNum; //购物车页面显示商品数量
     long showTime;//购物车页面滑动事件
     long notifyTime;//提前提醒时间
     long refreshTime;

}

package com.jalsalia.pay.model.entity;

/**
 * @function 存放支付宝支付参数的Bean对象
 */
public class AlipayParamsCacheBean {
	/**
	 * 状态
	 */
	public String status;
	/**
	 * 支付流水号码
	 */
	public String pay_sn;
	/**
	 * 生成的签名
	 */
	public String sign;
	/**
	 * 支付宝partner
	 */
	public String partner;
	/**
	 * 支付宝 seller
	 */
	public String seller;
	/**
	 * 订单号码
	 */
	public String out_trade_no;
	/**
	 * 订单标题
	 */
	public String subject;
	/**
	 * 订单内容
	 */
	public String body;
	/**
	 * 总共金额
	 */
	public String total_fee;
	/**
	 * 支付宝 notify_url
	 */
	public String notify_url;
	/**
	 * 订单中的信息内容
	 */
	public String orders;
	/**
	 * 允许用户使用的支付方式
	 */
	public String it_b_pay;

	/**
	 * 单例模式
	 */
	private static AlipayParamsCacheBean sInstance = new AlipayParamsCacheBean();

	/**
	 * Private so the only instance is the eagerly created sInstance; every caller shares and
	 * overwrites the same fields.
	 */
	private AlipayParamsCacheBean() {
	}

	public static AlipayParamsCacheBean getInstance() {
		return sInstance;
	}
}

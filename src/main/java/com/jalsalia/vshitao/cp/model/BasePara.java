package com.jalsalia.vshitao.cp.model;

/**
 * 访问CP数据使用的基础参数模型结构，与CP的URL 提交参数相对应。
 * 
 * <pre>
 * config = {origin_para1:origin_value1, origin_para2:origin_value2, 
 * 		property_para1:property_value1, propety_para2:property_value2 };
 * </pre>
 * 
 */
// URL参数对应的全部模型
// P=propety_para,O=origin_para
public class BasePara<P, O> {
	
	/**
	 * The type parameters are set by subclasses; this class creates neither field, so both stay
	 * null until a subclass constructor assigns them.
	 */
	public P propety;
	public O origin;
	
}

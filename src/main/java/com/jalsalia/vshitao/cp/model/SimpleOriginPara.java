/*
 * Plain holder for five origin values as public string fields, all null until assigned.
 */
package com.jalsalia.vshitao.cp.model;

/**
 * 更简单的origin参数结构，只需要填写对应字段的参数，结构中没有针对某个Key的方法
 * 
 */
public class SimpleOriginPara {
	
	  public String ad_id;
	  public String ad_place_id;
	  public String frame_id;
	  public String brand_rank;
	  public String origin_id;
	
}

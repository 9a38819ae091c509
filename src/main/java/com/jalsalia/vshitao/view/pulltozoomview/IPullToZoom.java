/*
 * Contract for a pull-to-zoom container over a root view of type T: header and zoom views, mode
 * flags, and a hook that reads styled XML attributes.
 */
package com.jalsalia.vshitao.view.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
	
	/**
	 * 是否缩放
	 * @return
	 */
	public boolean isPullToZoomEnabled();

	/**
	 * 是否可以拖动
	 * @return
	 */
	public boolean isParallax();
	
	/**
	 * 是否隐藏HeaderView
	 * @return
	 */
	public boolean isHideHeader();
	
	public boolean isZooming();
	
	public View getHeaderView();
	
	public View getZoomView();
	
	public T getPullRootView();
	
	public void handleStyledAttributes(TypedArray a);
}

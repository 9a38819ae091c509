package com.jalsalia.vshitao.product.base.ui;

/**
* BaseFragment封装在sdk里面的customui中
*/
public abstract class BaseFragment extends  com.synerel.sdk.customui.fragment.BaseFragment{

	 
}

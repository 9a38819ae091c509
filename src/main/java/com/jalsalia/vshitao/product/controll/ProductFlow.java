package com.jalsalia.vshitao.product.controll;

public class ProductFlow {
	
}

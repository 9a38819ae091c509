/*
 * Supplies the product module's manager, controller and flow objects through one static
 * ProductCreator built at class load. The base creator calls the createDefault hooks, and each
 * builds a fresh object while holding a lock on the class. The static getters delegate to the base
 * class's getController and getManager, so any caching is up to that base.
 */
package com.jalsalia.vshitao.product;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.jalsalia.vshitao.product.controll.ProductController;
import com.jalsalia.vshitao.product.controll.ProductFlow;
import com.jalsalia.vshitao.product.controll.ProductManager;

public class ProductCreator extends SDKBaseCreator<ProductManager, ProductController, ProductFlow> {

	private static ProductCreator sInstance = new ProductCreator();

	@Override
	protected ProductManager createDefaultManager() {
		synchronized (ProductCreator.class) {
			ProductManager productManager = new ProductManager();
			return productManager;
		}
	}

	@Override
	protected ProductController createDefaultController() {
		synchronized (ProductCreator.class) {
			ProductController productController = new ProductController();
			return productController;
		}
	}

	@Override
	protected ProductFlow createDefaultFlow() {
		synchronized (ProductCreator.class) {
			ProductFlow productFlow = new ProductFlow();
			return productFlow;
		}
	}

	public static ProductController getProductController() {
		return sInstance.getController();
	}

	public static ProductManager getProductManager() {
		return sInstance.getManager();
	}
}

/*
 * Facade over MCartManager for cart requests and the cart countdown. Calls that need the user (the
 * default product request, addToCart and extendCartTime) first fetch the session asynchronously
 * and go on only when the user is logged in; otherwise they do nothing. The other calls go
 * straight to the manager, and the getters return whatever the manager currently holds.
 */
package com.jalsalia.cart;

import android.content.Context;

import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.jalsalia.cart.manager.MCartManager;
import com.jalsalia.cart.model.result.AddCartResult;
import com.jalsalia.cart.model.result.CartRequestResult;

public class Cart {

	public static Cart mCart = null;
	private MCartManager manager = null;
	private UserEntity userEntity = null;

	/**
	 * Created on the first call; the private constructor binds it to the MCartManager singleton.
	 */
	public static Cart getInstance() {
		if (mCart == null) {
			mCart = new Cart();
		}
		return mCart;
	}

	private Cart() {
		manager = MCartManager.getInstance();
	}

	public void setExpireTime(long time) {
		manager.setExpireTime(time);
	}

	public long getRemainingTime() {
		return manager.getRemainingTime();
	}

	/** 传递了session，避免第二次请求session */
	public void requestCartProducts(final UserEntity entity,
			final String vipChannel, final Context context) {
		manager.requestCartProducts(entity, vipChannel, context);
	}

	/** 默认的request */
	public void requestCartProducts(final Context context) {
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				// Progress is shown only for a logged-in user, who is then requested with the
				// fixed channel "te". A logged-out user gets neither a request nor a progress
				// indicator.
				if (userEntity.isLogin()) {
					CartSupport.showProgress(context);
					manager.requestCartProducts(userEntity, "te",
							context);
				}
			}
		});
	}

	public void addToCart(final Context context, final String sizeId,
			final String skuId, final String vipChannel) {
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				if (userEntity.isLogin()) {
					manager.addToCart(userEntity, sizeId, skuId, vipChannel,
							context);
				}
			}
		});
	}

	public void updateProductNumber(final String skuId,
			final String productNum, final String vipChannel,
			final Context context) {
		// Unlike addToCart, this makes no session check, so the caller must supply the channel to
		// use.
		manager.updateProductNumber(skuId, productNum, vipChannel, context);
	}

	/**
	 * 
	 * @param orderDetailId
	 *            商品编号
	 */
	public void deleteProduct(final String orderDetailId,
			final String vipChannel, final Context context) {
		manager.deleteProduct(orderDetailId,vipChannel, context);
	}

	/**
	 * extendCallback is passed to the manager untouched; when the user is not logged in, it is
	 * never handed on.
	 */
	public void extendCartTime(final Context context,final MCartManager.ExtendCartTimeCallback  extendCallback) {
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				if (userEntity.isLogin()) {
					manager.extendCartTime(userEntity,extendCallback, context);
				}
			}
		});
	}
	public long getExpireTime() {
		return manager.getExpireTime();
	}

	public AddCartResult getAddCartResult() {
		return manager.getAddCartResult();
	}

	public CartRequestResult getCartRequestResult() {
		return manager.getCartRequestResult();
	}

	public CartRequestResult getCartExceptionResult() {
		return manager.getCartExceptionResult();
	}

}

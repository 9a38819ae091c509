/*
 * Static helpers that build explicit intents to open the brand list, product detail, home and
 * user-center screens. Tracking ids and a back-to-home flag are passed as extras. An invalid-token
 * handler logs out, shows an alert, then reopens login and routes the user by the result.
 */
package com.jalsalia.vshitao.helper;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;
import com.jalsalia.vshitao.sdk_custom.fragment.user.HitaoLoginFragment;
import com.jalsalia.vshitao.ui.MainActivity;
import com.jalsalia.vshitao.ui.UserCenterActivity;
import com.jalsalia.vshitao.ui.product.ProductDetailActivity;
import com.jalsalia.vshitao.ui.product.ProductListDetailActivity;
import com.jalsalia.vshitao.view.CustomDialog;

/**
 * activity相关帮助类
 */
public class ActivityHelper {
	/**
	 * 开启品牌详情
	 */
	public static void startBrandDetail(Context context , StartBandDetailPara mPara){
		Intent intent = new Intent();
		intent.setClass(context, ProductListDetailActivity.class);
		// The whole parameter object is stored under one key, so the receiving screen reads it
		// back as a single extra.
		intent.putExtra("startParaTag", mPara);
		context.startActivity(intent);
	}

	/**
	 * 开启商品详情
	 */
	public static void startProductDetail(Context context, String product_id ,int positionInBrand ,boolean setParentAsHome , String origin_id , String frame_id){
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("INTENT_PRODUCT_ID", product_id);
		// Callers that pass -1 for an unknown position, as the ad and cart helpers do, store 0.
		intent.putExtra("INTENT_POS_IN_BRAND", positionInBrand + 1); // 位置同1开始。
		intent.putExtra("cpPage_origin_id", origin_id);
		intent.putExtra("cpPage_frame_id", frame_id);

		if(setParentAsHome){
			// Added only when requested; otherwise the extra is absent.
			intent.putExtra("BACK_TO_HOME", true);
		}
		context.startActivity(intent);
	}

	/**
	 * 回到主页
	 */
	public static void goToHome(Context context){
		Intent intent = new Intent(context,MainActivity.class);
		context.startActivity(intent);
	}


	/**
	 * 跳到个人中心
	 *
	 */
	public static void goToUserCenter(Context context){
		Intent intent = new Intent(context , UserCenterActivity.class);
		// If the user center is already on top of the stack, it is reused instead of a second copy
		// being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}


	public static void onCheckInVallidErrorToken(final Context context) {
		// Logging out first means the stored token is cleared before the alert is shown.
		AccountHelper.getInstance().logout(context);
		// Set before login opens and cleared in the login callback, whatever the outcome.
		HitaoLoginFragment.fromIvalidError = true;
		CustomDialog.showAlert(context, "", "当前账号密码被修改，为了您的账号安全，请重新登录", "", false, new CustomDialog.CustomDialogCallback() {
			@Override
			public void onClickConfirm(boolean isPositive) {
				Session.startNormalLogin(context, new SessionCallback() {
					@Override
					public void callback(UserEntity userInfo) {
						HitaoLoginFragment.fromIvalidError = false;
						// After a successful re-login the cart count is refreshed; if the user
						// backs out, they are sent to the home screen.
						if (Session.isLogin()) {
							CartHelper.getInstance().queryCartInfoAsyn(context);
						} else {
							goToHome(context);
						}

					}
				});
			}
		});
	}

}

/*
 * Registers this app's own screens and components with the SDK through its static setters, in a
 * single call to init. Navigation flows for logistics, session, address, order, checkout and
 * Alipay decide which activity each SDK request opens and with which intent flags. Three fragment
 * creators and one adapter creator map SDK enum types to this app's subclasses and return null for
 * any type they do not list. An order controller, a pay support object and an API error-message
 * transformer are installed as well. Each setter receives a fresh object, so calling init again
 * replaces the earlier registrations with new instances.
 */
package com.jalsalia.vshitao.sdk_custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddressFlow;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.control.CheckoutFlow;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.control.LogisticsFlow;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sdk.order.ui.OrderAllActivity;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.pay.control.flow.PayFlow;
import com.synerel.sdk.pay.model.entity.AlipayParamsCacheBean;
import com.synerel.sdk.session.control.flow.SessionFlow;
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.synerel.sdk.session.ui.activity.RegisterActivity;
import com.jalsalia.vshitao.helper.HitaoPaySupport;
import com.jalsalia.vshitao.sdk_custom.adapter.HitaoAddressListAdapter;
import com.jalsalia.vshitao.sdk_custom.adapter.HitaoGoodsListAdapter;
import com.jalsalia.vshitao.sdk_custom.adapter.HitaoLogisticsListAdapater;
import com.jalsalia.vshitao.sdk_custom.adapter.HitaoOrderAllListAdapter;
import com.jalsalia.vshitao.sdk_custom.adapter.HitaoOrderProductAdapter;
import com.jalsalia.vshitao.sdk_custom.adapter.HitaoOrderUnPaidListAdapter;
import com.jalsalia.vshitao.sdk_custom.adapter.HitaoOrderUnReceiveListAdapter;
import com.jalsalia.vshitao.sdk_custom.adapter.HitaoReturnGoodsListAdapter;
import com.jalsalia.vshitao.sdk_custom.fragment.HitaoCartFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.HitaoCheckoutMainFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.address.HitaoAddAddressFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.address.HitaoAddressAdminFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.address.HitaoAddressSelectFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.address.HitaoUpdateAddressFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.order.HitaoOrderAllFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.order.HitaoOrderDetailFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.order.HitaoOrderUnPaidDetailFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.order.HitaoOrderUnPaidFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.order.HitaoOrderUnReceiveDetailFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.order.HitaoOrderUnReceiveFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.returngoods.HitaoReturnDetailFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.returngoods.HitaoReturnExplainFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.returngoods.HitaoReturnGoodsListFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.returngoods.HitaoReturnSuccessFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.user.HitaoFindPasswordViewFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.user.HitaoLoginFragment;
import com.jalsalia.vshitao.sdk_custom.fragment.user.HitaoRegisterFragment;

public class SDKInit {

    public static void init() {


        LogisticsCreator.setLogisticFlow(new LogisticsFlow() {
			
			@Override
			public void enterLogistics(Context context) {
				// Starts the activity with no extra flags, so the caller's context decides which
				// task it joins.
				context.startActivity(new Intent(context, HitaoLogisticsActivity.class));
			}
		});
        
        
        SessionCreator.setSessionFlow(new SessionFlow() {
			
			@Override
			public void enterNormalLogin(Context context) {
				Intent intent = new Intent(context, LoginActivity.class);
		        // SINGLE_TOP keeps a repeated request from stacking a second login screen when one
		        // is already on top; the register entry below does the same.
		        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        context.startActivity(intent);
			}
			
			@Override
			public void enterRegister(Context context) {
				Intent intent = new Intent(context, RegisterActivity.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        context.startActivity(intent);
			}
		});
        
        AddressCreator.setAddressFlow(new AddressFlow() {
			
			@Override
			public void enterSelectAddress(Context context) {
				// Passes type 1 to the address list. FLAG_ACTIVITY_NEW_TASK is added only when the
				// context is not an Activity, because Android requires that flag when starting an
				// activity from any other context; otherwise 0 leaves the flags unchanged.
				context.startActivity(new Intent(context, HitaoAddresslistActivity.class).
	    				putExtra("type", 1).
	    				addFlags(context instanceof Activity?0:Intent.FLAG_ACTIVITY_NEW_TASK));
			}

		});
        
        OrderCreator.setOrderFlow(new OrderFlow() {
			
			@Override
			public void enterPayFailedResult(Context context) {
				// OrderPayActivity.isOnPay is a static flag shared with the SDK. When it is false,
				// the failure screen opens with the reason "支付失败". When it is true, control goes
				// to enterOrderPay so the user returns to the pay screen instead.
				if (!OrderPayActivity.isOnPay) {
		            Intent intent = new Intent(context, HitaoOrderPayFailedActivity.class);
		            intent.putExtra(HitaoOrderPayFailedActivity.PAY_FAILED_REASON, "支付失败");
		            // setFlags replaces any flags on the intent, leaving only NEW_TASK, which lets
		            // this start from a non-Activity context.
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(intent);
		        } else {
					enterOrderPay(context);
		        }
		    }
			
			@Override
			public void enterPayCancelResult(Context context) {
				// Same branch on isOnPay as enterPayFailedResult; only the reason passed to the
				// failure screen differs, "支付取消" here.
				if (!OrderPayActivity.isOnPay) {
		            Intent intent = new Intent(context, HitaoOrderPayFailedActivity.class);
		            intent.putExtra(HitaoOrderPayFailedActivity.PAY_FAILED_REASON, "支付取消");
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(intent);
		        } else {
					enterOrderPay(context);
		        }
			}
			
			@Override
			public void enterOrderPay(Context context) {
				// Builds the same intent as showOrderPay in the order controller registered below,
				// so both entry points open the same pay activity with NEW_TASK.
				Intent intent = new Intent(context,HitaoOrderPayActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(intent);
			}
			
			@Override
			public void enterOrderCommonDetail(Context context) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				// REORDER_TO_FRONT brings an existing detail activity in the task forward instead
				// of creating a second instance.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
			}
			
			@Override
			public void enterOrderAllList(Context context) {
				Intent intent = new Intent(context, OrderAllActivity.class);
		        // SINGLE_TOP avoids a duplicate all-orders list when one is already at the top of
		        // the stack.
		        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        context.startActivity(intent);
			}
		});
        
        CheckoutCreator.setCheckoutFlow(new CheckoutFlow() {
			
			@Override
			public void enterCheckout(Context context) {
				// Delegates to the checkout activity's own static starter, so the intent and its
				// flags are built there.
				HitaoCheckoutMainActivity.startMe(context);
			}
		});
        
        // Anonymous subclass that overrides only showOrderPay; everything else comes from
        // OrderController.
        OrderCreator.setOrderController(new OrderController() {
			
			@Override
			public void showOrderPay(Context context) {
				Intent intent = new Intent(context, HitaoOrderPayActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
        
        //设置fragment creator
        FragmentCreator.setFragmentCreator(new ISDKFragmentCreator() {
			
			@Override
			public Fragment creatorFragment(SDKFragmentType sdkFragmentType) {
				Fragment fragment = null;
				switch(sdkFragmentType){
				case SDK_AddAddressFragment:
					fragment = new HitaoAddAddressFragment();
					break;
				case SDK_AddressSelectFragment:
					fragment = new HitaoAddressSelectFragment();
					break;
				case SDK_UpdateAddressFragment:
					fragment = new HitaoUpdateAddressFragment();
					break;
				case SDK_AddressAdminFragment:
					fragment = new HitaoAddressAdminFragment();
					break;
				case SDK_CartFragment:
					fragment = new HitaoCartFragment();
					break;
				case SDK_NewCheckoutMainFragment:
					fragment = new HitaoCheckoutMainFragment();
					break;
				case SDK_OrderAllFragment:
					fragment = new HitaoOrderAllFragment();
					break;
				case SDK_OrderUnPaidFragment:
					fragment = new HitaoOrderUnPaidFragment();
					break;
				case SDK_OrderUnReceiveFragment:
					fragment = new HitaoOrderUnReceiveFragment();
					break;
				case SDK_OrderUnReceiveDetailFragment:
					fragment = new HitaoOrderUnReceiveDetailFragment();
					break;
				case SDK_OrderDetailFragment:
					fragment = new HitaoOrderDetailFragment();
					break;
				case SDK_OrderUnPaidDetailFragment:
					fragment = new HitaoOrderUnPaidDetailFragment();
					break;
				case SDK_ReturnGoodsListFragment:
					fragment = new HitaoReturnGoodsListFragment();
					break;
				case SDK_SESSION_LoginFragment:
					fragment = new HitaoLoginFragment();
					break;
					case SDK_ReturnExplainFragment:
						fragment = new HitaoReturnExplainFragment();
						break;
					case SDK_ReturnDetailFragment:
						fragment = new HitaoReturnDetailFragment();
						break;
					case SDK_ReturnSuccessFragment:
						fragment = new HitaoReturnSuccessFragment();
						break;
				}
				return fragment;
			}
		});
        
        // Pay.generatPayTypeView reads the pay-type fragment from PayFragmentCreator
        PayFragmentCreator.setFragmentCreator(new ISDKFragmentCreator() {

			@Override
			public Fragment creatorFragment(SDKFragmentType sdkFragmentType) {
				// Only SDK_PayTypeSelectFragment yields a fragment, a new
				// HitaoPayTypeSelectFragment each call; every other type yields null.
				return sdkFragmentType == SDKFragmentType.SDK_PayTypeSelectFragment ? new HitaoPayTypeSelectFragment() : null;
			}
		});

        //设置SessionFragmentCreator
        SessionFragmentCreator.setFragmentCreator(new ISDKFragmentCreator() {
			
			@Override
			public Fragment creatorFragment(SDKFragmentType sdkFragmentType) {
				// Holds the three session screens; any type not listed here returns null.
				BaseFragment fragment = null;
				switch(sdkFragmentType){
				case SDK_SESSION_LoginFragment:
					fragment = new HitaoLoginFragment();
					break;
				case SDK_SESSION_RegisterFragment:
					fragment = new HitaoRegisterFragment();
					break;
				case SDK_SESSION_FindPWDFragment:
					fragment = new HitaoFindPasswordViewFragment();
					break;
				}
				return fragment;
			}
		});
        
        //初始化支付
        PaySupport.setPaySupport(new HitaoPaySupport());
        
        //支付的逻辑处理
        PayCreator.setPayFlow(new PayFlow() {

			@Override
			public void enterAliPay(Context context, String orderId) {
				Intent it = new Intent(context, HitaoAliPayActivity.class);
				AlipayParamsCacheBean.getInstance().orders = orderId;
	            context.startActivity(it);
			}
		});
		

        //自定义Adapter
        SDKAdapterFactory.setCartCustomAdapterCreator(new ISDKAdapterCreator() {
			
			// The cast to T is unchecked. A caller that expects anything other than the
			// BaseAdapter subclass built here gets a ClassCastException at its own assignment, and
			// unlisted adapter types return null.
			@SuppressWarnings("unchecked")
			@Override
			public <T> T createAdapter(Context context, SDKAdapterType sdkAdapterType) {
				BaseAdapter baseAdapter = null;
				switch(sdkAdapterType){
					case SDK_ADAPTER_TYPE_ADDRESS_LIST:
						baseAdapter =  new HitaoAddressListAdapter(context);
						break;
				case SDK_ADAPTER_TYPE_CART_GOODS_LIST:
						baseAdapter = new HitaoGoodsListAdapter(context);
					break;
				case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
					baseAdapter = new HitaoLogisticsListAdapater(context);
					break;
				case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
					baseAdapter = new HitaoOrderUnReceiveListAdapter(context);
					break;
				case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
					baseAdapter = new HitaoOrderAllListAdapter(context);
					break;
				case SDK_ADAPTER_TYPE_ORDER_PRODUCT:
					baseAdapter = new HitaoOrderProductAdapter(context);
					break;
				case SDK_ADAPTER_TYPE_RETURN_GOODS_LIST:
					baseAdapter = new HitaoReturnGoodsListAdapter(context);
					break;
					case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
						baseAdapter = new HitaoOrderUnPaidListAdapter(context);
						break;
				}
				return (T) baseAdapter;
			}
		});
        
        VipAPICallback.setsCustomMessageTransformer(new VipAPICallback.ICustomMessageTransformer() {
			
			@Override
			public void TransformErrorMessage(VipAPIStatus status) {
				// Appending "" turns the int code into a String for the %s placeholder. For
				// example, code 90002 with message m logs "error code = 90002,error message = m".
				VSLog.debug(String.format("error code = %s,error message = %s", status.getCode()+"",status.getMessage()));
				int code = status.getCode();
				// 用户信息过期的错误码
				if(90003 == status.getCode()
						|| 90002 == code){
					ToastUtils.showToast("用户信息已过期，请重新登录");
				}				
			}
		});
	}

}

/*
 * Coordinates the cart's order flow: it creates orders, sends the user to payment or to order
 * screens, and passes list, detail, cancel and delete requests to OrderManager. Each of these
 * requests first gets the session user and runs inside the session callback. One lazily created
 * instance holds the current order state, meaning the serial number, the order and the batch just
 * created. Detail, cancel and delete read that state, so setCurrentSn or a successful createOrder
 * has to run before them. The constructor registers a local receiver that refreshes orders after a
 * payment result and asks the manager to split its data when an order expires.
 */
package com.jalsalia.cart.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ToastUtils;
import com.synerel.base.utils.VSLog;
import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.synerel.statistics.CpEvent;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.GiftCard;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.HitaoOrderDetailActivity;
import com.jalsalia.cart.activity.HitaoOrderUnPaidDetailActivity;
import com.jalsalia.cart.activity.HitaoOrderUnReceiveDetailActivity;
import com.jalsalia.cart.activity.OrderAllActivity;
import com.jalsalia.cart.activity.OrderPayActivity;
import com.jalsalia.cart.activity.OrderUnPaidActivity;
import com.jalsalia.cart.activity.OrderUnReceiveActivity;
import com.jalsalia.cart.common.OrderStatus;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.manager.OrderManager;
import com.jalsalia.cart.model.entity.GiftCardInfo;
import com.jalsalia.cart.model.entity.Order;
import com.jalsalia.pay.Pay;

import java.util.List;

public class OrderController {
	
	/**
	 * Shared instance, built on the first getInstance call.
	 */
	private static OrderController instance = null;
	/**
	 * Set by a successful createOrder or by setCurrentSn, together with currentOrder.
	 */
	String currentSn = null;
	/**
	 * Decides which detail screen opens, and is the order that cancel, delete and detail requests
	 * act on.
	 */
	Order currentOrder = null;
	/**
	 * The orders returned by the last successful createOrder, unless replaced through
	 * setCurrentPayOrders.
	 */
	List<Order> currentPayOrders = null;
	OrderManager manager = OrderManager.getInstance();
	/**
	 * Field initializers run before the constructor body, so this receiver already exists when
	 * registerReceiver runs.
	 */
	PayResultBroadcastReceiver receiver = new PayResultBroadcastReceiver();
	
	private class PayResultBroadcastReceiver extends BroadcastReceiver {
		@Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if ("action_pay_result".equals(action))
            {
            	// The order list is refreshed for every result code, so order statuses catch up
            	// with the payment before the next screen is chosen.
            	requestOrders(context);
            	// A missing extra defaults to 300, which reopens the payment screen.
            	int resultCode = intent.getIntExtra("pay_result_code", 300);
            	intent.getStringExtra("pay_result_msg");
        		// Code 100 hands off to CartSupport.onPaySuccess. Codes 300 and 200 reopen the
        		// payment screen. Any other code only triggers the refresh above.
        		switch (resultCode) {
                case 300:
                	showOrderPay(context);
                    break;
                case 100:
                	CartSupport.onPaySuccess(context);
                    break;
                case 200:
                	showOrderPay(context);
                    break;
                default:
                    break;
            }
            } else if (OrderActionConstants.ORDER_TIME_EXPIRE_ACTION.equals(action)){
            	manager.splitData();
            }
        }
	}
	
	/**
	 * The constructor runs once per instance, so the receiver is registered once.
	 */
	private OrderController() { 
		registerReceiver();
	}
	
	public static OrderController getInstance() { 
		if(instance == null) { 
			instance = new OrderController();
		}
		return instance;
	}
	
	public void createOrder(final Context context, final String paymentWay, final String payType, final String payId, final String invoiceType, 
			final String invoice, final String addressId, final boolean isCod, final String unionMark) { 
		String couponType = null;
		String favourableId = null;
		// The gift card in use supplies the coupon type and the favourable id. Both stay null when
		// no card is in use.
		final GiftCardInfo coupon = GiftCard.getCurrentUsedGiftCard();
		if(coupon != null) { 
			couponType = coupon.getType();
			favourableId = coupon.getFid();
		}
		// Copied into final locals so the anonymous session callback can capture them.
		final String finalCouponType = couponType;
		final String finalFavourableId = favourableId;
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(UserEntity userEntity) {
				// The analytics event starts before the request and is ended in both the success
				// and the failure callback.
				final CpEvent event = new CpEvent(CpConfig.event_prefix + "pay_submit_order");
				CpEvent.start(event);
				manager.createOrder(userEntity.getUserToken(), userEntity.getUserSecret(), paymentWay, 
						invoiceType, invoice, finalCouponType, finalFavourableId, payType, payId, CartSupport.getWarehouse(), addressId,CartSupport.source, unionMark, 
						new OrderManager.CreateOrderCallBack() {
							@Override
							public void success(List<Order> orders) {
								currentPayOrders = orders;
								// get(0) needs at least one order in the result. The first order
								// of the batch becomes the current one.
								currentOrder = currentPayOrders.get(0);
								currentSn = currentOrder.orderSn;
								String orderIds = "";
								String orderSns = "";
								float payTotal = 0.0f;
								// Builds comma-joined ids and serial numbers and sums the pay
								// totals. Float.parseFloat throws if a total is not numeric.
								for (Order order : currentPayOrders) { 
									orderIds += order.orderId;
									orderIds += ",";
									payTotal += Float.parseFloat(order.amounts.getPayTotal());
									orderSns += order.orderSn;
									orderSns += ",";
								}
								// Drops the trailing comma. For example, ids 11 and 12 give
								// "11,12," and become "11,12", which is what excutePay receives.
								String data = orderIds.substring(0, orderIds.length() - 1);
								String property = orderSns.substring(0, orderSns.length() - 1);
								VSLog.i(OrderController.class, "orderIds:"+ data);
								CpEvent.property(event, property);
								CpEvent.status(event, true);
								CpEvent.describe(event,"请求成功");
								CpEvent.end(event);
								// Cash on delivery, or a summed total that is not above zero,
								// skips payment and opens the unreceived list instead. Totals
								// "0.00" and "0" sum to 0 and take this branch. The else branch
								// casts the context to Activity.
								if(isCod || !(payTotal > 0.0f)) { 
									requestOrders(context);
									showUnReceiveOrder(context);
								} else {
									Pay.excutePay((Activity)context, data);
								}
								// Listeners learn the outcome through DATA_FLAG_KEY: 1 here after
								// navigation or payment starts, and 0 in failed().
								Intent intent = new Intent();
								intent.setAction(OrderActionConstants.ORDER_CREATE_ACTION);
								intent.putExtra("DATA_FLAG_KEY", 1);
								LocalBroadcasts.sendLocalBroadcast(intent);
							}
							@Override
							public void failed(int errorCode, String msg) {
								Intent intent = new Intent();
								intent.setAction(OrderActionConstants.ORDER_CREATE_ACTION);
								intent.putExtra("DATA_FLAG_KEY", 0);
								LocalBroadcasts.sendLocalBroadcast(intent);
								CpEvent.property(event, "");
								CpEvent.status(event, false);
								CpEvent.describe(event,"请求失败");
								CpEvent.end(event);
								// Error handling: 15002 shows the empty-cart prompt, 5000 shows
								// the server message, 15003 offers a choice between switching site
								// and editing the address, and 15004 shows the coupon prompt.
								// 90003 shows nothing, and every other code gets the generic
								// failure toast.
								if(15002 == errorCode) { 
									ToastUtils.showToast(R.string.cart_empty_prompt);
								} else if(5000 == errorCode) {
									ToastUtils.showToast(msg);
								} else if(15003 == errorCode) {
									CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
									dialogBuilder.text("该订单分仓错误，需要修改分仓!");
									dialogBuilder.leftBtn("切换站点", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											CartSupport.goResetCity(context);
										}
									}).rightBtn("修改地址", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Reopens address editing for the same addressId this
											// order was submitted with.
											CheckoutController.getInstance().modifyAddress(context, addressId);
										}
									}).build().show();
								} else if(15004 == errorCode) {
									ToastUtils.showToast(R.string.coupon_disabled_prompt);
								} else if(errorCode != 90003){
									ToastUtils.showToast(R.string.order_create_failed);
								}
							}
				}, context);
			}
		});
	}
	
	/**
	 * The unpaid check comes first, then unreceived. Any other status, including a null
	 * currentOrder if OrderStatus accepts it, falls through to the common detail screen.
	 */
	public void showOrderDetail(Context context) { 
		if(OrderStatus.isUnPaid(currentOrder)) { 
			VSLog.i(getClass(), " show UnPaidOrderDetail ");
			showUnPaidOrderDetail(context);
		} else if(OrderStatus.isUnReceive(currentOrder)) { 
			VSLog.i(getClass(), " show UnReceiveOrderDetail ");
			showUnReceiveDetail(context);
		} else { 
			VSLog.i(getClass(), " show OrderDetail ");
			showCommonOrderDetail(context);
		}
	}
	
	/**
	 * With exactly one unpaid order, that order is made current and its detail opens directly.
	 * Zero or several unpaid orders open the list.
	 */
	public void showUnPaidOrder(Context context) { 
		if(manager.getUnPaidNumber() == 1) { 
			setCurrentSn(manager.getUnPaidOrders().get(0).orderSn);
			showUnPaidOrderDetail(context);
		} else { 
			showUnPaidOrderList(context);
		}
	}
	
	private void showUnPaidOrderDetail(Context context) { 
		Intent intent = new Intent(context, HitaoOrderUnPaidDetailActivity.class);
		context.startActivity(intent);
	}
	
	private void showUnPaidOrderList(Context context) { 
		Intent intent = new Intent(context, OrderUnPaidActivity.class);
		context.startActivity(intent);
	}
	
	private void showUnReceiveDetail(Context context) { 
		Intent intent = new Intent(context, HitaoOrderUnReceiveDetailActivity.class);
		context.startActivity(intent);
	}
	
	private void showCommonOrderDetail(Context context) { 
		Intent intent = new Intent(context, HitaoOrderDetailActivity.class);
		context.startActivity(intent);
	}
	
	public void showOrderAll(Context context) { 
		Intent intent = new Intent(context, OrderAllActivity.class);
		context.startActivity(intent);
	}
	
	public void showUnReceiveOrder(Context context) { 
		Intent intent = new Intent(context, OrderUnReceiveActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The manager keeps the fetched orders. The getters below read its state, not a value returned
	 * from here.
	 */
	public void requestOrders(final Context context) { 
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(final UserEntity userEntity) {
				manager.requestOrders(userEntity.getUserToken(), userEntity.getUserSecret(), context);
			}
		});
	}
	
	public List<Order> getAllOrders() { 
		return manager.getAllOrders();
	}

	public List<Order> getUnPaidOrders() { 
		return manager.getUnPaidOrders();
	}
	
	public List<Order> getUnReceiverOrders() { 
		return manager.getUnReceiveOrders();
	}
	
	public int getUnPaidNumber() { 
		return manager.getUnPaidNumber();
	}
	
	public int getUnReceiverNumber() {
		return manager.getUnReceiverNumber();
	}
	
	/**
	 * currentOrder comes from the manager's lookup over the orders it holds when this is called.
	 */
	public void setCurrentSn(String sn) { 
		this.currentSn = sn;
		currentOrder = manager.getOrderBySn(sn);
	}
	
	/**
	 * Skipped when there is no current order. Both callbacks are empty, so this only issues the
	 * request.
	 */
	public void requestOrderDetail(final Context context) { 
		if(currentOrder != null) { 
			Session.getSession(context, new SessionCallback() {
				@Override
				public void callback(final UserEntity userEntity) {
					manager.requestOrderDetail(userEntity.getUserToken(), userEntity.getUserSecret(), currentOrder.orderSn, new OrderManager.orderDetailResult() {
							@Override
							public void onSuccess(Order order) {}
							@Override
							public void onFail(int errorCode, String msg) {}
					}, context);
				}
			});
		}
	}
	
	/**
	 * Unlike the overload above, there is no null check. currentOrder is read when the session
	 * callback runs, not when this method is called.
	 */
	public void requestOrderDetail(final Context context, final requestOrderDetailCallback callback) { 
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(final UserEntity userEntity) {
				manager.requestOrderDetail(userEntity.getUserToken(), userEntity.getUserSecret(), currentOrder.orderSn, new OrderManager.orderDetailResult() {
					@Override
					public void onSuccess(Order order) {
						callback.onSuccess(order);
					}
					@Override
					public void onFail(int errorCode, String msg) {
						callback.onFailed(errorCode, msg);
					}
				}, context);
			}
		});
	}
	
	public interface requestOrderDetailCallback { 
		void onSuccess(Order order);
		void onFailed(int errorCode, String msg);
	}
	
	/**
	 * Acts only when OrderStatus.isCancel reports true for the given order, and sends the fixed
	 * reason value "10".
	 */
	public void autoCancelOrder(final Context context, final Order order) { 
		if(OrderStatus.isCancel(order)) {
			Session.getSession(context, new SessionCallback() {
				@Override
						public void callback(final UserEntity userEntity) {
							manager.cancelOrder(userEntity.getUserToken(), 
									userEntity.getUserSecret(), 
									order, 10 + "", 
									context);
				}
			});
		}
	}
	
	/**
	 * Cancels whichever order is current when the session callback runs, not when this method is
	 * called.
	 */
	public void cancelOrder(final Context context, final String reasonChoice) { 
		Session.getSession(context, new SessionCallback() {
			@Override
					public void callback(final UserEntity userEntity) {
						manager.cancelOrder(userEntity.getUserToken(), 
								userEntity.getUserSecret(), 
								currentOrder, reasonChoice, 
								context);
			}
		});
	}
	
	/**
	 * As with cancel, the target is currentOrder at callback time.
	 */
	public void deleteOrder(final Context context) { 
		Session.getSession(context, new SessionCallback() {
			@Override
			public void callback(final UserEntity userEntity) {
				manager.deleteOrder(userEntity.getUserToken(), userEntity.getUserSecret(), 
						currentOrder, context);
			}
		});
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the one the
	 * pay-result receiver gets.
	 */
	public void showOrderPay(Context context) { 
		Intent intent = new Intent(context, OrderPayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public void resetOrder() {
		manager.resetOrder();
	}
	
	public Order getCurrentOrder() {
		return currentOrder;
	}
	
	public List<Order> getCurrentPayOrders() {
		return currentPayOrders;
	}

	public void setCurrentPayOrders(List<Order> currentPayOrders) {
		this.currentPayOrders = currentPayOrders;
	}

	/**
	 * True only while the manager's request status equals 0.
	 */
	public boolean isReqOrders(){
		VSLog.i(getClass(),"isReqOrders :" + manager.getRequestOrderStatus());
		return manager.getRequestOrderStatus()==0;
	}

	/**
	 * One receiver covers both the pay-result action and the order-expiry action.
	 */
	private void registerReceiver() {
		LocalBroadcasts.registerLocalReceiver(receiver, "action_pay_result",OrderActionConstants.ORDER_TIME_EXPIRE_ACTION);
	}
}

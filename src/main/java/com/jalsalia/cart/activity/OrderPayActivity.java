/*
 * Shows the payment-type choice for the orders that OrderController holds as currently being paid,
 * then starts payment for all of them at once. initView joins their ids and supplier ids with
 * commas and sums their totals into an OrderModelForPay, which Pay uses to place a
 * PayTypeSelectFragment in the container. The commit button reads the selection back from that
 * fragment. Going back, by title bar or key, asks for confirmation, then closes the page and opens
 * either the order detail or the unpaid list.
 */
package com.jalsalia.cart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alipay.android.app.util.Utils;
import com.synerel.base.utils.ToastUtils;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.control.OrderController;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.model.entity.Order;
import com.jalsalia.cart.views.CustomDialog;
import com.jalsalia.pay.Pay;
import com.jalsalia.pay.fragment.PayTypeSelectFragment;
import com.jalsalia.pay.model.entity.OrderModelForPay;
import com.jalsalia.pay.model.entity.PayTypeSelectModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单支付页面
 *
 */
public class OrderPayActivity extends BaseActivity {
	RelativeLayout pay_container_RL;
	Button orderPayCommit_BTN;
	
	/**
	 * Comma-joined ids of the orders being paid, such as "A,B". It is filled in initView and later
	 * passed to Pay.excutePay.
	 */
	String orderIds = "";
	private SimpleTitleBar mSimpleTitleBar;

	/**
	 * Records a statistics page entry under the "pay_type" suffix each time the page starts.
	 */
	protected void onStart() {
		super.onStart();
		CpPage page = new CpPage(CpConfig.page_prefix + "pay_type");
		CpPage.enter(page);		
	}
	
	protected int provideLayoutResId() {
		return R.layout.activity_pay_container;
	}
	
	protected void initView(Bundle savedInstanceState) {
		mSimpleTitleBar = SimpleTitleBar.from(getRootView()).title(R.string.order_continue_pay).leftSide().
				icon(R.drawable.titlebar_back).build();
		orderPayCommit_BTN = (Button) findViewById(R.id.order_pay_commit_btn);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		
		// The list must hold at least one order: the trailing comma of orderIds is cut off, and
		// the first order's address supplies the area and address ids.
		List<Order> currentPayOrders = OrderController.getInstance().getCurrentPayOrders();
		
		BigDecimal total = BigDecimal.ZERO;
		String supplierId = "";
		for (Order order: currentPayOrders) {
			orderIds += order.orderId;
			orderIds += ",";
			
			// Orders with an empty supplier id add nothing, so the joined string lists only real
			// ids.
			if (order.amounts.getSupplierId().length() != 0) {
				supplierId += order.amounts.getSupplierId();
				supplierId += ",";
			}		
			
			// payTotal is parsed as a decimal and summed, so a non-numeric total throws
			// NumberFormatException. Totals of 10.5 and 20 give 30.5, sent as the string "30.5".
			total = total.add(new BigDecimal(order.amounts.getPayTotal()));
		}
		//去掉末尾的逗号
		orderIds = orderIds.substring(0, orderIds.length() - 1);
		// If no supplier id was added, the string stays empty. Otherwise the trailing comma is cut
		// off, so "S1,S2," becomes "S1,S2".
		if (supplierId.length() <= 1) {
			supplierId = "";
		} else {
			supplierId = supplierId.substring(0, supplierId.length() - 1);
		}
		// toPlainString gives the sum without exponent notation. The last argument is always true
		// on this page.
		OrderModelForPay orderModelForPay = new OrderModelForPay(total.toPlainString(), supplierId, CartSupport.getWarehouse(),
				currentPayOrders.get(0).userAddress.getAreaId(), currentPayOrders.get(0).userAddress.getAddressId(), true);
		
		// The fragment is kept so the commit handler can read the selected pay type from it.
		mPayTypeFragment = Pay.generatPayTypeView(fragmentManager, R.id.pay_container_rl, orderModelForPay);
	}
	
	private PayTypeSelectFragment mPayTypeFragment;
	protected void initListener() {
		orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pay type 4 is checked first. If neither Utils check finds an installed client, a
				// dialog asks the user to install the wallet instead of paying.
				if(4==mPayTypeFragment.getPayTypeSelectModel().selectPayType && !Utils.isExistClient(OrderPayActivity.this) && !Utils.isExistMsp(OrderPayActivity.this)) {
					//未安装支付宝客户端时提示下载
					CustomDialogBuilder builder = new CustomDialogBuilder(OrderPayActivity.this);
					builder.text("请下载安装支付宝钱包后重新支付")
						.leftBtn("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Confirming opens the wallet's web page with a VIEW intent.
								// Cancelling only closes the dialog.
								Intent intent = new Intent();     
								intent.setAction("android.intent.action.VIEW");    
								Uri content_url = Uri.parse("http://m.alipay.com");   
								intent.setData(content_url);   
								startActivity(intent);
								
							}
						})
						.rightBtn("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
					builder.build().show();
				}
				else{
					PayTypeSelectModel mPayTypeSelectModel = mPayTypeFragment==null? null :mPayTypeFragment.getPayTypeSelectModel();
    				// A selectPayType of -1 means nothing was chosen. A toast asks for a choice
    				// and the page stays open.
    				if(-1 == mPayTypeSelectModel.selectPayType) {
    					ToastUtils.showToast("请选择支付方式");
    					return;
    				}else {
    					// The page is finished before payment starts with the joined order ids.
    					finish();
    					Pay.excutePay(OrderPayActivity.this, orderIds);
    				}
    			
					
				}
				
				
				
			}
		});
		
		mSimpleTitleBar.leftSide().click(new View.OnClickListener() {

			public void onClick(View v) {
				back();
			}
		}).build();
	}
	private void back(){
		// The page closes only when the callback reports flag true. Any other answer leaves it
		// open.
		CustomDialog.showConfirmAndCancle(OrderPayActivity.this, getResources().getString(R.string.checkout_order_pay_back_title), getResources().getString(R.string.checkout_order_pay_back_content), "取消", "确定", new CustomDialog.CustomDialogCallback() {
			
			@Override
			public void onClickConfirm(boolean flag) {
				if(flag){
					finish();
					// With exactly one order being paid, its detail page is shown. With more, the
					// unpaid order list is shown.
					if(OrderController.getInstance().getCurrentPayOrders().size() == 1) {
						OrderController.getInstance().showOrderDetail(OrderPayActivity.this);
					}else {
						OrderController.getInstance().showUnPaidOrder(OrderPayActivity.this);
					}
				}

			}
		});
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back shows the confirm dialog and consumes the key, so the page stays open until the
        // dialog is answered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(); 
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Nothing to load here, because initView builds everything from the controller's current
	 * orders.
	 */
	protected void initData(Bundle savedInstanceState) {
		
	}
}

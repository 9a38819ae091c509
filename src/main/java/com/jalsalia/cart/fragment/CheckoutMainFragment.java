/*
 * Drives the checkout screen: it fetches the order's amount breakdown, lets the user pick or edit
 * a delivery address and verify an ID card, shows the payment type list and optional invoice
 * fields, then submits the order. Control goes in a loop. A checkout info request returns through
 * onLoadCheckoutInfoSuccess, which asks for the address list. Address broadcasts land in
 * mCheckoutReceiver and move the selection, and a selection that needs new prices issues the
 * checkout request again. Both requests share one progress dialog, tracked by a bit mask so it
 * closes only after both are done. Submitting requires a verified ID card, an address, a payment
 * type and complete invoice fields, in that order.
 */
package com.jalsalia.cart.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ObjectUtils;
import com.synerel.base.utils.ToastUtils;
import com.synerel.base.utils.VSLog;
import com.synerel.base.utils.ViewUtils;
import com.synerel.session.utils.StringHelper;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.Cart;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.GiftCard;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.CartMainActivity;
import com.jalsalia.cart.adapter.CheckoutAddressAdapter;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.common.view.NoScrollListView;
import com.jalsalia.cart.common.view.VSHierarRadioGroup;
import com.jalsalia.cart.control.CheckoutController;
import com.jalsalia.cart.control.OrderActionConstants;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.manager.AddressManager;
import com.jalsalia.cart.manager.CheckoutManager;
import com.jalsalia.cart.manager.HitaoAPIManager;
import com.jalsalia.cart.model.entity.AddressInfo;
import com.jalsalia.cart.model.entity.CheckoutInfo;
import com.jalsalia.cart.model.entity.GiftCardInfo;
import com.jalsalia.cart.model.result.CheckoutActionConstants;
import com.jalsalia.cart.views.CustomDialog;
import com.jalsalia.cart.views.LoadFailView;
import com.jalsalia.cart.views.TimeTickerView;
import com.jalsalia.pay.Pay;
import com.jalsalia.pay.fragment.PayTypeSelectFragment;
import com.jalsalia.pay.model.entity.OrderModelForPay;
import com.jalsalia.pay.model.entity.PayTypeSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment host for the checkout page; it implements OnClickListener only for the submit button
 * and receives checkout info results as the LoadCheckoutInfoListener passed to CheckoutController.
 */
public class CheckoutMainFragment extends BaseFragment implements View.OnClickListener, CheckoutManager.LoadCheckoutInfoListener {

    /**
     * Root scroll container; touching it hides the keyboard, and mBillOpenScrollRun scrolls it
     * after the invoice details open.
     */
    private ScrollView mMain_SV;

    // 地址选择布局
    private ViewGroup mAddressContainer_Layout;
    // 支付布局
    private View mPayContainer_Layout;
    /**
     * Holds the payment type fragment; it stays gone until an address is selected, because the
     * payment list needs the address and area ids.
     */
    private View mPayListContainer_Layout;
    // 结算明细布局
    private View mCheckoutDetail_Layout;
    /**
     * Goods total and coupon total in the detail block; both are cleared to null text while no
     * amount info has arrived.
     */
    private TextView mGoods_total_value_TV;
    private TextView mCoupon_total_value_TV;
    private View mBillDetail_Layout;
    private View mBillHint_V;
    private View mBillCheck_IV;
    private View mBillExtra_Layout;
    private EditText mBillTitle_ET;
    private View mBillHint_Layout;
    /**
     * Invoice type choice; initView checks the personal button, and getPayType maps that button to
     * "1" and any other checked button to "2".
     */
    private VSHierarRadioGroup mBillType_RG;

    /**
     * Recreated on every checkout response that has a selected address and set to null when there
     * is none; submit reads the chosen payment type from it, so null means "no payment type
     * chosen".
     */
    private PayTypeSelectFragment mPayTypeSelectFragment;

    // 底部布局
    private View mBottom_Layout;
    private View mSubmit_Layout;
    /**
     * Countdown on the submit button; when it finishes, the listener in initListener disables
     * submission.
     */
    private TimeTickerView mSubmitCountDown_TV;
    private View mSum_Layout;
    /**
     * Shows the saved amount from getSavingGoodsTotal; this is the only view field here with
     * protected access.
     */
    protected TextView mSaved_TV;
    private TextView mSum_TV;

    private SimpleTitleBar mSimpleTitleBar;

    // 服务器返回结算接口数据
    private CheckoutInfo mCheckoutInfo;
    private CheckoutController mCheckoutController;

    /**
     * Renders one freight row per supplier into the detail block; it is created in initView and
     * refreshed from updateDataToUI.
     */
    private CheckoutDelailLogic mCheckoutDelailLogic;
    /**
     * Created in initData after the controller's address cache is cleared; it owns the selected
     * address that getAreaId, getAddressId and submit read.
     */
    private AddressViewHitaoLogic mAddressViewLogic;
    private LoadFailView mLoadFailView;

    /**
     * Layout that initView searches for every view field below.
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_checkout_main;
    }

    /**
     * Records entry to the settle-accounts statistics page each time the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        CpPage page = new CpPage(CpConfig.page_prefix + "settleaccounts");
        CpPage.enter(page);
    }

    /**
     * Binds all view fields from the inflated layout and sets the invoice block to its start
     * state: details hidden, checkbox unselected, personal type checked.
     */
    @Override
    protected void initView(View rootView) {
        // The title bar is built from the activity, so the left back icon is wired in initListener
        // and not here.
        mSimpleTitleBar = SimpleTitleBar.from(getActivity()).title("结算核对").leftSide().icon(R.drawable.titlebar_back)
                .build();
        mMain_SV = (ScrollView) rootView.findViewById(R.id.checkout_main_sv);

        mAddressContainer_Layout = (ViewGroup) rootView.findViewById(R.id.checkout_consignee_container_rlt);

        mPayContainer_Layout = rootView.findViewById(R.id.checkout_pay_container_rlt);
        mPayListContainer_Layout = rootView.findViewById(R.id.checkout_pay_list_container_frt);
        
        mCheckoutDetail_Layout = rootView.findViewById(R.id.checkout_detail_container_rlt);
        mGoods_total_value_TV = (TextView) mCheckoutDetail_Layout.findViewById(R.id.checkout_goods_total_value_tv);
        mCoupon_total_value_TV = (TextView) mCheckoutDetail_Layout.findViewById(R.id.checkout_coupon_total_value_tv);
        mCheckoutDelailLogic = new CheckoutDelailLogic((ViewGroup) mCheckoutDetail_Layout);

        mBillExtra_Layout = rootView.findViewById(R.id.checkout_extra_container_rlt);
        mBillHint_Layout = mBillExtra_Layout.findViewById(R.id.checkout_bill_hint_layout);
        mBillDetail_Layout = mBillExtra_Layout.findViewById(R.id.checkout_bill_detail_container_rlt);
        mBillCheck_IV = mBillHint_Layout.findViewById(R.id.checkout_bill_hint_cb_iv);
        mBillHint_V = mBillHint_Layout.findViewById(R.id.checkout_bill_hint_tv);
        mBillType_RG = (VSHierarRadioGroup) mBillExtra_Layout.findViewById(R.id.checkout_bill_type_rg);
        mBillTitle_ET = (EditText) mBillExtra_Layout.findViewById(R.id.checkout_bill_title_et);

        mBottom_Layout = rootView.findViewById(R.id.cart_main_info_rl);
        mSum_Layout = mBottom_Layout.findViewById(R.id.cart_main_info_pricetotal_ll);
        mSum_TV = (TextView) mBottom_Layout.findViewById(R.id.cart_main_info_price_total_tv);
        mSaved_TV = (TextView) mBottom_Layout.findViewById(R.id.cart_main_info_price_save_tv);
        mSubmit_Layout = mBottom_Layout.findViewById(R.id.cart_main_account_layout);
        mSubmitCountDown_TV = (TimeTickerView) mSubmit_Layout.findViewById(R.id.cart_main_info_account_ttv);
        TextView cartCountTV = (TextView) mSubmit_Layout.findViewById(R.id.cart_main_info_account_label);
        // The shared bottom bar is reused here, so its button label is overwritten with the submit
        // text.
        cartCountTV.setText("提交订单");

        mBillDetail_Layout.setVisibility(View.GONE);
        mBillCheck_IV.setSelected(false);
        mBillType_RG.check(R.id.checkout_bill_type_per_rb);

        mLoadFailView = (LoadFailView) rootView.findViewById(R.id.load_fail_view);
    }

    /**
     * Wires clicks, the local broadcast receiver and the countdown-finish callback; the receiver
     * registered here is unregistered only in onDestroy.
     */
    @Override
    protected void initListener() {
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // One shared toggle for the invoice checkbox; the hint layout, the icon and the hint text
        // all use it, so a tap on any of them flips the same selected state.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换选择状态
                boolean oldState = mBillCheck_IV.isSelected();
                // Flips the selected flag; an unselected box means no invoice, and getPayType then
                // returns "0".
                boolean newState = oldState ? false : true;
                mBillCheck_IV.setSelected(newState);
                // Hides the keyboard on every toggle so the title field does not keep focus after
                // its block collapses.
                Utils.keyboardOff(getActivity(), mBillTitle_ET);

                if (newState) {
                    // 当前选中状态，显示发票详情布局
                    mBillDetail_Layout.setVisibility(View.VISIBLE);
                    // 展开以后滑动可视化位置
                    mBillExtra_Layout.postDelayed(mBillOpenScrollRun, 0L);
                } else {
                    // 当前未选中状态，隐藏发票详情布局
                    mBillDetail_Layout.setVisibility(View.GONE);
                }
            }
        };
        // All three views share one listener, so tapping anywhere on the hint row gives the same
        // result.
        mBillHint_Layout.setOnClickListener(listener);
        mBillCheck_IV.setOnClickListener(listener);
        mBillHint_V.setOnClickListener(listener);
        mBillType_RG.setOnCheckedChangeListener(new VSHierarRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(VSHierarRadioGroup radioGroup, int i) {
                // The checked id is only logged; submit and getPayType read the group's checked id
                // directly when they need it.
                VSLog.w("yytest", "onCheckedChanged i = " + i);
            }
        });

        mSubmit_Layout.setOnClickListener(this);

        // Subscribes to every address event plus order creation; each of these actions also clears
        // the address progress bit in the receiver.
        LocalBroadcasts.registerLocalReceiver(mCheckoutReceiver, CheckoutActionConstants.ADDRESS_LIST_LOADED,
                CheckoutActionConstants.ADDRESS_LIST_CHANGED, CheckoutActionConstants.ADDRESS_ADDED,
                CheckoutActionConstants.ADDRESS_SINGLE_UPDATED, CheckoutActionConstants.ADDRESS_SINGLE_DELETE,
                CheckoutActionConstants.ADDRESS_LOAD_FAILED_NETWORK, CheckoutActionConstants.ADDRESS_LOAD_FAILED_SERVER,

                OrderActionConstants.ORDER_CREATE_ACTION
                );

        // Hides the keyboard on any touch in the scroll view; returning false lets the scroll view
        // still handle the touch and scroll.
        mMain_SV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.keyboardOff(getActivity(), mBillTitle_ET);
                return false;
            }
        });

        // Once the remaining time runs out, the submit area gets the inactive background and stops
        // taking clicks, so no order can be placed after expiry.
        mSubmitCountDown_TV.setmOnFinishListener(new TimeTickerView.onFinishListener() {
            @Override
            public void onFinish() {
                mSubmit_Layout.setBackgroundResource(R.drawable.btn_confirm_deactive);
                mSubmit_Layout.setEnabled(false);
            }
        });
    }

    /**
     * Order matters: the address cache is cleared before the address logic is built,
     * updateDataToUI first draws the empty state (no checkout info yet, bottom bar hidden), and
     * only then is the checkout request sent.
     */
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mCheckoutController = CheckoutController.getInstance();
        mCheckoutController.clearAddressCache();
        mAddressViewLogic = new AddressViewHitaoLogic(getActivity(), mAddressContainer_Layout);

        updateDataToUI();
        requestCheckoutAmountInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pairs with the registration in initListener; unregistering in onDestroy rather than
     * onDestroyView keeps broadcasts coming while the view is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(mCheckoutReceiver);
    }

    /**
     * Registered only on mSubmit_Layout, so this is the submit path.
     */
    @Override
    public void onClick(View v) {
        if (v == mSubmit_Layout) {
            submit();
        }
    }

    /**
     * Copies the amount totals into the text views and freight rows, or clears them and hides the
     * bottom bar when no amount info exists; it also restarts the countdown every time it runs.
     */
    private void updateDataToUI() {
        CheckoutInfo.AmountTotalInfo amountTotalInfo = getAmountTotalInfo();
        if (amountTotalInfo == null) {
            mGoods_total_value_TV.setText(null);
            mCoupon_total_value_TV.setText(null);
            mSum_TV.setText(null);
            mSaved_TV.setText(null);
            mCheckoutDelailLogic.updateFreights(null);

            ViewUtils.setViewVisibility(mBottom_Layout, false);
        } else {
            // Each value is formatted with the cart_money string resource; the coupon total uses
            // the minus variant.
            mGoods_total_value_TV.setText(getString(R.string.cart_money, amountTotalInfo.getGoodsTotal()));
            mCoupon_total_value_TV.setText(getString(R.string.cart_money_minus, amountTotalInfo.getActiveCouponTotal()));
            mSum_TV.setText(getString(R.string.cart_money, amountTotalInfo.getPayTotal()));
            mSaved_TV.setText(getString(R.string.cart_money, amountTotalInfo.getSavingGoodsTotal()));
            mCheckoutDelailLogic.updateFreights(getAmoutList());

            ViewUtils.setViewVisibility(mBottom_Layout, true);
        }

        // 更新剩余时间
        mSubmitCountDown_TV.start(Cart.getInstance().getRemainingTime() / 1000);
    }

    /**
     * 结算确认
     */
    protected void requestCheckoutAmountInfo() {
        // Sets the checkout bit of the progress mask; onLoadCheckoutInfoSuccess and
        // onLoadCheckoutInfoFailed both clear it.
        showProgress(FACTOR_CHECKOUT);
        GiftCardInfo giftCardInfo = GiftCard.getCurrentUsedGiftCard();
        // Without a current gift card, both type and fid are sent as null.
        String type = giftCardInfo == null ? null : giftCardInfo.getType();
        String fid = giftCardInfo != null ? giftCardInfo.getFid() : null;
        // The area id comes from the selected address, or "" when none is selected yet (the first
        // request). The result returns to this fragment through the listener methods at the end of
        // the class.
        mCheckoutController.requestCheckoutInfo(getActivity(), getAreaId(), type, fid,this);
    }

    /**
     * Bit mask of pending requests that share one progress dialog; zero means no dialog is
     * showing.
     */
    private int mProgressFactor;

    /**
     * FACTOR_CHECKOUT (bit 1) tracks the checkout info request and FACTOR_ADDRESS (bit 2) tracks
     * the address list request.
     */
    private final int FACTOR_CHECKOUT = 1;
    private final int FACTOR_ADDRESS = 1 << 1;

    /**
     * The dialog is shown only on the change from an empty mask. Example: showProgress(1) shows it
     * and the mask becomes 1; showProgress(2) then only makes the mask 3.
     */
    private void showProgress(int factor) {
        if (mProgressFactor == 0) {
            CartSupport.showProgress(getActivity());
        }
        mProgressFactor |= factor;
    }

    /**
     * Clears the given bits and hides the dialog only when none remain. From mask 3,
     * hideProgress(2) leaves 1 and keeps the dialog; hideProgress(1) then reaches 0 and hides it.
     * A call on an already-empty mask calls hide again.
     */
    private void hideProgress(int factor) {
        int result = mProgressFactor & (~factor);
        if (result == 0) {
            CartSupport.hideProgress(getActivity());
        }
        mProgressFactor = result;
    }

    /**
     * Runs after every successful checkout response. With no selected address it loads addresses
     * with progress and hides payments. With an address it refreshes the list quietly and rebuilds
     * the payment fragment for the new total.
     */
    private void onCheckoutAmountInfo() {
        VSLog.d("yytest", "onCheckoutAmountInfo");
        updateDataToUI();

        if (mAddressViewLogic.getSelectedAddress() == null) {
            // This request sets FACTOR_ADDRESS before onLoadCheckoutInfoSuccess clears
            // FACTOR_CHECKOUT, so the dialog stays open until the address list arrives.
            mAddressViewLogic.requestAddressList(true);

            // 用户还没有选择地址，不显示支付列表
            ViewUtils.setViewGone(mPayListContainer_Layout);
            mPayTypeSelectFragment = null;
        } else {
            // No progress here: the list is only refreshed. When the reloaded selection keeps the
            // same area id, resetSelectedAddressFromList does not request checkout again, which
            // ends the loop.
            mAddressViewLogic.requestAddressList(false);

            String areaId = getAreaId();
            String addressId = getAddressId();
            // Builds the payment input from the current pay total, the comma-joined supplier ids,
            // the warehouse and the selected address.
            OrderModelForPay orderModelForPay = new OrderModelForPay(getPayTotal(), getSuppliers(),
                    CartSupport.getWarehouse(), areaId, addressId, false);
            mPayTypeSelectFragment = Pay.generatPayTypeView(getFragmentManager(), R.id.checkout_pay_list_container_frt,
                    orderModelForPay);
            ViewUtils.setViewVisible(mPayListContainer_Layout);
        }
    }

    /**
     * 获取unionMark标识
     */
    private String getUnionMark() {
        // Reads the value from a static field on CartMainActivity; it is sent with the order in
        // submit.
        return CartMainActivity.unionMark;
    }

    // 提交订单
    private void submit() {
        // Checks run in a fixed order and each stops at its first failure with a toast: ID card,
        // then address, then payment type, then the client check, then invoice fields. The ID
        // check uses the status of AddressViewHitaoLogic, which is 1 only after a successful
        // verification.
        if (!mAddressViewLogic.isIdCardVerified()) {
            ToastUtils.showToast("请验证身份证");
            return;
        }

        AddressInfo selectedAddressInfo = mAddressViewLogic.getSelectedAddress();
        if (selectedAddressInfo == null) {
            ToastUtils.showToast("请选择一个收货地址");
            return;
        }

        PayTypeSelectModel payTypeSelectModel = mPayTypeSelectFragment == null ? null : mPayTypeSelectFragment.getPayTypeSelectModel();
        // A missing fragment, a missing model or selectPayType -1 all count as no payment type
        // chosen.
        if (payTypeSelectModel == null || -1 == payTypeSelectModel.selectPayType) {
            ToastUtils.showToast("请选择支付方式");
            return;
        }

        // For selectPayType 4, when both isExistClient and isExistMsp return false, a dialog is
        // shown and nothing is submitted; its confirm button opens a web page in a browser.
        if (4 == payTypeSelectModel.selectPayType
                && (!com.alipay.android.app.util.Utils.isExistClient(getActivity())
                        && !com.alipay.android.app.util.Utils.isExistMsp(getActivity()))) {
            CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
            builder.text("请下载安装支付宝钱包后重新支付").leftBtn("确定", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://m.alipay.com");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }).rightBtn("取消", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.build().show();
        } else {
            // Invoice fields are checked only when the invoice box is selected; otherwise the
            // title text is sent as-is and getPayType returns "0".
            if (mBillCheck_IV.isSelected()) {
                // 开发票状态
                if(mBillType_RG.getCheckedRadioButtonId() == -1){
                    ToastUtils.showToast("请选择发票类型");
                    return;
                }
                if (TextUtils.isEmpty(mBillTitle_ET.getText())) {
                    ToastUtils.showToast("请填写发票抬头");
                    return;
                }
            }

            // The dialog is shown directly and not through the progress mask; the receiver's
            // hideProgress(FACTOR_ADDRESS) on ORDER_CREATE_ACTION hides it again when no other bit
            // is set.
            CartSupport.showProgress(getActivity());
            // selectPayType 3 maps to channel "2"; every other type maps to "1".
            String payChannel = (payTypeSelectModel.selectPayType == 3) ? "2" : "1";
            mCheckoutController.gotoPay(getActivity(), payChannel, String.valueOf(payTypeSelectModel.getPayTypeForNetwork()), payTypeSelectModel.getBankId(), getPayType(),
                    mBillTitle_ET.getText().toString(), selectedAddressInfo.getAddressId(), payTypeSelectModel.isCod(), getUnionMark());
        }
    }

    /**
     * Despite its name, this returns the invoice type code: "0" with no invoice, "1" when the
     * personal button is checked, "2" for any other checked button.
     */
    private String getPayType() {
        if (mBillCheck_IV.isSelected()) {
            return (mBillType_RG.getCheckedRadioButtonId() == R.id.checkout_bill_type_per_rb) ? "1" : "2";
        } else {
            return "0";
        }
    }

    /**
     * Returns null before any checkout response arrives; that null is then passed into
     * OrderModelForPay.
     */
    private String getPayTotal() {
        CheckoutInfo.AmountTotalInfo amountTotalInfo = getAmountTotalInfo();
        return amountTotalInfo == null ? null : amountTotalInfo.getPayTotal();
    }

    /**
     * Returns "" and not null when no address is selected, so the checkout request always gets a
     * string.
     */
    private String getAreaId() {
        AddressInfo addressInfo = mAddressViewLogic.getSelectedAddress();
        return addressInfo == null ? "" : addressInfo.getAreaId();
    }

    private String getAddressId() {
        AddressInfo addressInfo = mAddressViewLogic.getSelectedAddress();
        return addressInfo == null ? "" : addressInfo.getAddressId();
    }

    /**
     * Joins supplier ids with commas in list order. A null entry adds no id but keeps its comma:
     * for entries [id 7, null, id 9] the result is "7,,9". A null list gives "".
     */
    private String getSuppliers() {
        List<CheckoutInfo.AmountTotalInfo> list = getAmoutList();
        String suppliers = "";
        if (list == null) {
            return suppliers;
        }

        for (int i = 0; i < list.size(); i++) {
            CheckoutInfo.AmountTotalInfo amount = list.get(i);
            if (amount != null) {
                suppliers += amount.getSupplierId();
            }
            if (i != list.size() - 1) {
                suppliers += ",";
            }
        }
        return suppliers;
    }

    /**
     * Per-supplier amount entries, or null when no amount info exists.
     */
    private List<CheckoutInfo.AmountTotalInfo> getAmoutList() {
        CheckoutInfo.AmountTotalInfo amountTotalInfo = getAmountTotalInfo();
        return amountTotalInfo == null ? null : amountTotalInfo.getAmountList();
    }

    /**
     * Null when there is no response yet or the response has no amount block; every amount getter
     * above relies on this null check.
     */
    private CheckoutInfo.AmountTotalInfo getAmountTotalInfo() {
        return (mCheckoutInfo == null || mCheckoutInfo.amount == null) ? null : mCheckoutInfo.amount;
    }

    /**
     * Renders freight rows into the freight container inside the detail layout; it holds its own
     * inflater taken from that container's context.
     */
    private class CheckoutDelailLogic {
        private ViewGroup mCheckoutFrDetailLayout;
        private LayoutInflater mLayoutInflater;

        public CheckoutDelailLogic(ViewGroup detailRoot) {
            mCheckoutFrDetailLayout = (ViewGroup) detailRoot.findViewById(R.id.checkout_detail_freight_container);
            mLayoutInflater = LayoutInflater.from(mCheckoutFrDetailLayout.getContext());
        }

        /**
         * Clears all rows first so repeated updates do not duplicate them; a null list leaves the
         * container empty.
         */
        public void updateFreights(List<CheckoutInfo.AmountTotalInfo> amountList) {
            mCheckoutFrDetailLayout.removeAllViews();
            if (amountList != null) {
                for (int i = 0; i < amountList.size(); i++) {
                    addFrChildView(amountList.get(i));
                }
            }
        }

        /**
         * Null entries are skipped; each row shows the supplier name and its shipping fee
         * formatted with cart_money.
         */
        private void addFrChildView(CheckoutInfo.AmountTotalInfo amount) {
            if (amount != null) {
                View itemView = mLayoutInflater.inflate(R.layout.checkout_detail_freight_item, mCheckoutFrDetailLayout, false);
                TextView nameTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_name_tv);
                TextView valueTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_value_tv);
                nameTV.setText(amount.getSupplierName());
                valueTV.setText(getString(R.string.cart_money, amount.getShippingFee()));
                mCheckoutFrDetailLayout.addView(itemView);
            }
        }
    }

    /**
     * Inflates the address section into the given parent and switches between three states:
     * add-address prompt, collapsed current address, and expanded list with the selected address
     * first. It keeps the current selection, and a selection change can trigger a new checkout
     * request.
     */
    protected class AddressViewLogic implements View.OnClickListener, CheckoutAddressAdapter.AddressListCallback {

        protected View mRootView;

        private View mAddAddress_V;

        // 有默认收货地址，但当前地址列表收起时的当前收货地址布局区域
        private View mCurrentAddressContainer_Layout;
        // 当前选中地址布局区域
        private View mCurrentAddress_Layout;
        private View mArrowDown_Layout;
        private ImageView mArrowDown_IV;
        protected TextView mName_TV;
        protected TextView mMobile_TV;
        protected TextView mAddress_TV;
        protected TextView mTransportDay_TV;
        private View mExpandList_Layout;

        // 有默认收货地址，且地址列表展开式的地址列表区域
        private View mHitaoAddressContent_Layout;
        private View mAddressList_Layout;
        private NoScrollListView mAddressList_LV;

        private View mAddAddress_Layout;
        private View mAddAddress_BT;
        private View mCollapseList_Layout;

        private CheckoutAddressAdapter mCheckoutAddressAdapter;

        /**
         * True while the expanded list is shown; selecting an address or receiving a full list
         * load sets it back to false.
         */
        private boolean mIsShowingList = false;

        /**
         * Holds the reordered copy given to the adapter; initial capacity only, not a limit.
         */
        private final List<AddressInfo> mAddressList;
        /**
         * The only selection source for getSelectedAddress; it is written through
         * setSelectedAddress so the checkout refresh decision stays in one place.
         */
        private AddressInfo mSelectedAddress;

        public AddressViewLogic(Context context, ViewGroup parent) {
            mAddressList = new ArrayList<AddressInfo>(5);

            // Inflating with a parent and no attach flag attaches the layout to the parent and
            // returns the parent, so mRootView is the container passed in.
            mRootView = LayoutInflater.from(context).inflate(R.layout.checkout_address_main, parent);

            mAddAddress_V = mRootView.findViewById(R.id.consignee_address_empty_address_layout);

            mCurrentAddressContainer_Layout = mRootView.findViewById(R.id.consignee_current_layout_container_llt);
            mCurrentAddress_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_current_layout);
            mArrowDown_Layout = mCurrentAddress_Layout.findViewById(R.id.consignee_item_arrow_llt);
            mArrowDown_IV = (ImageView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_arrow_iv);
            mName_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_name_tv);
            mMobile_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_mobile_tv);
            mAddress_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_address_tv);
            mTransportDay_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_transport_tv);
            mExpandList_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_expand_list_layout);
            mArrowDown_IV.setImageResource(R.drawable.consignee_item_arrow_down);

            // The collapsed current-address row reuses the list item layout, so the radio button,
            // edit button and arrow are hidden for it.
            mCurrentAddress_Layout.findViewById(R.id.consignee_item_selstate_rb).setVisibility(View.GONE);
            mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setVisibility(View.GONE);
            mArrowDown_Layout.setVisibility(View.GONE);

            mHitaoAddressContent_Layout = mRootView.findViewById(R.id.consignee_address_content_llt);
            mAddressList_Layout = mRootView.findViewById(R.id.consignee_list_container_llt);
            mAddressList_LV = (NoScrollListView) mRootView.findViewById(R.id.consignee_list_lv);
            mAddAddress_Layout = mRootView.findViewById(R.id.consignee_gotoadd_btn_llt);
            mAddAddress_BT = mRootView.findViewById(R.id.consignee_gotoadd_btn);
            mCollapseList_Layout = mRootView.findViewById(R.id.consignee_collapse_list_layout);

            // The adapter reports item, edit and collapse clicks back through this object's
            // AddressListCallback methods.
            mCheckoutAddressAdapter = new CheckoutAddressAdapter(context, mAddressList_LV, this);
            mAddressList_LV.setAdapter(mCheckoutAddressAdapter);

            mAddAddress_V.setOnClickListener(this);
            mAddAddress_Layout.setOnClickListener(this);
            mAddAddress_BT.setOnClickListener(this);
            mArrowDown_Layout.setOnClickListener(this);
            mExpandList_Layout.setOnClickListener(this);
            mCollapseList_Layout.setOnClickListener(this);
        }

        /**
         * Reads the controller's cached list, which must not be null since isEmpty is called on it
         * directly.
         */
        protected void updateDataToUI() {
            List<AddressInfo> addressInfoList = mCheckoutController.getAddressList();

            if (addressInfoList.isEmpty()) {
                // “添加地址”布局区域显示
                mAddAddress_V.setVisibility(View.VISIBLE);
                // “当前选择地址”布局区域隐藏
                mCurrentAddressContainer_Layout.setVisibility(View.GONE);
                // 隐藏地址列表布局
                mAddressList_Layout.setVisibility(View.GONE);

                // 隐藏嗨淘地址区域
                mAddressList_Layout.setVisibility(View.GONE);
                mHitaoAddressContent_Layout.setVisibility(View.GONE);

                // 直接跳转添加地址界面
                Context context = mRootView.getContext();
                // An empty list opens the add-address screen at once, so this refresh can start a
                // new screen, not only update views.
                mCheckoutController.addAddress(context);
            } else {
                // “添加地址”布局区域隐藏
                mAddAddress_V.setVisibility(View.GONE);

                if (mIsShowingList) {

                    // 有默认收货地址
                    // 隐藏“当前收货布局地址区域”
                    mCurrentAddressContainer_Layout.setVisibility(View.GONE);

                    // 显示“地址列表”布局区域
                    mAddressList_Layout.setVisibility(View.VISIBLE);

                    // 地址列表信息排序
                    AddressInfo selectedAddress = getSelectedAddress();
                    // Rebuilds the adapter list with the selection moved to the top. Example: list
                    // [A, B, C] with B selected gives [B, A, C]; remove uses equals and drops the
                    // first match only.
                    mAddressList.clear();
                    mAddressList.addAll(addressInfoList);
                    mAddressList.remove(selectedAddress);
                    mAddressList.add(0, selectedAddress);
                    mCheckoutAddressAdapter.setData(mAddressList);
                } else {
                    // 有默认收货地址
                    // 隐藏“地址列表”布局区域
                    mAddressList_Layout.setVisibility(View.GONE);
                    // 显示“当前收货布局地址区域”
                    mCurrentAddressContainer_Layout.setVisibility(View.VISIBLE);
                    // 显示嗨淘地址区域
                    mHitaoAddressContent_Layout.setVisibility(View.VISIBLE);
                    updateCurrentAddressView();
                }
            }
        }

        /**
         * Does nothing without a selection, so the previous address text stays until a new one is
         * chosen.
         */
        protected void updateCurrentAddressView() {
            AddressInfo addressInfo = getSelectedAddress();
            if (addressInfo != null) {
                mName_TV.setText(addressInfo.getConsignee());
                mMobile_TV.setText(addressInfo.getMobile());
                mAddress_TV.setText(AddressManager.getFullAddressName(addressInfo));
                mTransportDay_TV.setText(AddressManager.getTransportDayHintText(addressInfo.getTransportDay()));
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.consignee_gotoadd_layout || view.getId() == R.id.consignee_gotoadd_btn
                    || view.getId() == R.id.consignee_gotoadd_btn_llt) {
                Context context = mRootView.getContext();
                mCheckoutController.addAddress(context);
            } else if (view.getId() == R.id.consignee_item_arrow_llt || view.getId() == R.id.consignee_expand_list_layout) {
                onArrowDownClick();
            } else if (view.getId() == R.id.consignee_collapse_list_layout) {
                onArrowUpClick();
            }
        }

        /**
         * Opens the list and jumps it to the first row, which holds the selected address.
         */
        public void onArrowDownClick() {
            mIsShowingList = true;
            updateDataToUI();

            mAddressList_LV.setSelection(0);
        }

        @Override
        public void onArrowUpClick() {
            mIsShowingList = false;
            updateDataToUI();
        }

        @Override
        public void onEditClick(int position, AddressInfo data) {
            Context context = mRootView.getContext();
            mCheckoutController.modifyAddress(context, data);
        }

        @Override
        public void onItemClick(int position, AddressInfo addressInfo) {
            onAddressSelected(addressInfo);
        }

        /**
         * Only the first load passes true; the receiver clears FACTOR_ADDRESS when the next
         * address broadcast arrives.
         */
        public void requestAddressList(boolean showProgress) {
            if (showProgress) {
                showProgress(FACTOR_ADDRESS);
            }
            mCheckoutController.requestAddressList(CheckoutMainFragment.this.getActivity());
        }

        /**
         * Keeps the selection if an equal address is still in the list, swapping in the fresh
         * object. It asks for new prices only when the area id changed. Otherwise it falls back to
         * the first address, which always asks for new prices. With no selection and an empty
         * list, nothing is selected.
         */
        private void resetSelectedAddressFromList(boolean resetShowingList) {

            List<AddressInfo> addressInfoList = mCheckoutController.getAddressList();
            AddressInfo addressInfoDefault = addressInfoList.isEmpty() ? null : addressInfoList.get(0);
            AddressInfo addressInfoSelected = getSelectedAddress();
            if (addressInfoSelected != null) {
                boolean foundSingle = false;
                for (int i = 0; i < addressInfoList.size(); i++) {
                    AddressInfo addressInfo = addressInfoList.get(i);
                    if (ObjectUtils.equals(addressInfo, addressInfoSelected)) {
                        // The list object replaces the old one so later reads see the server's
                        // current fields; requestCheckoutAmount is true only when the area id
                        // differs.
                        setSelectedAddress(addressInfo, !ObjectUtils.equals(addressInfo.getAreaId(), addressInfoSelected.getAreaId()));
                        foundSingle = true;
                        break;
                    }
                }
                if (!foundSingle) {
                    // set first in list default
                    setSelectedAddress(addressInfoDefault, true);
                }
            } else if (addressInfoDefault != null) {
                // set first in list default
                setSelectedAddress(addressInfoDefault, true);
            }

            // A full load closes the list; single update and delete keep the current open or
            // closed state.
            mIsShowingList = resetShowingList ? false : mIsShowingList;
            // reset manager show data.
            mAddressList_LV.setSelection(0);
            updateDataToUI();

        }

        /**
         * Called for ADDRESS_LIST_LOADED; this is what picks the first address after the initial
         * load and so starts the second checkout request.
         */
        public void onAddressListLoaded() {
            resetSelectedAddressFromList(true);
        }

        /**
         * Treats the head of the list as the newly added address. If the list is empty but an
         * address was selected, the selection is reset to null and prices are requested again.
         * Otherwise prices are requested only when the head differs from the old selection.
         */
        public void onSingleAddressAdded() {
            List<AddressInfo> addressInfoList = mCheckoutController.getAddressList();
            AddressInfo addressInfoDefault = addressInfoList.isEmpty() ? null : addressInfoList.get(0);
            AddressInfo addressInfoSelected = getSelectedAddress();

            if (addressInfoDefault == null) {
                if (addressInfoSelected != null) {
                    setSelectedAddress(addressInfoDefault, true);
                }
            } else {
                // new address as current
                setSelectedAddress(addressInfoDefault, !ObjectUtils.equals(addressInfoSelected, addressInfoDefault));
            }
            // reset manager show data.
            mAddressList_LV.setSelection(0);
            updateDataToUI();
        }

        /**
         * Update and delete share the reload logic; a deleted selected address is no longer found,
         * so the first address becomes selected.
         */
        public void onSingleAddressUpdate() {
            resetSelectedAddressFromList(false);
        }

        public void onSingleAddressDelete() {
            resetSelectedAddressFromList(false);
        }

        public void onAddressListChanged() {

        }

        /**
         * Equal addresses are ignored, so selecting the current one again causes no request. Any
         * change collapses the list and always requests new checkout info.
         */
        public void onAddressSelected(AddressInfo addressInfo) {
            if (!ObjectUtils.equals(mSelectedAddress, addressInfo)) {
                mIsShowingList = false;
                mAddressList_LV.setSelection(0);

                mSelectedAddress = addressInfo;
                setSelectedAddress(addressInfo, true);
                updateDataToUI();
            }
        }

        /**
         * The boolean decides whether a checkout info request is issued; that request's response
         * later rebuilds the payment list.
         */
        private void setSelectedAddress(AddressInfo addressInfo, boolean requestCheckoutAmount) {
            mSelectedAddress = addressInfo;
            if (requestCheckoutAmount) {
                requestCheckoutAmountInfo();
            }
        }

        @Override
        public AddressInfo getSelectedAddress() {
            return mSelectedAddress;
        }
    }

    /**
     * Extends the address section with a second address display, inline editing of the consignee
     * name and ID card verification. The stored verification status is what submit checks before
     * an order can be placed.
     */
    private class AddressViewHitaoLogic extends AddressViewLogic implements View.OnClickListener,
            CheckoutController.OnAddressSelectedListener {

        // 选择收货地址
        private AddressInfo mSelectedAddress;

        /**
         * Status values stored in mStatus; updateVerifyIdCardStatus(int) picks which verify views
         * are shown for each.
         */
        private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED = 0;
        private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS = 1;
        private static final int CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED = 2;
        private static final int CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT = 3;
        private static final int CHECKOUT_ID_VERIFY_STATUS_NOT_READY = 4;
        private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFYING = 5;

        // cancel saveName按钮
        Button mCancel_BT;
        // edit修改姓名
        Button mEditName_BT;
        // 身份证验证按钮
        TextView mIdCardVerify_TV;
        // 身份证输入框
        EditText mIdCardInput_ET;
        // 保存姓名按钮
        TextView mSaveName_TV;
        // 嗨淘地址布局-姓名
        TextView mConsigneeName_TV;
        // 嗨淘地址布局-姓名-保存/取消姓名
        ViewGroup mSaveCancelLayout;
        // 嗨淘地址布局-姓名-编辑姓名
        EditText mEditConsigneeName_ET;
        // 嗨淘地址布局-姓名-编辑
        ViewGroup mEditNameLayout;

        View mSelectAddressArrow_V;

        /**
         * The super constructor inflates the layout first, so mRootView is ready for these
         * lookups; initIdHiTaoView runs last because it uses the fields set here.
         */
        public AddressViewHitaoLogic(Context context, ViewGroup parent) {
            super(context, parent);

            mCancel_BT = (Button) mRootView.findViewById(R.id.consignee_edit_name_cancel_bt);
            mEditName_BT = (Button) mRootView.findViewById(R.id.consignee_edit_name_bt);
            mIdCardVerify_TV = (TextView) mRootView.findViewById(R.id.consignee_id_card_verify_tv);
            mIdCardInput_ET = (EditText) mRootView.findViewById(R.id.id_card_input_et);
            mSaveName_TV = (TextView) mRootView.findViewById(R.id.consignee_edit_name_save_tv);
            mConsigneeName_TV = (TextView) mRootView.findViewById(R.id.consignee_item_name_tv_hitao);
            mSaveCancelLayout = (ViewGroup) mRootView.findViewById(R.id.consignee_name_save_cancel_layout);
            mEditConsigneeName_ET = (EditText) mRootView.findViewById(R.id.consignee_item_name_ed_hitao);
            mEditNameLayout = (ViewGroup) mRootView.findViewById(R.id.consignee_name_edit_layout);
            mSelectAddressArrow_V = mRootView.findViewById(R.id.consignee_address_select_rlt);

            initIdHiTaoView(mRootView);
        }

        /**
         * Starts at 2, the not-verified status, so submission is blocked until a verification
         * succeeds or the selected address already carries an ID number.
         */
        int mStatus = 2;

        /**
         * True only for status 1; a failure, a pending request, an over-limit result or editing
         * the ID field all make it false.
         */
        public  boolean isIdCardVerified(){
            return mStatus == 1;
        }

        /**
         * Runs the base reload first so getSelectedAddress returns the fresh object, then resets
         * verification, shows the saved name and leaves name edit mode.
         */
        @Override
        public void onSingleAddressUpdate() {
            super.onSingleAddressUpdate();
            AddressInfo addressInfo = getSelectedAddress();
            if (addressInfo != null) {
                updateVerifyIdCardStatus(addressInfo);
                mConsigneeName_TV.setText(addressInfo.getConsignee());
                updateEditSaveNameStatus(false);
            }
        }

        /**
         * Sets the HTML tip text and routes the name, ID and address-select buttons to this
         * class's onClick.
         */
        private void initIdHiTaoView(View rootView) {
            Resources res = getResources();
            String html = res.getString(R.string.checkout_address_id_check_tips_html);
            TextView tips = (TextView) rootView.findViewById(R.id.id_description_tv);
            tips.setText(Html.fromHtml(html));
            rootView.findViewById(R.id.consignee_edit_name_bt).setOnClickListener(this);
            rootView.findViewById(R.id.consignee_edit_name_cancel_bt).setOnClickListener(this);
            rootView.findViewById(R.id.consignee_id_card_verify_tv).setOnClickListener(this);
            rootView.findViewById(R.id.consignee_edit_name_save_tv).setOnClickListener(this);
            mSelectAddressArrow_V.setOnClickListener(this);

            mIdCardInput_ET.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty input resets the status to not verified and enables the verify
                    // button; clearing the field moves it to not ready, which disables the button.
                    // Editing after a success therefore blocks submission again.
                    if (s.length() >= 1) {
                        // 可以进行验证
                        updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED);
                    } else {
                        // 不可以进行验证
                        updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NOT_READY);
                    }
                }
            });
        }

        /**
         * Branches on view identity, not id, so only the exact buttons bound in the constructor
         * are handled.
         */
        @Override
        public void onClick(View v) {
            if (v == mEditName_BT) {
                // 进行编辑姓名操作
                editConsignee();
            } else if (v == mCancel_BT) {
                // 进行取消姓名操作
                cancelEditConsignee();
            } else if (v == mSaveName_TV) {
                // 保存用户输入的姓名
                saveConsignee();
            } else if (v == mIdCardVerify_TV) {
                // 认证身份证
                requestIdCardVerify();
            } else if (v == mSelectAddressArrow_V) {
                gotoSelectAddress();
            }
        }

        /**
         * Called by the adapter and, through OnAddressSelectedListener, by the controller's select
         * flow; after the base selection logic it always leaves name edit mode.
         */
        @Override
        public void onAddressSelected(AddressInfo addressInfo) {
            super.onAddressSelected(addressInfo);
            cancelEditConsignee();
        }

        /**
         * Stops with a toast when the network is unavailable. With no selection it opens
         * add-address; otherwise it opens the picker, with this object as the listener.
         */
        private void gotoSelectAddress() {
            if (!com.synerel.statistics.util.Utils.isNetworkAvailable()) {
                ToastUtils.showToast("网络错误，请重试");
                return;
            }

            AddressInfo selectedAddress = getSelectedAddress();
            if (selectedAddress == null) {
                mCheckoutController.addAddress(getActivity());
            } else {
                mCheckoutController.selectAddress(getActivity(), this);
            }
        }

        private void gotoAddAddress() {

        }

        private void onConsigneeNameUpdated() {

        }

        /**
         * 编辑收货人姓名
         */
        private void editConsignee() {
            // 编辑收货人姓名，更新姓名布局的编辑界面状态
            updateEditSaveNameStatus(true);
        }

        /**
         * 取消编辑收货人姓名
         */
        private void cancelEditConsignee() {
            // 取消编辑收货人姓名，更新姓名布局的编辑界面状态
            updateEditSaveNameStatus(false);
        }

        /**
         * 保存收货人姓名
         */
        private void saveConsignee() {
            // Checks run in order: empty after trimming, then whether the first character passes
            // StringHelper.isChinese; the check looks at the first character only.
            String inputConsignee = mEditConsigneeName_ET.getText().toString().trim();

            if (!isValidInputConsignee(inputConsignee)) {
                // 输入不合法的姓名时，进行提示
                ToastUtils.showToast("姓名不能为空");
            } else if (!StringHelper.isChinese(inputConsignee.substring(0, 1))) {
                // 用户输入的收货人姓名不是中文时，进行提示
                ToastUtils.showToast("收货人姓名只能输入中文");
            } else {

                // An unchanged name just leaves edit mode. A changed name is written into the
                // selected address and sent as an update; edit mode stays open until
                // onSingleAddressUpdate runs for an ADDRESS_SINGLE_UPDATED broadcast.
                String originalConsignee = mConsigneeName_TV.getText().toString().trim();
                if (originalConsignee.compareTo(inputConsignee) == 0) {
                    updateEditSaveNameStatus(false);
                } else {
                    AddressInfo addressInfo = getSelectedAddress();
                    if (addressInfo != null) {
                        addressInfo.setConsignee(inputConsignee);
                        mCheckoutController.requestUpdateAddress(getActivity(), addressInfo);
                    }
                }

            }
        }

        /**
         * 验证输入的姓名是否合法
         */
        private boolean isValidInputConsignee(String consignee) {
            // TextUtils.isEmpty covers both null and "", and the trim check covers whitespace-only
            // input.
            return !(TextUtils.isEmpty(consignee) || consignee.trim().length() == 0);
        }

        /**
         * Shows the typed number at once, switches to the progress state, and sends the number
         * with the displayed consignee name. On success the number is replaced by its masked form.
         */
        public void requestIdCardVerify() {
            // 将验证成功的身份证号码显示
            final TextView verifiedIdNumber = (TextView) mRootView.findViewById(R.id.verified_id_number_tv);
            final String inputIdNumber = mIdCardInput_ET.getText().toString().trim();

            verifiedIdNumber.setText(inputIdNumber);
            updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFYING);
            HitaoAPIManager.VerifyIdCallback verifyIdCallback = new HitaoAPIManager.VerifyIdCallback() {
                @Override
                public void onVerifySuccess(int code, String msg) {
                    Log.d("CheckOutMainFragment", "onVerifySuccess");
                    ToastUtils.showToast("验证通过");
                    updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
                    verifiedIdNumber.setText(Utils.getMaskIdNumber(inputIdNumber));
                }

                @Override
                public void onVerifyFailed(int code, String msg) {
                    // Code 20403 gets the same toast and success state as onVerifySuccess; code
                    // 90003 shows no dialog; every other code shows the server message in an
                    // alert.
                    if (code == 20403) {
                        ToastUtils.showToast("验证通过");
                    } else if (code != 90003) {
                        CustomDialog.showAlert(getActivity(), null, msg, new CustomDialog.CustomDialogCallback() {
                            @Override
                            public void onClickConfirm(boolean isConfirm) {

                            }
                        });
                    }
                    if (code == 20403) {
                        updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
                        verifiedIdNumber.setText(Utils.getMaskIdNumber(inputIdNumber));
                    } else if (code == 20401) {
                        updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT);
                    } else {
                        updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED);
                    }

                }
            };
            HitaoAPIManager.getInstance().requestVerifyIdCard(inputIdNumber, mConsigneeName_TV.getText().toString().trim(), verifyIdCallback,
                    getActivity());

        }

        /**
         * Copies the text the base class just wrote into the name, mobile, address and delivery
         * views of this layout, so it must run after super.updateCurrentAddressView.
         */
        @Override
        protected void updateCurrentAddressView() {
            super.updateCurrentAddressView();

            AddressInfo addressInfo = getSelectedAddress();
            if (addressInfo != null) {
                updateVerifyIdCardStatus(addressInfo);

                // Pre-fills the name editor with the current name and puts the cursor after its
                // last character.
                mEditConsigneeName_ET.setText(mName_TV.getText().toString());
                // 将光标移到最后面
                mEditConsigneeName_ET.setSelection(mEditConsigneeName_ET.getText().length());

                // 嗨淘地址姓名
                mConsigneeName_TV.setText(mName_TV.getText().toString());
                // 嗨淘地址-手机号码
                TextView mobileTV = (TextView) mRootView.findViewById(R.id.consignee_item_mobile_tv_hitao);
                mobileTV.setText(mMobile_TV.getText().toString());
                // 嗨淘地址-地址
                TextView addressTV = (TextView) mRootView.findViewById(R.id.consignee_item_address_tv_hitao);
                addressTV.setText(mAddress_TV.getText().toString());

                // 预计送达
                TextView transportDayTV = (TextView) mRootView.findViewById(R.id.consignee_item_transport_tv_hitao);
                transportDayTV.setText(mTransportDay_TV.getText().toString());
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the space of the hidden layout reserved, so the name
         * row keeps its size in both modes.
         */
        public void updateEditSaveNameStatus(boolean showSaveCancel) {
            if (showSaveCancel) {
                mEditNameLayout.setVisibility(View.INVISIBLE);
                mSaveCancelLayout.setVisibility(View.VISIBLE);
            } else {
                mEditNameLayout.setVisibility(View.VISIBLE);
                mSaveCancelLayout.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * An address without an ID number shows the input form. Clearing the field runs the
         * watcher above, and with empty text it moves the status to not ready. An address with an
         * ID number is treated as verified and shows the masked number.
         */
        private void updateVerifyIdCardStatus(AddressInfo addressInfo) {
            String idNumber = addressInfo.getIdNumber();
            if (TextUtils.isEmpty(idNumber)) {
                updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED);
                mIdCardInput_ET.setText("");
            } else {
                updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
                // 将身份证号码显示
                TextView verifiedIdNumber = (TextView) mRootView.findViewById(R.id.verified_id_number_tv);
                verifiedIdNumber.setText(Utils.getMaskIdNumber(idNumber));
            }
        }

        /**
         * Stores the status, then shows views for it. Success swaps the input for the verified
         * layout. Over-limit and not-ready disable the button, grey it, and leave the layouts as
         * they are. Failed and not-verified show the input and enable the button. Verifying only
         * swaps the button for the spinner.
         */
        private void updateVerifyIdCardStatus(int status) {

            mStatus = status;
            ViewGroup verifiedLayout = (ViewGroup) mRootView.findViewById(R.id.id_card_verified_layout);
            ViewGroup verifyLayout = (ViewGroup) mRootView.findViewById(R.id.id_card_verify_layout);
            View verifying = mRootView.findViewById(R.id.consignee_id_check_progress);
            View verifyTV = mRootView.findViewById(R.id.consignee_id_card_verify_tv);

            if (CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS == status) {
                // 身份证验证成功
                verifyTV.setVisibility(View.VISIBLE);
                verifying.setVisibility(View.GONE);

                verifyLayout.setVisibility(View.INVISIBLE);
                verifiedLayout.setVisibility(View.VISIBLE);

            } else if (CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT == status || CHECKOUT_ID_VERIFY_STATUS_NOT_READY == status) {
                // 不能验证（超过验证次数 || 不能进行验证操作）
                verifyTV.setVisibility(View.VISIBLE);
                verifying.setVisibility(View.GONE);
                verifyLayout.setBackgroundResource(R.drawable.consignee_id_card_verify_bg);
                mIdCardVerify_TV.setTextColor(verifyLayout.getContext().getResources().getColor(R.color.black));
                mIdCardVerify_TV.setEnabled(false);

            } else if (CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED == status || CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED == status) {
                // 可以进行验证操作(当前是验证失败 || 未验证)
                verifyTV.setVisibility(View.VISIBLE);
                verifying.setVisibility(View.GONE);
                verifiedLayout.setVisibility(View.INVISIBLE);
                verifyLayout.setVisibility(View.VISIBLE);
                verifyLayout.setBackgroundResource(R.drawable.consignee_id_card_verify_enabled_bg);
                mIdCardVerify_TV.setTextColor(verifyLayout.getContext().getResources().getColor(R.color.app_text_blue));
                mIdCardVerify_TV.setEnabled(true);

            } else if (CHECKOUT_ID_VERIFY_STATUS_VERIFYING == status) {
                verifying.setVisibility(View.VISIBLE);
                verifyTV.setVisibility(View.GONE);
            }
        }

        /**
         * Runs the base refresh, then sets the tip text and its click handler again, which opens
         * the tips screen from HitaoAPIManager.
         */
        @Override
        protected void updateDataToUI() {
            super.updateDataToUI();
            Resources res = getResources();
            String html = res.getString(R.string.checkout_address_id_check_tips_html);
            TextView tips = (TextView) mRootView.findViewById(R.id.id_description_tv);
            tips.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HitaoAPIManager.getInstance().showTips(v.getContext());

                }
            });
            tips.setText(Html.fromHtml(html));
        }

    }

    /**
     * Sends each address action to the address logic and shows the failure view for load errors.
     * It then clears the address progress bit for every action it receives, order creation
     * included.
     */
    private BroadcastReceiver mCheckoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CheckoutActionConstants.ADDRESS_LIST_LOADED.equals(action)) {
                mAddressViewLogic.onAddressListLoaded();
            } else if (CheckoutActionConstants.ADDRESS_ADDED.equals(action)) {
                mAddressViewLogic.onSingleAddressAdded();
            } else if (CheckoutActionConstants.ADDRESS_SINGLE_UPDATED.equals(action)) {
                mAddressViewLogic.onSingleAddressUpdate();
            } else if (CheckoutActionConstants.ADDRESS_SINGLE_DELETE.equals(action)) {
                mAddressViewLogic.onSingleAddressDelete();
            } else if (CheckoutActionConstants.ADDRESS_LIST_CHANGED.equals(action)) {
                mAddressViewLogic.onAddressListChanged();
            } else if (CheckoutActionConstants.ADDRESS_LOAD_FAILED_SERVER.equals(action)) {
                mLoadFailView.setVisibility(View.VISIBLE);
                mLoadFailView.showServerError();
            } else if (CheckoutActionConstants.ADDRESS_LOAD_FAILED_NETWORK.equals(action)) {
                mLoadFailView.setVisibility(View.VISIBLE);
                mLoadFailView.showNetworkError();
            }
            hideProgress(FACTOR_ADDRESS);

            // A DATA_FLAG_KEY value of 1 reloads the cart products and closes the activity; other
            // values, including the default 0, do nothing more.
            if (OrderActionConstants.ORDER_CREATE_ACTION.equals(action)) {
                int type = intent.getIntExtra("DATA_FLAG_KEY", 0);
                switch (type) {
                    case 1:
                        Cart.getInstance().requestCartProducts(getActivity());
                        getActivity().finish();
                        break;
                }
            }
        }
    };

    /**
     * Scrolls down by the larger of 150dp and the detail layout's height. At density 2.0, 150 ×
     * 2.0 + 0.5 = 300.5, truncated to 300 px. The 150dp floor still applies when getHeight returns
     * less, for example 0 before layout.
     */
    private Runnable mBillOpenScrollRun = new Runnable() {
        @Override
        public void run() {
            int scrollByPixels = (int) ((150 * getResources().getDisplayMetrics().density) + 0.5f);
            if (mBillDetail_Layout != null) {
                scrollByPixels = Math.max(scrollByPixels, mBillDetail_Layout.getHeight());
            }
            mMain_SV.smoothScrollBy(0, scrollByPixels);
        }
    };

    /**
     * Stores the response before onCheckoutAmountInfo reads it. The checkout bit is cleared only
     * afterward, so a newly set address bit keeps the dialog open.
     */
    @Override
    public void onLoadCheckoutInfoSuccess(CheckoutInfo checkoutInfo) {
        mCheckoutInfo = checkoutInfo;
        onCheckoutAmountInfo();
        hideProgress(FACTOR_CHECKOUT);
    }

    /**
     * Any failure closes the activity; the toast is skipped for error 90003.
     */
    @Override
    public void onLoadCheckoutInfoFailed(int error, String message) {
        hideProgress(FACTOR_CHECKOUT);
        if (error != 90003) {
            ToastUtils.showToast("获取结算信息失败");
        }
        getActivity().finish();
    }

    /**
     * Stops the countdown together with the view so its finish callback does not run after the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSubmitCountDown_TV.stop();
    }

}

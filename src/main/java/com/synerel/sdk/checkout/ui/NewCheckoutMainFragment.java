/*
 * Drives a checkout screen that renders address, price breakdown, payment type and invoice
 * ("bill") sections from shared fields. initView builds each section's views and initListener
 * wires their clicks. initData requests the address list, and the local list is filled when the
 * address-refresh broadcast arrives. Selecting an address re-requests checkout info for its area,
 * and the response calls updateDataToUI to redraw all four sections. Address and pay sections each
 * run in a select mode or an inline mode picked by CheckoutConfig flags. Submit runs address, pay
 * and bill validation in order, and each step stores the values that doSubmit sends through
 * CheckoutController.gotoPay.
 */
package com.synerel.sdk.checkout.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.common.view.NoScrollListView;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.cart.common.view.VSHierarRadioGroup;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.checkout.CheckoutConfig;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.control.CheckoutController;
import com.synerel.sdk.checkout.control.CheckoutIdcardVerifyCallback;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.control.SelectPayTypeCallback;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom combined Checkout main page
 */
public class NewCheckoutMainFragment extends BaseFragment {

    /*--------------------------------------------------------
    | Vars
    --------------------------------------------------------*/

    protected LayoutInflater mLayoutInflater;
    /**
     * Obtained in initData; supplies the address list and default address read in
     * onAddressListRefreshed, and starts the add-address flow.
     */
    protected AddressController mAddressController;
    /**
     * Obtained in initData; fetches checkout amounts for mAreaId and creates the order in
     * doSubmit.
     */
    protected CheckoutController mCheckoutController;
    /**
     * Latest checkout response. It is null until the first successful request and is left
     * unchanged by a failed one; update and validate methods treat null as no amounts loaded yet.
     */
    protected CheckoutInfo mCheckoutInfo;
    /**
     * Guards showProgress so overlapping requests open only one indicator; hideProgress clears it
     * without checking, so the first response to return hides the indicator.
     */
    protected boolean mIsProgress; //showProgress,hideProgress
    /**
     * Area and address ids of the selected address. setSelectedAddressInfoQuietly sets them, and
     * address validation clears and re-sets them; requestCheckoutInfo sends mAreaId and doSubmit
     * sends mAddressId.
     */
    protected String mAreaId;
    protected String mAddressId;
    /**
     * Filled only by validateBill just before submit. mBillType is "0", "1" or "2" from
     * getBillType, or null when HaiTao orders skip the bill; mBillTitle stays empty unless a bill
     * is requested.
     */
    protected String mBillType;
    protected String mBillTitle;
    /**
     * Pay choice accepted by the last pay-type validation; null after that validation fails.
     */
    protected PayTypeSelectModel mPaySelectModel;
    /**
     * The address selected before the current one, used to tell whether the personal bill title
     * still equals the old consignee and may follow the new one.
     */
    protected AddressInfo mLastRecentAddressInfo;
    protected AddressInfo mSelectedAddressInfo;
    protected String mMoneyFormat;
    protected String mMoneyMinusFormat;
    /**
     * Order summary handed to the payment module; rebuilt on each pay-type update and null while
     * amounts or a selected address are missing.
     */
    protected OrderModelForPay mOrderModelForPay;
    /**
     * Titles remembered per bill type, so switching between personal and company, or unchecking
     * and rechecking the bill box, restores what was typed for each.
     */
    protected CharSequence mLastRecentBillTitle_Per;
    protected CharSequence mLastRecentBillTitle_Com;
    /**
     * Working copy of the address list, kept with the selected address at index 0 and only that
     * entry flagged isCurrent.
     */
    protected List<AddressInfo> mAddressLocalList = new ArrayList<>(5);
    /**
     * True while inline mode shows the full address list instead of the single current-address
     * card.
     */
    private boolean mIsShowingList = false;

    /*--------------------------------------------------------
    | Views:Address
    --------------------------------------------------------*/

    protected View mIdVerify_Layout;
    protected ViewGroup mAddressListContainer_Layout;
    protected View mCurrentAddressContainer_Layout;
    protected View mFavActive_total_layout;
    protected TextView mFavActive_total_value_TV;
    protected CheckoutAddressListAdapter mCheckoutAddressListAdapter;
    protected NoScrollListView mAddressList_LV;
    protected View mAddressRootView;
    protected View mAddAddress_V;
    protected View mAddAddress_Layout;
    protected View mAddAddress_BT;
    protected View mCurrentAddress_Layout;
    protected View mAddressList_Layout;
    protected View mExpandList_Layout;
    protected View mCollapseList_Layout;
    protected View mCheckoutIdcardVerifyTipView;
    protected TextView mSum_TV;
    protected TextView mName_TV;
    protected TextView mMobile_TV;
    protected TextView mAddress_TV;
    protected TextView mTransportDay_TV;

    /*--------------------------------------------------------
    | Views:Price
    --------------------------------------------------------*/

    protected View mGiftCard_total_layout;
    protected TextView mGiftCard_total_value_TV;
    protected ViewGroup mCheckout_detail_freight_Layout;
    protected View mGoods_total_Layout;
    protected TextView mGoods_total_value_TV;
    protected ViewGroup mMoneyDetailContainer;
    protected View mSubmit_Layout;
    protected TextView mSubmitLabel_TV;
    protected TimeTickerView mSubmitCountDown_TV;
    protected TextView mSaved_TV;
    protected View mMoneyDetailRootView;
    protected View mCheckou_sum_Layout;
    protected  ScrollView mMain_SV;

    /*--------------------------------------------------------
    | Views:PayType
    --------------------------------------------------------*/

    protected PayTypeSelectFragment mPayTypeSelectFragment;
    protected View mPayListContainer_Layout;
    protected View mPayRootView;
    protected View mPayContentViewForSelectMode;
    protected View mPayRootViewForSelectMode;
    protected View mSelectedPayType_Layout;
    protected TextView mSelectedPayType_TV;

    /*--------------------------------------------------------
    | Views:bill
    --------------------------------------------------------*/

    protected View mNoBillWhy_V;
    protected View mBillHint_Layout;
    protected View mBillHint_V;
    protected View mBillDetail_Layout;
    protected View mBill_Layout;
    protected View mBillExtraRootView;
    protected EditText mBillTitle_ET;
    protected VSHierarRadioGroup mBillType_RG;
    protected View mNoBill_Layout;
    protected View mBillCheck_IV;

	
	/*--------------------------------------------------------
    | Runnables 
    --------------------------------------------------------*/
	
	protected Runnable mBillOpenScrollRun = new Runnable() {
        @Override
        public void run() {
            // Converts 150 dp to pixels with +0.5 rounding: at density 2.0, 150*2+0.5 = 300.5,
            // cast to 300. The larger of that and the detail layout's height is scrolled, so a
            // layout still reporting height 0 scrolls by 150 dp.
            int px = (int) (150 * getResources().getDisplayMetrics().density + 0.5f);
            if (mBillDetail_Layout != null) {
                px = Math.max(px, mBillDetail_Layout.getHeight());
            }//if
            mMain_SV.smoothScrollBy(0, px);
        }
    };

    /*--------------------------------------------------------
    | Overrides
    --------------------------------------------------------*/
    @Override
    protected String getStatisticsPageName() {
    	return "settleaccounts";
    }

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_fragment_checkout_main;
	}

    /**
     * mLayoutInflater and mMain_SV are set first because the section builders inflate child
     * layouts with the inflater, and the bill runnable scrolls mMain_SV.
     */
    @Override
    protected void initView(View rootView) {
        mLayoutInflater = LayoutInflater.from(getActivity());
        mMain_SV = (ScrollView) rootView.findViewById(R.id.checkout_main_sv);
        initAddressView(rootView);
        initMoneyDetailView(rootView);
        initPayTypeView(rootView);
        initBillView(rootView);
    }

    /**
     * Wires the same four sections; every view these listeners attach to must already have been
     * found by initView.
     */
    @Override
    protected void initListener() {
        initAddressListener();
        initMoneyDetailListener();
        initPayTypeListener();
        initBillListener();
    }

    /**
     * Each of these actions arrives in onReceiveBroadcast, which routes it to its handler; any
     * other action is ignored there.
     */
    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{
                AddressActionConstants.ADDRESS_LIST_REFRESH,
                CartActionConstants.CART_TIMER_FINISH,
                OrderActionConstants.ORDER_PAY_DONE_ACTION,
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        Log.d("hai", "onReceiveBroadcast:" + action);
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            onAddressListRefreshed();
        } else if (CartActionConstants.CART_TIMER_FINISH.equals(action)) {
            onCartTimerFinish();
        } else if (OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            onOrderPayDone();
        }//if
    }

    /**
     * Only the address list is requested here. Checkout amounts follow once an address is
     * selected, because requestCheckoutInfo needs mAreaId.
     */
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Fetch data.
        mAddressController = AddressCreator.getAddressController();
        mCheckoutController = CheckoutCreator.getCheckoutController();
        requestAddressList();
    }

    /**
     * Re-renders all four sections from mCheckoutInfo and the selected address; called after every
     * checkout info response, success or failure.
     */
    protected void updateDataToUI() {
    	updateAddressView();
        updateMoneyDetailView();
        updatePayTypeView();
        updateBillView();
    }

    /*--------------------------------------------------------
    | Methods:remote
    --------------------------------------------------------*/

    protected void requestCheckoutInfo() {
        // The activity is captured once, so the callbacks hide progress and show errors on the
        // same context that started the request.
        final Context context = getActivity();
        showProgress(context);
        mCheckoutController.requestCheckoutInfo(context, mAreaId, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                hideProgress(context);
                onRequestCheckoutInfoSuccess(context, o);
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                hideProgress(context);
                onRequestCheckoutInfoFailed(context, vipAPIStatus);
            }
        });
    }

    /**
     * The response is cast straight to CheckoutInfo and replaces the previous one before the UI
     * refresh.
     */
    protected void onRequestCheckoutInfoSuccess(Context context, Object data) {
        mCheckoutInfo = (CheckoutInfo) data;
        updateDataToUI();
    }

    /**
     * mCheckoutInfo keeps its previous value, so the refresh redraws the last known amounts, or
     * the empty state if none were ever loaded.
     */
    protected void onRequestCheckoutInfoFailed(Context context, VipAPIStatus status) {
        CartSupport.showError(context, status.getMessage());
        updateDataToUI();
    }

    /**
     * Validators run left to right and stop at the first failure, so later sections show no tip
     * while an earlier one is invalid. Each passing validator also stores the ids, pay model or
     * bill fields that doSubmit reads.
     */
    protected void onSubmitClicked(View v) {
        if (validateAddress()
                && validatePayType()
                && validateBill()) {
            doSubmit();
        }//if
    }

    /**
     * Expects onSubmitClicked's validators to have just filled mAddressId, mPaySelectModel,
     * mBillType and mBillTitle. Both callbacks hide the progress shown here before delegating to
     * the overridable handlers.
     */
    protected void doSubmit() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        final VipAPICallback callback = new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                hideProgress(context);
                onCreateOrderSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                hideProgress(context);
                onCreateOrderFailed(context, vipAPIStatus);
            }
        };
        mCheckoutController.gotoPay(context,
                mAddressId,
                mPaySelectModel,
                mBillType,
                mBillTitle,
                callback);
    }

    /**
     * Does nothing in this class; as a protected method it can be overridden to act on the created
     * order.
     */
    protected void onCreateOrderSuccess(Context context, Object data) {
    }

    /**
     * Status code 15003 gets a two-choice dialog: the left button resets the city through
     * CartSupport, and the right opens address editing for mAddressId. Any other failure shows the
     * server message.
     */
    protected void onCreateOrderFailed(Context context, VipAPIStatus status) {
        if (15003 == status.getCode()) {
            CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
            builder.text(R.string.order_create_tip_warehouse_error);
            builder.leftBtn(R.string.order_create_tip_warehouse_error_op_change_warehouse,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CartSupport.goResetCity(getActivity());
                        }
                    });
            builder.rightBtn(R.string.order_create_tip_warehouse_error_op_change_address,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AddressCreator.getAddressController().modifyAddress(getActivity(), mAddressId, null);
                        }
                    });
            builder.build().show();
        } else {
            CartSupport.showError(context, status.getMessage());
        }
    }

    /*--------------------------------------------------------
    | Methods:show&hide progress
    --------------------------------------------------------*/

    protected void showProgress(Context context) {
        // The flag stops a second call from opening another indicator while one is already up.
        if (!mIsProgress) {
            mIsProgress = true;
            CartSupport.showProgress(context);
        }//if
    }

    /**
     * Clears the flag and hides without checking it, so any callback can call it regardless of
     * which show opened the indicator.
     */
    protected void hideProgress(Context context) {
        mIsProgress = false;
        CartSupport.hideProgress(context);
    }

    /*--------------------------------------------------------
    | Methods:Events
    --------------------------------------------------------*/

    @Override
    public void onLeftClicked() {
        finish();
    }

    /**
     * getActivity() is null once the fragment is detached, so a late event closes nothing.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }//if
    }

    /**
     * Cart timer expiry and a finished payment both close the hosting activity.
     */
    protected void onCartTimerFinish() {
        finish();
    }

    protected void onOrderPayDone() {
        finish();
    }

    /**
     * Stops the submit countdown so its ticking ends with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubmitCountDown_TV.stop();
    }

    /*--------------------------------------------------------
    | Methods:Views
    --------------------------------------------------------*/

    protected void initMoneyDetailView(View rootView) {
        // Money formats are read once here and reused with String.format in updateMoneyDetailView.
        mMoneyFormat = getString(R.string.cart_money);
        mMoneyMinusFormat = getString(R.string.cart_money_minus);
        mMoneyDetailRootView = rootView.findViewById(R.id.checkout_detail_container_rlt);
        mMoneyDetailContainer = (ViewGroup) mMoneyDetailRootView.findViewById(R.id.checkout_detail_list_container_frt);
        // The detail rows are inflated into the container and then located by id inside it.
        mLayoutInflater
                .inflate(R.layout.sdk_checkout_detail,
                        mMoneyDetailContainer);
        mGoods_total_Layout = mMoneyDetailContainer.findViewById(R.id.checkout_goods_total_layout);
        mGoods_total_value_TV = (TextView) mGoods_total_Layout.findViewById(R.id.checkout_goods_total_value_tv);
        mFavActive_total_layout = mMoneyDetailContainer.findViewById(R.id.checkout_favactive_total_layout);
        mFavActive_total_value_TV = (TextView) mFavActive_total_layout.findViewById(R.id.checkout_favactive_total_value_tv);
        mGiftCard_total_layout = mMoneyDetailContainer.findViewById(R.id.checkout_giftcard_total_layout);
        mGiftCard_total_value_TV = (TextView) mGiftCard_total_layout.findViewById(R.id.checkout_giftcard_total_value_tv);
        mCheckout_detail_freight_Layout = (ViewGroup) mMoneyDetailContainer.findViewById(R.id.checkout_detail_freight_container);
        mCheckou_sum_Layout = rootView.findViewById(R.id.cart_main_info_rl);
        mSum_TV = (TextView) mCheckou_sum_Layout.findViewById(R.id.cart_main_info_price_total_tv);
        mSaved_TV = (TextView) mCheckou_sum_Layout.findViewById(R.id.cart_main_info_price_save_tv);
        mSubmit_Layout = mCheckou_sum_Layout.findViewById(R.id.cart_main_account_layout);
        mSubmitLabel_TV = (TextView) mSubmit_Layout.findViewById(R.id.cart_main_info_account_label);
        mSubmitCountDown_TV = (TimeTickerView) mSubmit_Layout.findViewById(R.id.cart_main_info_account_ttv);
        mSubmitLabel_TV.setText(R.string.checkout_goto_pay_label);
    }

    /**
     * A tap on the submit area starts validation and order creation through onSubmitClicked.
     */
    protected void initMoneyDetailListener() {
        mSubmit_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked(v);
            }
        });
    }

    protected void updateMoneyDetailView() {
        // Null-safe read: a missing response and a missing amount block both lead to the cleared
        // state.
        final CheckoutInfo.AmountTotalInfo amountTotalInfo = (mCheckoutInfo == null || mCheckoutInfo.amount == null) ? null : mCheckoutInfo.amount;
        if (amountTotalInfo == null) {
            // Without amounts, every value is blanked, the sum bar hidden, the countdown stopped
            // and the freight rows removed.
            mGoods_total_value_TV.setText(null);
            mFavActive_total_layout.setVisibility(View.GONE);
            mFavActive_total_value_TV.setText(null);
            mGiftCard_total_value_TV.setText(null);
            mSum_TV.setText(null);
            mSaved_TV.setText(null);
            mCheckou_sum_Layout.setVisibility(View.GONE);
            mSubmitCountDown_TV.stop();
            updateFreights(null);
        } else {
            mGoods_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.goodsTotal));
            // The discount row appears only when hasActiveFavTotal reports one; otherwise it is
            // emptied and hidden.
            if (amountTotalInfo.hasActiveFavTotal()) {
                mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amountTotalInfo.activeFavTotal));
                mFavActive_total_layout.setVisibility(View.VISIBLE);
            } else {
                mFavActive_total_value_TV.setText(null);
                mFavActive_total_layout.setVisibility(View.GONE);
            }
            mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.couponTotal));
            mSum_TV.setText(String.format(mMoneyFormat, amountTotalInfo.payTotal));
            mSaved_TV.setText(String.format(mMoneyFormat, amountTotalInfo.savingGoodsTotal));
            // The sum bar, which holds the submit button, is shown only while the cart's remaining
            // time is positive; at zero or below it is hidden.
            if (CartCreator.getCartController().getRemainingTime() > 0) {
                mCheckou_sum_Layout.setVisibility(View.VISIBLE);
                mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
            } else {
                mCheckou_sum_Layout.setVisibility(View.GONE);
            }//if
            mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
            updateFreights(amountTotalInfo.amountList);
        }//if
    }

    /**
     * Clears the freight container first, so repeated updates never stack rows. It then adds one
     * row per supplier entry, with the supplier name and its shipping fee formatted as money. A
     * null argument leaves the container empty; otherwise rows are read from
     * mCheckoutInfo.amount.amountList.
     */
    protected void updateFreights(List<CheckoutInfo.AmountTotalInfo> amountList) {
        mCheckout_detail_freight_Layout.removeAllViews();
        if (amountList != null) {
            for (int i = 0; i < mCheckoutInfo.amount.amountList.size(); i++) {
                final CheckoutInfo.AmountTotalInfo amount = mCheckoutInfo.amount.amountList.get(i);
                View itemView = mLayoutInflater.inflate(R.layout.sdk_checkout_detail_freight_item,
                        mCheckout_detail_freight_Layout, false);
                TextView nameTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_name_tv);
                TextView valueTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_value_tv);
                nameTV.setText(amount.supplierName);
                valueTV.setText(getString(R.string.cart_money, amount.shippingFee));
                mCheckout_detail_freight_Layout.addView(itemView);
            }//for
        }//if
    }

    /**
     * CheckoutConfig.useSelectModeForPayType picks between a tap-to-choose row and an inline pay
     * list. The init, listener, update and validate dispatchers all follow the same flag.
     */
    protected void initPayTypeView(View rootView) {
        if (CheckoutConfig.useSelectModeForPayType) {
            initPayTypeViewForSelectMode(rootView);
        } else {
            initPayTypeViewForNonSelectMode(rootView);
        }//if
    }

    protected void initPayTypeListener() {
        if (CheckoutConfig.useSelectModeForPayType) {
            initPayTypeListenerForSelectMode();
        } else {
            initPayTypeListenerForNonSelectMode();
        }//if
    }

    protected void updatePayTypeView() {
        if (CheckoutConfig.useSelectModeForPayType) {
            updatePayTypeViewForSelectMode();
        } else {
            updatePayTypeViewForNonSelectMode();
        }//if
    }

    /**
     * Uses the same flag as the init and update dispatchers, so validation reads the choice from
     * where that mode stores it.
     */
    protected boolean validatePayType() {
        return CheckoutConfig.useSelectModeForPayType ?
                validatePayTypeForSelectMode() :
                validatePayTypeForNonSelectMode();
    }

    /*--------------------------------------------------------
    | Methods:validate
    --------------------------------------------------------*/

    protected boolean validateCheckoutInfo() {
        // do/while(false) lets checks leave early with break. A missing CheckoutInfo starts a new
        // request as a side effect and fails the check, so the user must tap submit again after it
        // loads.
        boolean result = true;
        do {
            if (mCheckoutInfo == null) {
                requestCheckoutInfo();
                result = false;
                break;
            }//if
        } while (false);
        return result;
    }

    /**
     * Fails with a tip when no pay type is chosen, a null model included, or when a bank-card type
     * has no card chosen. result turns true only after both checks pass.
     */
    protected boolean validatePayTypeSelectModel(PayTypeSelectModel m) {
        boolean result = false;
        do {
            if (m == null || !m.hasSelectedPayType()) {
                CartSupport.showTip(getActivity(), getActivity().getResources().getString(R.string.checkout_tip_no_paytype));
                break;
            }//if
            if (m.isBankCard() && !m.isBankCardSelected()) {
                CartSupport.showTip(getActivity(), getActivity().getResources().getString(R.string.checkout_tip_no_bankcard));
                break;
            }//if
            result = true;
        } while (false);
        return result;
    }

    /*--------------------------------------------------------
    | Methods:PayType:NonSelectMode
    --------------------------------------------------------*/

    protected void initPayTypeViewForNonSelectMode(View rootView) {
        // Inline mode shows the pay container from the start; the list inside it is toggled by
        // updatePayTypeViewForNonSelectMode.
        mPayRootView = rootView.findViewById(R.id.checkout_pay_container_rlt);
        mPayListContainer_Layout = mPayRootView.findViewById(R.id.checkout_pay_list_container_frt);
        mPayRootView.setVisibility(View.VISIBLE);
    }

    protected void initPayTypeListenerForNonSelectMode() {

    }

    /**
     * Needs both amounts and a selected address. If either is missing, the list is hidden and the
     * fragment and order model are dropped, which makes pay validation fail.
     */
    protected void updatePayTypeViewForNonSelectMode() {
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
        if (amountTotalInfo == null) {
            mPayListContainer_Layout.setVisibility(View.GONE);
            mPayTypeSelectFragment = null;
            mOrderModelForPay = null;
        } else {
            AddressInfo addressInfo = mSelectedAddressInfo;
            if (addressInfo == null) {
                mPayListContainer_Layout.setVisibility(View.GONE);
                mPayTypeSelectFragment = null;
                mOrderModelForPay = null;
            } else {
                mPayListContainer_Layout.setVisibility(View.VISIBLE);
                // The order model carries the pay total, suppliers, warehouse, the address's area
                // and id, and the HaiTao flag, so the offered pay types follow the current amounts
                // and address.
                mOrderModelForPay = new OrderModelForPay(amountTotalInfo.payTotal,
                        amountTotalInfo.getSuppliers(),
                        CartSupport.getWarehouse(getActivity()),
                        addressInfo.areaId,
                        addressInfo.addressId,
                        hasHaitaoGoods());
                // A new pay fragment is generated into the container on every update, so a refresh
                // after an address change rebuilds the list for the new order model.
                mPayTypeSelectFragment = Pay.generatPayTypeView(getFragmentManager(),
                        R.id.checkout_pay_list_container_frt,
                        mOrderModelForPay);
                mPayListContainer_Layout.setVisibility(View.VISIBLE);
            }//if
        }//if
    }

    /**
     * mPaySelectModel is cleared first, so after any failure doSubmit cannot send an older choice.
     */
    protected boolean validatePayTypeForNonSelectMode() {
        boolean result = false;
        mPaySelectModel = null;
        do {
            if (!validateCheckoutInfo()) {
                break;
            }//if
            // While the fragment exists but has not loaded its pay types, validation fails here
            // without a tip from this method.
            if (mPayTypeSelectFragment != null && !mPayTypeSelectFragment.checkHasLoadPayTypes()) {
                break;
            }//if
            // A missing fragment yields a null model, which validatePayTypeSelectModel rejects
            // with the no-pay-type tip.
            PayTypeSelectModel m = mPayTypeSelectFragment == null ? null : mPayTypeSelectFragment.getPayTypeSelectModel();
            if (!validatePayTypeSelectModel(m)) {
                break;
            }//if
            mPaySelectModel = m;
            result = true;
        } while (false);
        return result;
    }

    /*--------------------------------------------------------
    | Methods:PayType:SelectMode
    --------------------------------------------------------*/

    protected void initPayTypeViewForSelectMode(View rootView) {
        // The select-mode row starts hidden until updatePayTypeViewForSelectMode has both amounts
        // and an address.
        mPayRootViewForSelectMode = rootView.findViewById(R.id.checkout_pay_selectmode_container_rlt);
        mPayContentViewForSelectMode = mPayRootViewForSelectMode.findViewById(R.id.checkout_pay_selectmode_content_rlt);
        mSelectedPayType_Layout = mPayRootViewForSelectMode.findViewById(R.id.checkout_pay_value_layout);
        mSelectedPayType_TV = (TextView) mSelectedPayType_Layout.findViewById(R.id.checkout_pay_value_tv);
        mPayRootViewForSelectMode.setVisibility(View.GONE);
        mPayContentViewForSelectMode.setVisibility(View.VISIBLE);
        mSelectedPayType_Layout.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the row opens the pay-type chooser with the current order model. The result is
     * stored as the row's tag, which later updates and validation read back; cancelling leaves the
     * previous tag in place.
     */
    protected void initPayTypeListenerForSelectMode() {
        mPayRootViewForSelectMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayCreator.getPayController().enterSelectPayType(v.getContext(), mOrderModelForPay, new SelectPayTypeCallback() {
                    @Override
                    public void onPayTypeSelected(PayTypeSelectModel m) {
                        mPayRootViewForSelectMode.setTag(m);
                        updatePayTypeView();
                    }

                    @Override
                    public void onUserCanceled() {

                    }
                });
            }
        });
    }

    protected void updatePayTypeViewForSelectMode() {
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
        if (amountTotalInfo == null) {
            mPayRootViewForSelectMode.setVisibility(View.GONE);
            mOrderModelForPay = null;
        } else {
            AddressInfo addressInfo = mSelectedAddressInfo;
            if (addressInfo == null) {
                mPayRootViewForSelectMode.setVisibility(View.GONE);
                mOrderModelForPay = null;
            } else {
                mPayRootViewForSelectMode.setVisibility(View.VISIBLE);
                mOrderModelForPay = new OrderModelForPay(amountTotalInfo.payTotal,
                        amountTotalInfo.getSuppliers(),
                        CartSupport.getWarehouse(getActivity()),
                        addressInfo.areaId,
                        addressInfo.addressId,
                        hasHaitaoGoods());
                // The tag set by the chooser callback persists across updates, so the displayed
                // choice survives checkout refreshes.
                PayTypeSelectModel selectModel = (PayTypeSelectModel) mPayRootViewForSelectMode.getTag();
                if (selectModel != null && selectModel.hasSelectedPayType()) {
                    mSelectedPayType_TV.setText(getPayTypeDisplayName(selectModel));
                } else {
                    mSelectedPayType_TV.setText(null);
                }//if
            }//if
        }//if
    }

    protected String getPayTypeDisplayName(PayTypeSelectModel m) {
        return m.getDisplayName(getActivity());
    }

    /**
     * Reads the choice from the row's tag, so the pick made in the chooser is what gets submitted.
     */
    protected boolean validatePayTypeForSelectMode() {
        boolean result = false;
        mPaySelectModel = null;
        do {
            if (!validateCheckoutInfo()) {
                break;
            }//if
            PayTypeSelectModel m = (PayTypeSelectModel) mPayRootViewForSelectMode.getTag();
            if (!validatePayTypeSelectModel(m)) {
                break;
            }//if
            mPaySelectModel = m;
            result = true;
        } while (false);
        return result;
    }

    /*--------------------------------------------------------
    | Methods:Related to HaiTao goods
    --------------------------------------------------------*/

    protected boolean hasHaitaoGoods() {
        // Null-safe: false when no checkout info or amount block has loaded yet.
        return mCheckoutInfo != null
                && mCheckoutInfo.amount != null
                && mCheckoutInfo.amount.hasHaitaoGoods;
    }

    /*--------------------------------------------------------
    | Methods:BillLayout
    --------------------------------------------------------*/

    protected void initBillView(View rootView) {
        // All bill parts start hidden with the checkbox off; updateBillView later shows either the
        // bill section or the no-bill section.
        mBillExtraRootView = rootView.findViewById(R.id.checkout_extra_container_rlt);
        mBill_Layout = mBillExtraRootView.findViewById(R.id.checkout_bill_layout);
        mBillHint_Layout = mBillExtraRootView.findViewById(R.id.checkout_bill_hint_layout);
        mBillCheck_IV = mBillHint_Layout.findViewById(R.id.checkout_bill_hint_cb_iv);
        mBillHint_V = mBillHint_Layout.findViewById(R.id.checkout_bill_hint_tv);
        mBillDetail_Layout = mBillExtraRootView.findViewById(R.id.checkout_bill_detail_container_rlt);
        mBillType_RG = (VSHierarRadioGroup) mBillDetail_Layout.findViewById(R.id.checkout_bill_type_rg);
        mBillTitle_ET = (EditText) mBillDetail_Layout.findViewById(R.id.checkout_bill_title_et);
        mNoBill_Layout = mBillExtraRootView.findViewById(R.id.checkout_nobill_layout);
        mNoBillWhy_V = mBillExtraRootView.findViewById(R.id.checkout_nobill_why_v);
        mBill_Layout.setVisibility(View.GONE);
        mNoBill_Layout.setVisibility(View.GONE);
        mBillDetail_Layout.setVisibility(View.GONE);
        mBillCheck_IV.setSelected(false);
    }

    /**
     * The hint row, its checkbox image and its text share one listener, so a tap on any of them
     * toggles the bill.
     */
    protected void initBillListener() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBillClicked(view);
            }
        };
        mBillHint_Layout.setOnClickListener(l);
        mBillCheck_IV.setOnClickListener(l);
        mBillHint_V.setOnClickListener(l);
        mNoBillWhy_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoBillWhyClicked(v);
            }
        });
        mBillType_RG.setOnCheckedChangeListener(new VSHierarRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VSHierarRadioGroup group, int checkedId, int lastCheckedId) {
                onBillTypeChanged(group, checkedId, lastCheckedId);
            }
        });
    }

    /**
     * The checkbox's selected state is the only record of whether a bill is wanted. Opening shows
     * the detail, scrolls it into view and restores the title saved for the checked type. Closing
     * hides it and saves the typed title. The keyboard is dismissed either way.
     */
    protected void onBillClicked(View view) {
        boolean isOpen = !mBillCheck_IV.isSelected();
        mBillCheck_IV.setSelected(isOpen);
        Utils.keyboardOff(getActivity(), mBillTitle_ET);
        if (isOpen) {
            mBillDetail_Layout.setVisibility(View.VISIBLE);
            // The scroll is queued on the view with no delay instead of running inside the click
            // handler.
            mMain_SV.postDelayed(mBillOpenScrollRun, 0);
            restoreUseBillStateWhenChecked();
        } else {
            mBillDetail_Layout.setVisibility(View.GONE);
            saveUseBillStateWhenUnChecked();
        }//if
    }

    protected void onNoBillWhyClicked(View view) {
        new CustomDialogBuilder(getActivity())
                .text(R.string.checkout_nobill_reason_tip)
                .midBtn(R.string.know, null)
                .build()
                .show();
    }

    /**
     * Saved titles are copied to locals before the typed text is stored. For example, with A typed
     * under personal and B saved for company, switching to company keeps A for personal and shows
     * B in the field. Switching to neither type clears both saved titles.
     */
    protected void onBillTypeChanged(VSHierarRadioGroup group, int checkedId, int lastCheckedId) {
        CharSequence billTitle_Per = mLastRecentBillTitle_Per;
        CharSequence billTitle_Com = mLastRecentBillTitle_Com;
        if (isBillPerType(lastCheckedId)) {
            mLastRecentBillTitle_Per = getCurrentInputBillTitle();
        } else if (isBillComType(lastCheckedId)) {
            mLastRecentBillTitle_Com = getCurrentInputBillTitle();
        } else {
            mLastRecentBillTitle_Per = null;
            mLastRecentBillTitle_Com = null;
        }//if
        if (isBillPerType(checkedId)) {
            ViewUtils.setText(mBillTitle_ET, billTitle_Per);
        } else if (isBillComType(checkedId)) {
            ViewUtils.setText(mBillTitle_ET, billTitle_Com);
        } else {
            mBillTitle_ET.setText(null);
        }//if
    }

    /**
     * Stores the typed title under the type currently checked; with neither type checked, both
     * saved titles are cleared.
     */
    protected void saveUseBillStateWhenUnChecked() {
        final int lastCheckedId = mBillType_RG.getCheckedRadioButtonId();
        if (isBillPerType(lastCheckedId)) {
            mLastRecentBillTitle_Per = getCurrentInputBillTitle();
        } else if (isBillComType(lastCheckedId)) {
            mLastRecentBillTitle_Com = getCurrentInputBillTitle();
        } else {
            mLastRecentBillTitle_Per = null;
            mLastRecentBillTitle_Com = null;
        }//if
    }

    /**
     * Mirror of the save step: puts back the title remembered for the checked type, or empties the
     * field when no type is checked.
     */
    protected void restoreUseBillStateWhenChecked() {
        final int lastCheckedId = mBillType_RG.getCheckedRadioButtonId();
        if (isBillPerType(lastCheckedId)) {
            ViewUtils.setText(mBillTitle_ET, mLastRecentBillTitle_Per);
        } else if (isBillComType(lastCheckedId)) {
            ViewUtils.setText(mBillTitle_ET, mLastRecentBillTitle_Com);
        } else {
            mBillTitle_ET.setText(null);
        }//if
    }

    /**
     * The bill section is offered unless HaiTao transport is enabled and the order has HaiTao
     * goods; in that case the no-bill section, with its explanation link, replaces it.
     */
    protected void updateBillView() {
        if (!isHaiTaoTransEnabled() || !hasHaitaoGoods()) {
            mBill_Layout.setVisibility(View.VISIBLE);
            mNoBill_Layout.setVisibility(View.GONE);
        } else {
            mBill_Layout.setVisibility(View.GONE);
            mNoBill_Layout.setVisibility(View.VISIBLE);
        }//if
    }

    /**
     * Decides the personal title after an address change. It uses the live input when the bill is
     * open on personal type, otherwise the saved personal title. An empty title, or one equal to
     * the previous consignee, is replaced by the new consignee; anything else is kept as a custom
     * title. With old consignee A and title A, new consignee B gives B, while title X stays X.
     */
    protected void checkBillTitleWithAddressInfo() {
        final AddressInfo selectAddressInfo = mSelectedAddressInfo;
        final AddressInfo lastAddressInfo = mLastRecentAddressInfo;
        final CharSequence billTitle_Per = mLastRecentBillTitle_Per;
        final String oldConsignee = lastAddressInfo == null ? null : lastAddressInfo.consignee;
        final String newConsignee = selectAddressInfo == null ? null : selectAddressInfo.consignee;
        CharSequence billTitle = billTitle_Per;
        if (isBillSelect() && isBillPerType(mBillType_RG.getCheckedRadioButtonId())) {
            billTitle = getCurrentInputBillTitle();
        }//if
        if (TextUtils.isEmpty(billTitle) || ObjectUtils.equals(oldConsignee, billTitle)) {
            mLastRecentBillTitle_Per = newConsignee;
        } else {
            mLastRecentBillTitle_Per = billTitle;
        }//if
    }

    /**
     * The field is rewritten only when the bill is open on personal type; otherwise the new value
     * waits in mLastRecentBillTitle_Per until it is restored.
     */
    protected void updateBillTitleWhenAddressSelected() {
        checkBillTitleWithAddressInfo();
        if (isBillSelect() && isBillPerType(mBillType_RG.getCheckedRadioButtonId())) {
            ViewUtils.setText(mBillTitle_ET, mLastRecentBillTitle_Per);
        }//if
    }

    /**
     * Resets mBillType to null and mBillTitle to empty first. HaiTao orders skip the bill and pass
     * with mBillType null. With the box checked, a type and a non-empty trimmed title are
     * required; without it, mBillType becomes "0" and the title stays empty.
     */
    protected boolean validateBill() {
        boolean result = true;
        mBillType = null;
        mBillTitle = "";
        do {
            if (isHaiTaoTransEnabled() && hasHaitaoGoods()) {
                break;
            }//if
            if (mBillCheck_IV.isSelected()) {
                // The code treats -1 as no bill type checked.
                if (mBillType_RG.getCheckedRadioButtonId() == -1) {
                    CartSupport.showTip(getActivity(), getActivity().getString(R.string.checkout_tip_no_bill_type));
                    result = false;
                    break;
                }//if
                String billTitle = getCurrentInputBillTitle();
                if (TextUtils.isEmpty(billTitle)) {
                    CartSupport.showTip(getActivity(), getActivity().getString(R.string.checkout_tip_no_bill_title));
                    result = false;
                    break;
                }//if
                mBillTitle = billTitle;
            }//if
            mBillType = getBillType();
        } while (false);
        return result;
    }

    /**
     * Encodes the bill choice as "0" when unchecked, "1" for personal, and "2" for any other
     * checked state; for example, checked with company selected gives "2".
     */
    protected String getBillType() {
        return isBillSelect() ? (isBillPerType(mBillType_RG.getCheckedRadioButtonId()) ? "1" : "2") : "0";
    }

    /**
     * Trimmed, so whitespace-only input counts as empty in both validation and the title checks.
     */
    protected String getCurrentInputBillTitle() {
        return mBillTitle_ET.getText().toString().trim();
    }

    protected boolean isBillSelect() {
        return mBillCheck_IV.isSelected();
    }

    protected boolean isBillPerType(int checkedId) {
        return checkedId == R.id.checkout_bill_type_per_rb;
    }

    protected boolean isBillComType(int checkedId) {
        return checkedId == R.id.checkout_bill_type_com_rb;
    }

    // Methods:Address:Base:Dispatchers
    //--------------------------------------------------------

    protected void initAddressView(View rootView) {
        // Keyed on CheckoutConfig.useSelectModeForAddress. Select mode reuses the inline views but
        // changes the listeners, the visible layout and the validation path.
        if (CheckoutConfig.useSelectModeForAddress) {
            initAddressViewForSelectMode(rootView);
        } else {
            initAddressViewForNonSelectMode(rootView);
        }//if
    }

    protected void initAddressListener() {
        if (CheckoutConfig.useSelectModeForAddress) {
            initAddressListenerForSelectMode();
        } else {
            initAddressListenerForNonSelectMode();
        }//if
    }

    protected void updateAddressView() {
        if (CheckoutConfig.useSelectModeForAddress) {
            updateAddressViewForSelectMode();
        } else {
            updateAddressViewForNonSelectMode();
        }//if
    }

    /**
     * Shows the ID-verify row and tip when HaiTao transport is on, the order has HaiTao goods and
     * the selected address has no ID card. Address text is filled only when an address is
     * selected; otherwise the earlier texts remain.
     */
    private void updateCurrentAddressView(boolean hasHaitaoGoods) {
        final AddressInfo addressInfo = mSelectedAddressInfo;
        if (isHaiTaoTransEnabled() && hasHaitaoGoods && addressInfo != null && !addressInfo.hasIdCard()) {
            mIdVerify_Layout.setVisibility(View.VISIBLE);
            if (mCheckoutIdcardVerifyTipView != null) {
                mCheckoutIdcardVerifyTipView.setVisibility(View.VISIBLE);
            }//if
        } else {
            mIdVerify_Layout.setVisibility(View.GONE);
            if (mCheckoutIdcardVerifyTipView != null) {
                mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);
            }//if
        }//if
        if (addressInfo != null) {
            mName_TV.setText(addressInfo.consignee);
            mMobile_TV.setText(addressInfo.mobile);
            mAddress_TV.setText(addressInfo.getFullAddressName());
            mTransportDay_TV.setText(addressInfo.getTransportDayHintText());
        }//if
    }

    protected boolean validateAddress() {
        return CheckoutConfig.useSelectModeForAddress ?
                validateAddressForSelectMode() :
                validateAddressForNonSelectMode();
    }

    /**
     * Fails only for HaiTao orders whose address has no ID card; it launches the verification flow
     * instead, and the caller stops submission. addressInfo must be non-null whenever HaiTao
     * transport is on and the order has HaiTao goods.
     */
    protected boolean validateHaitaoGoods(AddressInfo addressInfo) {
        boolean result = true;
        do {
            if (isHaiTaoTransEnabled() && hasHaitaoGoods() && !addressInfo.hasIdCard()) {
                doVerifyIdCard(addressInfo);
                result = false;
                break;
            }//if
        } while (false);
        return result;
    }

    // Methods:Address:NonSelectMode
    //--------------------------------------------------------

    protected void initAddressViewForNonSelectMode(View rootView) {
        // The ID-verify tip view is optional in the layout, hence the null checks around it here
        // and in the listeners.
        mCheckoutIdcardVerifyTipView = rootView.findViewById(R.id.checkout_idcard_verify_tip_layout);
        if (mCheckoutIdcardVerifyTipView != null) {
            mCheckoutIdcardVerifyTipView.setVisibility(View.GONE);
        }//if
        mAddressRootView = rootView.findViewById(R.id.checkout_consignee_container_rlt);
        mAddressListContainer_Layout = (ViewGroup) mAddressRootView.findViewById(R.id.checkout_address_list_container_frt);
        mLayoutInflater.inflate(R.layout.sdk_checkout_address_main,
                mAddressListContainer_Layout);
        mAddAddress_V = rootView.findViewById(R.id.consignee_gotoadd_layout);
        mCurrentAddressContainer_Layout = rootView.findViewById(R.id.consignee_current_layout_container_llt);
        // In select mode a dedicated current-address layout is preferred, with the standard one
        // used when the layout lacks it.
        if (CheckoutConfig.useSelectModeForAddress) {
            mCurrentAddress_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_current_selectmode_layout);
        }//if
        if (mCurrentAddress_Layout == null) {
            mCurrentAddress_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_current_layout);
        }//if
        mCurrentAddress_Layout.setVisibility(View.VISIBLE);
        mName_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_name_tv);
        mMobile_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_mobile_tv);
        mAddress_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_address_tv);
        mTransportDay_TV = (TextView) mCurrentAddress_Layout.findViewById(R.id.consignee_item_transport_tv);
        mIdVerify_Layout = mCurrentAddress_Layout.findViewById(R.id.consignee_item_idverify_llt);
        mIdVerify_Layout.setVisibility(View.GONE);
        mExpandList_Layout = mCurrentAddressContainer_Layout.findViewById(R.id.consignee_expand_list_layout);
        // The current-address card hides the radio and edit controls that list rows use.
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_selstate_rb).setVisibility(View.GONE);
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setVisibility(View.GONE);
        mAddressList_Layout = rootView.findViewById(R.id.consignee_list_container_llt);
        mAddressList_LV = (NoScrollListView) mAddressList_Layout.findViewById(R.id.consignee_list_lv);
        mAddAddress_Layout = mAddressList_Layout.findViewById(R.id.consignee_gotoadd_btn_llt);
        mAddAddress_BT = mAddressList_Layout.findViewById(R.id.consignee_gotoadd_btn);
        mCollapseList_Layout = mAddressList_Layout.findViewById(R.id.consignee_collapse_list_layout);
        mCheckoutAddressListAdapter = CheckoutCreator.getCheckoutAddressListAdapter(getActivity());
        mAddressList_LV.setAdapter(mCheckoutAddressListAdapter);
        // Starts in the empty state, showing only the add-address entry, until updateAddressView
        // runs.
        mAddAddress_V.setVisibility(View.VISIBLE);
        mCurrentAddressContainer_Layout.setVisibility(View.GONE);
        mAddressList_Layout.setVisibility(View.GONE);
    }

    /**
     * One listener routes taps by comparing the clicked view with each stored field; list rows go
     * to onAddressSelected with the adapter's item.
     */
    protected void initAddressListenerForNonSelectMode() {
        final View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddAddress_V == v || mAddAddress_Layout == v) {
                    onNoneAddressViewClicked(v);
                } else if (mAddAddress_BT == v) {
                    onAddAddressBtnClicked(v);
                } else if (mExpandList_Layout == v) {
                    onExpandListClicked(v);
                } else if (mCollapseList_Layout == v) {
                    onCollapseListClicked(v);
                } else if (mIdVerify_Layout == v) {
                    onIdVerifyClicked(v);
                } else if (mCheckoutIdcardVerifyTipView == v) {
                    onIdcardVerifyTipClicked();
                }//if
            }
        };
        mAddAddress_V.setOnClickListener(l);
        mAddAddress_Layout.setOnClickListener(l);
        mAddAddress_BT.setOnClickListener(l);
        mIdVerify_Layout.setOnClickListener(l);
        mExpandList_Layout.setOnClickListener(l);
        mCollapseList_Layout.setOnClickListener(l);
        if (mCheckoutIdcardVerifyTipView != null) {
            mCheckoutIdcardVerifyTipView.setOnClickListener(l);
        }//if
        mAddressList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onAddressSelected(mCheckoutAddressListAdapter.getItem(i));
            }
        });
    }

    /**
     * Three states: an empty list shows only the add entry; two or more addresses with the list
     * collapsed show only the current card; otherwise the full list is shown. One address shows
     * the list with no collapse control. The add button in the list hides once the count reaches
     * CartConfig.maxAddressCount.
     */
    protected void updateAddressViewForNonSelectMode() {
        boolean hasHaitao = hasHaitaoGoods();
        mCheckoutAddressListAdapter.setHasHaitaoGoods(hasHaitao);
        if (mAddressLocalList.isEmpty()) {
            mAddAddress_V.setVisibility(View.VISIBLE);
            mCurrentAddressContainer_Layout.setVisibility(View.GONE);
            mAddressList_Layout.setVisibility(View.GONE);
        } else {
            mAddAddress_V.setVisibility(View.GONE);
            boolean isOneSize = mAddressLocalList.size() == 1;
            if (!mIsShowingList && !isOneSize) {
                mAddressList_Layout.setVisibility(View.GONE);
                mCurrentAddressContainer_Layout.setVisibility(View.VISIBLE);
                updateCurrentAddressView(hasHaitao);
            } else {
                mCurrentAddressContainer_Layout.setVisibility(View.GONE);
                mAddressList_Layout.setVisibility(View.VISIBLE);
                if (isOneSize) {
                    mCollapseList_Layout.setVisibility(View.GONE);
                } else {
                    mCollapseList_Layout.setVisibility(View.VISIBLE);
                }//if
                boolean maxReached = mAddressLocalList.size() >= CartConfig.maxAddressCount;
                if (maxReached) {
                    mAddAddress_Layout.setVisibility(View.GONE);
                } else {
                    mAddAddress_Layout.setVisibility(View.VISIBLE);
                }//if
                mCheckoutAddressListAdapter.setData(mAddressLocalList);
            }//if
        }//if
    }

    /**
     * Clears mAreaId and mAddressId first, so a failed check leaves them null; on success they are
     * taken from the selected address for doSubmit.
     */
    protected boolean validateAddressForNonSelectMode() {
        boolean result = false;
        mAreaId = null;
        mAddressId = null;
        do {
            if (mSelectedAddressInfo == null) {
                CartSupport.showError(getActivity(), getActivity().getResources().getString(R.string.checkout_tip_no_address));
                break;
            }//if
            if (!validateHaitaoGoods(mSelectedAddressInfo)) {
                break;
            }//if
            mAreaId = mSelectedAddressInfo.areaId;
            mAddressId = mSelectedAddressInfo.addressId;
            result = true;
        } while (false);
        return result;
    }

    // Methods:Address:SelectMode
    //--------------------------------------------------------

    protected void initAddressViewForSelectMode(View rootView) {
        // Select mode uses the same view tree; only the listeners and the update logic differ.
        initAddressViewForNonSelectMode(rootView);
    }

    /**
     * The whole address block opens the address chooser. A picked address goes through
     * setSelectedAddressInfoWhenChanged even when it equals the current one, so checkout info is
     * re-requested on every pick.
     */
    protected void initAddressListenerForSelectMode() {
        mAddressRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressCreator.getAddressController()
                        .selectAddress(view.getContext(), new SelectAddressCallback() {
                            @Override
                            public void onAddressSelected(AddressInfo info) {
                                NewCheckoutMainFragment.this.setSelectedAddressInfoWhenChanged(info);
                            }

                            @Override
                            public void onUserCanceled() {

                            }
                        });
            }
        });
    }

    /**
     * Select mode shows either the add entry or just the current card, never the list or its
     * expand and collapse controls.
     */
    protected void updateAddressViewForSelectMode() {
        if (mAddressLocalList.isEmpty() || mSelectedAddressInfo == null) {
            mAddAddress_V.setVisibility(View.VISIBLE);
            mCurrentAddressContainer_Layout.setVisibility(View.GONE);
            mAddressList_Layout.setVisibility(View.GONE);
        } else {
            mAddAddress_V.setVisibility(View.GONE);
            mCollapseList_Layout.setVisibility(View.GONE);
            mAddressList_Layout.setVisibility(View.GONE);
            mCurrentAddressContainer_Layout.setVisibility(View.VISIBLE);
            mExpandList_Layout.setVisibility(View.GONE);
            boolean hasHaitao = hasHaitaoGoods();
            updateCurrentAddressView(hasHaitao);
        }
    }

    protected boolean validateAddressForSelectMode() {
        return validateAddressForNonSelectMode();
    }

    // Methods:Address:View:Events
    //--------------------------------------------------------

    protected void onNoneAddressViewClicked(View v) {
        requestAddAddress();
    }

    protected void onAddAddressBtnClicked(View v) {
        requestAddAddress();
    }

    protected void onIdVerifyClicked(View v) {
        doVerifyIdCard(mSelectedAddressInfo);
    }

    /**
     * The list scroll is reset to the top after the list is shown.
     */
    protected void onExpandListClicked(View v) {
        mIsShowingList = true;
        updateAddressView();
        mAddressList_LV.setSelection(0);
    }

    protected void onCollapseListClicked(View v) {
        mIsShowingList = false;
        updateAddressView();
    }

    protected void onIdcardVerifyTipClicked() {
        final Context context = getActivity();
        Dialog dialog = new CustomDialogBuilder(context)
                .title(R.string.checkout_idcard_verify_detail_tip_title)
                .text(R.string.checkout_idcard_verify_detail_tip_content, Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .midBtn(R.string.checkout_idcard_verify_detail_tip_confirm, null)
                .build();
        dialog.show();
    }

    /**
     * The address is passed as the "address" intent extra; success and cancel go to overridable
     * hooks that do nothing in this class.
     */
    protected void doVerifyIdCard(AddressInfo addressInfo) {
        CheckoutCreator.getCheckoutFlow().enterCheckoutIdCardVerify(getActivity(),
                new Intent().putExtra("address", addressInfo),
                new CheckoutIdcardVerifyCallback() {
                    @Override
                    public void onSuccess() {
                        onVerifyCardSuccess();
                    }

                    @Override
                    public void onCanceled() {
                        onVerifyCardCancel();
                    }
                });
    }

    protected void onVerifyCardSuccess() {
    }

    protected void onVerifyCardCancel() {
    }

    /**
     * Opens address editing for the given address; both callbacks are empty here.
     */
    protected void doOnCurrentAddressNotVerified(AddressInfo info) {
        final Context context = getActivity();
        AddressCreator.getAddressController().modifyAddress(context, info, new ModifyAddressCallback() {
            @Override
            public void onAddressModified(AddressInfo info) {

            }

            @Override
            public void onUserCanceled() {

            }
        });
    }

    /**
     * Skips reselection and the checkout refetch when the tapped address equals the current one.
     */
    protected void onAddressSelected(AddressInfo addressInfo) {
        if (!ObjectUtils.equals(mSelectedAddressInfo, addressInfo)) {
            setSelectedAddressInfoWhenChanged(addressInfo);
        }//if
    }

    /**
     * Updates the selection without refetching checkout info. The previous selection becomes
     * mLastRecentAddressInfo for the bill-title check. In a non-empty list, the selection moves to
     * index 0 and only it is flagged isCurrent. The address view is redrawn before the bill title
     * is updated.
     */
    protected void setSelectedAddressInfoQuietly(AddressInfo addressInfo) {
        mLastRecentAddressInfo = mSelectedAddressInfo;
        mSelectedAddressInfo = addressInfo;
        mAddressId = mSelectedAddressInfo == null ? null : mSelectedAddressInfo.addressId;
        mAreaId = mSelectedAddressInfo != null ? mSelectedAddressInfo.areaId : null;
        List<AddressInfo> list = mAddressLocalList;
        if (!mAddressLocalList.isEmpty() && mSelectedAddressInfo != null) {
            // remove matches by equals, so an equal entry already in the list is replaced by this
            // instance at the front.
            mAddressLocalList.remove(mSelectedAddressInfo);
            mAddressLocalList.add(0, mSelectedAddressInfo);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isCurrent = false;
            }//for
            mSelectedAddressInfo.isCurrent = true;
        }//if
        updateAddressView();
        updateBillTitleWhenAddressSelected();
    }

    /**
     * Collapses the list and scrolls it to the top, applies the selection, then refetches checkout
     * info for the new area; that response redraws every section.
     */
    protected void setSelectedAddressInfoWhenChanged(AddressInfo addressInfo) {
        mIsShowingList = false;
        mAddressList_LV.setSelection(0);
        setSelectedAddressInfoQuietly(addressInfo);
        requestCheckoutInfo();
    }

    // Methods:Address:Remote
    //--------------------------------------------------------

    protected void requestAddressList() {
        final Context context = getActivity();
        // Progress is shown here; the failure callback hides it, but the base success handler is
        // empty, so an override is expected to hide it.
        showProgress(context);
        mAddressController.requestAddressList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onRequestAddressListSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                hideProgress(context);
                onRequestAddressListFailed(context, status);
            }
        });
    }

    /**
     * Does nothing in this class; the list itself is read from the controller in
     * onAddressListRefreshed.
     */
    protected void onRequestAddressListSuccess(Context context, Object data) {
    }

    protected void onRequestAddressListFailed(Context context, VipAPIStatus status) {
        CartSupport.showError(context, status.getMessage());
    }

    // Methods:Address:Events
    //--------------------------------------------------------

    /**
     * @return true if a new address was selected, false if the previous selection was kept
     */
    protected boolean onAddressListRefreshed() {
        // Saves the previous selection before the local list is cleared and refilled from the
        // controller. A null or empty list selects null. If the old selection is still present by
        // equality, that entry is reselected quietly without a checkout refetch. Otherwise the
        // controller list's first entry is selected and checkout info is refetched.
        Log.d("hai", "onAddressListRefreshed");
        boolean result = true;
        AddressInfo selectedAddressInfo = mSelectedAddressInfo;
        mAddressLocalList.clear();
        List<AddressInfo> l = mAddressController.getAddressList();
        AddressInfo defAddressInfo = mAddressController.getDefaultAddress();
        do {
            if (l == null || l.isEmpty()) {
                setSelectedAddressInfoWhenChanged(null);
                break;
            }//if
            AddressInfo nextAddress = l.get(0);
            if (defAddressInfo == null && mAddressLocalList != null && !mAddressLocalList.isEmpty()) {
                nextAddress = mAddressLocalList.get(0);
            }//if
            mAddressLocalList.addAll(l);
            if (selectedAddressInfo == null) {
                setSelectedAddressInfoWhenChanged(nextAddress);
                result = true;
            } else {
                int i = mAddressLocalList.indexOf(selectedAddressInfo);
                if (i < 0) {
                    setSelectedAddressInfoWhenChanged(nextAddress);
                    result = true;
                } else {
                    setSelectedAddressInfoQuietly(mAddressLocalList.get(i));
                    result = false;
                }//if
            }//if
        } while (false);
        return result;
    }

    /**
     * Cancelling the add flow changes nothing; a new address becomes the selection and triggers a
     * checkout refresh.
     */
    protected void requestAddAddress() {
        final Context context = getActivity();
        mAddressController.addAddress(context, new AddAddressCallback() {
            @Override
            public void onAddressAdded(AddressInfo addressInfo) {
                onRequestAddAddress(context, addressInfo);
            }

            @Override
            public void onUserCanceled() {

            }
        });
    }

    protected void onRequestAddAddress(Context context, AddressInfo newAddressInfo) {
        setSelectedAddressInfoWhenChanged(newAddressInfo);
    }

	/*--------------------------------------------------------
	| Static Methods
	--------------------------------------------------------*/

    private static boolean isHaiTaoTransEnabled() {
        // Read from CartConfig on every call instead of being cached.
        return CartConfig.haiTaoTransEnabled;
    }


}

/*
 * Customizes the SDK checkout screen for cross-border orders. It supplies its own layout, an
 * address block that flags addresses with no ID card number, a retry panel for failed address
 * loads, and a blocking progress overlay while an order is submitted. Address data flows from
 * requestAddressList or the select-address flow into setSelectedAddressInfoWhenChanged, which
 * stores the choice and asks for fresh checkout info. Submission runs doSubmit, which calls
 * gotoPay and then either returns to home or routes the error through onCreateOrderFailed. Page
 * tracking is deferred from enterPage to onResume, and initAddressListener relies on views that
 * initAddressView has already bound.
 */
package com.jalsalia.vshitao.sdk_custom.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.util.Utils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.util.NetworkHelper;
import com.jalsalia.vshitao.util.StringUtils;
import com.jalsalia.vshitao.view.CustomDialog;
import com.jalsalia.vshitao.view.LoadFailView;
import com.jalsalia.vshitao.view.MaskView;

import java.util.List;

public class HitaoCheckoutMainFragment extends NewCheckoutMainFragment {

    /**
     * Panel that replaces the content when the address list fails to load; its refresh callback
     * set in initListener restarts the load.
     */
    private LoadFailView load_fail_view;
    private View checkout_address_noidcard_verify_ll;//身份证异常view
    private TextView mTaxPostage_TV;//包含海淘商品总税费的价格
    private TextView mTotalPriceLabel_TV;//原先的海淘折扣文案
    private ProgressBar goCheckProgressBar;
    private TextView goCheck_TV;
    private ImageView mNoVerifyIdCardProblem_IV;//身份证异常问题图标
    private TextView mNoVerifyIdCard_TV;//海淘购物车身份证异常提示
    private TextView mReplaceAddress_LL;//更换地址
    /**
     * Overlay shown only while an order submission is in flight, together with the button progress
     * bar.
     */
    protected MaskView checkout_maskview;

    protected boolean isFirstCreated = true;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_haitao_checkout_main;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mTaxPostage_TV = (TextView) rootView.findViewById(R.id.cart_main_info_pricesave_label_tv);//包含海淘商品总税费的价格
        mTotalPriceLabel_TV = (TextView) rootView.findViewById(R.id.cart_main_info_pricetotal_lable_tv);//原先的海淘折扣文案
        goCheckProgressBar = (ProgressBar) rootView.findViewById(R.id.button_progress_checkout_detail);//去结算的进度条
        goCheck_TV = (TextView) rootView.findViewById(R.id.cart_main_info_account_label);//去结算的文字
        checkout_maskview = (MaskView) rootView.findViewById(R.id.checkout_maskview);
        load_fail_view = (LoadFailView)rootView.findViewById(R.id.load_fail_view);
        // mSubmitLabel_TV is bound by super.initView, so the label can only be overridden after
        // that call.
        mSubmitLabel_TV.setText("抢先结算");
    }

    @Override
    protected void initAddressView(View rootView) {
        // 海淘地址区域
        mAddressRootView = rootView.findViewById(R.id.checkout_consignee_container_rlt);
        // Because inflate is given a non-null root, the layout is attached inside mAddressRootView
        // and the returned view is that container, so the lookups below search the whole address
        // area.
        View mAddressView = LayoutInflater.from(getActivity()).inflate(R.layout.checkout_address_main_hitao,(ViewGroup)mAddressRootView);
        mAddAddress_V = mAddressView.findViewById(R.id.consignee_address_empty_address_layout);
        mCurrentAddressContainer_Layout = mAddressView.findViewById(R.id.consignee_current_layout_container_llt);
        mName_TV = (TextView)mAddressView.findViewById(R.id.consignee_item_name_tv_hitao);
        mMobile_TV = (TextView)mAddressView.findViewById(R.id.consignee_item_mobile_tv_hitao);
        mAddress_TV = (TextView)mAddressView.findViewById(R.id.consignee_item_address_tv_hitao);
        mTransportDay_TV = (TextView)mAddressView.findViewById(R.id.consignee_item_transport_tv_hitao);
        mReplaceAddress_LL = (TextView)mAddressView.findViewById(R.id.consignee_item_repalce_tv_hitao);
        mNoVerifyIdCard_TV = (TextView)mAddressView.findViewById(R.id.consignee_item_id_card_noverify_hitao);
        mNoVerifyIdCardProblem_IV  = (ImageView)mAddressView.findViewById(R.id.consignee_item_idcard_problem);
        checkout_address_noidcard_verify_ll = mAddressView.findViewById(R.id.checkout_address_noidcard_verify_ll);
    }

    @Override
    protected void updateAddressView() {
        // An empty list shows only the add-address entry; any other list hides it and fills the
        // current-address block from mSelectedAddressInfo.
        if(mAddressLocalList.isEmpty()){// 只有个添加新地址
            mAddAddress_V.setVisibility(View.VISIBLE);
            mCurrentAddressContainer_Layout.setVisibility(View.GONE);
        } else {// 已经选中了一个收货地址
            mAddAddress_V.setVisibility(View.GONE);
            mCurrentAddressContainer_Layout.setVisibility(View.VISIBLE);
            updateCurrentAddressView();
        }
    }

    private void updateCurrentAddressView(){
        // When no address is selected nothing is rewritten, so the views keep whatever text they
        // last showed.
        final AddressInfo addressInfo = mSelectedAddressInfo;
        if(addressInfo != null){
            mName_TV.setText("收货人："+addressInfo.consignee);
            mMobile_TV.setText(StringUtils.maskPhoneNum(addressInfo.mobile));
            if(addressInfo.isDefault){// 默认地址特殊标记显示
                mAddress_TV.setText("【默认】"+addressInfo.getFullAddressName());
            }else{
                mAddress_TV.setText(addressInfo.getFullAddressName());
            }
            mTransportDay_TV.setText(addressInfo.getTransportDayHintText());
            // A missing ID card number shows both the notice text and the verify row; otherwise
            // the notice is made INVISIBLE so it keeps its space, while the row is removed
            // entirely with GONE.
            if(TextUtils.isEmpty(addressInfo.idcard)){// 未填写校验
                ViewUtils.setViewVisible(mNoVerifyIdCard_TV);
                ViewUtils.setViewVisible(checkout_address_noidcard_verify_ll);
            }else{
                ViewUtils.setViewInvisible(mNoVerifyIdCard_TV);
                ViewUtils.setViewGone(checkout_address_noidcard_verify_ll);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        load_fail_view.setCallback(new LoadFailView.LoadFailCallback() {
            @Override
            public void onRefresh() {//加载失败后的点击事件
                // Controllers are fetched again and the address state is reset before retrying, so
                // the retry starts from a fresh controller state rather than reusing the state of
                // the failed request.
                mAddressController = AddressCreator.getAddressController();
                mCheckoutController = CheckoutCreator.getCheckoutController();
                mAddressController.resetAddress();
                requestAddressList();
            }
        });
    }

    @Override
    protected void onCartTimerFinish() { //购物车超时的回调事件
        // The dialog cannot be dismissed without a choice; only a confirm leads to the home
        // screen, while any other result leaves the user on this page.
        CustomDialog.showAlert(getActivity(), "又逛超时了，购物袋已经清空啦", "", "去首页", false, new CustomDialog.CustomDialogCallback() {
            @Override
            public void onClickConfirm(boolean isConfirm) {
                if (isConfirm) {
                    ActivityHelper.goToHome(getActivity());
                }
            }
        });
    }

    @Override
    protected void initAddressListener() {
        // Both views share one listener that dispatches on view id; the field is initialized at
        // construction, so it is already non-null here.
        mReplaceAddress_LL.setOnClickListener(addressViewOnClickListener);//更换地址
        mNoVerifyIdCardProblem_IV.setOnClickListener(addressViewOnClickListener);//身份证问题
        mAddAddress_V.setOnClickListener(new View.OnClickListener() {//添加收获地址

            @Override
            public void onClick(View v) {
                requestAddAddress();// 添加收货地址
            }
        });
        mNoVerifyIdCard_TV.setOnClickListener(new View.OnClickListener() {// 该地址没有校验
            @Override
            public void onClick(View v) {
                // Passing false shows the ID card dialog without continuing to submission, unlike
                // the single-argument override used during submit validation, which passes true.
                doOnCurrentAddressNotVerified(mSelectedAddressInfo,false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown is restarted from the cart's remaining time on every resume, so time spent
        // on other screens is reflected when the user returns.
        refreshTimerTicker();
        enterPageOnResum();

    }

    protected void refreshTimerTicker() {
        if (mSubmitCountDown_TV != null) {
            mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
        }
    }

    @Override
    protected void setSelectedAddressInfoWhenChanged(AddressInfo addressInfo){
        // The new address is stored without triggering the default change handling, and then
        // checkout info is requested again so prices and delivery info match that address.
        setSelectedAddressInfoQuietly(addressInfo);
        requestCheckoutInfo();
    }

    /**
     * 有网络时去选择地址，否则提示网络错误
     */
    private void gotoSelectAddress() {
        // Without a network the address list request is not started at all; only a toast is shown.
        if (!Utils.isNetworkAvailable()) {
            ToastUtils.showToast("网络错误，请重试");
        } else {
            requestAddressListFragment();
        }
    }

    /**
     * 更改地址
     */
    protected void requestAddressListFragment() {
        // Shows the blocking progress, reloads the address list, and only after it arrives opens
        // the address picker; the progress is hidden on both success and failure.
        CartSupport.showProgress(getActivity());
        final Context context = getActivity();
        mAddressController.requestAddressList(context, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // A cancelled selection changes nothing; a chosen address goes through
                // setSelectedAddressInfoWhenChanged so checkout info is refreshed.
                mAddressController.selectAddress(getActivity(), new SelectAddressCallback() {
                    @Override
                    public void onUserCanceled() {

                    }

                    @Override
                    public void onAddressSelected(AddressInfo selectedInfo) {
                        setSelectedAddressInfoWhenChanged(selectedInfo);
                    }
                });
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                onRequestAddressListFailed(context,status);
            }
        });
    }

    /**
     * 更新税费价格显示
     */
    private void updateTaxPostage(String taxPostage) {
        // Replaces the price label with the all-inclusive text, shows the tax-inclusive amount,
        // and hides the saved-amount view while keeping its space.
        mTotalPriceLabel_TV.setText("一价全包");
        mTaxPostage_TV.setText(taxPostage);
        mTaxPostage_TV.setVisibility(View.VISIBLE);
        mSaved_TV.setVisibility(View.INVISIBLE);
    }

    /**
     * 身份证校验的提示框
     */
    private void showIdCardVerifyAlert() {
        CustomDialog.showAlert(getActivity(),
                getString(R.string.checkout_address_idcard_verifyalert_title),
                getString(R.string.checkout_address_idcard_verifyalert_text),
                new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onClickConfirm(boolean isConfirm) {
                    }
                }
        );
    }

    /**
     * 身份证的异常提示框
     */
    private void showIdCardProblemAlert() {
        // A tracking page is entered before the dialog opens, so each display of the ID card
        // problem notice is recorded.
        CpPage page = new CpPage(CpPageDefine.PageInformationRemind);
        CpPage.enter(page);
        CustomDialog.showAlert(getActivity(),
                getString(R.string.checkout_address_idcard_verifproblem_title),
                getString(R.string.checkout_address_idcard_verifproblem_text),
                "关闭",
                new CustomDialog.CustomDialogCallback() {
                    @Override
                    public void onClickConfirm(boolean isConfirm) {
                    }
                }
        );
    }

    @Override
    protected void updateBillView() {
        // The bill section is always hidden and the no-bill section always shown, whatever bill
        // data the base class holds.
        mBill_Layout.setVisibility(View.GONE);
        mNoBill_Layout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示立即去结算的进度条
     */
    private void showGoCheckProgressBar(){
        // Broadcasts that back navigation must be blocked, then covers the page with the mask and
        // swaps the countdown and label for the spinner; hideGoCheckProgressBar reverses each
        // step.
        LocalBroadcasts.sendLocalBroadcast("CanNotBackAction");
        ViewUtils.setViewVisible(checkout_maskview);
        ViewUtils.setViewVisible(goCheckProgressBar);
        ViewUtils.setViewGone(mSubmitCountDown_TV);
        ViewUtils.setViewGone(goCheck_TV);
    }

    /**
     * 取消立即去结算的进度条
     */
    private void hideGoCheckProgressBar(){
        LocalBroadcasts.sendLocalBroadcast("CanBackAction");
        ViewUtils.setViewGone(checkout_maskview);
        ViewUtils.setViewGone(goCheckProgressBar);
        ViewUtils.setViewVisible(mSubmitCountDown_TV);
        ViewUtils.setViewVisible(goCheck_TV);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Besides the SDK actions, the fragment listens for a successful modification, which
        // retries submission, and for a token error, which is passed to ActivityHelper.
        return new String[]{AddressActionConstants.ADDRESS_LIST_REFRESH, CartActionConstants.CART_TIMER_FINISH, OrderActionConstants.ORDER_PAY_DONE_ACTION, "ACTION_MODIFY_SUCCESS", "api_token_error"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data) {
        super.onReceiveBroadcast(action, data);
        if ("ACTION_MODIFY_SUCCESS".equals(action)) {
            // A null view is passed because the retry comes from a broadcast rather than a click.
            onSubmitClicked(null);
        } else if ("api_token_error".equals(action)) {
            ActivityHelper.onCheckInVallidErrorToken(getActivity());
        }
    }

    @Override
    protected void doSubmit() {
        final Context context = getActivity();
        // The overlay is raised before gotoPay starts, and both callbacks lower it first, so back
        // navigation is re-enabled whether the order succeeds or fails.
        showGoCheckProgressBar();
        //立即去结算的回调事件
        mCheckoutController.gotoPay(context, mAddressId, mPaySelectModel,
                mBillType, mBillTitle, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        hideGoCheckProgressBar();
                        onCreateOrderSuccess(context, data);
                        // After the success handling runs, the user is sent to the home screen
                        // instead of staying on checkout.
                        ActivityHelper.goToHome(getActivity());
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        hideGoCheckProgressBar();
                        onCreateOrderFailed(context, status);
                    }
                });
    }


    /**
     * 创建订单失败的处理
     */
    @Override
    protected void onCreateOrderFailed(Context context, VipAPIStatus status) {
        // Code 15003 opens a two-button dialog: the left button resets the city, and the right
        // button opens editing for the address in mAddressId. Code -101 shows a network toast, and
        // any other code shows the server's message.
        if (15003 == status.getCode()) {// 创建订单的失败提示区分
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.text(R.string.order_create_tip_warehouse_error);
            dialog.leftBtn(R.string.order_create_tip_warehouse_error_op_change_warehouse,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CartSupport.goResetCity(getActivity());
                        }
                    }).rightBtn(R.string.order_create_tip_warehouse_error_op_change_address,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AddressCreator.getAddressController().modifyAddress(
                                    getActivity(), mAddressId, null);
                        }
                    }).build().show();
        } else if (status.getCode() == -101) {
            ToastUtils.showToast("网络不给力，请稍后再试");
        } else {
            CartSupport.showError(context, status.getMessage());
        }
    }

    @Override
    protected void onNoBillWhyClicked(View view) {
        CustomDialog.showAlert(getActivity(), getString(R.string.checkout_no_bill_title),getString(R.string.checkout_no_bill_text),"知道了",new CustomDialog.CustomDialogCallback() {
            @Override
            public void onClickConfirm(boolean isConfirm) {
            }
        });
    }

    @Override
    protected void doOnCurrentAddressNotVerified(AddressInfo selectedAddressInfo) {
        CpPage page = new CpPage(CpPageDefine.PageIdentitycardVerify);
        CpPage.enter(page);
        CustomDialog.showIdCardVerfyDilog(getActivity(), selectedAddressInfo, true);
    }

    protected void doOnCurrentAddressNotVerified(AddressInfo selectedAddressInfo,boolean doSubmit) {
        CpPage page = new CpPage(CpPageDefine.PageIdentitycardVerify);
        CpPage.enter(page);
        CustomDialog.showIdCardVerfyDilog(getActivity(), selectedAddressInfo, doSubmit);
    }

    @Override
    protected void requestAddressList() {
        final Context context = getActivity();
        showProgress(context);
        // The network error handler delegates to onNetWorkError, which always returns true after
        // showing the matching fail panel.
        mAddressController.requestAddressList(context, new VipAPICallback(new VipAPICallback.NetWorkErrorHandler() {
            @Override
            public boolean handleNetWorkError() {
                return onNetWorkError();
            }
        }) {
            @Override
            public void onSuccess(Object data) {
                // The outer method must be qualified; otherwise the name would resolve to the
                // callback's own onSuccess(Object) and the call would not compile.
                HitaoCheckoutMainFragment.this.onSuccess();
                // The fail panel is cleared first, and then the base class processes the returned
                // list.
                onRequestAddressListSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // A server failure shows the server-error panel before the base failure handling
                // runs, so the retry button is available.
                onServerError();
                onRequestAddressListFailed(context, status);
            }
        });
    }

    private boolean onNetWorkError() {
        hideProgress(getActivity());
        // When getNetWork returns 0 the panel shows the network error state; any other value shows
        // the invalid-network state.
        if (NetworkHelper.getNetWork(getActivity()) == 0){
            load_fail_view.showNetworkError();
        } else {
            load_fail_view.showNetworkInvalid();
        }
        return true;
    }

    private void onServerError() {
        hideProgress(getActivity());
        load_fail_view.showServerError();
    }

    private void onSuccess() {
        hideProgress(getActivity());
        load_fail_view.showNothing();
    }

    @Override
    protected boolean validateHaitaoGoods(AddressInfo selectedAddressInfo) {
        // Blocks submission only when cross-border transport is enabled, the cart holds
        // cross-border goods and the address lacks an ID card. Because of short-circuit
        // evaluation, selectedAddressInfo is dereferenced only when the first two conditions hold.
        if (CartConfig.haiTaoTransEnabled &&
                hasHaitaoGoods() &&
                !selectedAddressInfo.hasIdCard()) {
            doOnCurrentAddressNotVerified(selectedAddressInfo);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 页面打点改在onResume中进行
     */
    @Override
    protected void enterPage() {
    }

    protected void enterPageOnResum() {
        // Calls the base enterPage directly, bypassing the empty override above, so tracking
        // happens on each resume instead of at creation.
        super.enterPage();
    }

    /**
     * 判断程序是否在后台
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. An empty list returns false, and true is returned only
        // when that task's top activity belongs to another package.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Handles the replace-address and ID card problem views; clicks from any other view id fall
     * through the switch and do nothing.
     */
    protected View.OnClickListener addressViewOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int nId = v.getId();
            switch (nId) {
                case R.id.consignee_item_repalce_tv_hitao:// 更换地址
                    gotoSelectAddress();
                    break;
                case R.id.consignee_item_idcard_problem:// 身份证异常
                    showIdCardProblemAlert();
                    break;
            }
        }
    };
}

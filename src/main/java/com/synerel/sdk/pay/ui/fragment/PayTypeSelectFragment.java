/*
 * Shows the payment methods available for an order and tracks which one the user picks.
 * onCreateView reads the order from the arguments and, once the login callback fires, getPayTypes
 * resets the selection and asks PayController for the supported methods. The callback then either
 * offers a retry dialog or calls fillPayTypeView, which builds one row per enabled method from
 * PayTypeSelectCacheBean. Each row carries its pay type as an Integer tag, and onClick uses that
 * tag to update the shared PayTypeSelectModel. Picking type 6 or 8 with no saved bank opens a
 * card-selection activity, whose result comes back through onActivityResult into onPayChangeCard.
 */
package com.synerel.sdk.pay.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.PayController;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 支付方式选择fragment
 */

public class PayTypeSelectFragment extends Fragment implements View.OnClickListener {

    /**
     * Passed to startActivityForResult; results are told apart later by the returned intent's
     * action, not by this code.
     */
    protected static final int REQUEST_SELECT_BANK_CAR = 101; // 请求切换银行卡
    
    protected View rootview;
    protected FrameLayout mLoadingLayout;// 加载中视图
    protected LinearLayout mPayTypeContainer;// 支付方式容器
    protected TextView mBankNameText;// 银行描述
    protected TextView changeBankBtn;// 切换银行卡bt
    protected View bankPayView;// 支付view

    /** 快钱支付 */
    protected TextView mkuaiqianBankNameText;// 银行描述
    protected TextView kuaiqianchangeBankBtn;// 切换银行卡bt
    protected View kuaiqianbankPayView;// 支付view

    /** 当前选中的支付方式view */
    protected View mCurrentView;

    /**
     * Shared instance taken from the PayTypeSelectCacheBean singleton in getPayTypes, so selection
     * changes made here are visible to anyone holding that model; it stays null until getPayTypes
     * has run.
     */
    protected PayTypeSelectModel mSelectModel;

    /** 上次选择的支付方式 */
    protected int lastPayType;

    public PayTypeSelectFragment() {
        // -1 matches no row tag, so nothing is preselected until getPayTypes loads the stored
        // choice.
        lastPayType = -1;
    }

    /** 是否Load过支付方式 */
    protected boolean hasLoadPayTypes;

    /** 默认支付银行 */
    protected BankListCacheBean.Bank defaultBank;// 默认使用支付银行bank

    /** 默认打开的银行卡支付页面 */
    protected Class<?> mBankCardSelectActivityClass;

    /** 订单模型 */
    protected OrderModelForPay order_info;

    /**
     * Default handler for the pay-type request; setGetPayTypeCallBack can replace it, and then
     * getPayTypes, the retry button and checkHasLoadPayTypes all report to the replacement
     * instead.
     */
    private PayController.getPayTypeCallBack mGetPayTypeCallBack = new PayController.getPayTypeCallBack() {

        @Override
        public void onPayTypeResult(Intent intent) {
            // Intents with any other action are ignored, leaving the loading view as it was.
            if (intent.getAction().equals("action_get_paytype_result")) {
                // A missing result extra defaults to 300 and is treated as failure.
                int result = intent.getIntExtra("pay_result_code", 300);
                if (result == 300) {
                    // Cleared so that checkHasLoadPayTypes will trigger another request.
                    hasLoadPayTypes = false;
                    // 拉取支付方式失败弹框
                    CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
                    builder.text(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_choose_fail))
                            .leftBtn(BaseApplication.getAppContext().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel gives up on payment entirely by finishing the
                                            // host activity.
                                            mLoadingLayout.setVisibility(View.GONE);
                                            getActivity().finish();
                                        }
                                    })
                            .rightBtn(BaseApplication.getAppContext().getString(R.string.retry),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retry passes the same callback, so its outcome comes
                                            // back through this handler again and may show the
                                            // dialog again.
                                            mLoadingLayout.setVisibility(View.VISIBLE);
                                            PayCreator.getPayController().getPayTypes(getActivity(), order_info,
                                                    mGetPayTypeCallBack);
                                        }
                                    });
                    builder.build().show();
                } else {
                    // On success the rows are built from the cached support model, not from the
                    // intent's extras.
                    hasLoadPayTypes = true;
                    // 视图更新重新加载后显示
                    mLoadingLayout.setVisibility(View.GONE);
                    fillPayTypeView(PayTypeSelectCacheBean.getInstance().payTypeSupportModel);
                }
            }
        }
    };

    /**
     * Must be set before the login callback runs getPayTypes for the replacement to receive the
     * first result.
     */
    public void setGetPayTypeCallBack(PayController.getPayTypeCallBack getPayTypeCallBack) {
        this.mGetPayTypeCallBack = getPayTypeCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the caller attaches the returned view.
        rootview = inflater.inflate(R.layout.paytype_container_layout, null);

        mLoadingLayout = (FrameLayout) rootview.findViewById(R.id.loading_layout);

        mPayTypeContainer = (LinearLayout) rootview.findViewById(R.id.pay_type_container);
        
        // The fragment must be created with arguments holding an "order_info" serializable;
        // without arguments getArguments() returns null and this line throws.
        order_info = (OrderModelForPay) getArguments().getSerializable("order_info");
        
        // Pay types are requested only after login reports back, so the container stays empty
        // until then.
        Session.startNormalLogin(getActivity(), new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                getPayTypes();
            }
        });

        return rootview;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment records the page again.
        cpPage();
    }

    /**
     * Records a page view only when nested in a parent fragment whose simple class name is not
     * NewCheckoutMainFragment; with no parent fragment nothing is recorded.
     */
    protected void cpPage() {
        if (getParentFragment() != null
                && !getParentFragment().getClass().getSimpleName().equals("NewCheckoutMainFragment")) {
            CpPage page = new CpPage(CpConfig.page_prefix + "pay_type");
            CpPage.enter(page);
        }
    }

    /**
     * 设置切换银行卡activity
     * 
     * @param cls
     */
    public void setChangeBankCardActivityClass(Class<?> cls) {
        // If never called, startBankCardSelectForResult falls back to ChangeBankCardActivity.
        this.mBankCardSelectActivityClass = cls;
    }

    private void getPayTypes() {

        mSelectModel = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        // Cleared before the request so that the add methods can re-mark the selection from
        // lastPayType as rows are rebuilt.
        mSelectModel.selectPayType = -1;

        // 获取上次支付选择的类型
        lastPayType = PreferenceUtils.getValue(getActivity(), PayConstants.PAY_SHARE_KEY,
                "pay_type", -1);

        // The result arrives in mGetPayTypeCallBack, which builds the rows on success.
        PayCreator.getPayController().getPayTypes(getActivity(), order_info, mGetPayTypeCallBack);

    }

    /**
     * 切换银行卡后更新选中的支付方式
     */
    public void onPayChangeCard(Intent data) {
        // A null result, as when the card screen returns without data, changes nothing.
        if (data != null) {
            if (data.getAction().equals("action_pay_change_card")) {
                // Relies on fillPayTypeView having already created the type 6 row and its widgets;
                // it shows whatever bank name the model now holds for that type.
                mSelectModel.selectPayType = 6;
                // 更新选中支付银行的显示
                changeBankBtn.setVisibility(View.VISIBLE);
                mBankNameText.setText(mSelectModel.getBankByPayType(6).bankName);
                refreshCheckState(bankPayView, 6);
            } else if (data.getAction().equals("action_pay_change_kuaiqian")) {
                // Same as the type 6 branch, using the type 8 row and widgets.
                mSelectModel.selectPayType = 8;
                // 更新选中支付银行的显示
                kuaiqianchangeBankBtn.setVisibility(View.VISIBLE);
                mkuaiqianBankNameText.setText(mSelectModel.getBankByPayType(8).bankName);
                refreshCheckState(kuaiqianbankPayView, 8);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 添加一种支付方式选择
     * 
     * @param payType
     * @param payTypeName
     * @param payTypeResource
     */
    protected View addOnePayTypeView(int payType, String payTypeName, int payTypeResource) {
        // Inflated with attachToRoot false and then added explicitly; the tag is what onClick
        // reads to learn the pay type.
        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        view.setTag(payType);
        mPayTypeContainer.addView(view);
        view.setOnClickListener(this);
        // Preselects the row stored from the last payment; for example lastPayType 2 selects the
        // cash-on-delivery row and sets selectPayType to 2.
        if (lastPayType == payType) {
            // 如果是上次选择的支付方式
            mSelectModel.selectPayType = payType;
            mCurrentView = view;
            view.setSelected(true);
        }
        return view;
    }

    /**
     * 添加钱包支付
     * 
     * @param isBind
     */
    protected void addWalletPayTypeView(boolean isBind) {
        // The wallet row is tagged 7, which onClick and refreshCheckState handle as a toggle
        // separate from selectPayType.
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.paytype_wallet_item_layout, mPayTypeContainer, false);
        TextView bindBtn = (TextView) view.findViewById(R.id.paytyp_wallet_bt);
        view.setTag(7);
        mPayTypeContainer.addView(view);
        view.setOnClickListener(this);
        // When bound, the row becomes mCurrentView and shows its button, but it is not marked
        // selected and isUseWallet is left unchanged.
        if (isBind) {
            // 已绑定钱包时显示按钮
            mCurrentView = view;
            bindBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加微信支付方式选择
     */
    protected View addWeiXinPayTypeView() {
        // Same row layout as addOnePayTypeView, but it is enabled only when the client check
        // returns 2.
        int payType = 1;
        String payTypeName = getString(R.string.pay_type_weixin);
        int payTypeResource = R.drawable.icon_pay_weixin_selector;

        View view;
        // 判断是否安装微信客户端并支持微信支付
        int clientState = PayUtils.checkWeixinPayClientState(getActivity());
        boolean clientSupport = clientState == 2;

        view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        view.setTag(payType);
        mPayTypeContainer.addView(view);
        if (clientSupport) {
            view.setEnabled(true);
            view.setOnClickListener(this);
            if (lastPayType == payType) {
                mSelectModel.selectPayType = payType;
                mCurrentView = view;
                view.setSelected(true);
            }
        } else {
            TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            // State 0 shows the unexist label; state 1 sets its label but keeps the text hidden.
            if (clientState == 0) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_wx_pay_client_unexist_label);
            } else if (clientState == 1) {
                stateText.setVisibility(View.GONE);
                stateText.setText(R.string.pay_wx_pay_client_unsupport_label);
            }
            // With no click listener, a disabled row can never be selected, even when it matches
            // lastPayType.
            view.setEnabled(false);
            view.setOnClickListener(null);
        }
        return view;
    }

    /**
     * 添加支付宝支付方式选择
     */
    protected View addAliPayTypeView() {
        // Same pattern as the WeChat row with type 4; only state 0 shows a label, and any other
        // state other than 2 just disables the row.
        int payType = 4;
        String payTypeName = getString(R.string.pay_type_alipay);
        int payTypeResource = R.drawable.icon_pay_alipay_selector;
        View view;
        // 判断是否安装支付宝客户端并支持支付宝支付
        int clientState = PayUtils.checkAliPayClientState(getActivity());
        boolean clientSupport = clientState == 2;

        view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);
        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView) view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);
        view.setTag(payType);
        mPayTypeContainer.addView(view);
        if (clientSupport) {
            view.setEnabled(true);
            view.setOnClickListener(this);
            if (lastPayType == payType) {
                mSelectModel.selectPayType = payType;
                mCurrentView = view;
                view.setSelected(true);
            }
        } else {
            TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            if (clientState == 0) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_alipay_client_unexist_label);
            }
            view.setEnabled(false);
            view.setOnClickListener(null);
        }
        return view;
    }

    /**
     * 添加银行卡支付选择
     * 
     * @param payTypeName
     * @param payTypeResource
     */
    protected void addBankPayTypeView(String payTypeName, int payTypeResource) {
        // 银行卡支付
        int payType = 6;
        // The base method may already select this row if lastPayType is 6.
        bankPayView = addOnePayTypeView(payType, payTypeName, payTypeResource);
        mBankNameText = (TextView) bankPayView.findViewById(R.id.paytype_discribe_tv);
        mBankNameText.setVisibility(View.VISIBLE);
        mBankNameText.setText(getString(R.string.pay_type_card_desc));
        changeBankBtn = (TextView) bankPayView.findViewById(R.id.paytyp_bt);
        changeBankBtn.setVisibility(View.VISIBLE);
        changeBankBtn.setOnClickListener(this);

        // 读取本地缓存的银行
        mSelectModel.getBankByPayType(payType).payType = PreferenceUtils.getValue(getActivity(),
                PayConstants.PAY_SHARE_KEY, "bankPayType", "");
        mSelectModel.getBankByPayType(payType).bankId = PreferenceUtils.getValue(getActivity(),
                PayConstants.PAY_SHARE_KEY, "bankId", "");
        mSelectModel.getBankByPayType(payType).bankName = PreferenceUtils.getValue(getActivity(),
                PayConstants.PAY_SHARE_KEY, "bankName", "");

        // The change button shares the row's tag, so onClick can recognise the button by its id
        // and still know which pay type to open.
        bankPayView.setTag(payType);
        changeBankBtn.setTag(payType);
        // With no saved bank name, the button is hidden and the generic description stays;
        // clicking the row then opens the card picker first.
        if (TextUtils.isEmpty(mSelectModel.getBankByPayType(payType).bankName)) {
            changeBankBtn.setVisibility(View.GONE);
        } else {
            changeBankBtn.setVisibility(View.VISIBLE);
            mBankNameText.setText(mSelectModel.getBankByPayType(payType).bankName);
        }

    }

    /**
     * 添加快钱支付
     * 
     * @param payTypeName
     * @param payTypeResource
     */
    protected void addkuaiqianBankPayTypeView(String payTypeName, int payTypeResource) {
        // 快钱支付
        int payType = 8;
        // Mirrors addBankPayTypeView for type 8, reading preference keys with the "kuanqian_"
        // prefix.
        kuaiqianbankPayView = addOnePayTypeView(payType, payTypeName, payTypeResource);
        mkuaiqianBankNameText = (TextView) kuaiqianbankPayView.findViewById(R.id.paytype_discribe_tv);
        mkuaiqianBankNameText.setVisibility(View.VISIBLE);
        mkuaiqianBankNameText.setText(getString(R.string.pay_type_card_desc));
        kuaiqianchangeBankBtn = (TextView) kuaiqianbankPayView.findViewById(R.id.paytyp_bt);
        kuaiqianchangeBankBtn.setVisibility(View.VISIBLE);
        kuaiqianchangeBankBtn.setOnClickListener(this);

        kuaiqianbankPayView.setTag(payType);
        kuaiqianchangeBankBtn.setTag(payType);

        // 读取本地缓存的银行
        mSelectModel.getBankByPayType(payType).payType = PreferenceUtils.getValue(getActivity(),
                PayConstants.PAY_SHARE_KEY, "kuanqian_bankPayType", "");
        mSelectModel.getBankByPayType(payType).bankId = PreferenceUtils.getValue(getActivity(),
                PayConstants.PAY_SHARE_KEY, "kuanqian_bankId", "");
        mSelectModel.getBankByPayType(payType).bankName = PreferenceUtils.getValue(getActivity(),
                PayConstants.PAY_SHARE_KEY, "kuanqian_bankName", "");

        // Same empty-name rule as the type 6 row.
        if (TextUtils.isEmpty(mSelectModel.getBankByPayType(payType).bankName)) {
            kuaiqianchangeBankBtn.setVisibility(View.GONE);
        } else {
            kuaiqianchangeBankBtn.setVisibility(View.VISIBLE);
            mkuaiqianBankNameText.setText(mSelectModel.getBankByPayType(payType).bankName);
        }
    }

    protected void fillPayTypeView(PayTypeSupportModel payTypeSupportModel) {
        // Cleared first so that rebuilding after a retry does not duplicate rows.
        mPayTypeContainer.removeAllViews();

        // Rows are added in this order: wallet, WeChat, Alipay, COD types 3 then 2, then bank
        // types 6 and 8.
        if (payTypeSupportModel.isVipWalletEnable) {
            addWalletPayTypeView(payTypeSupportModel.isVipWalletBind);
        }

        if (payTypeSupportModel.isWeiXinEnable) {
            addWeiXinPayTypeView();
        }

        if (payTypeSupportModel.isAliPayEnable) {
            addAliPayTypeView();
        }

        // The COD card and cash rows both depend on this outer flag as well as their own flag.
        if (payTypeSupportModel.isCODEnable) {
            if (payTypeSupportModel.isCODPosEnable) {
                addOnePayTypeView(3, getString(R.string.pay_type_cod_card),
                        R.drawable.icon_pay_cod_card);
            }

            if (payTypeSupportModel.isCODCashEnable) {
                addOnePayTypeView(2, getString(R.string.pay_type_cod_cash),
                        R.drawable.icon_pay_cod_cash);
            }
        }

        if (payTypeSupportModel.isCardEnable) {
            addBankPayTypeView(getString(R.string.pay_type_card), R.drawable.icon_pay_bank);
        }
        if (payTypeSupportModel.isKuaiQianEnable) {
            addkuaiqianBankPayTypeView("快钱支付", R.drawable.icon_pay_kuaiqian);
        }

        // Sent only after every row exists, so listeners can read the model's preselection.
        Intent it = new Intent("action_paytype_load_complete");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
    }

    @Override
    public void onClick(View view) {
        // Every view given this listener carries an Integer tag set by the add methods.
        Integer i = (Integer) view.getTag();
        // The change button always opens the picker for its tag's type, whether or not a bank is
        // saved.
        if (view.getId() == R.id.paytyp_bt) {
            startBankCardSelectForResult(getActivity(), i);
        } else {
            // For types 6 and 8 without a saved bank, the picker opens and the method returns
            // without changing the selection; the choice is applied later in onPayChangeCard.
            if (i == 6) {
                if (TextUtils.isEmpty(mSelectModel.getBankByPayType(i).bankName)) {
                    // 未添加银行卡信息，先跳转到银行卡支付页面
                    startBankCardSelectForResult(getActivity(), i);
                    return;
                } else {
                    mSelectModel.selectPayType = 6;
                }
            } else if (i == 8) {
                if (TextUtils.isEmpty(mSelectModel.getBankByPayType(i).bankName)) {
                    // 未添加银行卡信息，先跳转到银行卡支付页面
                    startBankCardSelectForResult(getActivity(), i);
                    return;
                } else {
                    mSelectModel.selectPayType = 8;
                }
            } else if (i == 7) {
                // The wallet toggles on each click and leaves selectPayType untouched; for example
                // off, click becomes on, and a second click turns it off again.
                mSelectModel.isUseWallet = !mSelectModel.isUseWallet;
            } else {
                mSelectModel.selectPayType = i;
            }
            refreshCheckState(view, i);
        }
    }

    /**
     * Keeps one non-wallet row selected. For a non-7 tag it does nothing if the row is already
     * selected; otherwise it deselects the current row unless that row has tag 7, so the wallet's
     * state survives switching rows. For tag 7 the row just mirrors isUseWallet.
     */
    protected void refreshCheckState(View view, Integer i) {
        if (i != 7) {
            if (!view.isSelected()) {
                if (mCurrentView != null && !Integer.valueOf(7).equals(mCurrentView.getTag())) {
                    mCurrentView.setSelected(false);
                }
                view.setSelected(true);
                mCurrentView = view;
            }
        } else {
            view.setSelected(mSelectModel.isUseWallet);
        }
    }

    private void setTextValue(View root, int id, String text) {
        TextView textview = (TextView) root.findViewById(id);
        textview.setText(text);
    }

    /**
     * Returns the shared selection model; it is null if called before getPayTypes has run.
     */
    public PayTypeSelectModel getPayTypeSelectModel() {
        return mSelectModel;
    }

    /**
     * 检查支付方式是否load过
     */
    public boolean checkHasLoadPayTypes() {
        // Returns true only after a successful load; otherwise it shows the loading view, starts a
        // new request and returns false, so the caller must check again later. It needs
        // onCreateView to have run.
        if (hasLoadPayTypes) {
            return true;
        } else {
            mLoadingLayout.setVisibility(View.VISIBLE);
            PayCreator.getPayController().getPayTypes(getActivity(), order_info, mGetPayTypeCallBack);
            return false;
        }
    }

    /**
     * 跳转到银行卡相关的支付类型
     * 
     * @param context 上下文
     * @param payType 支付类型
     * 
     */
    protected void startBankCardSelectForResult(Context context, Integer payType) {

        // The fallback is stored, so later calls keep using it.
        if (mBankCardSelectActivityClass == null) {
            mBankCardSelectActivityClass = ChangeBankCardActivity.class;
        }
        Intent it = new Intent(context, mBankCardSelectActivityClass);
        // The picker receives the pay type from the clicked row or button tag, normally 6 or 8.
        it.putExtra("pay_type", payType);
        startActivityForResult(it, REQUEST_SELECT_BANK_CAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request and result codes; onPayChangeCard filters
        // by null and by intent action.
        onPayChangeCard(data);
    }

}

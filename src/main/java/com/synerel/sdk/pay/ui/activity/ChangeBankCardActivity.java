/*
 * Shows two swipeable bank-card lists, credit on page 0 and debit on page 1, and returns the
 * tapped card to the caller. onCreate builds both lists with adapters from PayAdapterCreator,
 * reads the pay type from the intent and asks the pay controller for the bank list. The answer
 * arrives as an "action_get_banklist_result" broadcast, on which onBroadCastReceiver fills both
 * adapters from BankListCacheBean or offers a retry dialog. The tab buttons, the two selector bars
 * and the pager page are kept in step by onClick and onPageSelected, and each page change also
 * enters a statistics page. Tapping a row hands the card to the controller, sets a result whose
 * action depends on the pay type, and finishes.
 */
package com.synerel.sdk.pay.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.NotificationActivity;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.titlebar.SimpleTitleBar;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.ui.adapter.BankListAdapter;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 更换银行卡
 */
public class ChangeBankCardActivity extends NotificationActivity implements View.OnClickListener {

    /**
     * 标题
     */
    protected SimpleTitleBar titleBar;

    /**
     * Tab that moves the pager to page 0; its click is handled in onClick by view id.
     */
    protected TextView creditButton;

    protected TextView debitButton;

    /**
     * Hosts creditLayout and debitLayout through BankPageAdapter; its current page decides which
     * tab and selector bar are highlighted.
     */
    protected ViewPager mViewPager;

    /**
     * Inflated once in onCreate and handed back by BankPageAdapter every time page 0 is
     * instantiated, so the list and its adapter are never rebuilt.
     */
    protected View creditLayout;

    protected View debitLayout;

    /**
     * Underline bars under the two tabs; one is visible and the other invisible, matching the
     * current page.
     */
    protected View mLeftSelectorView;

    protected View mRightSelectorView;

    /**
     * Hidden on create, hidden again on a successful result or on the dialog's cancel button, and
     * shown only while a retry request is pending.
     */
    protected FrameLayout mLoadingLayout;

    /**
     * Filled by loadBankList from BankListCacheBean.creditList; its row positions are what
     * changeCard passes on to the controller.
     */
    protected BankListAdapter creditListAdapter;

    protected BankListAdapter debitListAdapter;

    /**
     * 进度对话框
     */
    protected ProgressDialog dialog;

    /**
     * Read from the intent extra "pay_type", defaulting to 6. The title is chosen by testing for
     * 6, while changeCard and the retry button test for 8 and send every other value down the 6
     * path.
     */
    private int mPayType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_bankcard_layout);

        creditButton = (TextView) findViewById(R.id.credit_card);
        creditButton.setOnClickListener(this);
        // Page 0 is shown first, so the credit tab starts selected and its statistics page is
        // entered here; the page-change listener is only attached at the end of onCreate.
        creditButton.setSelected(true);
        cpCreditCard();

        mLeftSelectorView = findViewById(R.id.left_selector_view);
        mRightSelectorView = findViewById(R.id.right_selector_view);
        // Hidden to match page 0 being the first page shown.
        mRightSelectorView.setVisibility(View.INVISIBLE);

        debitButton = (TextView) findViewById(R.id.debit_card);
        debitButton.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpage);
        // Inflated without a parent because the pager adapter attaches and detaches it itself.
        creditLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
        ListView creditListView = (ListView) creditLayout.findViewById(R.id.listview);

        // Each list gets its own adapter of the bank-list type; the cast throws if the creator
        // returns anything other than a BankListAdapter for this type.
        creditListAdapter = (BankListAdapter) PayAdapterCreator.getInstance()
                .createAdapter(this,
                        ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_BANK_LIST);
        creditListView.setAdapter(creditListAdapter);
        creditListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // true marks the credit list; position is the row index within creditListAdapter.
                changeCard(ChangeBankCardActivity.this, true, position);
            }
        });

        debitLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
        ListView debitListView = (ListView) debitLayout.findViewById(R.id.listview);
        debitListAdapter = (BankListAdapter) PayAdapterCreator.getInstance()
                .createAdapter(this,
                        ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_BANK_LIST);
        debitListView.setAdapter(debitListAdapter);
        debitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // false marks the debit list; position is the row index within debitListAdapter.
                changeCard(ChangeBankCardActivity.this, false, position);
            }
        });

        BankPageAdapter pageAdapter = new BankPageAdapter();
        mViewPager.setAdapter(pageAdapter);

        mLoadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
        // Starts hidden even though the first request is sent below; only the retry button shows
        // it.
        mLoadingLayout.setVisibility(View.GONE);

        mPayType = getIntent().getIntExtra("pay_type", 6);
        if (mPayType == 6) {
            initTitleBar("银行卡支付");
        } else {
            initTitleBar("快钱支付");
        }
        // The result comes back later as a broadcast handled in onBroadCastReceiver, so both lists
        // stay empty until then.
        PayCreator.getPayController().getBankList(this, mPayType);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Fires both on swipes and on setCurrentItem from the tabs, so bars, tab selection and
            // the statistics page follow the page whichever way it changed.
            public void onPageSelected(int position) {
                if (position == 0) { // 信用卡
                    mLeftSelectorView.setVisibility(View.VISIBLE);
                    mRightSelectorView.setVisibility(View.INVISIBLE);
                    creditButton.setSelected(true);
                    debitButton.setSelected(false);
                    cpCreditCard();
                } else {
                    mLeftSelectorView.setVisibility(View.INVISIBLE);
                    mRightSelectorView.setVisibility(View.VISIBLE);
                    creditButton.setSelected(false);
                    debitButton.setSelected(true);
                    cpDebitCard();
                }
            }
        });
    }

    /**
     * 设置标题
     */
    private void initTitleBar(final String title) {
        // The back icon only finishes the activity and sets no result, unlike changeCard.
        titleBar = SimpleTitleBar.from(this).title(title).leftSide().icon(R.drawable.titlebar_back).click(new View.OnClickListener() {
            @Override
            public void onClick(final
                                View view) {
                finish();
            }
        }).build();
    }

    @Override
    protected void onBroadCastReceiver(Intent intent) {
        intent.getAction();
        VSLog.debug("onBroadCastReceiver");
        // Only "action_get_banklist_result" is subscribed, so every call is a bank-list answer.
        // 200 means the controller has filled BankListCacheBean; any other code, including a
        // missing extra read as -1, opens the failure dialog.
        int resultCode = intent.getIntExtra("pay_result_code", -1);
        if (resultCode == 200) {// 成功
            mLoadingLayout.setVisibility(View.GONE);
            loadBankList();
        } else {
            final CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.text(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_choose_fail)).leftBtn(
                    BaseApplication.getAppContext().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLoadingLayout.setVisibility(View.GONE);
                        }
                    }).rightBtn(BaseApplication.getAppContext().getString(R.string.retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLoadingLayout.setVisibility(View.VISIBLE);
                            // Retries with 8 when mPayType is 8 and with 6 for every other value.
                            // The overlay stays visible until a success broadcast or the dialog's
                            // cancel button hides it.
                            int lastPayType = mPayType;
                            if (lastPayType == 8) {
                                PayCreator.getPayController().getBankList(
                                        ChangeBankCardActivity.this,
                                        8);
                            } else {
                                PayCreator.getPayController().getBankList(
                                        ChangeBankCardActivity.this, 6);
                            }
                        }
                    });
            builder.build().show();
        }
    }

    @Override
    protected String[] listReceiveActions() {
        return new String[]{
                "action_get_banklist_result"
        };
    }

    public void setDebitListAdapter(BankListAdapter debitListAdapter) {
        this.debitListAdapter = debitListAdapter;
    }

    public void setCreditListAdapter(BankListAdapter creditListAdapter) {
        this.creditListAdapter = creditListAdapter;
    }

    /**
     * Records the choice with the pay controller before closing, since the result intent carries
     * no card data. Its action tells the caller the kind of change: "action_pay_change_kuaiqian"
     * for pay type 8, "action_pay_change_card" otherwise. Example: tapping row 2 on the debit page
     * calls the controller with (context, false, 2, mPayType), then finishes with RESULT_OK.
     */
    public void changeCard(Context context, boolean isCredit, int position) {
        PayCreator.getPayController().changeCard(context, isCredit, position, mPayType);

        VSLog.debug("支付方式" + mPayType);

        Intent it;
        if (mPayType == 8) {
            it = new Intent("action_pay_change_kuaiqian");
        } else {
            it = new Intent("action_pay_change_card");
        }

        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Called after a 200 result; copies the credit and debit lists cached by the controller into
     * their adapters.
     */
    protected void loadBankList() {
        creditListAdapter.setData(BankListCacheBean.getInstance().creditList);
        debitListAdapter.setData(BankListCacheBean.getInstance().debitList);
    }

    @Override
    public void onClick(View view) {
        // Tab clicks only move the pager; tab and bar state are updated by onPageSelected.
        int id = view.getId();
        if (id == R.id.credit_card) {
            mViewPager.setCurrentItem(0);

        } else if (id == R.id.debit_card) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Serves the two pre-inflated layouts instead of creating views, so each page reuses the same
     * view instance and its list keeps its data across removal and re-adding.
     */
    private class BankPageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any position other than 0 maps to the debit layout; with getCount returning 2 that
            // is only position 1.
            if (position == 0) {
                container.addView(creditLayout);
                return creditLayout;
            } else {
                container.addView(debitLayout);
                return debitLayout;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position == 0) {
                container.removeView(creditLayout);
            } else {
                container.removeView(debitLayout);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return v == o;
        }

    }

    /**
     * The statistics page name is CpConfig.page_prefix plus a fixed suffix; cpDebitCard does the
     * same for the debit tab.
     */
    protected void cpCreditCard() {
        CpPage page = new CpPage(CpConfig.page_prefix + "pay_credit_card_select");
        CpPage.enter(page);
    }

    protected void cpDebitCard() {
        CpPage page = new CpPage(CpConfig.page_prefix + "pay_debit_card_select");
        CpPage.enter(page);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reports the activity to the front/back statistics tracker; paired with CpFrontBack.back
        // in onStop.
        CpFrontBack.wake(getParent(), this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        CpFrontBack.back(getParent(), this);
    }

}

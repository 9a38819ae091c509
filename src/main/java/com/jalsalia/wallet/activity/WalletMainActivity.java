/*
 * Wallet home screen showing the total, usable and frozen balances, along with the entries for
 * phone binding and pay password that fit the current state. onCreate hides all four entries,
 * shows a progress overlay and asks for base info and bind info. Both replies come back as
 * broadcasts, read the shared WalletBaseInfoCacheBean and go through the same updateBtnState.
 * Completion broadcasts from the bind, change-bind, set-password and change-password flows trigger
 * a refresh without the overlay. Taps open the detail, password, phone-check or bind screens, or
 * the help page.
 */
package com.jalsalia.wallet.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.base.activity.NotificationActivity;
import com.synerel.base.utils.AndroidUtils;
import com.synerel.base.utils.BaseParam;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.wallet.manager.WalletManager;
import com.jalsalia.wallet.model.entity.BindPhoneCacheBean;
import com.jalsalia.wallet.model.entity.WalletBaseInfoCacheBean;
import com.jalsalia.wallet.model.entity.WalletChangeBindCacheBean;
import com.jalsalia.wallet.model.entity.WalletSetPasswordCacheBean;

public class WalletMainActivity extends NotificationActivity implements OnClickListener {
    private TextView mWalletTotal;
    private TextView mUseableMoney;
    private TextView mWithDrawMoney;
    private RelativeLayout mSetPhoneButton;
    private RelativeLayout mChangePhoneButton;
    private RelativeLayout mSetPasswordButton;
    private RelativeLayout mChangePasswordButton;
    private RelativeLayout mDetailButton;
    private SimpleTitleBar mTitleBar;
    /**
     * Recomputed from bindPhone on every updateBtnState call.
     */
    private boolean isBind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_main_layout);
        mTitleBar = SimpleTitleBar.from(this);
        mTitleBar.title(R.string.walletName).leftSide().icon(R.drawable.titlebar_back).click(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletMainActivity.this.finish();
            }
        }).build();
        mWalletTotal = (TextView) findViewById(R.id.wallet_total);
        mUseableMoney = (TextView) findViewById(R.id.usable_money);
        mWithDrawMoney = (TextView) findViewById(R.id.withdraw_money);
        mDetailButton = (RelativeLayout) findViewById(R.id.wallet_detail);
        mDetailButton.setOnClickListener(this);
        mSetPhoneButton = (RelativeLayout) findViewById(R.id.add_phone);
        mSetPhoneButton.setOnClickListener(this);
        mChangePhoneButton = (RelativeLayout) findViewById(R.id.change_phone);
        mChangePhoneButton.setOnClickListener(this);
        mSetPasswordButton = (RelativeLayout) findViewById(R.id.set_password);
        mSetPasswordButton.setOnClickListener(this);
        mChangePasswordButton = (RelativeLayout) findViewById(R.id.change_password);
        mChangePasswordButton.setOnClickListener(this);
        // All four entries stay hidden until the first result, so no entry shows before the
        // binding and password state is known.
        mSetPhoneButton.setVisibility(View.GONE);
        mChangePhoneButton.setVisibility(View.GONE);
        mSetPasswordButton.setVisibility(View.GONE);
        mChangePasswordButton.setVisibility(View.GONE);
        Button aboutWallet = (Button) findViewById(R.id.aboutWallet);
        // Adds the underline flag to the paint, keeping the flags already set.
        aboutWallet.setPaintFlags(aboutWallet.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        aboutWallet.setOnClickListener(this);
        requestBaseInfo(true);
    }

    /**
     * loadBar decides whether the progress overlay is shown; refreshes triggered by other flows
     * pass false. Both requests share one BaseParam and each answers with its own broadcast.
     */
    private void requestBaseInfo(boolean loadBar) {
        if (loadBar) {
            CartSupport.showProgress(this);
        }
        BaseParam request = WalletManager.getInstance().genWalletBaseInfoRequest();
        WalletManager.getInstance().getWalletBaseInfo(this, request);
        WalletManager.getInstance().getUserBindInfo(this, request);
    }

    @Override
    protected void onBroadCastReceiver(Intent intent) {
        // 隐藏遮罩层
        CartSupport.hideProgress(this);
        // The overlay is hidden on every received action, so it goes away when the first of the
        // two base-info and bind-info replies arrives.
        if (intent.getAction().equals("action_wallet_baseinfo_result")) {
            int result = intent.getIntExtra("pay_result_code", -1);
            // Only 200 updates the screen; any other code shows a fixed failure toast and leaves
            // the displayed values as they were.
            if (result == 200) {
                loadWalletInfo(WalletBaseInfoCacheBean.getInstance());
            } else {
                Toast.makeText(this, getString(R.string.wallet_baseinfo_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (intent.getAction().equals("action_wallet_bindinfo_result")) {
            int result = intent.getIntExtra("pay_result_code", -1);
            if (result == 200) {
                loadWalletBindInfo(WalletBaseInfoCacheBean.getInstance());
            } else {
                Toast.makeText(this, getString(R.string.wallet_bindinfo_fail), Toast.LENGTH_SHORT).show();
            }
        } else if (intent.getAction().equals("action_wallet_bind_step2_result")) {
            // A new fetch is sent only on success, but the balances and entries are redrawn from
            // the current cache in either case.
            if (BindPhoneCacheBean.getInstance().isSuccess) {
                requestBaseInfo(false);
            }
            updateBtnState(WalletBaseInfoCacheBean.getInstance());
        } else if (intent.getAction().equals("action_wallet_change_bind_step4_result")) {
            if (WalletChangeBindCacheBean.getInstance().isSuccess) {
                requestBaseInfo(false);
            }
        } else if (intent.getAction().equals("action_wallet_set_password_step2_result")) {
            // Unlike the other flows, no success flag is checked here; every set-password step 2
            // result triggers a refresh.
            requestBaseInfo(false);
        } else if (intent.getAction().equals("action_wallet_change_password_step2_result")) {
            if (WalletSetPasswordCacheBean.getInstance().isSuccess) {
                requestBaseInfo(false);
            }
        }
    }

    @Override
    protected String[] listReceiveActions() {
        return new String[] { "action_wallet_baseinfo_result", "action_wallet_bindinfo_result", "action_wallet_bind_step2_result",
                "action_wallet_change_bind_step4_result", "action_wallet_set_password_step2_result", "action_wallet_change_password_step2_result" };
    }

    @Override
    public void onClick(View v) {
        Intent it;
        int id = v.getId();
        if (id == R.id.wallet_detail) {
            it = new Intent(this, WalletDetailActivity.class);
            startActivity(it);
        } else if (id == R.id.change_password) {
            it = new Intent(this, WalletSetPasswordActivity.class);
            // One screen serves both password flows, and the change_password extra selects between
            // them.
            it.putExtra("change_password", true);
            startActivity(it);
        } else if (id == R.id.set_password) {
            it = new Intent(this, WalletSetPasswordActivity.class);
            it.putExtra("change_password", false);
            startActivity(it);
        } else if (id == R.id.change_phone) {
            it = new Intent(this, WalletCheckCurrentPhoneActivity.class);
            startActivity(it);
        } else if (id == R.id.add_phone) {
            it = new Intent(this, WalletBindActivity.class);
            startActivity(it);
        } else if (id == R.id.aboutWallet) {
            // Opens the wallet help page with the wallet_about string as its title.
            AndroidUtils.callHTTPDownload(this, getString(R.string.wallet_about), "http://wallet-help.example/user-wallet-help.html");
        }
    }

    /**
     * Both result types land in the same cache, so each one simply redraws through updateBtnState.
     */
    private void loadWalletInfo(WalletBaseInfoCacheBean data) {
        updateBtnState(data);
    }

    private void loadWalletBindInfo(WalletBaseInfoCacheBean data) {
        updateBtnState(data);
    }

    private void updateBtnState(WalletBaseInfoCacheBean data) {
        // Raw values get a yuan sign in front through String.valueOf, with no rounding or
        // grouping.
        mWalletTotal.setText("￥" + String.valueOf(data.totalMoney));
        mUseableMoney.setText("￥" + String.valueOf(data.normalMoney));
        mWithDrawMoney.setText("￥" + String.valueOf(data.freezeMoney));
        // A null or empty bindPhone counts as unbound.
        isBind = !TextUtils.isEmpty(data.bindPhone);
        // Only the value 1 means a password is set; any other value counts as unset.
        boolean isPasswdSet = data.payPasswdSet == 1;
        if (isBind) {
            mChangePhoneButton.setVisibility(View.VISIBLE);
            mSetPhoneButton.setVisibility(View.GONE);
        } else {
            mChangePhoneButton.setVisibility(View.GONE);
            mSetPhoneButton.setVisibility(View.VISIBLE);
        }
        // This results in unbound showing only add phone; bound without a password showing change
        // phone and set password; and bound with a password showing change phone and change
        // password.
        if (isBind && !isPasswdSet) {
            mSetPasswordButton.setVisibility(View.VISIBLE);
        } else {
            mSetPasswordButton.setVisibility(View.GONE);
        }
        if (isBind && isPasswdSet) {
            mChangePasswordButton.setVisibility(View.VISIBLE);
        } else {
            mChangePasswordButton.setVisibility(View.GONE);
        }
    }
}

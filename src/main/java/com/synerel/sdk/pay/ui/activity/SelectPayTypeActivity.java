/*
 * Hosts SelectPayTypeFragment and hands the chosen pay type back to the pay controller when the
 * screen closes. The fragment is created once, with the controller's order model as its
 * "order_info" argument. Every way out ends in dispatchSelectPayType: finish() sends the
 * fragment's selection, while back and the title bar's left button send null, and both then call
 * superFinish to actually close.
 */
package com.synerel.sdk.pay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.fragment.SelectPayTypeFragment;

/**
 * 支付方式选择
 */
public class SelectPayTypeActivity extends BaseActivity {

    protected SelectPayTypeFragment mFragment;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void startMe(Context context) {
        Intent it = new Intent(context, SelectPayTypeActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_select_paytype;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // After recreation the fragment manager restores the fragment under the tag "content", so
        // it is reused here instead of adding a second copy.
        mFragment = (SelectPayTypeFragment) getSupportFragmentManager().findFragmentByTag("content");
        if (mFragment != null) {
            return;
        }
        mFragment = (SelectPayTypeFragment)
                PayFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SelectPayTypeFragment);
        Bundle bun = new Bundle();
        bun.putSerializable("order_info",
                PayCreator.getPayController().getSelectPayTypeOrderModelForPay());
        mFragment.setArguments(bun);

        getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container,
                mFragment,
                "content")
                .commit();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    public void onLeftClicked() {
        dispatchUserCancel();
    }

    @Override
    public void onBackPressed() {
        onLeftClicked();
    }

    /**
     * Every finish() call, from here or elsewhere, dispatches the fragment's current selection
     * before closing; paths that must not dispatch it call superFinish directly.
     */
    @Override
    public void finish() {
        checkAndDispatchSelectPayType();
    }

    protected void superFinish() {
        super.finish();
    }

    /**
     * Dispatches null instead of the fragment's selection, then closes without going through
     * finish(), so the selection is not dispatched a second time.
     */
    protected void dispatchUserCancel() {
        PayCreator.getPayController().dispatchSelectPayType(null);
        superFinish();
    }

    /**
     * 分发选择的支付方式
     */
    protected void checkAndDispatchSelectPayType() {

        // mFragment is set in initView, either restored from the fragment manager or newly added.
        PayCreator.getPayController().dispatchSelectPayType(mFragment.getPayTypeSelectModel());
        superFinish();
    }
}

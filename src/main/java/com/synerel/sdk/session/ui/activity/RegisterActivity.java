/*
 * Hosts the registration fragment from SessionFragmentCreator under the register title and reports
 * code 1000 to the session controller when destroyed. Unlike LoginActivity, it listens for no
 * broadcasts.
 */
package com.synerel.sdk.session.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.R;

/**
 * 注册界面：承载 SessionFragmentCreator 提供的注册 fragment，关闭时回调 type 1000 的会话
 */
public class RegisterActivity extends BaseActivity {

    protected Fragment mFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_select_paytype;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A fragment restored under "content" means the screen is already built, so nothing more
        // is added.
        mFragment = getSupportFragmentManager().findFragmentByTag("content");
        if (mFragment != null) {
            return;
        }
        mFragment = SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_RegisterFragment);
        if (mFragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.sdk_activity_fragment_container, mFragment, "content").commit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initSDKTitleBar() {
        mSDKTitleBar.setTitle(R.string.session_register_title_text);
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reported on every close, including when registration never completed.
        SessionCreator.getSessionController().sessionCallback(1000);
    }
}

/*
 * Shows a welcome image, starts the push service when a network is available, and after a delay
 * sends the user to the next screen. After 1000 ms the handler runs Start. Start picks a video
 * splash on a new install, an ad splash when start ads exist, and otherwise the main screen. It
 * then finishes this screen and starts the update service. Back from here exits the whole app.
 */
package com.jalsalia.vshitao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.statistics.CpPage;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.data.push.PushService;
import com.jalsalia.vshitao.manage.service.AppStartAD;
import com.jalsalia.vshitao.manage.service.UpdateService;
import com.jalsalia.vshitao.ui.common.BaseActivity;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.view.LoadFailView;

/**
 * 显示欢迎图片的页面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Handler message codes. IMAGE_DURATION is the delay in milliseconds before START is handled.
     */
    private final int START = 51;
    private final int ACTION_CHECK_WORK = 52;
    private int IMAGE_DURATION = 1000;

    private ImageView layout_welcome;
    private LoadFailView network_fail;

    /**
     * False as declared, so initUI skips its network check and always schedules START.
     */
    boolean checkNetwork = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        LogUtils.info("Welcome onCreate");

        initUI();
        initPushSystem();
    }

    private void initPushSystem() {

        // The push service starts only if a network is available when this screen is created;
        // nothing here retries it later.
        boolean isNetworkAvaiable = Utils.isNetworkAvailable(this);
        if (isNetworkAvaiable) {
            Intent intent = new Intent(this, PushService.class);
            startService(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CpPage page = new CpPage(CpPageDefine.PageLoading);
        CpPage.enter(page);
    }

    private void initUI() {
        network_fail = (LoadFailView) findViewById(R.id.welcome_load_fail_layout);
        layout_welcome = (ImageView) findViewById(R.id.welcome_image);
        if (checkNetwork) {
            if (!Utils.isNetworkAvailable(this)) {
                layout_welcome.setVisibility(View.GONE);
                network_fail.showNetworkError();
                return;
            }
        }
        layout_welcome.setVisibility(View.VISIBLE);
        // Schedules the move to the next screen after the image has shown for IMAGE_DURATION.
        mHandler.sendEmptyMessageDelayed(START, IMAGE_DURATION);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case START:
                synchronized (msg) {
                    Start();
                }
                break;
            case ACTION_CHECK_WORK:
                // With a network the image comes back and START is sent at once with no delay.
                // Without one the failure view stays up.
                if (Utils.isNetworkAvailable(WelcomeActivity.this)) {
                    layout_welcome.setVisibility(View.VISIBLE);
                    network_fail.setVisibility(View.GONE);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(START);
                    }
                } else {
                    layout_welcome.setVisibility(View.GONE);
                    network_fail.setVisibility(View.VISIBLE);
                }
            default:
                break;
            }
        }
    };

    /**
     * 根据安装状态跳转到对应页面，并启动更新服务
     */
    private synchronized void Start() {
        Intent intent = new Intent();
        // isNewInstall is the inverse of the stored IS_NEW_INSTALL preference, so it is true while
        // that preference reads false.
        AppConfig.getInstance().isNewInstall = !AppPref.getBooleanByKey(this, "IS_NEW_INSTALL");

        if (AppConfig.getInstance().isNewInstall) {
            BaseApplication.isFirstLaunch = true;
            intent.setClass(this, SplashVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            /* 取消Activity切换时的渐变效果 */
            overridePendingTransition(0, 0);
        } else {
            // An ad splash is shown only when at least one start ad is stored. The "type" extra
            // tells SplashActivity the reason.
            if (AppStartAD.getStartAD(this).size() > 0) {
                intent.putExtra("type", "app_start_ad");
                intent.setClass(this, SplashActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
        }
        // Finishing removes this screen from the back stack. The update service then starts on
        // every path through Start.
        finish();
        intent = new Intent(this, UpdateService.class);
        startService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and asks the application to exit instead of the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            BaseApplication.getInstance().exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

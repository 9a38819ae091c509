package com.jalsalia.vshitao.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jalsalia.vshitao.ui.common.BaseActivity;

/**
 * 新安装首次启动页。没有视频资源，直接交给 SplashActivity（type "splash"），
 * 由它在结束时写入 IS_NEW_INSTALL 并打开首页，所以下次启动不再是新安装。
 */
public class SplashVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra(SplashActivity.TYPE, SplashActivity.TYPE_NEW_INSTALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}

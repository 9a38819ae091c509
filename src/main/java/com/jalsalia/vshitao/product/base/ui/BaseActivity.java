/*
 * Base screen that sets its content from a layout id or a supplied view, then runs subclass hooks
 * in a fixed order: view, listeners, title bar, load-fail view, broadcasts, data.
 */
package com.jalsalia.vshitao.product.base.ui;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.view.LoadFailView;

/**
* 必须把R.id.sdk_titlebar放到xml中，否则显示不出来
*/
public abstract class BaseActivity extends com.synerel.sdk.customui.activity.BaseActivity {

	protected LoadFailView mLoadFailView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int contentViewResId = provideLayoutResId();
		// A layout id of zero or less skips inflation.
		if (contentViewResId > 0) {
			mRootView = getLayoutInflater().inflate(contentViewResId, null);
			setContentView(mRootView);
		}

		View contentView = provideContentView();
		// If both a layout and a view are supplied, this view is set second and replaces the
		// inflated layout.
		if (contentView != null) {
			mRootView = contentView;
			setContentView(contentView);
		}

		initView(savedInstanceState);
		initListener();

		mSDKTitleBar = (SDKTitleBar) findViewById(R.id.sdk_titlebar);
		if (hasSDKTitleBar()) {
			mSDKTitleBar.setSDKTitlebarListener(this);
			initSDKTitleBar();
		}

		// The load-fail view is optional: when the layout lacks it, the field stays null and
		// initLoadFailView is skipped.
		mLoadFailView = (LoadFailView) findViewById(R.id.load_fail_view);
		if (hasLoadFailView()) {
			initLoadFailView();
		}
		
		initBroadcast();
		// Runs last, after initBroadcast, so data loading can rely on the views and listeners set
		// up above.
		initData(savedInstanceState);
	}

	public boolean hasLoadFailView() {
		return mLoadFailView != null;
	}

	/**
	 * 初始化加载失败页
	 */
	protected void initLoadFailView() {

	}
	

}

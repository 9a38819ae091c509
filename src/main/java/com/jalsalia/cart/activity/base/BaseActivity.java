package com.jalsalia.cart.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.synerel.statistics.CpFrontBack;

/**
 * Template for screens: onCreate sets the content, then calls initView, initListener and initData
 * in that order, so listeners can use views found in initView.
 */
public abstract class BaseActivity extends FragmentActivity {

	private View mRootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int layout_res_id = provideLayoutResId();
		// A value of zero or less skips inflation, for subclasses that supply a view instead.
		if (layout_res_id > 0) {
			mRootView = getLayoutInflater().inflate(layout_res_id, null);
			setContentView(mRootView);
		}
		
		View content_view = provideContentView();
		// A non-null content view wins over the inflated layout, since it is set second and
		// replaces the root view.
		if (content_view != null) {
			mRootView = content_view;
			setContentView(mRootView);
		}
		
		initView(savedInstanceState);
		initListener();
		initData(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Front and back reporting is paired with onStart and onStop so each visible period is
		// reported once.
		CpFrontBack.wake(getParent(), this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		CpFrontBack.back(getParent(), this);
	}

	/**
	 * @return the layout id to be initialize or <= 0, or you can override {@link #provideContentView()} method instead of this
	 */
	protected abstract int provideLayoutResId();

	/**
	 * @return content view to be initialize, or null, or you can override {@link #provideLayoutResId()} method instead of this 
	 */
	protected View provideContentView() {
		return null;
	}

	/**
	 * get root view after provideLayoutResId() or provideContentView()
	 */
	protected View getRootView() {
		return mRootView;
	}
	
	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void initListener();

	protected abstract void initData(Bundle savedInstanceState);

}

/*
 * Full-page failure panel: it inflates a fixed layout of image, title, content text and one button
 * into itself, and each show method fills these for one kind of error. A tap anywhere on the panel
 * asks the registered callback to refresh. The button runs whatever action the last show call set.
 * showNetworkError sends the user to system settings, showServerError opens a feedback web page in
 * another app, and showNothing hides the panel.
 */
package com.jalsalia.cart.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.base.utils.BaseParam;
import com.synerel.base.utils.ParametersUtils;
import com.jalsalia.cart.R;
import com.jalsalia.cart.manager.api.APIConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * full page fail view Complement.Will show error information and operation
 * button
 * 
 */
public class LoadFailView extends LinearLayout {
	Context mContext;
	LoadFailCallback mCallback;

	ImageView image_IV;
	TextView title_TV;
	TextView content_TV;
	Button button1_B;

	public LoadFailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadFailView(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false, so init adds it by hand with addView at the end.
		View convertView = inflater.inflate(R.layout.load_fail_layout, this, false);

		image_IV = (ImageView) convertView.findViewById(R.id.load_fail_image);
		title_TV = (TextView) convertView.findViewById(R.id.load_fail_title);
		content_TV = (TextView) convertView.findViewById(R.id.load_fail_content);
		button1_B = (Button) convertView.findViewById(R.id.load_fail_button_1);

		// The button handles its own clicks, so only taps outside it reach onRefresh; with no
		// callback set, a tap does nothing.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onRefresh();
				}
			}

		});

		addView(convertView);
	}

	public void showNothing() {
		setVisibility(View.GONE);
	}

	public void showNetworkError() {
		setVisibility(View.VISIBLE);

		image_IV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fail_network_error));
		title_TV.setText(mContext.getResources().getText(R.string.fail_title_3));
		button1_B.setText("设置网络");

		// Each show method replaces this listener, so the button does what the most recent show
		// call set.
		button1_B.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// If the settings screen cannot be started, the failure is swallowed and the panel
				// stays as it is.
				try {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					mContext.startActivity(intent);
				} catch (Exception e) {

				}

			}
		});
	}

	public void showServerError() {
		setVisibility(View.VISIBLE);

		image_IV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fail_server_error));
		title_TV.setText(mContext.getResources().getText(R.string.fail_title_4));
		button1_B.setText("告诉我们");

		button1_B.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				BaseParam baseParam = new BaseParam();
				Map<String, String> signMap = new HashMap<String, String>();
				new ParametersUtils(baseParam, signMap);

				// Explicit component in another package; if that app is not installed the tap has
				// no effect.
				try {
					ComponentName com = new ComponentName("com.jalsalia.vshitao", "com.jalsalia.vshitao.ui.special.WebViewActivity");
		    		Intent i = new Intent();
		    		i.setComponent(com);
		    		// The target activity receives the page address and the page title as the
		    		// string extras url and title.
		    		i.putExtra("url", APIConfig.WEB_VIEW_TELL_US);
		    		i.putExtra("title", "请告诉我们");
		    		getContext().startActivity(i);
				} catch (Exception e) {

				}

			}
		});
	}

	public interface LoadFailCallback {
		public void onRefresh();
	}

	/**
	 * Passing null is allowed and turns panel taps into no-ops.
	 */
	public void setCallback(LoadFailCallback callback) {
		mCallback = callback;
	}
}

/*
 * Full-width placeholder shown in place of content that failed to load or came back empty. Each
 * constructor runs init, which inflates load_fail_layout once and caches its image, title, content
 * and button widgets. Each show method then makes this view visible and refills those widgets for
 * one case, while showNothing hides it. The network and server error cases also make a tap on the
 * inflated content call the registered LoadFailCallback, so the host can retry loading.
 * setCallback may come before or after, since the callback is read only at tap time.
 */
package com.jalsalia.vshitao.view;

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

import com.synerel.sdk.base.utils.ViewUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.util.StartWebViewActivityUtils;

public class LoadFailView extends LinearLayout {

	/**
	 * Kept for resource lookups and for starting activities from the button handlers.
	 */
	Context mContext;

	ImageView image_IV;
	TextView title_TV;
	TextView content_TV;
	Button button1_B;
	View convertView = null;

	LoadFailCallback mCallback;

	public LoadFailView(Context context) {
		super(context);
		init(context);
	}

	public LoadFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadFailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this view as parent but not attached, so the layout's own layout
		// parameters are resolved against this LinearLayout before addView adds it as the single
		// child.
		convertView = inflater.inflate(R.layout.load_fail_layout, this, false);
		image_IV = (ImageView) convertView.findViewById(R.id.load_fail_image);
		title_TV = (TextView) convertView.findViewById(R.id.load_fail_title);
		content_TV = (TextView) convertView
				.findViewById(R.id.load_fail_content);
		button1_B = (Button) convertView.findViewById(R.id.load_fail_button_1);
		addView(convertView);
	}

	/**
	 * Sets a fresh listener on each call, replacing the previous one; the callback is looked up
	 * when tapped, so a null callback just makes taps do nothing.
	 */
	void initOnConvertViewClickListener() {

		if (convertView != null) {
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.onRefresh();
					}
				}
			});

		}
	}

	public void showNothing() {
		setVisibility(View.GONE);
	}

	public void showNetworkError() {
		setVisibility(View.VISIBLE);
		image_IV.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.fail_net_error));
		title_TV.setText(mContext.getResources().getString(
				R.string.fail_title_3));
		content_TV.setText(mContext.getResources().getString(
				R.string.fail_content_2));
		button1_B.setText("设置网络");
		// The button opens the system settings screen; any exception from startActivity, such as
		// when no activity handles the settings action, is caught and dropped so the tap has no
		// effect.
		button1_B.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					
					mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
				} catch (Exception e) {
				}
			}
		});
		// The button is made visible here because the empty and invalid states hide it.
		ViewUtils.setViewVisible(button1_B);
		initOnConvertViewClickListener();
	}

	public void showNetworkInvalid() {
		setVisibility(View.VISIBLE);
		image_IV.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.fail_net_timeout));
		title_TV.setText(mContext.getResources().getText(R.string.fail_title_5));
		content_TV.setText(mContext.getResources().getString(
				R.string.fail_content_5));
		ViewUtils.setViewGone(button1_B);
		initOnConvertViewClickListener();
	}
	
	/**
	 * chanelName is substituted into the fail_title_6 template with String.format to build the
	 * title.
	 */
	public void showChannelEmpty(String chanelName) {
		setVisibility(View.VISIBLE);
		image_IV.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.fail_empty_error));
		title_TV.setText(String.format(mContext.getResources().getText(R.string.fail_title_6)
				.toString(), chanelName));
		content_TV.setText(mContext.getResources().getString(
				R.string.fail_content_6));
		ViewUtils.setViewGone(button1_B);
	}
	
	/**
	 * Same as showChannelEmpty except that the title comes from the fail_title_upcomming_6
	 * template.
	 */
	public void showUpcomingEmpty(String chanelName) {
		setVisibility(View.VISIBLE);
		image_IV.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.fail_empty_error));
		title_TV.setText(String.format(mContext.getResources().getText(R.string.fail_title_upcomming_6)
				.toString(), chanelName));
		content_TV.setText(mContext.getResources().getString(
				R.string.fail_content_6));
		ViewUtils.setViewGone(button1_B);
	}

	public void showGoodsEmpty() {
		setVisibility(View.VISIBLE);
		image_IV.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.fail_goods_empty_error));
		title_TV.setText(mContext.getResources().getText(R.string.fail_title_7));
		content_TV.setText(mContext.getResources().getString(
				R.string.fail_content_7));
		ViewUtils.setViewGone(button1_B);
	}
	
	/**
	 * Differs from showGoodsEmpty only in using fail_title_8 as the title.
	 */
	public void showGoodsEmptyByList() {
		setVisibility(View.VISIBLE);
		image_IV.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.fail_goods_empty_error));
		title_TV.setText(mContext.getResources().getText(R.string.fail_title_8));
		content_TV.setText(mContext.getResources().getString(
				R.string.fail_content_7));
		ViewUtils.setViewGone(button1_B);
	}

	public void showServerError() {
		setVisibility(View.VISIBLE);
		image_IV.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.fail_server_error));
		title_TV.setText(mContext.getResources().getText(R.string.fail_title_4));
		button1_B.setText("告诉我们");
		// The button passes the context, the WEB_VIEW_TELL_US setting, a title string, 0 and
		// CpPageDefine.PageAboutUs to StartWebViewActivityUtils.startLoadWebView.
		button1_B.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StartWebViewActivityUtils.startLoadWebView(mContext,
						WebViewConfig.WEB_VIEW_TELL_US, "请告诉我们",
						0, CpPageDefine.PageAboutUs);
			}
		});
		// Shown again because the empty and invalid states hide this button.
		ViewUtils.setViewVisible(button1_B);
		initOnConvertViewClickListener();
	}

	public void setCallback(LoadFailCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * Implemented by the host to reload content when the user taps the failure view in an error
	 * state.
	 */
	public interface LoadFailCallback {

		public void onRefresh();
	}
}

/*
 * Shows a load-failure panel with an image, a title and one button, in either a network-error or a
 * server-error form, or hides itself entirely. Tapping the panel itself reports onRefresh to the
 * registered LoadFailCallback, while the button's action depends on which show method ran last.
 */
package com.synerel.sdk.customui.dialog;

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

import com.synerel.sdk.customui.R;

public class SDKLoadFailView extends LinearLayout {

	Context mContext;
	
	ImageView image_IV;
	TextView title_TV;
	TextView content_TV;
	Button button1_B;
	LoadFailCallback mCallback;
	
	public SDKLoadFailView(Context context) {
		super(context);
		init(context);
	}
	
	public SDKLoadFailView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        init(context);
    }

    public SDKLoadFailView(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        init(context);
    }
	
	void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with this as parent only for layout params and not attached, so it has to be
		// added explicitly below as the single child.
		View convertView = inflater.inflate(R.layout.sdk_load_fail_layout, this, false);
		image_IV = (ImageView)convertView.findViewById(R.id.load_fail_image);
		title_TV = (TextView)convertView.findViewById(R.id.load_fail_title);
		content_TV = (TextView)convertView.findViewById(R.id.load_fail_content);
		button1_B = (Button)convertView.findViewById(R.id.load_fail_button_1);
		
		// Clicks do nothing until setCallback supplies a callback. The callback is read at click
		// time, so it may be set after init.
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
	
	/**
	 * GONE takes the panel out of layout, not just out of sight; a later show method makes it
	 * visible again.
	 */
	public void showNothing() {
		this.setVisibility(View.GONE);
	}
	
	public void showNetworkError() {
		this.setVisibility(View.VISIBLE);
		image_IV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sdk_fail_network_error));
		title_TV.setText(mContext.getResources().getText(R.string.sdk_fail_title_3));
		button1_B.setText(mContext.getResources().getText(R.string.sdk_fail_set_network_button_label));
		// Each show method replaces the button listener: after showNetworkError the button opens
		// system settings, and after showServerError it calls onClickTellUs. A failure to start
		// the settings screen is caught and ignored.
		button1_B.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    try {
			    mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
			    } catch (Exception e) {
			        
			    }
			}
		});
	}
	
	public void showServerError() {
		this.setVisibility(View.VISIBLE);
		image_IV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sdk_fail_server_error));
		title_TV.setText(mContext.getResources().getText(R.string.sdk_fail_title_4));
		button1_B.setText(mContext.getResources().getText(R.string.sdk_fail_tell_us_button_label));
        button1_B.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickTellUs();
                }
            }
        });
	}
	
	public void setCallback(LoadFailCallback callback) {
		this.mCallback = callback;
	}
	
	/**
	 * Callback interface
	 */
	public interface LoadFailCallback {

		/**
		 * 点击RefreshLayout时刷新调用
		 */
		public void onRefresh();
		
		/**
		 * 点击告诉我们时调用
		 */
		public void onClickTellUs();
	}
}

/*
 * Shows a share panel of share apps in rows of up to four and, when an installed app is tapped,
 * prepares the shared item in the background before handing it to ShareHelper.doShare. startShare
 * must run first: it stores the item in a static field and passes only the optional title in the
 * intent. onCreate shows a toast and finishes if ShareHelper returns no apps or no item was
 * stored. A tap sets the item's type, shows a progress dialog and runs ShareTask; ShareTask either
 * shows the item's error and finishes, or shares. Releasing the back key, the cancel button, the
 * mask and a Weibo response all finish the activity.
 */
package com.jalsalia.vshitao.ui.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.synerel.sdk.base.utils.VSLog;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.cp.CpEventHelper;
import com.jalsalia.vshitao.ui.common.BaseActivity;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.view.SimpleProgressDialog;
import com.jalsalia.vshitao.view.ToastManager;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ShareAgentActivity extends BaseActivity implements View.OnClickListener,IWeiboHandler.Response {

	/**
	 * The index stored in each item view's tag points into this list.
	 */
	List<ShareHelper.ShareApp> apps;
	private IWeiboShareAPI  mWeiboShareAPI ;

	/**
	 * Static, so the item from the most recent startShare is what any instance of this activity
	 * shares.
	 */
	private static ShareBaseItem shareItem;
	private static String INTENT_TITLE = "INTENT_TITLE";
	public static void startShare(Context context,ShareBaseItem item,String title){
		shareItem = item;
		Intent intent = new Intent(context,ShareAgentActivity.class);
		if(title != null && title.length() >0){
			intent.putExtra(INTENT_TITLE, title);
		}
		// item must be non-null here, since getType is called on it before the activity starts.
		CpEventHelper.shareTo(ShareHelper.getShareId(item.getType()));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apps = ShareHelper.getShareAppsWithUnInstailInfo(this);
		// Checked before setContentView, so with no apps the panel is never shown.
		if (apps == null || apps.size() == 0 ) {
			ToastManager.show(this,getString(R.string.no_share_app_tip));
			this.finish();
			return;
		}

		setContentView(R.layout.share_panel);
		String title = getIntent().getStringExtra(INTENT_TITLE);
		if(!Utils.isNull(title)){
			TextView tv = (TextView)findViewById(R.id.share_panel_text);
			tv.setText(title);
		}

		// instanceof is false only when no item was stored.
		if(shareItem instanceof  ShareBaseItem){
			initUI();
		}else{
			ToastManager.show(this, "啊, 这页面暂时还不能分享.");
			this.finish();
		}
	}

	/**
	 * Adds msns=<app name>-<version>-<platform> to url. It uses "?" when url has none, appends
	 * directly when "?" is the last character, and uses "&" otherwise. Any exception, for example
	 * from a null url, yields "".
	 */
	private String addCpParams(String url, String platform){
		String cpUrl = "";
		try {
			StringBuilder msns = new StringBuilder("msns")
				.append("=")
				.append(AppConfig.getInstance().getAppName())
				.append("-")
				.append(AppConfig.getInstance().getAppVersion())
				.append("-")
				.append(platform);
			
			// 后添 
			int split = url.indexOf("?");
			if(split < 0){
				cpUrl = url + "?" + msns.toString();
			}else if(split == url.length()-1){
				cpUrl = url + msns.toString();
			}else{
				cpUrl = url + "&" + msns.toString();
			}
		} catch (Exception e) {
			cpUrl = "";
		}
		return cpUrl;
	}
	
	private void initUI() {
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.dialog_frame).setVisibility(View.VISIBLE);
		LinearLayout dialog_mask = (LinearLayout) findViewById(R.id.dialog_mask);
		dialog_mask.setClickable(true);
		dialog_mask.setFocusableInTouchMode(true);
		dialog_mask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		LinearLayout shareTargetList_V = (LinearLayout) findViewById(R.id.share_target_list); 
		// Columns are min(4, app count) and rows are rounded up. For example, 6 apps give 4
		// columns and (6+3)/4 = 2 rows, and 3 apps give 3 columns and 1 row. onCreate has already
		// ensured the list is not empty, so the divisor is never zero.
		int TARGET_NUM_ONE_LINE = 4;
		if (apps.size() < TARGET_NUM_ONE_LINE ){
			TARGET_NUM_ONE_LINE = apps.size();
		}
		int line = (apps.size() + (TARGET_NUM_ONE_LINE - 1)) / TARGET_NUM_ONE_LINE;
		LayoutInflater inflater = LayoutInflater.from(mMainActivity);
		mMainActivity.getPackageManager();
		// Each cell takes an equal share of the screen width for the column count.
		int width = AppConfig.screenWidth / TARGET_NUM_ONE_LINE;
		int count = 0;
		for (int i = 0; i < line; i++) {
			LinearLayout layout = new LinearLayout(mMainActivity);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			// count carries over between rows, so each app is placed once and the last row may be
			// partly filled.
			for (int j = 0; j < TARGET_NUM_ONE_LINE && count < apps.size(); j++) {
				ShareHelper.ShareApp info = apps.get(count);
				CharSequence name =  info.label;
				Drawable icon = info.icon;
				LinearLayout convertView = (LinearLayout) inflater.inflate(
						R.layout.share_item, null);
				ViewGroup.LayoutParams converParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				converParams.width = width;
				convertView.setLayoutParams(converParams);
				TextView tv = (TextView) convertView
						.findViewById(R.id.share_item_text);
				tv.setText(name);
				ImageView iv = (ImageView) convertView
						.findViewById(R.id.share_item_icon);
				iv.setImageDrawable(icon);
				// The tag holds the app's index in apps, which onItemClickListener uses to look it
				// up.
				convertView.setTag(count);
				convertView.setOnClickListener(onItemClickListener);
				layout.addView(convertView);
				count++;
			}
			shareTargetList_V.addView(layout);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // Only the release of the back key is consumed; its press and all other keys go to the
        // default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP)) {
            finish();
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

	/**
	 * Runs doUpdateInfo off the main thread, so a subclass's updateInfo work, including image
	 * creation, happens here.
	 */
	private class ShareTask extends AsyncTask<Void, Void, Object>{

		int action;
		Context context;
		Object sharer;

		public ShareTask(int action, Object params, Context context) {
			super();
			this.action = action;
			this.context = context;
			this.sharer = params;
		}


		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			try {
				// An exception is only printed; onPostExecute still runs and shares unless
				// errorMsg was set.
				shareItem.doUpdateInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			SimpleProgressDialog.dismiss();
			// errorMsg is read only after the update has run, so an error set during updateInfo
			// stops the share.
			if(shareItem.getErrorMsg() != null){
				ToastManager.show(context,shareItem.getErrorMsg());
				ShareAgentActivity.this.finish();
			}else {
				ShareHelper.doShare(ShareAgentActivity.this, shareItem);
			}
			super.onPostExecute(result);
		}
	}

	View.OnClickListener onItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the index from the tag that initUI stored on the view.
			int position = (Integer) v.getTag();
			ShareHelper.ShareApp item = (ShareHelper.ShareApp) apps.get(position);
			// Changing the type clears the item's cached content, so ShareTask's update rebuilds
			// the text for the chosen platform.
			shareItem.setType(item.type);
			// An app that is not installed only updates the item's type; nothing else happens.
			if(item.isInPhone) {
                SimpleProgressDialog.show(ShareAgentActivity.this);
                new ShareTask(0, 0, ShareAgentActivity.this).execute();
            }
			
		}
	};


	@Override
	public void onResponse(BaseResponse baseResp) {
		VSLog.debug(baseResp.errMsg+"errCode:"+baseResp.errCode);
		finish();

	}
}

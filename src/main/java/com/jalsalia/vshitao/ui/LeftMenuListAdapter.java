/*
 * Builds and shows the side-menu list: updateHomelipsList assembles a fixed layout around the
 * server-supplied entries, and getView inflates or reuses a row, then binds it. For each row,
 * findViews stores the row's widgets in the shared fields, and initData immediately fills them, so
 * the two calls must stay in that order within one getView call. initData also reads a per-user
 * preference flag to decide whether the order-status row shows its status icon. onItemClick routes
 * a chosen entry to the user center, the order list, a help or about web page, an advertisement
 * jump, or a list-refresh broadcast.
 */
package com.jalsalia.vshitao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.synerel.vUtils.ImageLoaderUtils;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.WebViewConfig;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.data.model.LvMenuItem;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.helper.AdvertisementJumpHelper;
import com.jalsalia.vshitao.util.ImageUrlGen;
import com.jalsalia.vshitao.util.StartWebViewActivityUtils;
import com.jalsalia.vshitao.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuListAdapter extends BaseAdapter {

	protected Context mContext;
	protected ImageView menuStausIcon;
	protected TextView menuTitle;
	protected ImageView menuIcon;
	protected View menuSplitBig;
	/**
	 * Holds the preference value last read in initData, keyed by the current user id; "1" makes
	 * the status icon visible on the order-status row.
	 */
	protected String hasOrderNumChange = "0";
	public static final String LoginTag_UserCenter = "LeftMenuList_UserCenter";
	public static final String LoginTag_OrderStaus = "LeftMenuList_OrderStaus";

	private List<LvMenuItem> mhomelipsList;

	/**
	 * The list is built here, so getCount and getItem work as soon as the adapter exists, even
	 * when the server list is null.
	 */
	public LeftMenuListAdapter(Context mContext, List<LvMenuItem> homelipsListFromServer) {
		this.mContext = mContext;
		updateHomelipsList(homelipsListFromServer);
	}

	@Override
	public int getCount() {
		return mhomelipsList.size();
	}

	@Override
	public LvMenuItem getItem(int position) {
		return mhomelipsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_leftmenu_item, parent, false);
		}
		findViews(position, convertView);
		initData(position, convertView);
		return convertView;
	}

	/**
	 * These fields are overwritten on every bind, so they only ever refer to the row currently
	 * being filled by initData.
	 */
	protected void findViews(int position, View convertView) {
		menuTitle = ViewHolderUtil.get(convertView, R.id.item_leftmenu_title);
		menuIcon = ViewHolderUtil.get(convertView, R.id.item_leftmenu_icon);
		menuSplitBig = (View) ViewHolderUtil.get(convertView, R.id.item_leftmenu_split_big);
		menuStausIcon = (ImageView) ViewHolderUtil.get(convertView, R.id.item_leftmenu_staus);
	}

	protected void initData(int position, View convertView) {
		final LvMenuItem data = getItem(position);
		menuTitle.setText(data.menuName);
		// A positive menuSrc is a local drawable for the fixed entries; otherwise the icon is
		// loaded from menuIconUrl, with the default icon as placeholder.
		if (data.menuSrc > 0) {
			menuIcon.setImageResource(data.menuSrc);
		} else {
			ImageLoaderUtils.loadingImage(mContext, menuIcon, ImageUrlGen.gen(data.menuIconUrl),
					R.drawable.leftmenu_defaul_icon);
		}

		// With no advertisement entries, count - 3 is the upcoming-sale entry, for example index 5
		// of 8 with two server items; with advertisements it is the last advertisement row, so the
		// big divider always sits just before the help and about entries.
		if (position == 1 || position == getCount() - 3) {
			switchSplit(true);
		} else {
			switchSplit(false);
		}

		// The flag is re-read for every row, so a call to notifyDataSetChanged after the
		// preference changes updates the icon.
		hasOrderNumChange = PreferencesUtils.getStringByKey(mContext, UserEntityKeeper.readAccessToken().getUserId());
		if (position == 1 && hasOrderNumChange != null && hasOrderNumChange.equals("1")) {

			ViewUtils.setViewVisible(menuStausIcon);

		} else {
			ViewUtils.setViewGone(menuStausIcon);
		}
		// A new listener is set on each bind so a recycled view never keeps the listener of the
		// row it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Entries without a menuUrl are matched by icon or by name against the fixed entries, and
	 * entries with a url either jump as an advertisement or ask the list to reload.
	 */
	private void onItemClick(LvMenuItem data, int position) {
		// 跳转到该列表所对应的品牌
		if (TextUtils.isEmpty(data.menuUrl)) {
			// 跳转到个人中心
			if (data.menuSrc == R.drawable.slice_24) {
				// The static flag stays true while the login check runs and is cleared in the
				// callback whether or not the user is logged in.
				LeftMenuFragment.goUserCenter = true;
				AccountHelper.getInstance().checkLogin(mContext, new AccountHelper.AccountCallback() {
					@Override
					public void UserInfo(boolean isLogin, AccountHelper.UserInfo info) {
						if (isLogin) {
							Intent i = new Intent(mContext, UserCenterActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							mContext.startActivity(i);
						}
						LeftMenuFragment.goUserCenter = false;
					}
				});
			}
			if (data.menuName.equals("订单状态")) {
				LeftMenuFragment.goOrderList = true;
				AccountHelper.getInstance().checkLogin(mContext, new AccountHelper.AccountCallback() {
					@Override
					public void UserInfo(boolean isLogin, AccountHelper.UserInfo info) {
						if (isLogin) {
							// Writing "0" under the user id clears the flag that initData reads,
							// and notifyDataSetChanged redraws the rows so the status icon
							// disappears.
							PreferencesUtils.addConfigInfo(mContext, UserEntityKeeper.readAccessToken().getUserId(), "0");
							notifyDataSetChanged();
							Intent changeStaus = new Intent();
							changeStaus.setAction("ORDER_STAUS_CHANGE");
							LocalBroadcasts.sendLocalBroadcast(changeStaus);
							Order.showOrderAll(mContext);
							notifyDataSetChanged();
							LeftMenuFragment.goOrderList = false;
						}
						LeftMenuFragment.goOrderList = false;
					}
				});
			}

			if (data.menuName.equals("常见问题")) {
				// The context must be an Activity for this cast, since the page is started for a
				// result.
				StartWebViewActivityUtils.startLoadWebViewForResult((Activity) mContext, WebViewConfig.WEB_VIEW_VIP_HELP,
						"示例商城客服", R.drawable.wechat, 103, CpPageDefine.PageAppService);
			}

			if (data.menuName.equals("关于全球特卖")) {
				StartWebViewActivityUtils.startLoadWebViewForResult((Activity) mContext, WebViewConfig.WEB_VIEW_ABOUT,
						"关于示例商城全球特卖", R.drawable.product_detail_share_icon, 104, CpPageDefine.PageAboutUs);
			}

		} else {
			LogUtils.debug("data.id" + data.menuId);
			if(data.advertisement!=null && !TextUtils.isEmpty(data.advertisement.linkType)){
				//对广告类的菜单项进行处理
				AdvertisementJumpHelper.onLeftMenuAdClick(mContext,data.advertisement);
			}else {
				Intent in = new Intent();
				in.setAction("LIST_REF_ACTION");
				in.putExtra("ref_url", data.menuUrl);
				in.putExtra("ref_NAME", data.menuName);
				// Home sits at index 2, so it sends 0 and the first server entry sends 1.
				in.putExtra("ref_Position", position - 2);
				LocalBroadcasts.sendLocalBroadcast(in);
			}
		}
	}

	/**
	 * Rebuilds the list in place, in order: user center, order status, home, server entries
	 * without an advertisement bannerId, upcoming sale, advertisement entries, help, and about. A
	 * null or empty server list leaves just those 6 fixed entries. The list is not redrawn here.
	 */
	public void updateHomelipsList(List<LvMenuItem> homelipsListFromServer) {

		if (mhomelipsList == null) {
			mhomelipsList = new ArrayList<LvMenuItem>();
		}

		mhomelipsList.clear();
		mhomelipsList.add(new LvMenuItem("个人中心", "", R.drawable.slice_24));
		mhomelipsList.add(new LvMenuItem("订单状态", "", R.drawable.left_menu_orderstatus));
		LvMenuItem mianpage = new LvMenuItem("首页", "", R.drawable.left_menu_mainpage);
		mianpage.menuUrl = "/brand/listWithOutUpcoming/v3";
		mhomelipsList.add(mianpage);
		List<LvMenuItem> mAdverList = new ArrayList<LvMenuItem>();
		if (!(homelipsListFromServer == null || homelipsListFromServer.isEmpty())) {
			for (int i = 0; i < homelipsListFromServer.size(); i++) {
				LvMenuItem lhomelips = homelipsListFromServer.get(i) ;
				// Entries that carry an advertisement with a non-empty bannerId are held back so
				// they appear after the upcoming-sale entry, keeping their server order.
				if(lhomelips.advertisement!=null && !TextUtils.isEmpty(lhomelips.advertisement.bannerId)){
					mAdverList.add(lhomelips);
				}else{
					mhomelipsList.add(lhomelips);
				}
			}
		}

		LvMenuItem upcomming = new LvMenuItem("即将开售", "", R.drawable.left_menu_upcomming);
		upcomming.menuUrl = "/brand/list/upcomming/v3";
		mhomelipsList.add(upcomming);
		mhomelipsList.addAll(mAdverList);
		mhomelipsList.add(new LvMenuItem("常见问题", "", R.drawable.left_menu_problem));
		mhomelipsList.add(new LvMenuItem("关于全球特卖", "", R.drawable.left_menu_about));

	}

	/**
	 * Only the first entry (user center) is renamed, with the phone number masked; the change
	 * appears on the next redraw.
	 */
	public void updateUserName(String userName) {
		if (null != mhomelipsList && !mhomelipsList.isEmpty() && !TextUtils.isEmpty(userName)) {
			mhomelipsList.get(0).menuName = StringUtils.maskPhoneNum(userName);
		}
	}

	private void switchSplit(boolean bigSplit) {
		if (bigSplit) {
			ViewUtils.setViewVisible(menuSplitBig);
		} else {
			ViewUtils.setViewGone(menuSplitBig);
		}
	}

}

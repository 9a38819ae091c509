/*
 * Builds the side-menu list with two row types: normal entries, and type-1 separators that use
 * their own layout and cannot be clicked. updateHomelipsList places a separator after the
 * order-status entry and another before the help and about entries, with the server entries in
 * between. getView binds normal rows through the shared view fields set by findViews and then
 * initData. A row click closes the drawer of the hosting MainActivity, then onItemClick routes the
 * entry to the user center, the order list, a web page, an advertisement jump, or a list-refresh
 * broadcast.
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
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.view.ConvertImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 左侧sidebar适配器
 * 
 */
public class LeftMenuListAdapter1 extends BaseAdapter {

	private List<LvMenuItem> mItems;
	private LayoutInflater mInfalter;
	private Context mContext;

	private TextView menuTitle;
	private ConvertImageView menuIcon;
	private ImageView menuStausIcon;

	private String hasOrderNumChange = "0";
	public static final String LoginTag_UserCenter = "LeftMenuList_UserCenter";
	public static final String LoginTag_OrderStaus = "LeftMenuList_OrderStaus";
	/**
	 * Index of the order-status entry, the only row whose status icon can be shown.
	 */
	private static final int ORDER_ITEM_POS = 1;

	/**
	 * Each entry's type must be 0 or 1, because ListView requires getItemViewType to stay below
	 * this count; that includes the server-supplied entries.
	 */
	private static final int VIEW_TYPE_COUNT = 2;

	public LeftMenuListAdapter1(Context context, List<LvMenuItem> datas) {
		mContext = context;
		mInfalter = LayoutInflater.from(context);
		updateHomelipsList(datas);
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).type;
	}

	@Override
	public boolean isEnabled(int position) {
		// Separator rows (type 1) are disabled, so they take no clicks or selection.
		return (mItems.get(position).type == 1 ? false : super.isEnabled(position));
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public LvMenuItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Separator rows need no binding; their recycled view is reused as it is, because ListView
		// only passes in views of the same type.
		switch (type) {
		case 0:
			if (convertView == null) {
				convertView = mInfalter.inflate(R.layout.listview_leftmenu_item, parent, false);
			}
			findViews(convertView);
			initData(position, convertView);
			break;
		case 1:
			if (convertView == null) {
				convertView = mInfalter.inflate(R.layout.listview_leftmenu_item_sepeartor, parent, false);
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	private void findViews(View convertView) {
		menuTitle = ViewHolderUtil.get(convertView, R.id.item_leftmenu_title);
		menuIcon = ViewHolderUtil.get(convertView, R.id.item_leftmenu_icon);
		menuStausIcon = (ImageView) ViewHolderUtil.get(convertView, R.id.item_leftmenu_staus);
	}

	/**
	 * menuItem and position are final so the click listener can use the entry bound at this time.
	 */
	private void initData(final int position, View convertView) {
		final LvMenuItem menuItem = getItem(position);
		menuTitle.setText(menuItem.menuName);
		if (menuItem.menuSrc > 0) {
			menuIcon.setImageResource(menuItem.menuSrc);
		} else {
			ImageLoaderUtils.loadingImage(mContext, menuIcon, ImageUrlGen.gen(menuItem.menuIconUrl),
					R.drawable.leftmenu_defaul_icon);

		}

		// Read on every bind, keyed by the current user id; "1" means the order-status row shows
		// its status icon.
		hasOrderNumChange = PreferencesUtils.getStringByKey(mContext, UserEntityKeeper.readAccessToken().getUserId());
		if (position == ORDER_ITEM_POS && Utils.notNull(hasOrderNumChange) && hasOrderNumChange.equals("1")) {

			ViewUtils.setViewVisible(menuStausIcon);

		} else {
			ViewUtils.setViewGone(menuStausIcon);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先合上再跳转
				((MainActivity) mContext).closeDrawer();
				onItemClick(menuItem, position);
			}
		});
	}

	private void onItemClick(LvMenuItem data, int position) {
		// 跳转到该列表所对应的品牌
		if (TextUtils.isEmpty(data.menuUrl)) {
			// 跳转到个人中心
			if (data.menuSrc == R.drawable.slice_24) {
				// The static flag is true only while the login check is pending and is reset in
				// the callback in both outcomes.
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
							// Writing "0" clears the flag read in initData, and
							// notifyDataSetChanged redraws the rows so the status icon is hidden.
							PreferencesUtils.addConfigInfo(mContext,
									UserEntityKeeper.readAccessToken().getUserId(), "0");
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
				// Needs an Activity context, since the web page is started for a result with code
				// 103.
				StartWebViewActivityUtils.startLoadWebViewForResult((Activity) mContext,
						WebViewConfig.WEB_VIEW_VIP_HELP, "示例商城客服", R.drawable.wechat, 103, CpPageDefine.PageAppService);
			}

			if (data.menuName.equals("关于全球特卖")) {
				StartWebViewActivityUtils.startLoadWebViewForResult((Activity) mContext,
						WebViewConfig.WEB_VIEW_ABOUT, "关于示例商城全球特卖", R.drawable.product_detail_share_icon, 104,
						CpPageDefine.PageAboutUs);
			}

		} else {
			LogUtils.debug("data.id" + data.menuId);
			if (data.advertisement != null && !TextUtils.isEmpty(data.advertisement.linkType)) {
				// 对广告类的菜单项进行处理
				AdvertisementJumpHelper.onLeftMenuAdClick(mContext, data.advertisement);
			} else {
				Intent in = new Intent();
				in.setAction("LIST_REF_ACTION");
				in.putExtra("ref_url", data.menuUrl);
				in.putExtra("ref_NAME", data.menuName);
				// A separator sits at index 2, so home (index 3) sends 0 and the first server item
				// sends 1.
				in.putExtra("ref_Position", position - 3);
				LocalBroadcasts.sendLocalBroadcast(in);
			}
		}
	}

	/**
	 * Rebuilds the list in place. A null or empty input gives 8 entries: user center, order
	 * status, separator, home, upcoming sale, separator, help, and about. Server entries go after
	 * home unless they carry an advertisement with a bannerId, in which case they follow the
	 * upcoming-sale entry. The index offsets in onItemClick depend on this order.
	 */
	public void updateHomelipsList(List<LvMenuItem> datas) {
		if (mItems == null) {
			mItems = new ArrayList<LvMenuItem>();
		}

		mItems.clear();
		mItems.add(new LvMenuItem("个人中心", R.drawable.slice_24));
		mItems.add(new LvMenuItem("订单状态", R.drawable.left_menu_orderstatus));
		// 分割线
		mItems.add(new LvMenuItem(null, 0, 1));
		mItems.add(new LvMenuItem("首页", R.drawable.left_menu_mainpage, "/brand/listWithOutUpcoming/v3"));

		List<LvMenuItem> mAdverList = new ArrayList<LvMenuItem>();
		if (Utils.notNull(datas) && !datas.isEmpty()) {
			for (LvMenuItem menuItem : datas) {
				// Both checks go through Utils.notNull, so an advertisement counts here only when
				// it and its bannerId pass that test.
				if (Utils.notNull(menuItem.advertisement) && Utils.notNull(menuItem.advertisement.bannerId)) {
					mAdverList.add(menuItem);
				} else {
					mItems.add(menuItem);
				}
			}
		}

		mItems.add(new LvMenuItem("即将开售", R.drawable.left_menu_upcomming, "/brand/list/upcomming/v3"));
		mItems.addAll(mAdverList);

		// 分割线
		mItems.add(new LvMenuItem(null, 0, 1));
		mItems.add(new LvMenuItem("常见问题", R.drawable.left_menu_problem));
		mItems.add(new LvMenuItem("关于全球特卖", R.drawable.left_menu_about));

	}

	/**
	 * Renames only the first entry with the masked phone number; no redraw is triggered here.
	 */
	public void updateUserName(String userName) {
		if (null != mItems && !mItems.isEmpty() && !TextUtils.isEmpty(userName)) {
			mItems.get(0).menuName = StringUtils.maskPhoneNum(userName);
		}
	}

}

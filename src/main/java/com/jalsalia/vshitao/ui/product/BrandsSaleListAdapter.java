/*
 * Feeds a pinned-section list of brand sales. It flattens a header banner, paired middle
 * advertisements, an on-sale section and an upcoming section into one ordered list of typed rows,
 * and binds each row to one of six recycled layouts. updateList rebuilds that flat list and
 * notifies the view, and getView inflates or reuses a holder by row type and fills it. The
 * banner's ViewFlow and indicator are stored as tags on the list view, so the scroll listener and
 * the switch listener can start, stop and sync the banner later. Tapping an upcoming brand's
 * booking button runs ReminderTask off the main thread; on success it flips the brand's booked
 * flag and refreshes the list.
 */
package com.jalsalia.vshitao.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.vUtils.ImageLoaderUtils;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.common.exception.NotConnectionException;
import com.jalsalia.vshitao.cp.CpEventDefine;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.data.DataService;
import com.jalsalia.vshitao.data.model.AdvertisementItem;
import com.jalsalia.vshitao.data.model.BrandInfo;
import com.jalsalia.vshitao.data.model.ChannelInfo;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.helper.ActivityHelper;
import com.jalsalia.vshitao.helper.AdvertisementJumpHelper;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;
import com.jalsalia.vshitao.util.DateHelper;
import com.jalsalia.vshitao.util.ImageUrlGen;
import com.jalsalia.vshitao.util.StringHelper;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.view.CustomToast;
import com.jalsalia.vshitao.view.PinnedSectionListView;
import com.jalsalia.vshitao.view.RapidProductListTickText;
import com.jalsalia.vshitao.view.SimpleProgressDialog;
import com.jalsalia.vshitao.view.ViewFlow;
import com.jalsalia.vshitao.view.XListView;

import java.util.ArrayList;

/**
 * Attached as its own list's scroll listener in the constructor; isItemViewTypePinned makes
 * section-title rows stick at the top.
 */
public class BrandsSaleListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Created once from the constructor's context and used for every row layout and for the phone
	 * dialog.
	 */
	private LayoutInflater inflater;

	/**
	 * Holder for a section-title row; both section labels live in one layout and only one of them
	 * is shown.
	 */
	private class ViewTip {
		public View onsale;
		public View upcomming;
	}

	/**
	 * Holder for the brand-count row.
	 */
	private class ViewCount {
		public TextView brand_count_TV;
	}

	/**
	 * Holder for the header banner row: the outer layout, the paging ViewFlow and its dot
	 * indicator.
	 */
	private class ViewAdv {
		public View adv_layout;
		public ViewFlow myViewFlow;
		public RadioGroup indicator;
	}

	/**
	 * Holder for a row of two middle advertisement images, left and right.
	 */
	private class MiddleAdv {
		public ImageView adv_middle_left_IV;
		public ImageView adv_middle_right_IV;
	}
	
	/**
	 * Holder for an on-sale brand row, stored as the row view's tag and read back by
	 * initBrandsOnSaleView.
	 */
	public class ViewBrandOnSaleCache {
		public TextView nameTextView;
		public TextView agioTextView;
		public ImageView myImageView;
		public ImageView country_IV;
		public TextView countryDesc_TV;
		public ImageView subscript_IV;
		public RelativeLayout desc_RL;
		public RapidProductListTickText brand_time_text;
	}

	/**
	 * Holder for an upcoming brand row; booked_TV also acts as the subscribe and unsubscribe
	 * button.
	 */
	private class ViewBrandUpcommingCache {
		public TextView nameTextView;
		public TextView agioTextView;
		public View mask_V;
		public ImageView upCommingImageView;
		public ImageView country_IV;
		public TextView countryDesc_TV;
		public TextView booked_TV;
	}

	/**
	 * Position in the ListView is an index into this list, so it is cleared and rebuilt as a whole
	 * on every update.
	 */
	private ArrayList<BrandSaleItem> filterList = new ArrayList<BrandsSaleListAdapter.BrandSaleItem>(); // 展示在列表中数据
	/**
	 * Last banner list accepted by updateList, replaced only when its content differs; the banner
	 * adapter and the modulo arithmetic in switchListener both read it.
	 */
	private ArrayList<AdvertisementItem> advList = new ArrayList<AdvertisementItem>();
	private ArrayList<View> views = new ArrayList<View>();
	private Context mContext;
	/**
	 * Must be greater than every type value (0 to 5) that getItemViewType can return, or the
	 * ListView's recycler rejects the type.
	 */
	private final int VIEW_TYPE = 6;
	/**
	 * Phone number sent with a reminder request: taken from the logged-in account name when that
	 * is a cellphone, or from the phone dialog, and cleared by ReminderTask when the server
	 * rejects it.
	 */
	String phonenumber;
	/**
	 * ReminderTask's onPostExecute reads and updates this brand.
	 */
	BrandInfo mReminderBrandInfo;// 当前操作的信息
	private XListView listView;
	/**
	 * Row types, also used as ListView view types: 0 banner, 1 on-sale brand, 2 upcoming brand, 3
	 * section title, 4 middle advertisement pair, 5 brand count.
	 */
	private final int TYPE_0 = 0;
	private final int TYPE_1 = 1;
	private final int TYPE_2 = 2;
	private final int TYPE_3 = 3;
	private final int TYPE_4 = 4;
	private final int TYPE_5 = 5;
	/**
	 * Set when updateList accepts a new banner list; getView clears it after rebuilding the banner
	 * adapter, so the rebuild happens once per change.
	 */
	private boolean is_adv_changed = false;
	/**
	 * Count of on-sale brands from the last update, shown by the brand-count row.
	 */
	int len_of_on_sales = 0;
	int len_of_upcomming = 0;

	/**
	 * The list view is kept because the banner's views are stored as its tags and its first
	 * visible position drives banner auto-scrolling.
	 */
	public BrandsSaleListAdapter(Context context, XListView listView,
			ChannelInfo channelInfoList,
			ArrayList<AdvertisementItem> headerAdList,
			ArrayList<AdvertisementItem> opreatAdvList) {
		mContext = context;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
		updateList(channelInfoList, headerAdList, opreatAdvList);
		AQuery aq = new AQuery(mContext);
		// AQuery attaches this adapter as the list's scroll listener, so onScrollStateChanged can
		// pause and resume the banner.
		aq.id(listView).scrolled(this);
	}

	/**
	 * Same as the four-argument form with isUpcomming false, so both section titles are added.
	 */
	public void updateList(ChannelInfo channelInfoList,
			ArrayList<AdvertisementItem> headerAdList,
			ArrayList<AdvertisementItem> opreatAdvList) {
		updateList(channelInfoList, headerAdList, opreatAdvList, false);
	}

	/**
	 * channelInfoList must not be null. A null headerAdList keeps the old banner data and adds no
	 * banner row. An empty one adds a banner row that getView hides.
	 */
	public void updateList(ChannelInfo channelInfoList,
			ArrayList<AdvertisementItem> headerAdList,
			ArrayList<AdvertisementItem> opreatAdvList, boolean isUpcomming) {
		boolean isAdvChange = false;
		if (headerAdList != null) {
			int newSize = headerAdList.size();
			// Equal sizes are compared item by item on title, picture URL, link type and link
			// value. Any difference, or a different size, counts as a change. Two empty lists
			// count as unchanged.
			if (newSize == this.advList.size()) {
				if (newSize != 0) {
					for (int i = 0; i < newSize; i++) {
						AdvertisementItem left = advList.get(i);
						AdvertisementItem right = headerAdList.get(i);
						if (StringHelper.isDiff(left.adTitle, right.adTitle)
								|| StringHelper.isDiff(left.adPicUrl,
										right.adPicUrl)
								|| StringHelper.isDiff(left.linkType,
										right.linkType)
								|| StringHelper.isDiff(left.linkValue,
										right.linkValue)) {
							isAdvChange = true;
							break;
						}
					}
				}
			} else {
				isAdvChange = true;
			}
		}

		// Only a real change replaces advList and flags the banner for rebuild, so a refresh with
		// identical ads keeps the running banner and its position.
		if (isAdvChange) {
			is_adv_changed = true;
			this.advList.clear();
			this.advList.addAll(headerAdList);
		}

		filterList.clear();
		// Row order is fixed: banner, middle ad pairs, on-sale title and brands, then upcoming
		// title and brands.
		if (headerAdList != null) {
			BrandSaleItem item = new BrandSaleItem();
			item.type = TYPE_0;
			filterList.add(item);
		}
		if (opreatAdvList != null && !opreatAdvList.isEmpty()) {
			BrandSaleItem fourthTypeBean = null;
			for (int i = 0; i < opreatAdvList.size(); i++) {
				// Even indexes start a new row with the ad on the left, and odd indexes fill the
				// right side of the row just added. Example with five ads: rows (0,1), (2,3) and
				// (4, none), with pos holding the left ad's index 0, 2 and 4.
				if (i % 2 == 0 || i == 0) {
					fourthTypeBean = new BrandSaleItem();
					fourthTypeBean.type = TYPE_4;
					fourthTypeBean.pos = i;
					fourthTypeBean.leftMiddleAdv = opreatAdvList.get(i);
					fourthTypeBean.rightMiddleAdv = null;
					filterList.add(fourthTypeBean);
				} else {
					fourthTypeBean.rightMiddleAdv = opreatAdvList.get(i);
				}
			}
		}
		// The title row is added only when there is at least one on-sale brand; its pos of 1 tells
		// getView to show the on-sale label.
		if (channelInfoList.onSaleBrand != null) {
			this.len_of_on_sales = channelInfoList.onSaleBrand.size();
			if (channelInfoList.onSaleBrand.size() > 0) {
				// filterList中添加品牌标题
				BrandSaleItem titleBean = new BrandSaleItem();
				titleBean.type = TYPE_3;
				titleBean.pos = 1;
				filterList.add(titleBean);
			}
			// pos holds the brand's index within its own section, which is sent as posInChannel
			// when an on-sale row is tapped.
			for (int i = 0; i < channelInfoList.onSaleBrand.size(); i++) {
				BrandInfo brandInfo = channelInfoList.onSaleBrand.get(i);
				BrandSaleItem secondTypeBean = new BrandSaleItem();
				secondTypeBean.brand = brandInfo;
				secondTypeBean.pos = i;
				secondTypeBean.type = TYPE_1;
				filterList.add(secondTypeBean);
			}
		} else
			this.len_of_on_sales = 0;

		if (channelInfoList.upcomingBrand != null) {
			this.len_of_upcomming = channelInfoList.upcomingBrand.size();
			// With isUpcomming true the upcoming brands are still listed but without their title
			// row; pos 2 selects the upcoming label in getView.
			if (channelInfoList.upcomingBrand.size() > 0 && !isUpcomming) {
				// filterList中添加品牌标题
				BrandSaleItem titleBean = new BrandSaleItem();
				titleBean.type = TYPE_3;
				titleBean.pos = 2;
				filterList.add(titleBean);
			}
			for (int i = 0; i < channelInfoList.upcomingBrand.size(); i++) {
				BrandInfo brandInfo = channelInfoList.upcomingBrand.get(i);
				BrandSaleItem secondTypeBean = new BrandSaleItem();
				secondTypeBean.brand = brandInfo;
				secondTypeBean.pos = i;
				secondTypeBean.type = TYPE_2;
				filterList.add(secondTypeBean);
			}
		}
		// One notify covers the whole rebuild, since the list was replaced rather than edited.
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return filterList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return filterList.size() > 0 && position < filterList.size() ? filterList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the stored row type directly, so it must stay within 0 to VIEW_TYPE - 1.
	 */
	@Override
	public int getItemViewType(int pos) {
		return filterList.get(pos).type;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * Works in three steps: inflate a layout and holder for a new view or fetch the holder from a
	 * recycled one, then fill it by row type. The ListView only hands back a convertView made for
	 * the same view type, so each getTag cast matches the holder set when that view was inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewTip viewTip = null;
		ViewAdv adv = null;
		MiddleAdv middleAdv = null;
		final int type = getItemViewType(position);
		ViewCount viewCount = null;
		if (convertView == null) {
			switch (type) {
			case TYPE_0:
				convertView = inflater.inflate(R.layout.adv_viewpager, null);
				adv = new ViewAdv();
				adv.adv_layout = convertView.findViewById(R.id.adv_layout);
				adv.myViewFlow = (ViewFlow) convertView
						.findViewById(R.id.adViewPager);
				adv.indicator = (RadioGroup) convertView
						.findViewById(R.id.indicator);
				convertView.setTag(adv);
				break;
			case TYPE_1:
				convertView = inflater.inflate(
						R.layout.listview_item_brands_on_sale, null);
				ViewBrandOnSaleCache vc = new ViewBrandOnSaleCache();
				vc.nameTextView = (TextView) convertView
						.findViewById(R.id.listview_item_brand_name);
				vc.agioTextView = (TextView) convertView
						.findViewById(R.id.listview_item_brand_agio);
				vc.myImageView = (ImageView) convertView
						.findViewById(R.id.listview_item_brand_image);
				vc.country_IV = (ImageView) convertView
						.findViewById(R.id.listview_item_brand_countryFlag);
				vc.countryDesc_TV = (TextView) convertView
						.findViewById(R.id.listview_item_brand_contry_desc);
				vc.subscript_IV = (ImageView) convertView
						.findViewById(R.id.listview_item_brand_subscript);
				vc.desc_RL = (RelativeLayout) convertView
						.findViewById(R.id.listview_item_brand_desc_rl);
				vc.brand_time_text = (RapidProductListTickText) convertView
						.findViewById(R.id.listview_item_brand_time_left);
				// Sizes the on-sale image frame once, at inflation, since recycled rows keep their
				// layout params.
				setParamsByDensity(convertView
						.findViewById(R.id.listview_item_brand_iamge_rect));
				convertView.setTag(vc);
				break;
			case TYPE_2:
				convertView = inflater.inflate(
						R.layout.listview_item_brands_upcomming, null);
				ViewBrandUpcommingCache vt = new ViewBrandUpcommingCache();
				vt.nameTextView = (TextView) convertView
						.findViewById(R.id.listview_item_brand_name);
				vt.agioTextView = (TextView) convertView
						.findViewById(R.id.listview_item_brand_agio);
				vt.mask_V = convertView
						.findViewById(R.id.listview_item_brand_mask);
				vt.upCommingImageView = (ImageView) convertView
						.findViewById(R.id.listview_item_brand_image);
				vt.country_IV = (ImageView) convertView
						.findViewById(R.id.listview_item_brand_countryFlag);
				vt.countryDesc_TV = (TextView) convertView
						.findViewById(R.id.listview_item_brand_contry_desc);
				vt.booked_TV = (TextView) convertView
						.findViewById(R.id.listview_item_brand_is_booked);
				// Same sizing for the upcoming row's image frame.
				setUpCommingImageParams(convertView
						.findViewById(R.id.listview_item_brand_iamge_rect));
				convertView.setTag(vt);
				break;
			case TYPE_3:
				convertView = inflater.inflate(
						R.layout.listview_item_brands_tip, null);
				viewTip = new ViewTip();
				viewTip.onsale = convertView
						.findViewById(R.id.brand_on_sell_layout);
				viewTip.upcomming = convertView
						.findViewById(R.id.brand_upcomming_layout);
				convertView.setTag(viewTip);
				break;
			case TYPE_4:
				convertView = inflater.inflate(R.layout.adv_middle, null);
				middleAdv = new MiddleAdv();
				middleAdv.adv_middle_left_IV = (ImageView) convertView
						.findViewById(R.id.adv_middle_left);
				middleAdv.adv_middle_right_IV = (ImageView) convertView
						.findViewById(R.id.adv_middle_right);
				convertView.setTag(middleAdv);
				break;
			case TYPE_5:
				convertView = inflater.inflate(
						R.layout.listview_item_brands_count, null);
				viewCount = new ViewCount();
				viewCount.brand_count_TV = (TextView) convertView
						.findViewById(R.id.brand_count_tv);
				convertView.setTag(viewCount);
				break;
			}
		} else {
			switch (type) {
			case TYPE_0:
				adv = (ViewAdv) convertView.getTag();
				break;
			case TYPE_1:
				ViewBrandOnSaleCache vc2 = (ViewBrandOnSaleCache) convertView
						.getTag();
				break;
			case TYPE_2:
				ViewBrandUpcommingCache vt2 = (ViewBrandUpcommingCache) convertView
						.getTag();
				break;
			case TYPE_3:
				viewTip = (ViewTip) convertView.getTag();
				break;
			case TYPE_4:
				middleAdv = (MiddleAdv) convertView.getTag();
				break;
			case TYPE_5:
				viewCount = (ViewCount) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_0:
			// A banner row with no ads is collapsed. With ads, the ViewFlow and indicator are
			// stored on the list view's tags for isAutoRun and switchListener.
			if (advList != null && advList.size() > 0) {
				listView.setTag(R.id.adv_viewflow_new, adv.myViewFlow);
				listView.setTag(R.id.adv_indicator_new, adv.indicator);
				adv.adv_layout.setVisibility(View.VISIBLE);
				// The banner is rebuilt only when the ViewFlow has no adapter yet or updateList
				// accepted new ads; any other rebind leaves the running banner as it is.
				if (adv.myViewFlow.getAdapter() == null || is_adv_changed) {
					is_adv_changed = false;
					views.clear();
					int content_w = AppConfig.screenWidth;
					// Height follows a 720:224 ratio of the screen width: a 1080-pixel screen
					// gives 1080 * 224 / 720 = 336.
					int content_h = content_w * 224 / 720;
					adv.adv_layout.getLayoutParams().width = content_w;
					adv.adv_layout.getLayoutParams().height = content_h;
					adv.myViewFlow.setAdapter(new ADViewFlowAdapter(advList,
							mContext));
					adv.myViewFlow.setOnViewSwitchListener(switchListener);
					adv.myViewFlow.setmSideBuffer(advList.size());
					Utils.setIndicatorIcon(adv.indicator, advList.size(),
							mContext, 0);
					adv.indicator.setVisibility(View.VISIBLE);
					// Starting at size * 1000, a multiple of the size, puts the banner on the
					// first ad under the modulo mapping in switchListener: with 3 ads, 3000 % 3 =
					// 0.
					adv.myViewFlow.setSelection(advList.size() * 1000);
					adv.myViewFlow.startAutoFlowTimer();
				}
			} else {
				adv.adv_layout.setVisibility(View.GONE);
			}
			break;
		case TYPE_1:
			// Brand rows carry their BrandInfo and their index within the section in the row item.
			BrandInfo brandInfo = ((BrandSaleItem) filterList.get(position)).brand;
			initBrandsOnSaleView(convertView, parent, brandInfo,
					filterList.get(position).pos);
			break;
		case TYPE_2:
			BrandInfo brandInfo2 = ((BrandSaleItem) filterList.get(position)).brand;
			initBrandUpcommingView(convertView, brandInfo2,
					filterList.get(position).pos);
			break;
		case TYPE_3:
			// pos 1 marks the on-sale title, and any other value marks the upcoming title.
			if (filterList.get(position).pos == 1) { // 显示在售
				viewTip.onsale.setVisibility(View.VISIBLE);
				viewTip.upcomming.setVisibility(View.GONE);
			} else {
				viewTip.onsale.setVisibility(View.GONE);
				viewTip.upcomming.setVisibility(View.VISIBLE);
			}
			break;
		case TYPE_4:
			BrandSaleItem brandSaleItem = filterList.get(position);
			final AdvertisementItem leftMiddleAd = brandSaleItem.leftMiddleAdv;
			final AdvertisementItem rightMiddleAd = brandSaleItem.rightMiddleAdv;
			// Each side either loads its ad image and opens that ad on tap, with side index 0 or
			// 1, or falls back to the default image with no click listener. Setting null clears a
			// listener left on the recycled view.
			if (leftMiddleAd != null) {
				ImageLoaderUtils.loadingImage(mContext,
						middleAdv.adv_middle_left_IV,
						ImageUrlGen.gen(leftMiddleAd.adPicUrl),
						R.drawable.default_img_product);
				middleAdv.adv_middle_left_IV
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AdvertisementJumpHelper.onMiddleAdClick(
										mContext, leftMiddleAd, 0);
							}
						});
			} else {
				middleAdv.adv_middle_left_IV
						.setImageResource(R.drawable.default_img_product);
				middleAdv.adv_middle_left_IV.setOnClickListener(null);
			}
			if (rightMiddleAd != null) {
				ImageLoaderUtils.loadingImage(mContext,
						middleAdv.adv_middle_right_IV,
						ImageUrlGen.gen(rightMiddleAd.adPicUrl),
						R.drawable.default_img_product);
				middleAdv.adv_middle_right_IV
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AdvertisementJumpHelper.onMiddleAdClick(
										mContext, rightMiddleAd, 1);
							}
						});
			} else {
				middleAdv.adv_middle_right_IV
						.setImageResource(R.drawable.default_img_product);
				middleAdv.adv_middle_right_IV.setOnClickListener(null);
			}
			break;
		case TYPE_5:
			// Shows the on-sale count from the last update and hides the text when that count is
			// zero.
			if (len_of_on_sales > 0) {
				ViewUtils.setViewVisible(viewCount.brand_count_TV);
				viewCount.brand_count_TV.setText("共有"+len_of_on_sales+"个品牌正在特卖");
			} else {
				ViewUtils.setViewGone(viewCount.brand_count_TV);
			}
			break;
		}
		return convertView;
	}

	/** 根据分辨率设置参数 */
	private void setParamsByDensity(View v) {
		// The width is the screen width and the height keeps a 720:406 ratio: 1080 wide gives 1080
		// * 406 / 720 = 609. A view without layout params gets new ones.
		int w = AppConfig.screenWidth;
		int h = w * 406 / 720;
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(w, h);
		} else {
			layoutParams.width = w;
			layoutParams.height = h;
		}
		v.setLayoutParams(layoutParams);
	}

	/**
	 * Same calculation as setParamsByDensity, applied to the upcoming row's image frame.
	 */
	private void setUpCommingImageParams(View iamge_rect) {
		int w = AppConfig.screenWidth;
		int h = w * 406 / 720;
		ViewGroup.LayoutParams params = iamge_rect.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(w, h);
		} else {
			params.width = w;
			params.height = h;
		}
		iamge_rect.setLayoutParams(params);
	}

	/**
	 * Fills an on-sale row from brandInfo; position is the brand's index in the on-sale section
	 * and is sent as posInChannel when the row is tapped.
	 */
	private void initBrandsOnSaleView(View convertView, ViewGroup parent,
			final BrandInfo brandInfo, final int position) {
		ViewBrandOnSaleCache vc = (ViewBrandOnSaleCache) convertView.getTag();
		// Alpha 178 on the 0-255 scale leaves the description strip partly transparent.
		vc.desc_RL.getBackground().setAlpha(178);
		vc.nameTextView.getPaint().setFakeBoldText(true);

		vc.nameTextView.setText(brandInfo.brandName);

		// A discount made only of digits and dots, such as "3.5", gets a fixed suffix appended.
		// Other text is shown unchanged. When Utils.isNull reports the discount, the text is
		// cleared so a recycled row doesn't keep the old value.
		if (!Utils.isNull(brandInfo.agio)) {

			String text = brandInfo.agio;
			SpannableStringBuilder img = null;
			boolean isSpan = true;
			if (text.matches("\\b[0-9\\.]+\\b")) {
				text = brandInfo.agio + "折起";
			}
			{
				isSpan = false;
			}
			if (isSpan)
				vc.agioTextView.setText(img);
			else
				vc.agioTextView.setText(text);
		} else {
			vc.agioTextView.setText("");
		}
		// Without a country, the flag is hidden and a fixed shipping text takes the description's
		// place.
		if (!Utils.isNull(brandInfo.country)) {
			vc.countryDesc_TV.setText(brandInfo.country);
			vc.countryDesc_TV.setVisibility(View.VISIBLE);
			ViewUtils.setViewVisible(vc.country_IV);
		} else {
			ViewUtils.setViewGone(vc.country_IV);
			vc.countryDesc_TV.setText("唯品会海外仓库发货");
		}

		// Time left comes from the sale's start and end times, scaled down by 1000. The ticker is
		// re-initialised on every bind so a recycled row shows this brand's countdown.
		long leftTime = DateHelper.getTimeLeaving(brandInfo.sellTimeFrom,
				brandInfo.sellTimeTo) / 1000;
		vc.brand_time_text.init(leftTime);
		vc.brand_time_text.start();

		// A new listener is set on every bind, so a recycled row opens the brand it now shows, not
		// the one it was built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartBandDetailPara mPara = new StartBandDetailPara();
				mPara.origin_id = "5";
				mPara.posInChannel = position;
				mPara.brandId = brandInfo.brandId;
				ActivityHelper.startBrandDetail(mContext, mPara);
			}
		});

		// The subscript image is loaded from its raw value, while the brand and flag images go
		// through ImageUrlGen.
		ImageLoaderUtils.loadingImage(mContext, vc.myImageView,
				ImageUrlGen.gen(brandInfo.brandImage));

		ImageLoaderUtils.loadingImage(mContext, vc.country_IV,
				ImageUrlGen.gen(brandInfo.countryFlag));

		ImageLoaderUtils.loadingImage(mContext, vc.subscript_IV,
				brandInfo.subscript);
	}

	/**
	 * Fills an upcoming row. Unlike on-sale rows it has no countdown or row click, and the booking
	 * button drives subscription.
	 */
	private void initBrandUpcommingView(View convertView,
			final BrandInfo brandInfo, final int position) {
		ViewBrandUpcommingCache vc = (ViewBrandUpcommingCache) convertView
				.getTag();
		// Alpha 77 on the 0-255 scale makes the mask mostly transparent.
		vc.mask_V.getBackground().setAlpha(77);
		vc.nameTextView.getPaint().setFakeBoldText(true);

		vc.nameTextView.setText(brandInfo.brandName);
		if (!Utils.isNull(brandInfo.agio)) {
			String text = brandInfo.agio;
			if (text.matches("\\b[0-9\\.]+\\b")) {
				text = brandInfo.agio + "折起";
			}
			vc.agioTextView.setText(text);
		} else {
			vc.agioTextView.setText("");
		}
		// Without a country the description is hidden outright, unlike on-sale rows.
		if (!Utils.isNull(brandInfo.country)) {
			vc.countryDesc_TV.setText(brandInfo.country);
			vc.countryDesc_TV.setVisibility(View.VISIBLE);
		} else {
			vc.countryDesc_TV.setVisibility(View.GONE);
		}

		String textStart = DateHelper.getDayAndWeek(brandInfo.sellTimeFrom)
				+ "开抢";
		// The tap starts ReminderTask before the statistics event. The task finishes later on the
		// main thread, so isBooked still holds the old state here: booked brands send the cancel
		// event and others the subscribe event.
		vc.booked_TV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no user is logged in, phonenumber keeps whatever value it already had, so a
				// number entered in the phone dialog is reused.
				if (AccountHelper.getInstance().isLogin()) {
					String account_name = AccountHelper.getInstance()
							.getUserInfo().userName;
					phonenumber = StringHelper.isCellphone(account_name) ? account_name
							: null;
				}
				// Stored for onPostExecute, which needs the brand after the task completes; a
				// second tap before then overwrites it.
				mReminderBrandInfo = brandInfo;
				new ReminderTask().execute(brandInfo);
				if (brandInfo.isBooked == 1) {
					CpEvent.trig(
							CpEventDefine.ActionCancleBrandSubscription,
							brandInfo.brandId);
				} else {

					CpEvent.trig(
							CpEventDefine.ActionBrandSubscription,
							brandInfo.brandId);
				}

			}
		});
		// isClick is false, so this only draws the button from the current flag and leaves the
		// brand unchanged.
		setBooked(brandInfo, vc.booked_TV, brandInfo.isBooked, false);
		ImageLoaderUtils.loadingImage(mContext, vc.upCommingImageView,
				ImageUrlGen.gen(brandInfo.upcomingImage));
		ImageLoaderUtils.loadingImage(mContext, vc.country_IV,
				brandInfo.countryFlag);
	}

	/**
	 * Draws the button as booked when isBooked is 1 and as a reminder button for any other value.
	 * The new state is written back to brandInfo only when isClick is true.
	 */
	void setBooked(BrandInfo brandInfo, TextView view, int isBooked,
			boolean isClick) {
		if (isBooked == 1) {
			view.setText("已订阅");
			view.setBackgroundResource(R.drawable.booked_on_sale_bg_ydy);
		} else {
			view.setText("开售提醒");
			view.setTextColor(Color.parseColor("#ffffff"));
			view.setBackgroundResource(R.drawable.booked_on_sale_bg);
		}
		if (isClick)
			brandInfo.isBooked = isBooked;
	}

	/**
	 * One list row. pos depends on type: the index within its section for brand rows, 1 or 2 to
	 * pick the label for title rows, and the left ad's index for middle ad rows. brand is set only
	 * for brand rows, and the two ads only for middle ad rows.
	 */
	static class BrandSaleItem {
		BrandInfo brand;
		int pos;
		int type;
		AdvertisementItem leftMiddleAdv;
		AdvertisementItem rightMiddleAdv;
	}

	/**
	 * Section title rows stay pinned at the top while their section scrolls.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TYPE_3;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Banner auto-scroll runs only when the list is idle, there are at least two ads, and the
	 * first visible position is 0 or 1. Any scrolling, or a single ad, stops it.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is AbsListView.SCROLL_STATE_IDLE.
		if (scrollState == 0) {
			if (advList != null && advList.size() > 1) {
				if (listView.getFirstVisiblePosition() == 0
						|| listView.getFirstVisiblePosition() == 1) {
					isAutoRun(true);
				} else {
					isAutoRun(false);
				}
			} else {
				isAutoRun(false);
			}
		} else {
			isAutoRun(false);
		}
	}

	/**
	 * 根据滚动状态来控制顶部自动滚动的开启
	 */
	public void isAutoRun(boolean isRun) {
		// Does nothing until a banner row has been bound, since the ViewFlow tag is set only in
		// getView.
		if (!Utils.isNull(listView)
				&& !Utils.isNull(listView.getTag(R.id.adv_viewflow_new))) {
			ViewFlow viewPager = (ViewFlow) listView
					.getTag(R.id.adv_viewflow_new);
			if (isRun) {
				viewPager.startAutoFlowTimer();
			} else {
				viewPager.stopAutoFlowTimer();
			}
		}
	}

	/**
	 * Keeps the dots, and a title view if one is stored under adv_name, in step with the banner.
	 * Large ViewFlow positions are mapped back with position % size: with 3 ads, position 3004 is
	 * ad 1.
	 */
	ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {
		@Override
		public void onSwitched(View view, int position) {
			try {
				if (!Utils.isNull(listView)
						&& !Utils.isNull(listView
								.getTag(R.id.adv_indicator_new))) {
					RadioGroup indicator = (RadioGroup) listView
							.getTag(R.id.adv_indicator_new);
					Utils.setIndicatorIcon(indicator, advList.size(), mContext,
							position % advList.size());
					TextView tv = (TextView) listView
							.getTag(R.id.adv_name);
					if (tv != null) {
						tv.setText(advList.get(position % advList.size()).adTitle);
					}
				}
			} catch (Exception e) {
				// An exception while syncing is printed and swallowed rather than thrown out of
				// the swipe callback.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Asks for a phone number in a dialog, opened when ReminderTask gets result 10012. A valid
	 * entry is stored in phonenumber, and the request for the same brand runs again.
	 */
	@Deprecated
	void showPhoneDialog(final BrandInfo brandInfo) {
		View view = inflater.inflate(R.layout.reminder_input_phone, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		final EditText phone_ET = (EditText) view
				.findViewById(R.id.reminder_phone_number);
		View cancle = view.findViewById(R.id.reminder_cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		View confirm = view.findViewById(R.id.reminder_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String phone = phone_ET.getText().toString();
				// The number must be exactly 11 characters long. The dialog is already dismissed
				// at this point, so a wrong number needs a new request to try again; it is not
				// kept, so that request asks for the phone again.
				if (phone.length() != 11) {
					ToastUtils.showToast("手机号号码错误");
				} else {
					phonenumber = phone;
					new ReminderTask().execute(brandInfo);
				}
			}
		});
		// The inflated view is set straight on the dialog window as its content.
		dialog.getWindow().setContentView(view);
		dialog.show();

	}

	/**
	 * Sets the text colour from a colour string such as "#ffffff". A string that Color.parseColor
	 * rejects is logged, and the black colour resource is used instead.
	 */
	void updateCountryDesc(TextView tv, String strColor) {
		int color;
		try {
			color = Color.parseColor(strColor);
		} catch (Exception e) {
			LogUtils.error("fail to parse color " + strColor);
			color = mContext.getResources().getColor(R.color.black);
		}
		tv.setTextColor(color);
	}

	/**
	 * Sends a subscribe or unsubscribe request for one brand with the current phonenumber. The
	 * result code picks the feedback in onPostExecute, and any exception becomes a code instead of
	 * escaping.
	 */
	class ReminderTask extends AsyncTask<BrandInfo, String, Integer> {

		@Override
		protected Integer doInBackground(BrandInfo... params) {
			Integer result;
			try {
				// The phone field is read when the background work runs, not when the task was
				// created.
				result = DataService.getInstance(mContext).remind(params[0],
						phonenumber);
			} catch (NotConnectionException e) {
				// A missing connection and any other failure get distinct codes, but both show the
				// same network toast below.
				result = 90000;
			} catch (Exception e) {
				result = -1;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown before the request and dismissed first thing in
			// onPostExecute, whatever the result.
			SimpleProgressDialog.show(mContext);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			SimpleProgressDialog.dismiss();
			switch (result) {
			case 21002:// 取消订阅失败
				ToastUtils.showToast("取消订阅失败");
				break;
			case 21003:
				ToastUtils.showToast("商品已上线或下架");
				break;
			case 21004:
				ToastUtils.showToast("该手机号不存在");
				phonenumber = null; // 下次重新输入手机号
				break;
			case 10012:
				// This code asks for a phone number through the dialog, for the brand stored when
				// the button was tapped.
				showPhoneDialog(mReminderBrandInfo);
				break;
			case -1:// 失败
			case 90000:
				ToastUtils.showToast("网络不给力，请稍后再试吧");
				break;
			case 200:
				// Success toggles the stored brand's flag by its current value: 0 becomes 1 with a
				// success toast and a page statistic, and any other value becomes 0.
				if (mReminderBrandInfo.isBooked == 0) {
					CustomToast.show(mContext,
							R.layout.listview_item_brands_subscription_success,
							2, true);
					mReminderBrandInfo.isBooked = 1;// 已订阅
					CpPage subscrSuccessPage = new CpPage(
							CpPageDefine.PageSubscribeSuccess);
					CpPage.enter(subscrSuccessPage);
				} else {
					ToastUtils.showToast("取消订阅成功");
					mReminderBrandInfo.isBooked = 0;// 未订阅
				}
				// Redraws the rows, so setBooked shows the new state on the button.
				notifyDataSetChanged();
				break;
			default:// 订阅失败
				ToastUtils.showToast("订阅失败");
				break;
			}

		}
	}
}

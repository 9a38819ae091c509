/*
 * Builds a grid of selectable text buttons from a string array, mColumn per row, and keeps one of
 * them highlighted as the selection. Entries whose matching stock count is zero or less are greyed
 * out while on sale. doView stacks row LinearLayouts inside this RelativeLayout by chaining BELOW
 * rules on ids counted up from 1000, and overlays a tip view per button placed by absolute
 * margins. doView, onClick and setLeavingsToRefresh all end in selectItem, which repaints the
 * buttons from the shared stocklist and reports the choice to the ItemSelectListener.
 */
package com.jalsalia.vshitao.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.vUtils.ScreenUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.data.model.ProductStock;

import java.util.ArrayList;

public class VSButtonLayout extends RelativeLayout implements View.OnClickListener {
	private int mFoucsDrawableId;
	private int mDrawableId;
	private int mNoneDrawableId;
	/**
	 * Colour resource ids handed to getResources().getColor, not colour values themselves;
	 * assigned in init.
	 */
	int colorFocus, colorNormal;
	private int mColumn = 4;
	private String[] mList = null;

	public static final int NUMBER_TYPE = 0;
	public static final int SIZE_TYPE = 1;

	/**
	 * Passed back unchanged to the listener, e.g. NUMBER_TYPE or SIZE_TYPE.
	 */
	private int mType;
	/**
	 * Kept in creation order, so a button's index here equals its tag and its stocklist index.
	 */
	private ArrayList<Button> mAllButtons = new ArrayList<Button>();

	private ItemSelectListener mItemSelectListener;
	/**
	 * -1 means nothing is selected.
	 */
	private int mCurrentSelectedPostion = -1;

	Context mContext;
	/**
	 * Parallel to mList by index; when non-null, doView reads one entry per button, so it needs at
	 * least mList.length entries.
	 */
	private ArrayList<ProductStock.Stock> stocklist;
	/**
	 * When false, sold-out entries stay clickable, no default is chosen and no tip views are
	 * built.
	 */
	private boolean onSell = true;
	/**
	 * Stock count at or below which the selected entry's tip is shown.
	 */
	private int tipsLimit;

	/**
	 * Builds no views; setColumns or doView must be called afterwards to create the buttons.
	 */
	public VSButtonLayout(Context context, int type, String[] list,
			ArrayList<ProductStock.Stock> stocklist) {
		super(context);
		mContext = context;
		mType = type;
		mList = list;
		this.stocklist = stocklist;
		init();
	}

	/**
	 * mList stays null and init is not called, so doView returns at once and the drawable ids stay
	 * 0.
	 */
	public VSButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setOnSellMode(boolean onsell) {
		this.onSell = onsell;
	}

	public void setItemListener(ItemSelectListener itemSelectListener) {
		this.mItemSelectListener = itemSelectListener;
	}

	/**
	 * Only the four-argument constructor calls this; until it runs the drawable and colour ids are
	 * 0.
	 */
	public void init() {
		// 设置每种按钮的R图
		 mNoneDrawableId = R.drawable.new_product_detail_item_unselect;
		 mFoucsDrawableId = R.drawable.vsbutton_focus;
		 mDrawableId = R.drawable.vsbutton_normal;

		colorFocus = R.color.white;
		colorNormal = R.color.black;
	}

	/**
	 * Everything is dropped first because doView appends and numbers rows from 1000 again, so
	 * stale views would duplicate ids and tags; when on sale doView then moves the selection to
	 * the first in-stock entry.
	 */
	public void setColumns(int column) {
		mColumn = column;
		removeAllViews();
		popViews.clear();
		if (mAllButtons != null && mAllButtons.size() > 0) {
			mAllButtons.clear();
		}

		doView();
	}

	public void setLeavingsToRefresh(ArrayList<ProductStock.Stock> stocklist) {
		// Refreshes only when the new list has the same length, because button tags 0..n-1 were
		// assigned from the old layout. A list of a different size, or no earlier list, is ignored.
		if (stocklist != null && this.stocklist != null && stocklist.size() == this.stocklist.size()) {
			this.stocklist = stocklist;
			boolean df_select = onSell;
			boolean selected = false;
			int defaultSelect = -1;
			int currentSelect = mCurrentSelectedPostion;
			for (int i = 0; i < this.stocklist.size(); i++) {
				// Buttons are found by tag i, so each lines up with stock entry i.
				Button btn = (Button) findViewWithTag(i);
				if (this.stocklist != null) {
					int leaving = parseStringNum(this.stocklist.get(i).stock);
					// Sold out while on sale: disabled look and no listener; a selection sitting
					// here is dropped.
					if (leaving <= 0 && df_select) {
						btn.setBackgroundResource(mNoneDrawableId);
						btn.setTextColor(getResources().getColor(colorNormal));
						btn.setOnClickListener(null);
						if (currentSelect == i) {
							currentSelect = -1;
						}
					} else {
						btn.setBackgroundResource(mDrawableId);
						btn.setTextColor(getResources().getColor(colorNormal));
						btn.setOnClickListener(this);
						if (!selected && df_select) {
							defaultSelect = i;
							selected = true;
						}

					}
				}
			}
			// The previous choice stands unless it was dropped or absent; e.g. selection 2 goes to
			// 0 stock, entries 0 and 1 are also 0 and entry 3 has 5, so the selection moves to 3.
			if (0 > currentSelect) {
				this.mCurrentSelectedPostion = defaultSelect;
			}
			if (df_select && mCurrentSelectedPostion != -1) {
				selectItem(mCurrentSelectedPostion, true);
			}
		}
	}

	public void setLeavingTipsLimit(int tipsLimit) {
		this.tipsLimit = tipsLimit;
	}

	public void doView() {
		if (mList == null || mList.length == 0) {
			return;
		}
		// Pixel sizes from screen density; at density 2 this gives 14 px side margins and 20 px
		// top and bottom.
		int sKuInnerMargin = (int) (7 * AppConfig.screenDensity);// 按钮之间的间距
		int moreMargin = (int) (10 * AppConfig.screenDensity);// 按钮上下间距
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (40 * AppConfig.screenDensity), 1);
		btnParams.setMargins(sKuInnerMargin, moreMargin, sKuInnerMargin,
				moreMargin);

		boolean selected = false;
		// 如果是在售商品，mCurrentSelectedPostion才初始化
		boolean df_select = onSell;
		// Row ids start at 1000, and each row is placed BELOW the id one less than its own.
		int rawId = 1000;

		// 顶部留白行
		LinearLayout rowLayout = new LinearLayout(getContext());
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// False for this first row since rawId is still 1000, so the 11-dp spacer sits at the top.
		if (rawId > 1000) {
			rp.addRule(RelativeLayout.BELOW, rawId - 1);
		}
		rp.height = ScreenUtils.dip2px(mContext, 11);
		rowLayout.setId(rawId++);
		addView(rowLayout, rp);
		for (int i = 0; i < mList.length; i++) {
			// Opens a new row every mColumn buttons; with 4 columns, at indices 0, 4 and 8.
			if (i % mColumn == 0) {
				rowLayout = new LinearLayout(getContext());
				rowLayout.setGravity(Gravity.CENTER_VERTICAL);
				rp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				if (rawId > 1000) {
					rp.addRule(RelativeLayout.BELOW, rawId - 1);
				}
				rowLayout.setId(rawId++);
				this.addView(rowLayout, rp);
			}
			Button btn = new Button(getContext());

			if (stocklist != null && parseStringNum(stocklist.get(i).stock) <= 0 && df_select) {
				btn.setBackgroundResource(mNoneDrawableId);
				btn.setTextColor(getResources().getColor(colorNormal));
			} else {
				btn.setBackgroundResource(mDrawableId);
				btn.setTextColor(getResources().getColor(colorNormal));
				btn.setOnClickListener(this);
				// The first clickable entry becomes the default selection when on sale.
				if (!selected && df_select) {
					mCurrentSelectedPostion = i;
					selected = true;
				}
			}

			// 设置字体样式，控制字符长度
			btn.setSingleLine(true);
			btn.setEllipsize(TextUtils.TruncateAt.END);
			btn.setText(mList[i]);
			// Overrides the colour set just above; selectItem later repaints colours from
			// colorFocus and colorNormal.
			btn.setTextColor(Color.BLACK);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f);
			// The index that onClick and setLeavingsToRefresh read back.
			btn.setTag(i);
			rowLayout.addView(btn, btnParams);

			mAllButtons.add(btn);

			// The width formula divides by a fixed 4 whatever mColumn is; the height is the offset
			// of row i / mColumn, each row being one 40-dp button plus both margins, e.g. density
			// 2 and i = 5 in 4 columns gives (80 + 40) * 1 = 120 px.
			int sKuViewWidth = (ScreenUtils.getDisplayWidth() - sKuInnerMargin
					* 7 - ScreenUtils.dip2px(mContext, 24)) / 4;
			int sKuViewHeight = ((int) (40 * AppConfig.screenDensity) + moreMargin * 2)
					* (i / mColumn);

			VSLog.debug("111111111111111111111111 : " + sKuViewWidth + "  "
					+ sKuViewHeight + "rawId" + rawId);

			initButtonTopView(sKuViewWidth, sKuViewHeight, i, rowLayout);
			if (i == mList.length - 1) {
				// 添加填充
				int little = mColumn - i % mColumn - 1;
				for (int j = 0; j < little; j++) {
					TextView tmpTv = new TextView(getContext());
					rowLayout.addView(tmpTv, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
			}
		}

		// Paints the default highlight and notifies the listener with isDefaultSelect true.
		if (df_select && mCurrentSelectedPostion != -1) {
			selectItem(mCurrentSelectedPostion, true);
		}
	}

	/**
	 * Null, empty or non-numeric text all become 0, which callers treat as out of stock.
	 */
	private int parseStringNum(String strNum) {
		int len = 0;
		if (null != strNum && !strNum.equals("")) {
			try {
				len = Integer.parseInt(strNum);
			} catch (Exception e) {
				len = 0;
			}
		}
		return len;
	}

	/**
	 * Tip views in creation order; setPopVisible pairs index i with stocklist entry i, which holds
	 * when every button got a tip.
	 */
	private ArrayList<View> popViews = new ArrayList<View>();

	/**
	 * Type 2 tips always show; any other tip shows only for the selected position when its stock
	 * is at or below tipsLimit while on sale.
	 */
	private void setPopVisible(int postion) {
			for (int i = 0; i < popViews.size(); i++) {
				View leaving_popup = popViews.get(i);
				if (null != leaving_popup) {
					int type = parseStringNum(stocklist.get(i).type);
					int leaving = parseStringNum(stocklist.get(i).stock);
					if (2 == type) {
						leaving_popup.setVisibility(View.VISIBLE);
					} else if (i == postion && leaving <= tipsLimit && onSell) {
						leaving_popup.setVisibility(View.VISIBLE);
					} else {
						leaving_popup.setVisibility(View.GONE);
					}
				}
			}

	}

	/**
	 * 初始化按钮上方的提示视图
	 */
	private void initButtonTopView(int skuViewWidth, int skuViewHeight,
			int position, LinearLayout rawLayout) {

		// No tip is built without a matching stock entry or when not on sale, leaving popViews
		// shorter.
		if (null != stocklist && 0 <= position && position < stocklist.size()) {
			if (!onSell) {// 做无货上柜形态处理。不执行以下操作即可～
				return;
			}

			View leaving_popup = LayoutInflater.from(getContext()).inflate(
					R.layout.sku_tips_popup, null);

			int type = parseStringNum(stocklist.get(position).type);
			String tips = this.getResources().getString(
					R.string.sku_popup_label_tension);

			// Placed absolutely in this RelativeLayout, 3 dp below the row's computed offset.
			int popupTop = skuViewHeight + ScreenUtils.dip2px(mContext, 3);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);// 设为WrapContent，文字长度不定
			
			int sKuInnerMargin = (int) (7 * AppConfig.screenDensity);// 按钮之间的间距
			// Left edge of the button's column; e.g. position 5 in 4 columns is column 1, giving
			// 14 + (W + 14) at density 2 for cell width W.
			int margins = sKuInnerMargin + (skuViewWidth + sKuInnerMargin)
					* (position % mColumn);
			
			params.setMargins(margins , popupTop, 0, 0);
			// Type 2 gets the other label and starts visible; the rest start hidden until
			// setPopVisible runs.
			if (2 == type) {
				tips = this.getResources().getString(
						R.string.sku_popup_label_have_chance);
				leaving_popup.setVisibility(View.VISIBLE);
			} else {
				leaving_popup.setVisibility(View.GONE);
			}
			
			((TextView) leaving_popup).setText(tips);
			
			addView(leaving_popup, params);
			
			// Keeps the tip drawn above the row layouts added earlier.
			bringChildToFront(leaving_popup);

			popViews.add(leaving_popup);
		}

	}

	/**
	 * Focuses the chosen button and resets the rest, then gives any sold-out entry the none
	 * drawable while on sale, the chosen one included; a position matching no button highlights
	 * nothing and leaves mCurrentSelectedPostion as it was, yet the listener is still called.
	 */
	public void selectItem(int position, boolean isDefaultSelect) {
		if (mAllButtons != null && mAllButtons.size() > 0) {
			int size = mAllButtons.size();
			boolean onsell = onSell;
			for (int i = 0; i < size; i++) {
				Button button = mAllButtons.get(i);
				if (i == position) {
					button.setBackgroundResource(mFoucsDrawableId);
					button.setTextColor(getResources().getColor(colorFocus));
					mCurrentSelectedPostion = position;
					setPopVisible(position);
				} else {
					button.setBackgroundResource(mDrawableId);
					button.setTextColor(getResources().getColor(colorNormal));
				}

				if (stocklist != null) {
					int leaving = parseStringNum(stocklist.get(i).stock);
					if (leaving <= 0 && onsell) {
						button.setBackgroundResource(mNoneDrawableId);
						button.setTextColor(getResources().getColor(colorNormal));
					}
				}

			}

			if (mItemSelectListener != null) {
				mItemSelectListener.selectItem(mType, position,
						isDefaultSelect);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			// Re-clicking the current selection is ignored; sold-out buttons carry no listener and
			// never get here.
			int postion = (Integer) v.getTag();
			if (postion != mCurrentSelectedPostion) {
				selectItem(postion, false);
			}

		}
	}

	public interface ItemSelectListener {
		void selectItem(int type, int obj, boolean isDefaultSelect);
	}

	/**
	 * Drops button tags, the listener and all child views; mAllButtons is null afterwards.
	 */
	public void clear() {
		if (mAllButtons != null) {
			for (Button button : mAllButtons) {
				button.setTag(null);
			}
			mAllButtons.clear();
			mAllButtons = null;
		}

		mItemSelectListener = null;

		removeAllViews();
		return;
	}
}

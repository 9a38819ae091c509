/*
 * Lays out a flat list of stock entries as rows of four size buttons, tracks one selected entry as
 * a {row, slot} pair, and restyles the buttons when the selection changes. transferData splits the
 * list into groups of four and, if nothing is selected yet, selects the first entry with positive
 * stock. getView inflates or reuses a row, and initData and initDateByPosition bind each of its
 * four slots. Views returned by getView are kept so that the overridden notifyDataSetChanged can
 * rebind them directly. A flat index maps to {index/4, index%4}, so index 6 is row 1, slot 2.
 */
package com.jalsalia.vshitao.ui.product.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.base.utils.ViewUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.data.model.ProductStock;

import java.util.ArrayList;

public class ProductSizeInfoAdapter extends BaseAdapter {

	/**
	 * Views in the order getView returned them; notifyDataSetChanged reads entry i as the view for
	 * row i.
	 */
	private ArrayList<View> convertViews = new ArrayList<View>();

	/**
	 * One entry per displayed row, each holding up to four stocks.
	 */
	private ArrayList<SizeInfoGroup> sizeInfoGroupList = new ArrayList<SizeInfoGroup>();

	/**
	 * Selected entry as {row, slot}; {-1, -1} means nothing is selected, and in that state
	 * getSelectItem returns -1*4 + -1 = -5.
	 */
	private int[] currentSelectPosition = new int[] { -1, -1 };

	protected Context mContext;
	protected ArrayList<ProductStock.Stock> stocklist;
	

	public ProductSizeInfoAdapter(Context context) {
		this.mContext = context;
	}

    @Override
    public int getCount() {
        // One row per group, so 10 stocks give 3 rows.
        return sizeInfoGroupList.size();
    }
    
    // 可选项数据转换为列表
    public void transferData(ArrayList<ProductStock.Stock> stocklist) {
		// Only the groups are cleared; currentSelectPosition is kept, so a selection made before
		// new data arrives stays in place and blocks auto-selection.
		sizeInfoGroupList.clear();
    	this.stocklist = stocklist;
    	SizeInfoGroup sizeInfoGroup = null;
    	if(stocklist != null && !stocklist.isEmpty()) {
    		for(int i = 0 ; i < stocklist.size(); i++) {
    			ProductStock.Stock stock = stocklist.get(i);
    			// Auto-selects once, because after selectItem the position is no longer {-1, -1}.
    			// For example, stocks "0", "3", "5" select index 1, which is {0, 1}.
    			if ( parseStringNum(stock.stock) > 0 && currentSelectPosition[0] == -1 && currentSelectPosition[1] == -1){
					selectItem(i);
				}
    			// Starts a new group at indices 0, 4, 8 and so on; the other indices are appended
    			// to the group most recently created, so indices 4 to 7 form the second row.
    			if(i % 4 == 0 || i == 0) {
    				sizeInfoGroup = new SizeInfoGroup();
    				sizeInfoGroup.groupStocklist.add(stock);
    				sizeInfoGroupList.add(sizeInfoGroup);
    			}else {
    				sizeInfoGroup.groupStocklist.add(stock);
    			}
    			
    		}
    	}
    	
    }

	/**
	 * 分组数据
	 *
	 */
	static class SizeInfoGroup {
		/**
		 * Capacity of four matches the four slots in each row layout.
		 */
		ArrayList<ProductStock.Stock> groupStocklist = new ArrayList<ProductStock.Stock>(4);
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SizeInfoGroup getItem(int position) { return sizeInfoGroupList.get(position); }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VSLog.debug("init view " + position);
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder as a tag, so the lookups in findViews run
        // only when a view is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.product_size_info_item, null);
            viewHolder = new ViewHolder();
            findViews(position, convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebinding runs on every call because a reused view still shows whatever row it displayed
        // last.
        initData(position, convertView, viewHolder);

        // Recorded for notifyDataSetChanged, which passes these views back into getView and so
        // appends them again.
        convertViews.add(convertView);
        return convertView;
    }
    
	/**
	 * Slot k (1 to 4) gets the layout, tip text and button whose ids end in k.
	 */
	protected void findViews(final int position, View convertView, ViewHolder viewHolder) {
		viewHolder.size_layout_1 = (RelativeLayout) convertView.findViewById(R.id.size_layout_1);
		viewHolder.size_layout_2 = (RelativeLayout) convertView.findViewById(R.id.size_layout_2);
		viewHolder.size_layout_3 = (RelativeLayout) convertView.findViewById(R.id.size_layout_3);
		viewHolder.size_layout_4 = (RelativeLayout) convertView.findViewById(R.id.size_layout_4);
		
		viewHolder.size_pop_view_1 = (TextView) convertView.findViewById(R.id.size_pop_view_1);
		viewHolder.size_pop_view_2 = (TextView) convertView.findViewById(R.id.size_pop_view_2);
		viewHolder.size_pop_view_3 = (TextView) convertView.findViewById(R.id.size_pop_view_3);
		viewHolder.size_pop_view_4 = (TextView) convertView.findViewById(R.id.size_pop_view_4);
		
		viewHolder.size_btn_1 = (Button) convertView.findViewById(R.id.size_btn_1);
		viewHolder.size_btn_2 = (Button) convertView.findViewById(R.id.size_btn_2);
		viewHolder.size_btn_3 = (Button) convertView.findViewById(R.id.size_btn_3);
		viewHolder.size_btn_4 = (Button) convertView.findViewById(R.id.size_btn_4);
	}

	/**
	 * Slot k is bound only when the group has more than k-1 entries; otherwise its layout is
	 * hidden. For 10 stocks, the last row has 2 entries, so slots 3 and 4 are hidden.
	 */
	protected void initData(final int position, View v, ViewHolder viewHolder) {
		SizeInfoGroup sig = getItem(position);
		if (sig != null) {										
			
			if ( sig.groupStocklist.size() > 0 && sig.groupStocklist.get(0) != null ) {
				initDateByPosition(sig.groupStocklist.get(0), new int[]{position,0}, viewHolder.size_layout_1, viewHolder.size_pop_view_1,viewHolder.size_btn_1);
			} else {
				ViewUtils.setViewInvisible( viewHolder.size_layout_1 );
			}
			
			if ( 1 < sig.groupStocklist.size() && sig.groupStocklist.get(1) != null ) {
				initDateByPosition(sig.groupStocklist.get(1), new int[]{position,1}, viewHolder.size_layout_2, viewHolder.size_pop_view_2,viewHolder.size_btn_2);
			} else {
				ViewUtils.setViewInvisible( viewHolder.size_layout_2 );
			}
			
			if ( 2 < sig.groupStocklist.size() && sig.groupStocklist.get(2) != null ) {
				initDateByPosition(sig.groupStocklist.get(2), new int[]{position,2}, viewHolder.size_layout_3, viewHolder.size_pop_view_3,viewHolder.size_btn_3);
			} else {
				ViewUtils.setViewInvisible( viewHolder.size_layout_3 );
			}

			if ( 3 < sig.groupStocklist.size() && sig.groupStocklist.get(3) != null ) {
				initDateByPosition(sig.groupStocklist.get(3), new int[]{position,3}, viewHolder.size_layout_4, viewHolder.size_pop_view_4, viewHolder.size_btn_4);
			} else {
				ViewUtils.setViewInvisible( viewHolder.size_layout_4 );
			}
			
		}
	}



	/**
	 * position is {row, slot}; a stock that parses to zero or less, including a missing or
	 * non-numeric value, gets the unselected style and its click listener cleared.
	 */
	private void initDateByPosition(final ProductStock.Stock stock, final int[] position, final RelativeLayout rl, TextView tv, Button btn) {

		// Made visible again because an earlier bind of this reused view may have hidden the slot.
		ViewUtils.setViewVisible(rl);
		if (stock != null ) {
			btn.setText(stock.name);

			// A stock that is zero, negative, missing or not a number is shown unselectable, and
			// its old listener is removed so a recycled button cannot select it.
			if (parseStringNum(stock.stock) <= 0) {
				btn.setBackgroundResource(R.drawable.new_product_detail_item_unselect);
				btn.setTextColor(mContext.getResources().getColor(R.color.text_content_frist));
				btn.setOnClickListener(null);
			} else {
				VSLog.debug( "currentSelectPosition" + currentSelectPosition[0]+currentSelectPosition[1]);
				VSLog.debug( "position" + position[0]+position[1]);
				// The focus style marks the slot whose {row, slot} equals the current selection.
				if ( position[0] == currentSelectPosition[0]  && position[1] == currentSelectPosition[1]  ) {
					btn.setBackgroundResource(R.drawable.vsbutton_focus);
					btn.setTextColor(mContext.getResources().getColor(R.color.text_content_fourth));
				} else {
					btn.setBackgroundResource(R.drawable.vsbutton_normal);
					btn.setTextColor(mContext.getResources().getColor(R.color.text_content_frist));
				}
				
				// The listener captures this slot's {row, slot}. A click on an unselected slot
				// stores it, rebinds every row, and reports the flat index to the listener;
				// clicking {1, 2} reports 6.
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					    VSLog.debug( "currentSelectPosition" + currentSelectPosition[0]+currentSelectPosition[1]);
					    VSLog.debug( "position" + position[0]+position[1]);
					    if (currentSelectPosition[0] != position[0] || currentSelectPosition[1] != position[1]) {
					        currentSelectPosition[0] = position[0];
					        currentSelectPosition[1] = position[1];
					        notifyDataSetChanged();
					        if (mOnSelectItem != null) {
					            mOnSelectItem.onSelectItem(getSelectItem());
					        }
					    }
					}
				});
			}

			int leaving = this.parseStringNum(stock.stock);
			int type = this.parseStringNum(stock.type);
			
			// Stock from 1 to 8 sets the tension tip, but it is visible only on the selected slot;
			// other slots keep the text hidden.
			if ( leaving < 9 && leaving > 0 ) {
				String tips = mContext.getResources().getString( R.string.sku_popup_label_tension );
				if ( position[0] == currentSelectPosition[0]  && position[1] == currentSelectPosition[1]  ) {
					ViewUtils.setViewVisible(tv);
				} else {
					ViewUtils.setViewInvisible(tv);
				}
				tv.setText(tips);
			} else {
				ViewUtils.setViewInvisible(tv);
			}
			
			
			
			// Type 2 replaces any tension tip and is shown whether or not the slot is selected.
			if ( type == 2 ){
				String tips = mContext.getResources().getString( R.string.sku_popup_label_have_chance );
				ViewUtils.setViewVisible(tv);
				tv.setText(tips);
			}
		}
	}

	/**
	 * Does not call super, so observers registered on this adapter are not notified. The rows are
	 * redrawn only through the views kept in convertViews.
	 */
	@Override
	public void notifyDataSetChanged() {
		// 直接用已创建的视图重新绑定数据
		for (int i = 0; i < getCount(); i++) {
			getView(i, convertViews.get(i), null);
		}
	}

	private void initBtnView() {
	}

	private class ViewHolder {
		protected RelativeLayout size_layout_1;
		protected RelativeLayout size_layout_2;
		protected RelativeLayout size_layout_3;
		protected RelativeLayout size_layout_4;
		
		protected TextView size_pop_view_1;
		protected TextView size_pop_view_2;
		protected TextView size_pop_view_3;
		protected TextView size_pop_view_4;
		
		
		protected Button size_btn_1;
		protected Button size_btn_2;
		protected Button size_btn_3;
		protected Button size_btn_4;
	}
	
	/**
	 * Returns 0 for null, empty, or any text Integer.parseInt rejects; "12a" and " 5" both give 0
	 * and are treated as out of stock.
	 */
	private int parseStringNum( String strNum ){
		int i = 0 ;
		if ( strNum != null && !strNum.equals("") ){
			try{
				i = Integer.parseInt( strNum );
			} catch ( Exception e){
				
			}
		}
		return i;
	}
	
	/**
	 * 
	 * @param item 点击了第几个byPosition
	 */
	public void selectItem( int item ){
		    currentSelectPosition[0] = item/4;
			currentSelectPosition[1] = item%4;
	}

    /**
     * @return 获取选中的positon
     */
    public int getSelectItem() { return currentSelectPosition[0]*4 + currentSelectPosition[1]; }

	/**
	 * Called only after a click changes the selection, not when selectItem or transferData selects
	 * an entry.
	 */
	public OnSelectItem mOnSelectItem;
	public interface OnSelectItem {
		/**
		 * @param item 新选中的位置
		 */
		public void onSelectItem(int item);
	}
	
	public void setOnSelectItem(OnSelectItem listener) {
		this.mOnSelectItem = listener;
	}
}

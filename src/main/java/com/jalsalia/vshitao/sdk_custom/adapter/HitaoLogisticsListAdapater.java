/*
 * Lists logistics tracking steps newest first. setList stores the list, getCount reports its size,
 * and getItem and initViewHolder map position i to index size-1-i, so the last entry is shown at
 * the top. Row views are kept in a ViewHolder stored in the view's tag.
 */
package com.jalsalia.vshitao.sdk_custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;
import com.synerel.sdk.logistics.model.entity.TrackTask;
import com.jalsalia.vshitao.R;

import java.util.List;

public class HitaoLogisticsListAdapater extends LogisticsListAdapater {

	List<TrackTask> list;
	Context mContext;
	LayoutInflater inflater;
	public HitaoLogisticsListAdapater(Context context) {
		super(context);
		mContext=context;
		inflater=LayoutInflater.from(mContext);
	}

	@Override
	public void setList(List<TrackTask> list) {
		this.list=list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		// Example: with 5 entries, position 0 returns index 4 and position 4 returns index 0.
		return list.get((list.size() - 1) - i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		
		ViewHolder holder=null;
		// Views are looked up only when inflating; recycled rows get their holder back from the
		// tag.
		if(convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.haitao_order_logistics_item, null);
			holder.logisticsTrackRemark_TV=(TextView) convertView.findViewById(R.id.logistics_track_remark_tv);
			holder.logisticsTrackTime_TV=(TextView) convertView.findViewById(R.id.logistics_track_time_tv);
			holder.logistics_track_round_img=(ImageView) convertView.findViewById(R.id.logistics_track_round_img);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		initViewHolder(convertView,holder,i);
		return convertView;
	}
	
	private void initViewHolder(View convertView,ViewHolder holder,int i){
		// Rows past the list's end are left unfilled; position 0, the newest step, gets the blue
		// dot and every other row the unselected dot.
		if(list.size()>i){
			if(i==0){
				holder.logistics_track_round_img.setImageResource(R.drawable.shape_round_blue);
			}else{
				holder.logistics_track_round_img.setImageResource(R.drawable.shape_round_unselect);

			}
			// 列表倒序显示
			TrackTask item=list.get((list.size()-1)-i);
			holder.logisticsTrackTime_TV.setText(item.time);
			holder.logisticsTrackRemark_TV.setText(item.remark);
		}
		
	}
	
	private class  ViewHolder{
		public TextView logisticsTrackTime_TV;
		public TextView logisticsTrackRemark_TV;
		public ImageView logistics_track_round_img;
	}

}

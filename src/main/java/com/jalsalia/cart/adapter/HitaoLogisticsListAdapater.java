/*
 * Builds a logistics tracking timeline on top of the parent adapter's row binding and adjusts only
 * the markers by position.
 */
package com.jalsalia.cart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalsalia.cart.R;
import com.jalsalia.cart.model.entity.TrackTask;

import java.util.List;

public class HitaoLogisticsListAdapater extends LogisticsListAdapater{

	public HitaoLogisticsListAdapater(Context context, List<TrackTask> list) {
		super(context, list);
	}
	
	@Override
	protected void initViewHolder(View view, ViewHolder viewHolder, int position) {
		super.initViewHolder(view, viewHolder, position);
		
		// Every row but the last gets a gray dot; the first row hides its upper connector and the
		// last its lower one. With one entry, position 0 is both first and last, so both halves
		// are hidden and its dot stays as the parent set it.
		if (position != list.size() - 1) {
			ImageView logisticsStatus_IV = (ImageView) view
					.findViewById(R.id.shape_round);
			if (logisticsStatus_IV != null) {
				logisticsStatus_IV.setImageResource(R.drawable.shape_round_gray);
			}
		}

		if (position == 0) {
			View  statusTop = view.findViewById(R.id.order_status_top_half);
			if(statusTop != null){
				statusTop.setVisibility(View.INVISIBLE);
			}
		}

		if (position == list.size() - 1) {
			View statusBottom = view.findViewById(R.id.order_status_bottom_half);
			if(statusBottom != null){
				statusBottom.setVisibility(View.INVISIBLE);
			}
		}
	}

}

/*
 * Feeds advert images to a looping, swipeable flow view. getCount reports a near-endless count for
 * two or more adverts, and getView folds each position back into the list by modulo, loads the
 * image into a reused ImageView and tags the view with its advert. A shared click listener reads
 * that tag back and honours the clickable flag. An optional IAdClickListener can claim the click
 * before the adapter's own handling runs.
 */
package com.jalsalia.vshitao.view.newadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.jalsalia.vshitao.data.model.AdvertiResult;

import java.util.ArrayList;

public class NewViewFlowAdapter extends BaseAdapter {

    /**
     * getView indexes this list modulo its size, so it must hold at least one advert whenever
     * views are requested.
     */
    private ArrayList<AdvertiResult> advList;
    private Context context;
    /**
     * Gates advertClickListener; when false, taps on adverts do nothing. It is changed through
     * setItemClickable.
     */
    boolean itemClickable = true;
    
	public NewViewFlowAdapter(ArrayList<AdvertiResult> advList,Context mContext) {
		this.advList = advList ;
		this.context = mContext;
	}
	@Override
	public int getCount() {
	    // A single advert gives a count of 1 so it does not loop; otherwise the huge count makes
	    // the list scroll without end. An empty list gives a count of 0.
	    return advList != null && advList.size() <= 1 ? advList.size() : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not an advert; the advert itself is reached through the view's
		// tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Only a new view is built as a center-cropped ImageView with full-size params; a recycled
		// view is reused as it is.
		if (convertView == null) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(mParams);
            convertView = imageView;
		}
		AQuery aq = new AQuery(convertView);
		// The modulo folds the endless position back into the list. For example, position 7 with
		// three adverts shows index 1.
		aq.id(convertView).image(advList.get(position % advList.size()).getImgFullPath());
        // The tag lets advertClickListener recover the tapped advert without knowing its position.
        convertView.setTag(advList.get(position % advList.size()));
        convertView.setOnClickListener(advertClickListener);
		return convertView;
	}

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    private View.OnClickListener advertClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickable) {
                AdvertiResult advertiItem = (AdvertiResult) v.getTag();
                if (advertiItem != null) {
                    // A registered listener gets the first say; cpAdvClick runs only when there is
                    // no listener or it returns false.
                    if (listener == null || !listener.onAdClick()) {
                        cpAdvClick(advertiItem);
                    }
                }
            }
        }
    };
    
    /**
     * Compares the advert's zone id as a string and sets a local zone_property between 1 and 6, or
     * leaves it at 0 for any other id.
     */
    private void cpAdvClick(AdvertiResult ad) {
        if (ad != null) {
            int zone_property = 0;
            String zoneid = String.valueOf(ad.getZone_id());
            if (zoneid.equals("69")) {
                zone_property = 1;
            } else if (zoneid.equals("71")) {
                zone_property = 2;
            } else if (zoneid.equals("106") || zoneid.equals("105")) {
                zone_property = 3;
            } else if (zoneid.equals("92") || zoneid.equals("115")) {
                zone_property = 4;
            } else if (zoneid.equals("96")) {
                zone_property = 5;
            } else if (zoneid.equals("101")) {
                zone_property = 6;
            }
        }
    }
    
    public void setIAdClickListener(IAdClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Optional; when null, every permitted click goes to cpAdvClick.
     */
    IAdClickListener listener;
    
    public interface IAdClickListener {
        
        /**
         * when user click the ad item.
         * @return true if the click has been handled, false to let the adapter handle it.
         */
        boolean onAdClick();
    }

}

/*
 * Feeds a looping advertisement banner from a list of ads. getCount reports a huge count when
 * there are several ads, and getView folds each position back into the list by modulo. getView
 * then loads that ad's picture into a full-size, center-cropped ImageView, stores the ad as the
 * view's tag and attaches a click handler. On click, the handler reads the ad back from the tag
 * and passes it, the slot "2", the folded index and the place id for 1 to AdvertisementJumpHelper.
 * A tracking event fires only when that call returns true.
 */
package com.jalsalia.vshitao.ui.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.vUtils.ImageLoaderUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.cp.CpConstants;
import com.jalsalia.vshitao.cp.CpEventDefine;
import com.jalsalia.vshitao.data.model.AdvertisementItem;
import com.jalsalia.vshitao.helper.AdvertisementJumpHelper;
import com.jalsalia.vshitao.util.ImageUrlGen;

import java.util.ArrayList;

/**
 * bannerAdapter
 */
public class ADViewFlowAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in; getCount tolerates null, but getView calls size() and get()
     * on it directly.
     */
    private ArrayList<AdvertisementItem> advList;
    private Context context;

    public ADViewFlowAdapter(ArrayList<AdvertisementItem> advList, Context mContext) {
        this.advList = advList;
        context = mContext;
    }

    /**
     * A list of exactly one item returns 1, so a single banner does not scroll. A null or empty
     * list returns 0. Any larger size
     * reports Integer.MAX_VALUE so the flow looks endless, and every position is folded back by
     * modulo.
     */
    @Override
    public int getCount() {
        // 如果只有一张图片，不进行循环滚动
        return advList == null || advList.isEmpty() ? 0 : advList.size() != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the unfolded virtual position, not the ad item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // -1 is MATCH_PARENT, so each image fills the flow in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        int fPosition;
        // 以单个图片来说，position最大值为可以为Integer.MAX_VALUE
        if (convertView == null) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            convertView = imageView;
        }

        ImageLoaderUtils.loadingImage(context, (ImageView) convertView,
                ImageUrlGen.gen(advList.get(position % advList.size()).adPicUrl), R.drawable.default_img_product);
        // The listener below reads the ad from this tag, so a recycled view always clicks through
        // to the ad it currently shows.
        convertView.setTag(advList.get(position % advList.size()));
        // With 3 ads, virtual position 7 folds to 1, and "1" is the index sent on click.
        fPosition = position % advList.size();
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AdvertisementItem advertiItem = (AdvertisementItem) v.getTag();
                // The CP event is sent only when the helper reports it handled the click, labelled
                // with the ad's bannerId plus "_1".
                if (AdvertisementJumpHelper.clickItem(context, advertiItem, "2", ""+fPosition, CpConstants.AdPlaceIdConstants.getAdPlaceId(1))) {
                    // CP
                    CpEvent.trig(CpEventDefine.ActionAdvPage, advertiItem.bannerId + "_1");
                }
            }
        });
        
        return convertView;
    }
}

/*
 * Supplies a gallery with product pictures from a URL array that the constructor copies once into
 * a list. getCount, getItem and getView all fold positions by the list size, so two or more URLs
 * scroll endlessly. getView inflates transforimageview only for new views and caches its
 * CustomLoadingImageView in a ViewHolder tag. It then loads the generated URL for the folded index
 * into that image view.
 */
package com.jalsalia.vshitao.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synerel.vUtils.ImageLoaderUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.util.ImageUrlGen;
import com.jalsalia.vshitao.view.CustomLoadingImageView;

import java.util.LinkedList;

public class ProductGalleryAdapter extends BaseAdapter {
    private LinkedList<String> mProductFilterList = new LinkedList<String>();
    
    private Context mContext;

    public ProductGalleryAdapter(Context mContext, String [] productUrls) {
        this.mContext = mContext;

        // A null or empty array leaves the list empty, so getCount returns 0 and getView is not
        // reached with a zero divisor.
        if(productUrls != null && productUrls.length > 0) {
            mProductFilterList.clear();
            for (String str : productUrls)
                mProductFilterList.add(str);
        }

    }

    /**
     * A single URL returns 1, so that image cannot be swiped in a loop. An empty list returns 0;
     * otherwise positions are virtual and wrap around by modulo.
     */
    @Override
    public int getCount() {
        // 如果只有一张图片，不进行循环滚动
        if (mProductFilterList == null || mProductFilterList.isEmpty()) {
            return 0;
        }
        return mProductFilterList.size() != 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object getItem(int position) {
        
        // Folds the virtual position, for example position 5 with 3 URLs gives index 2.
        return position % mProductFilterList.size();
    }

    @Override
    public long getItemId(int position) {
        
        return position;
    }

    /**
     * Kept as the view's tag so reused views skip findViewById.
     */
    private class ViewHolder{
        CustomLoadingImageView imageView; 
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.transforimageview, parent, false);
            holder.imageView = (CustomLoadingImageView) convertView.findViewById(R.id.transfor_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Same fold as getItem: with 2 URLs, even positions show the first picture and odd
        // positions show the second.
        int i = position % mProductFilterList.size();
        String imageUrl = mProductFilterList.get(i);
        ImageLoaderUtils.loadingImage(mContext, holder.imageView, ImageUrlGen.gen(imageUrl));
        
        return convertView;
    }
}

/*
 * Groups brands into on-sale and upcoming BrandInfo lists, plus an array of subscribed brand
 * strings.
 */
package com.jalsalia.vshitao.product.model.entry;

import java.util.ArrayList;

public class ChannelInfo {

    public ArrayList<BrandInfo> onSaleBrand;
    public ArrayList<BrandInfo> upcomingBrand;
    public String[] subscribedBrand;
}

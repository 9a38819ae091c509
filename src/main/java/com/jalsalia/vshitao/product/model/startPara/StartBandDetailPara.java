/*
 * Serializable set of start arguments for opening a brand detail: brand id, position in its
 * channel, a parent-as-home flag and four tracking ids.
 */
package com.jalsalia.vshitao.product.model.startPara;

import java.io.Serializable;

public class StartBandDetailPara  implements Serializable{
    /**
     * Fixed value; serialized instances read back correctly only while this number stays the same.
     */
    private static final long serialVersionUID = -1l;
    /**
     * Keeps -1 when the no-argument constructor is used.
     */
    public int posInChannel = -1;
    public String brandId;
    public boolean setParentAsHome;

    public String origin_id;
    public String frame_id;
    public String ad_id;
    public String ad_place_id;

    public StartBandDetailPara() {
    }

    public StartBandDetailPara(String brandId, int posInChannel, boolean setParentAsHome, String origin_id, String frame_id, String ad_id, String ad_place_id) {
        this.brandId = brandId;
        this.posInChannel = posInChannel;
        this.setParentAsHome = setParentAsHome;
        this.origin_id = origin_id;
        this.frame_id = frame_id;
        this.ad_id = ad_id;
        this.ad_place_id = ad_place_id;
    }


}

/*
 * Public mutable fields describing one advertisement: its position, picture address, title, active
 * and expire times, link type and value, resolution and local file.
 */
package com.jalsalia.vshitao.product.model.entry;

public class AdvertisementItem {

    // Ad info
    public String bannerId;
    public int position;
    public String adPicUrl;
    public String adTitle;
    public String activeTime;
    public String expireTime;
    public String linkType;
    public String linkValue;
    public String resolution;
    public String localFile;
}

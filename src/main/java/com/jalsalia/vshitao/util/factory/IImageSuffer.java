/*
 * Defines position codes 0 to 9 for image slots and getSuffer, which each implementation maps to a
 * size and quality suffix such as _720x294_90.
 */
package com.jalsalia.vshitao.util.factory;

public interface IImageSuffer {
    public static final int BRANDLIST = 0;
    public static final int GOODSLIST = 1;
    public static final int GOODSDETAIL = 2;
    public static final int BIG = 3;
    public static final int CHART = 4;
    public static final int LOGO = 5;
    public static final int SMALL_MAX = 6;
    public static final int MZLIST = 7;
    public static final int HD = 8;
    public static final int BRANDSTORY = 9;

    String getSuffer(int position);
}

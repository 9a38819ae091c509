/*
 * Holds the statistics constants for ad places and origins. getAdPlaceId turns an AD_FROM_* code
 * into a place id. It picks the TEST_* id when BuildInfo.isInnerBuild() is true and the production
 * id otherwise, and any other code gives AD_PLACE_ID_ERROE. Several production ids share a value,
 * so a place id alone cannot tell the ad source.
 */
package com.jalsalia.vshitao.cp;

import com.jalsalia.vshitao.common.BuildInfo;

/**
 * Cp常量
 * 
 */
public class CpConstants {

    /**
     * 广告的CP常量
     * 
     */
    public static class AdPlaceIdConstants {
        /**
         * 广告的广告位id－广告来源为开场广告
         */
        public static final String AD_PLACE_ID_START_AD = "169";
        /**
         * Test counterpart returned instead of the id above on inner builds; each production id
         * below pairs with a TEST_ id the same way.
         */
        public static final String TEST_AD_PLACE_ID_START_AD = "142";

        /**
         * 广告的广告位id－广告来源为品牌详情页广告
         */
        public static final String AD_PLACE_ID_BRAND_AD = "169";
        public static final String TEST_AD_PLACE_ID_BRAND_AD = "171";

        /**
         * 首页初始化广告
         */
        public static final String AD_PLACE_ID_INDEX_AD = "172";
        public static final String TEST_AD_PLACE_ID_INDEX_AD = "145";

        /**
         * app v1.1版本的首页初始化广告
         */
        public static final String AD_PLACE_ID_INDEX_AD_V1_1 = "172";
        public static final String TEST_AD_PLACE_ID_INDEX_AD_V1_1 = "162";

        /**
         * 首页运营广告
         */
        public static final String AD_PLACE_ID_INDEX_OPERATE_AD = "172";
        public static final String TEST_AD_PLACE_ID_INDEX_OPERATE_AD = "146";

        /**
         * 左侧菜单运营广告
         */
        public static final String AD_PLACE_ID_LEFT_MENU = "330";
        public static final String TEST_AD_PLACE_ID_LEFT_MENU = "161";

        // ///////////////////////////////////////////////////////////////////////
        public static final int AD_FROM_START_AD = 0;
        /**
         * Codes run 0 to 5 but not in declaration order: brand is 2 and index is 1. Each must stay
         * distinct, because switch case labels cannot repeat.
         */
        public static final int AD_FROM_BRAND_AD = AD_FROM_START_AD + 2;
        public static final int AD_FROM_INDEX_AD = AD_FROM_START_AD + 1;
        public static final int AD_FROM_INDEX_OPERATE_AD = AD_FROM_START_AD + 3;
        public static final int AD_FROM_INDEX_INDEX_AD_V1_1 = AD_FROM_START_AD + 4;
        public static final int AD_FROM_LEFT_MENU = AD_FROM_START_AD + 5;

        /**
         * Returned by getAdPlaceId for any code outside 0 to 5.
         */
        public static final String AD_PLACE_ID_ERROE = "-1";

        /**
         * 根据广告来源取广告位id，内部构建使用测试广告位
         */
        public static String getAdPlaceId(int ad_from) {
            // Every branch, default included, overwrites this starting value, so it never reaches
            // the return unchanged.
            String placeId = "-1";
            switch (ad_from) {
                case AD_FROM_START_AD:
                    // Example: ad_from 0 gives 142 on an inner build and 169 otherwise.
                    placeId = BuildInfo.isInnerBuild() ? TEST_AD_PLACE_ID_START_AD : AD_PLACE_ID_START_AD;
                    break;
                case AD_FROM_BRAND_AD:
                    placeId = BuildInfo.isInnerBuild() ? TEST_AD_PLACE_ID_BRAND_AD : AD_PLACE_ID_BRAND_AD;
                    break;
                case AD_FROM_INDEX_AD:
                    placeId = BuildInfo.isInnerBuild() ? TEST_AD_PLACE_ID_INDEX_AD : AD_PLACE_ID_INDEX_AD;
                    break;
                case AD_FROM_INDEX_OPERATE_AD:
                    placeId = BuildInfo.isInnerBuild() ? TEST_AD_PLACE_ID_INDEX_OPERATE_AD : AD_PLACE_ID_INDEX_OPERATE_AD;
                    break;
                case AD_FROM_INDEX_INDEX_AD_V1_1:
                    placeId = BuildInfo.isInnerBuild() ? TEST_AD_PLACE_ID_INDEX_AD_V1_1 : AD_PLACE_ID_INDEX_AD_V1_1;
                    break;
                case AD_FROM_LEFT_MENU:
                    placeId = BuildInfo.isInnerBuild() ? TEST_AD_PLACE_ID_LEFT_MENU : AD_PLACE_ID_LEFT_MENU;
                    break;
                default:
                    // Example: ad_from 6 or -1 lands here and yields -1.
                    placeId = AD_PLACE_ID_ERROE;
                    break;
            }
            return placeId;
        }
    }

    /**
     * 来源id
     * 
     */
    public static class OriginIdConstants {
        /**
         * Four distinct origin ids, kept as strings rather than numbers.
         */
        public static final String OriginId_List = "5";
        public static final String OriginId_Ad = "2";
        public static final String OriginId_LeftMent = "16";
        public static final String OriginId_Operation = "3";
    }
}

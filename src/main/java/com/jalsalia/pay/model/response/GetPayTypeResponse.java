package com.jalsalia.pay.model.response;

import java.util.ArrayList;

public class GetPayTypeResponse extends BaseResponse {

    /**
     * Limits and version fields are kept as strings, so callers must parse them before comparing.
     */
    public static class Payment {

        public String payId;
        public String payName;
        public String paymentId;
        public String paymentDescription;
        public String maxMoney;
        public String minMoney;
        public String isPos;
        public String version;
        public String iphoneExludesOsVersion;
        public String pmsPayId;
        public String payTips;
    }
    public static class Result{
        public String payAdvertise;
        public ArrayList<Payment> payments;
    }

    public Result data;
}

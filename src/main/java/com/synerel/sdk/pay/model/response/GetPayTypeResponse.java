/*
 * Payment-type reply: an advertising text plus a list of payment entries, each with its ids, name,
 * money limits and tips as strings. Cash-on-delivery entries are told apart by isPos through
 * isCODPos and isCODCash.
 */
package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

public class GetPayTypeResponse extends BaseResult<GetPayTypeResponse.Result> {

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

        // One entry per COD way: isPos "1" is card (POS) on delivery, any other value cash.
        public boolean isCODPos() {
            return "1".equals(isPos);
        }

        /**
         * Negation of isCODPos, so a null or unexpected isPos counts as cash.
         */
        public boolean isCODCash() {
            return !isCODPos();
        }
    }
    public static class Result{
        public String payAdvertise;
        public ArrayList<Payment> payments;
    }
}

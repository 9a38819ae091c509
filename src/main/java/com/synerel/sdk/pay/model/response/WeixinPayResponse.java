package com.synerel.sdk.pay.model.response;

/**
 * Status sits at the top level; the parameters for the WeChat PayReq are nested in content.
 */
public class WeixinPayResponse extends BaseResponse {

    public String status;
    public Content content;

    /**
     * The field names match WeixinPayParamsCacheBean one to one, so values can be copied across by
     * name.
     */
    public static class Content {
        public String appid;
        public String noncestr;
        public String packageValue;
        public String partnerid;
        public String prepayid;
        public String timestamp;
        public String sign;
    }

}

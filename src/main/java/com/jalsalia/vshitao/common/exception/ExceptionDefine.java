package com.jalsalia.vshitao.common.exception;

/**
 * 定义exception msg
 * 
 */
public class ExceptionDefine {
    /**
     * 网络未连接
     */
    public static final String NETWORK_NOTCONNECTION_MSG = "网络未连接";
    
    /**
     * 无效的userToken
     */
    public static final String INVALIDUSERTOKEN = "无效的usertoken";
    /**
     * json解析错误
     */
    public static final String JSON_PARSE_ERROR = "返回数据异常";
}

/*
 * Result values for ID card verification: two string tags for success and failure, and numeric
 * codes where 200 means success and 20401 to 20404, 20500 and 20600 each name a distinct failure
 * case.
 */
package com.jalsalia.vshitao.sdk_custom.model;

/**
 * 验证身份证常量类
 */
public class VerifyIdCardConstants {

    //验证成功
    public static String VERIFY_ID_CARD_SUCCESS = "verify_id_card_success";

    //验证失败
    public static String VERIFY_ID_CARD_FAILED = "verify_id_card_failed";

    //验证成功
    public static int VERIFY_SUCCESS  = 200;

    //验证失败
    public static int VERIFY_FAILED_EXCEED_MAX_NUMBER = 20401;  //超过身份证验证最大次数
    public static int VERIFY_FAILED = 20402;                    //IDCARD_VERIFY_FAILED:验证失败
    public static int VERIFY_FAILED_CAN_NOT_VERIFY_VERIFIED_PASSED_ID_CARD = 20403; // 验证过关的身份证不能重复验证
    public static int VERIFY_FAILED_INVALID_USER_ID_OR_USER_NAME = 20404;//非法的user id或user name
    public static int VERIFY_FAILED_PARSE_JSON_ERROR = 20600;
    public static  int VERIFY_FAILED_FAILED_UNKNOWN = 20500;

}

/*
 * Broadcast keys for the outcome of ID-card verification, plus the numeric codes a verification
 * reply can carry, with 200 meaning success.
 */
package com.jalsalia.cart.model.result;

public class VerifyIdCardConstants {
	public static String VERIFY_ID_CARD_SUCCESS = "verify_id_card_success";

	public static String VERIFY_ID_CARD_FAILED = "verify_id_card_failed";

	/* 20401:身份验证失败，请再次尝试身份验证(服务器端次数超过最大次数错误码) */
	public static int VERIFY_SUCCESS = 200;
	public static int VERIFY_FAILED_EXCEED_MAX_NUMBER = 20401;
	/**
	 * General verification failure, kept apart from the retry-limit code and the already-verified
	 * code beside it.
	 */
	public static int VERIFY_FAILED = 20402;
	public static int VERIFY_FAILED_CAN_NOT_VERIFY_VERIFIED_PASSED_ID_CARD = 20403; /*
																					 * 该身份证单据已经通过了验证，无需操作
																					 */
	public static int VERIFY_FAILED_INVALID_USER_ID_OR_USER_NAME = 20404;
	public static int VERIFY_FAILED_PARSE_JSON_ERROR = 20600; // 客户端解析JSON错误
	public static int VERIFY_FAILED_FAILED_UNKNOWN = 20500; // 客户端未知错误
}

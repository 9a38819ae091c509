/*
 * Checked exception whose message is ExceptionDefine.INVALIDUSERTOKEN.
 */
package com.jalsalia.vshitao.common.exception;

/**
 * user token 无效
 */
public class InvalidUserTokenException extends Exception {

    public InvalidUserTokenException() {
        super(ExceptionDefine.INVALIDUSERTOKEN);
    }
}

/*
 * Checked exception whose message is ExceptionDefine.NETWORK_NOTCONNECTION_MSG.
 */
package com.jalsalia.vshitao.common.exception;

/**
 * 网络未连接异常
 * 
 */
public class NotConnectionException extends Exception {

    public NotConnectionException() {
        super(ExceptionDefine.NETWORK_NOTCONNECTION_MSG);
    }
}

/*
 * Checked exception carrying only a message about bad server data.
 */
package com.jalsalia.vshitao.common.exception;

/**
 * 服务器返回数据异常
 */
public class ServerErrorException extends Exception {

    public ServerErrorException(String msg) {
        super(msg);
    }
}

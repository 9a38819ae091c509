/*
 * Shared, serializable reply envelope that holds a numeric status code and a message string.
 */
package com.jalsalia.cart.model.result;

import java.io.Serializable;

public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int code;

    public String msg;
}

/*
 * Response holder for the country flag call: a numeric code, a message and a CountryFlagInfo
 * payload.
 */
package com.jalsalia.vshitao.sdk_custom.model;

import java.io.Serializable;

/**
 * getCountryFlag接口返回实体类
 */
public class GetCountryFlagResult implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String msg;
    public CountryFlagInfo data;
}

/*
 * Carries one country flag string; being Serializable, an instance can be serialized whole.
 */
package com.jalsalia.cart.model.entity.cart;

import java.io.Serializable;

/**
 * 用于传递国家标识信息
 */
public class CountryFlagInfo implements Serializable {
    private static final long serialVersionUID = 1316113517378319316L;
    public String countryFlag;
}

/*
 * Serializable pair of a country and its flag, both plain public strings.
 */
package com.jalsalia.vshitao.sdk_custom.model;

import java.io.Serializable;

public class CountryFlagInfo implements Serializable {
    private static final long serialVersionUID = 1316113517378319316L;

    public String country;

    public String countryFlag;
}

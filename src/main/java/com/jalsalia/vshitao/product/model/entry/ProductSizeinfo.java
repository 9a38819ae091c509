/*
 * One size record: a dimension string, a JSONObject of property values and audit fields, declared
 * Serializable.
 */
package com.jalsalia.vshitao.product.model.entry;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductSizeinfo implements Serializable {

    public String id;
    public String name;
    /**
     * SizeInfoFragment fills this with keys that match the names listed in dimension.
     */
    public JSONObject propertyValues;
    public String dimension;
    public int delFlag;
    public String lastUpdatedTime;
    public long createdTime;
    public String lastUpdatedBy;
    public int createdBy;
}

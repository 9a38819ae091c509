/*
 * Plain record of an int id, a name, and big and small photo URLs.
 */
package com.jalsalia.vshitao.data.model;

public class ProductNavigationItem {
    public int id;
    public String name;
    public String photoBig;
    public String photoSmall;
}

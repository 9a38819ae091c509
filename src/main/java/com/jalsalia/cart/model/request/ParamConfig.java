/*
 * Holds one private static default warehouse code, readable only inside this class.
 */
package com.jalsalia.cart.model.request;

public class ParamConfig {

    private static String warehouse = "VIP_SH";  //默认是上海区域

}

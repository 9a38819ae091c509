/*
 * Holds one area record whose every property, including Y/N flags, money amounts and a timestamp,
 * is kept as a String exactly as set, under the snake_case keys of the sample record in the
 * comment below. Each getter and setter reads or writes its own field with no conversion, check or
 * default, so an unset field reads as null. toString renders every field in declaration order.
 */
package com.jalsalia.cart.model.entity;

/**
 * 区域
 *
 * func:区域 <p>
 */
public class AreaLevelDetail {
    /**
     * code : 002
     * name : 港\澳\台等其他国家
     * full_name : 中国港澳台及其他
     * parent_code : 00
     * has_children : N
     * is_directly : Y
     * b2c_is_cod : N
     * is_cod : N
     * is_pos : N
     * is_big : N
     * is_app : N
     * cod_fee : 0.00
     * postage : 27.00
     * is_service : N
     * is_ems : N
     * big_money : 200.0000
     * state : Y
     * post_code : NULL
     * more_carrier : N
     * carrier_name : 中外运
     * delivery : 陆运
     * warehouse : VIP_AN
     * is_b2c : N
     * add_time : 2013-11-15 13:26:27.0
     * addr_type : 0
     * is_support_air_embargo : N
     * country_code : 156
     * country_short_code : 0
     * area_type : 0
     */
    private String code;
    /**
     * name and full_name are separate texts; the sample uses a short name and a longer full_name
     * for the same area, and neither is derived from the other here.
     */
    private String name;
    private String full_name;
    /**
     * Codes stay strings so leading zeros survive: the sample's code 002 and parent_code 00 would
     * become 2 and 0 as integers.
     */
    private String parent_code;
    /**
     * has_children and the is_ flags below hold Y or N in the sample; compare with "Y", since
     * Boolean.parseBoolean("Y") is false.
     */
    private String has_children;
    private String is_directly;
    private String b2c_is_cod;
    private String is_cod;
    private String is_pos;
    private String is_big;
    private String is_app;
    /**
     * cod_fee, postage and big_money are decimal text with differing scales, 0.00, 27.00 and
     * 200.0000 in the sample; compare them as numbers, because "27.00" and "27.0" are unequal
     * strings.
     */
    private String cod_fee;
    private String postage;
    private String is_service;
    private String is_ems;
    private String big_money;
    private String state;
    /**
     * The sample shows post_code as the text NULL, so a null check alone does not tell whether a
     * post code is present.
     */
    private String post_code;
    private String more_carrier;
    /**
     * carrier_name, delivery and warehouse are free text and are passed through unchanged.
     */
    private String carrier_name;
    private String delivery;
    private String warehouse;
    private String is_b2c;
    /**
     * add_time is a timestamp kept as text; parse it before comparing or sorting by time.
     */
    private String add_time;
    private String addr_type;
    private String is_support_air_embargo;
    /**
     * country_code and country_short_code are digit strings; as with code, keep them as text when
     * matching.
     */
    private String country_code;
    private String country_short_code;
    private String area_type;

    /**
     * Every accessor pair from here down is a direct read or write of one field; setters accept
     * null and empty strings as given.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    /**
     * Returns the raw flag, not a boolean, so callers decide how Y, N, null or other text are
     * treated.
     */
    public String getHas_children() {
        return has_children;
    }

    public void setHas_children(String has_children) {
        this.has_children = has_children;
    }

    public String getIs_directly() {
        return is_directly;
    }

    public void setIs_directly(String is_directly) {
        this.is_directly = is_directly;
    }

    public String getB2c_is_cod() {
        return b2c_is_cod;
    }

    public void setB2c_is_cod(String b2c_is_cod) {
        this.b2c_is_cod = b2c_is_cod;
    }

    public String getIs_cod() {
        return is_cod;
    }

    public void setIs_cod(String is_cod) {
        this.is_cod = is_cod;
    }

    public String getIs_pos() {
        return is_pos;
    }

    public void setIs_pos(String is_pos) {
        this.is_pos = is_pos;
    }

    public String getIs_big() {
        return is_big;
    }

    public void setIs_big(String is_big) {
        this.is_big = is_big;
    }

    public String getIs_app() {
        return is_app;
    }

    public void setIs_app(String is_app) {
        this.is_app = is_app;
    }

    public String getCod_fee() {
        return cod_fee;
    }

    public void setCod_fee(String cod_fee) {
        this.cod_fee = cod_fee;
    }

    /**
     * Returns the postage text as set; no parsing happens here, so a bad amount only surfaces
     * where a caller converts it.
     */
    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getIs_service() {
        return is_service;
    }

    public void setIs_service(String is_service) {
        this.is_service = is_service;
    }

    public String getIs_ems() {
        return is_ems;
    }

    public void setIs_ems(String is_ems) {
        this.is_ems = is_ems;
    }

    public String getBig_money() {
        return big_money;
    }

    public void setBig_money(String big_money) {
        this.big_money = big_money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * May return the text NULL rather than null, as in the sample record.
     */
    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getMore_carrier() {
        return more_carrier;
    }

    public void setMore_carrier(String more_carrier) {
        this.more_carrier = more_carrier;
    }

    public String getCarrier_name() {
        return carrier_name;
    }

    public void setCarrier_name(String carrier_name) {
        this.carrier_name = carrier_name;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getIs_b2c() {
        return is_b2c;
    }

    public void setIs_b2c(String is_b2c) {
        this.is_b2c = is_b2c;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAddr_type() {
        return addr_type;
    }

    public void setAddr_type(String addr_type) {
        this.addr_type = addr_type;
    }

    /**
     * is_support_air_embargo is one more Y/N text flag, returned unchanged.
     */
    public String getIs_support_air_embargo() {
        return is_support_air_embargo;
    }

    public void setIs_support_air_embargo(String is_support_air_embargo) {
        this.is_support_air_embargo = is_support_air_embargo;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_short_code() {
        return country_short_code;
    }

    public void setCountry_short_code(String country_short_code) {
        this.country_short_code = country_short_code;
    }

    public String getArea_type() {
        return area_type;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as 'null' and an empty
        // one as ''.
        return "AreaLevelDetail{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", full_name='" + full_name + '\'' +
                ", parent_code='" + parent_code + '\'' +
                ", has_children='" + has_children + '\'' +
                ", is_directly='" + is_directly + '\'' +
                ", b2c_is_cod='" + b2c_is_cod + '\'' +
                ", is_cod='" + is_cod + '\'' +
                ", is_pos='" + is_pos + '\'' +
                ", is_big='" + is_big + '\'' +
                ", is_app='" + is_app + '\'' +
                ", cod_fee='" + cod_fee + '\'' +
                ", postage='" + postage + '\'' +
                ", is_service='" + is_service + '\'' +
                ", is_ems='" + is_ems + '\'' +
                ", big_money='" + big_money + '\'' +
                ", state='" + state + '\'' +
                ", post_code='" + post_code + '\'' +
                ", more_carrier='" + more_carrier + '\'' +
                ", carrier_name='" + carrier_name + '\'' +
                ", delivery='" + delivery + '\'' +
                ", warehouse='" + warehouse + '\'' +
                ", is_b2c='" + is_b2c + '\'' +
                ", add_time='" + add_time + '\'' +
                ", addr_type='" + addr_type + '\'' +
                ", is_support_air_embargo='" + is_support_air_embargo + '\'' +
                ", country_code='" + country_code + '\'' +
                ", country_short_code='" + country_short_code + '\'' +
                ", area_type='" + area_type + '\'' +
                '}';
    }
}

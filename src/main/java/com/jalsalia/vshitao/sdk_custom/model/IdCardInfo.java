/*
 * Holds an ID card's name and number together with a remaining count, all kept as strings behind
 * plain getters and setters, with no checking or formatting of the values.
 */
package com.jalsalia.vshitao.sdk_custom.model;

public class IdCardInfo {

    private  String idName;

    private  String idNumber;

    private String remainCnt;

    public String getRemainCnt() {
        return remainCnt;
    }

    public void setRemainCnt(final String remainCnt) {
        this.remainCnt = remainCnt;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String name) {
        this.idName = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String number) {
        this.idNumber = number;
    }
}

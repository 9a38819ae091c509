/*
 * Holds three strings for an identity-card record, with remainCnt kept as text; the setters take
 * parameters named name and number but write idName and idNumber directly.
 */
package com.jalsalia.cart.model.entity;

public class IdCardInfo {
    private String remainCnt;
    private String idName;
    private String idNumber;

    public IdCardInfo() {
    }


    public String getRemainCnt() {
        return this.remainCnt;
    }

    public void setRemainCnt(String remainCnt) {
        this.remainCnt = remainCnt;
    }


    public String getIdName() {
        return this.idName;
    }

    public void setIdName(String name) {
        this.idName = name;
    }

    public String getIdNumber() {
        return this.idNumber;
    }

    public void setIdNumber(String number) {
        this.idNumber = number;
    }
}

/*
 * Shared, eagerly created bank list holder whose credit and debit lists start empty. Every
 * getInstance call returns the same object, so lists filled by one caller stay visible to all.
 */
package com.synerel.sdk.pay.model.entity;

import java.util.ArrayList;

public class BankListCacheBean {

    /**
     * Same fields as the bank entries in the bank list reply.
     */
    public static class Bank{
        public String payType;
        public String bankId;
        public String pmsPayId;
        public String bankName;
        public String cardType;
        public String payName;
        public String payUrl;
        public String sort;

    }

    /**
     * 信用卡列表
     */
    public ArrayList<Bank> creditList = new ArrayList<Bank>();

    /**
     * 借记卡列表
     */
    public ArrayList<Bank> debitList = new ArrayList<Bank>();

    /**
     * 单例对象
     */
    private final static BankListCacheBean sInstance = new BankListCacheBean();

    private BankListCacheBean(){

    }

    /**
     * 获取单例对象
     * @return
     */
    public static BankListCacheBean getInstance(){
        return sInstance ;
    }

}

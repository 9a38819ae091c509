/*
 * Holds one user session as a plain serializable bean. JSON mapping fills the public fields from a
 * login or register response, and the client sets type, saveTime and isAuto itself. Each getter
 * and setter only reads or writes its same-named field, so callers may use the fields and the
 * accessors interchangeably.
 */
package com.synerel.sdk.session.model.entity;

import java.io.Serializable;

/**
 * 用户会话信息；登录/注册接口 data 字段由 gson 填充，type/saveTime/isAuto 由客户端设置。
 * type: 0 未登录, 100 临时, 1000 注册, 2000 账号登录, 3000 微信, 4000 微博
 */
public class UserEntity implements Serializable {
    public String userToken;
    public String userSecret;
    public String userId;
    public String userName;
    public long createTime;
    public long updateTime;
    /**
     * Stays 0 when nothing sets it, which the codes in the class comment treat as not logged in.
     */
    public int type;
    public long saveTime;
    public boolean isAuto;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public boolean isAuto() {
        return isAuto;
    }

    /**
     * Named setAuto rather than setIsAuto, so bean-style tools pair it with isAuto() as one
     * boolean property.
     */
    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }
}

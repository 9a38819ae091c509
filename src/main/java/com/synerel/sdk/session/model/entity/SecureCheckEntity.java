/*
 * A Serializable result holder, so it can travel in Intent extras or Bundles. needCheck is the
 * only field with a setter, though all fields are public.
 */
package com.synerel.sdk.session.model.entity;

import java.io.Serializable;

/**
 * fds安全校验结果：sessionId，需要验证码时带 base64 图片
 */
public class SecureCheckEntity implements Serializable {
    public String sessionId;
    public String captchaPic;
    public boolean needCheck;

    public String getSessionId() {
        return sessionId;
    }

    public String getCaptchaPic() {
        return captchaPic;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }
}

/*
 * Extra payment parameters; appid is the only field, and it can be set but has no getter, so
 * readers use the public field.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class PayParameters implements Serializable {
    public String appid;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    @Override
    public String toString() {
        return "PayParameters{" +
                "appid='" + appid + '\'' +
                '}';
    }
}

/*
 * Pairs a description with the access token for one login option; both are read through getters,
 * and toString includes the token text.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 可登录的营业部及其令牌
 */
public class Login implements Serializable {
    public String description;
    public String access_token;

    public String getDescription() {
        return description;
    }

    public String getAccess_token() {
        return access_token;
    }

    @Override
    public String toString() {
        return "Login{" +
                "description='" + description + '\'' +
                ", access_token='" + access_token + '\'' +
                '}';
    }
}

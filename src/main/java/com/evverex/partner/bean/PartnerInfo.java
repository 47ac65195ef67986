/*
 * The signed-in partner: numeric user id, full name, phone and the Office they belong to, all read
 * through getters. toString nests the whole Office, including its zones.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 当前登录的合伙人信息
 */
public class PartnerInfo implements Serializable {
    /**
     * A long, like the ids held by Office and Zone.
     */
    public long user_id;
    public String fullname;
    public String phone;
    public Office office;

    public long getUser_id() {
        return user_id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPhone() {
        return phone;
    }

    public Office getOffice() {
        return office;
    }

    @Override
    public String toString() {
        return "PartnerInfo{" +
                "user_id=" + user_id +
                ", fullname='" + fullname + '\'' +
                ", phone='" + phone + '\'' +
                ", office=" + office +
                '}';
    }
}

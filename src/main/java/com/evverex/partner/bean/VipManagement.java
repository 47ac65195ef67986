/*
 * One VIP customer entry: name and phone, held as strings and read through getters; toString
 * quotes both.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: VIP客户
 */
public class VipManagement implements Serializable {
    public String user_name;
    /**
     * Stored as given and not checked with GeneralUtils.isPhone.
     */
    public String phone;

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return "VipManagement{" +
                "user_name='" + user_name + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}

/*
 * Name, address and phone of a business office, held as plain strings with getters only; toString
 * quotes each field for logs.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 营业部
 */
public class Organization implements Serializable {
    public String organization_name;
    public String address;
    /**
     * tel is free text and is not checked against GeneralUtils.isPhone here.
     */
    public String tel;

    public String getOrganization_name() {
        return organization_name;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    @Override
    public String toString() {
        return "Organization{" +
                "organization_name='" + organization_name + '\'' +
                ", address='" + address + '\'' +
                ", tel='" + tel + '\'' +
                '}';
    }
}

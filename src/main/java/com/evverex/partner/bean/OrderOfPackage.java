/*
 * Status of one order within a package: the order number plus confirmed and unpacked flags, each
 * with its own time string, read through getters.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class OrderOfPackage implements Serializable {
    public String order_no;
    /**
     * Nothing here forces a time to be set when its flag is true, or cleared when the flag is
     * false.
     */
    public boolean confirmed;
    public String confirmed_time;
    public boolean unpacked;
    public String unpacked_time;

    public String getOrder_no() {
        return order_no;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getConfirmed_time() {
        return confirmed_time;
    }

    public boolean isUnpacked() {
        return unpacked;
    }

    public String getUnpacked_time() {
        return unpacked_time;
    }

    @Override
    public String toString() {
        return "OrderOfPackage{" +
                "order_no='" + order_no + '\'' +
                ", confirmed=" + confirmed +
                ", confirmed_time='" + confirmed_time + '\'' +
                ", unpacked=" + unpacked +
                ", unpacked_time='" + unpacked_time + '\'' +
                '}';
    }
}

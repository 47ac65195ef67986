/*
 * Carries a fee breakdown as a list of FeeDetail entries, and toString prints each entry through
 * FeeDetail.toString.
 */
package com.evverex.partner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能: 订单费用
 */
public class Fee implements Serializable {
    public ArrayList<FeeDetail> details;

    public ArrayList<FeeDetail> getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "Fee{" +
                "details=" + details +
                '}';
    }
}

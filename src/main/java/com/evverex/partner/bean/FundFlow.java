/*
 * One wallet money movement with its payment mode, creation time, direction and amount, read
 * through getters and printed by toString.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 钱包资金流水
 */
public class FundFlow implements Serializable {
    /**
     * Meant to match a PayMode key such as "Balance", "Weixin" or "Alipay"; PayMode holds the
     * matching display label.
     */
    public String pay_mode;
    /**
     * Kept as the raw string and never parsed into a date here.
     */
    public String create_time;
    public String flow_direction;
    public double amount;

    public String getPay_mode() {
        return pay_mode;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFlow_direction() {
        return flow_direction;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "FundFlow{" +
                "pay_mode='" + pay_mode + '\'' +
                ", create_time='" + create_time + '\'' +
                ", flow_direction='" + flow_direction + '\'' +
                ", amount=" + amount +
                '}';
    }
}

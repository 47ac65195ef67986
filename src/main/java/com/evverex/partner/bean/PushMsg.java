/*
 * Holds the status and order number from a push message's custom content, read through getters
 * only.
 */
package com.evverex.partner.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能: 推送消息的自定义内容(msg.custom)
 */
public class PushMsg implements Serializable {
    public String status;
    /**
     * Gson reads the order number from either "orderNo" or "order_no" and writes it back as
     * "orderNo".
     */
    @SerializedName(value = "orderNo", alternate = {"order_no"})
    public String orderNo;

    public String getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        return "PushMsg{" +
                "status='" + status + '\'' +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}

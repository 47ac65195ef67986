/*
 * Order states, each pairing a key string with a Chinese display label.
 */
package com.evverex.partner.bean;

public enum OrderStatus {
    NewCreate("NewCreate", "新订单"),

    Printed("Printed", "已打印"),

    InTransit("InTransit", "进行中"),

    Completed("Completed", "已完成"),

    Canceled("Canceled", "已取消"),

    Failed("Failed", "问题单"),

    Refunded("Refunded", "已退款");

    private String key;
    private String value;

    /**
     * Every key equals its constant's name, so valueOf(key) returns the same constant; getValue
     * returns the label to show.
     */
    private OrderStatus(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

package com.evverex.partner.bean;

public enum PayMode {
    /**
     * key is the pay_mode string of a fund flow (the payment channel id), and value is its label.
     */
    Balance("Balance", "余额"),

    Weixin("Weixin", "微信"),

    Alipay("Alipay", "支付宝");

    private String key;
    private String value;

    private PayMode(String key, String value) {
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

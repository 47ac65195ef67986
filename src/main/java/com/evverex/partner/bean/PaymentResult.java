/*
 * Reply to a payment: a channel id and a PaymentParameters object, both read through getters, with
 * toString printing the parameters through their own toString.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class PaymentResult implements Serializable {
    public String channel_id;
    public PaymentParameters parameters;

    public String getChannel_id() {
        return channel_id;
    }

    public PaymentParameters getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return "PaymentResult{" +
                "channel_id='" + channel_id + '\'' +
                ", parameters=" + parameters +
                '}';
    }
}

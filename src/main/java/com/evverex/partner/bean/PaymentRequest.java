/*
 * Outgoing payment request with an order type, reference number, channel id, device id, amount and
 * a nested PayParameters. Every field has a setter and none has a getter, so the request is filled
 * step by step and then read as a whole. toString prints the nested parameters through
 * PayParameters.toString.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class PaymentRequest implements Serializable {
    public String order_type;
    public String reference_number;
    public String channel_id;
    public String device_id;
    /**
     * A string, not a number, so its format is whatever the caller puts in.
     */
    public String amount;
    /**
     * Stays null unless setParameters is called.
     */
    public PayParameters parameters;

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setParameters(PayParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "PaymentRequest{" +
                "order_type='" + order_type + '\'' +
                ", reference_number='" + reference_number + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", amount='" + amount + '\'' +
                ", parameters=" + parameters +
                '}';
    }
}

/*
 * A payment channel id paired with a token string, both read through getters and printed in full
 * by toString; nothing here validates either value.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class QRCodePayment implements Serializable {
    public String channel_id;
    public String token;

    public String getChannel_id() {
        return channel_id;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "QRCodePayment{" +
                "channel_id='" + channel_id + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}

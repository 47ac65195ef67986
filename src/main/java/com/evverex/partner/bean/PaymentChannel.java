/*
 * One payment channel: id, display name and logo. Only channel_id can be set. equals and hashCode
 * both use channel_id alone, which keeps them consistent for hash-based collections.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 支付渠道
 */
public class PaymentChannel implements Serializable {
    public String channel_id;
    public String name;
    public String logo;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Equal when channel_id is equal, so a fresh object carrying only channel_id finds a stored entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentChannel)) {
            return false;
        }
        // Name and logo are ignored: channels {"Weixin", logo A} and {"Weixin", logo B} are equal,
        // and so are two channels whose ids are both null.
        String other = ((PaymentChannel) obj).channel_id;
        return channel_id == null ? other == null : channel_id.equals(other);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals treating two null ids as equal.
        return channel_id == null ? 0 : channel_id.hashCode();
    }

    @Override
    public String toString() {
        return "PaymentChannel{" +
                "channel_id='" + channel_id + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}

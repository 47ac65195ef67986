/*
 * One line of a fee breakdown: a named charge with its subtotal, the amount paid and the payer,
 * all read-only through getters.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class FeeDetail implements Serializable {
    public String name;
    /**
     * subtotal and paid are doubles, so sums over many details can carry binary rounding error.
     */
    public double subtotal;
    public double paid;
    public String payer;

    public String getName() {
        return name;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getPaid() {
        return paid;
    }

    public String getPayer() {
        return payer;
    }

    @Override
    public String toString() {
        return "FeeDetail{" +
                "name='" + name + '\'' +
                ", subtotal=" + subtotal +
                ", paid=" + paid +
                ", payer='" + payer + '\'' +
                '}';
    }
}

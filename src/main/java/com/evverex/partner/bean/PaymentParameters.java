/*
 * Serializable wrapper for a single public string, ActionArguments, with a getter, a setter and a
 * toString that prints it in quotes.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class PaymentParameters implements Serializable {
    public String ActionArguments;

    public String getActionArguments() {
        return ActionArguments;
    }

    public void setActionArguments(String actionArguments) {
        ActionArguments = actionArguments;
    }

    @Override
    public String toString() {
        return "PaymentParameters{" +
                "ActionArguments='" + ActionArguments + '\'' +
                '}';
    }
}

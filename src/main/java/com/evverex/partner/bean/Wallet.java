/*
 * Wallet balance as a double, read through getBalance and printed by toString.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class Wallet implements Serializable {
    public double balance;

    public double getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        return "Wallet{" +
                "balance=" + balance +
                '}';
    }
}

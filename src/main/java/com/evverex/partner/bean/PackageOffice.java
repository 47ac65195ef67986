/*
 * Wraps one Office, and toString prints it through Office.toString, so its nested zones appear
 * too.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class PackageOffice implements Serializable {
    public Office office;

    public Office getOffice() {
        return office;
    }

    @Override
    public String toString() {
        return "PackageOffice{" +
                "office=" + office +
                '}';
    }
}

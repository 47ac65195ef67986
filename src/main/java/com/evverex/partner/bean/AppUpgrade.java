/*
 * Serializable holder for a single integer version number, read through its getter.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class AppUpgrade implements Serializable {
    public int version_number;

    public int getVersion_number() {
        return version_number;
    }

    @Override
    public String toString() {
        return "AppUpgrade{" +
                "version_number=" + version_number +
                '}';
    }
}

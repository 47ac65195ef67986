/*
 * A service point with a numeric id, name, phone, street address, three Zone levels for province,
 * city and county, a Coordinate, and a primary flag. All values are read through getters. toString
 * nests Zone.toString and the Coordinate's own toString.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 网点(营业部)
 */
public class Office implements Serializable {
    public long office_id;
    public String name;
    public String primary_phone;
    public String street_address;
    /**
     * province, city and county are separate Zone objects, each with its own id, name and standard
     * code.
     */
    public Zone province;
    public Zone city;
    public Zone county;
    public Coordinate coordinate;
    /**
     * Tells whether this office is the primary one; it is read through is_primary(), which shares
     * the field's name.
     */
    public boolean is_primary;

    public long getOffice_id() {
        return office_id;
    }

    public String getName() {
        return name;
    }

    public String getPrimary_phone() {
        return primary_phone;
    }

    public String getStreet_address() {
        return street_address;
    }

    public Zone getProvince() {
        return province;
    }

    public Zone getCity() {
        return city;
    }

    public Zone getCounty() {
        return county;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public boolean is_primary() {
        return is_primary;
    }

    @Override
    public String toString() {
        return "Office{" +
                "office_id=" + office_id +
                ", name='" + name + '\'' +
                ", primary_phone='" + primary_phone + '\'' +
                ", street_address='" + street_address + '\'' +
                ", province=" + province +
                ", city=" + city +
                ", county=" + county +
                ", coordinate=" + coordinate +
                ", is_primary=" + is_primary +
                '}';
    }
}

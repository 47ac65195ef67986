/*
 * Serializable shipper or consignee contact: an office reference, a region given both as a zone
 * code and as province, city and county Zone objects, two address strings, a name, a phone and a
 * Coordinate. Every field is public, and toString includes the nested objects through their own
 * toString.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 发货人/收货人信息
 */
public class ContactInfo implements Serializable {
    /**
     * office_id and office are stored separately; setting the id does not change the Office
     * object, and nothing here keeps them in step.
     */
    public long office_id;
    public Office office;
    /**
     * zone_code is written independently of province, city and county, so nothing here keeps the
     * code and the Zone objects consistent.
     */
    public String zone_code;
    public Zone province;
    public Zone city;
    public Zone county;
    public String street_address;
    /**
     * location_address is a separate string from street_address; neither setter touches the other.
     */
    public String location_address;
    public String fullname;
    public String phone;
    public Coordinate coordinate;

    public long getOffice_id() {
        return office_id;
    }

    public void setOffice_id(long office_id) {
        this.office_id = office_id;
    }

    public Office getOffice() {
        return office;
    }

    public void setZone_code(String zone_code) {
        this.zone_code = zone_code;
    }

    public Zone getProvince() {
        return province;
    }

    public void setProvince(Zone province) {
        this.province = province;
    }

    public Zone getCity() {
        return city;
    }

    public void setCity(Zone city) {
        this.city = city;
    }

    public Zone getCounty() {
        return county;
    }

    public void setCounty(Zone county) {
        this.county = county;
    }

    public String getStreet_address() {
        return street_address;
    }

    public void setStreet_address(String street_address) {
        this.street_address = street_address;
    }

    public String getLocation_address() {
        return location_address;
    }

    public void setLocation_address(String location_address) {
        this.location_address = location_address;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public String toString() {
        return "ContactInfo{" +
                "office_id=" + office_id +
                ", office=" + office +
                ", zone_code='" + zone_code + '\'' +
                ", province=" + province +
                ", city=" + city +
                ", county=" + county +
                ", street_address='" + street_address + '\'' +
                ", location_address='" + location_address + '\'' +
                ", fullname='" + fullname + '\'' +
                ", phone='" + phone + '\'' +
                ", coordinate=" + coordinate +
                '}';
    }
}

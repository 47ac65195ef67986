/*
 * Serializable address of a destination office in four nested levels: province, city, county and
 * office. Each level is stored as a long id and a display name. The class only holds and returns
 * these values; nothing here checks that an id matches its name or that a city lies in the given
 * province.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class DestinationOffice implements Serializable   {
    /**
     * Ids are primitive longs, so an unset level reads as 0 rather than null, while its name reads
     * as null.
     */
    public long to_province_id;
    public String to_province_name;
    public long to_city_id;
    public String to_city_name;
    public long to_county_id;
    public String to_county_name;
    public long to_office_id;
    public String to_office_name;

    public long getTo_province_id() {
        return to_province_id;
    }

    public void setTo_province_id(long to_province_id) {
        this.to_province_id = to_province_id;
    }

    public String getTo_province_name() {
        return to_province_name;
    }

    public void setTo_province_name(String to_province_name) {
        this.to_province_name = to_province_name;
    }

    public long getTo_city_id() {
        return to_city_id;
    }

    public void setTo_city_id(long to_city_id) {
        this.to_city_id = to_city_id;
    }

    public String getTo_city_name() {
        return to_city_name;
    }

    public void setTo_city_name(String to_city_name) {
        this.to_city_name = to_city_name;
    }

    public long getTo_county_id() {
        return to_county_id;
    }

    public void setTo_county_id(long to_county_id) {
        this.to_county_id = to_county_id;
    }

    public String getTo_county_name() {
        return to_county_name;
    }

    public void setTo_county_name(String to_county_name) {
        this.to_county_name = to_county_name;
    }

    public long getTo_office_id() {
        return to_office_id;
    }

    public void setTo_office_id(long to_office_id) {
        this.to_office_id = to_office_id;
    }

    public String getTo_office_name() {
        return to_office_name;
    }

    public void setTo_office_name(String to_office_name) {
        this.to_office_name = to_office_name;
    }

    @Override
    public String toString() {
        // Prints each level as id then name, from province down to office.
        return "DestinationOffice{" +
                "to_province_id=" + to_province_id +
                ", to_province_name='" + to_province_name + '\'' +
                ", to_city_id=" + to_city_id +
                ", to_city_name='" + to_city_name + '\'' +
                ", to_county_id=" + to_county_id +
                ", to_county_name='" + to_county_name + '\'' +
                ", to_office_id=" + to_office_id +
                ", to_office_name='" + to_office_name + '\'' +
                '}';
    }
}

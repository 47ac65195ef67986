/*
 * One administrative area with a numeric id, a name and a standard code string, all read through
 * getters and printed by toString; Office holds three of them.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 省、市、区县
 */
public class Zone implements Serializable {
    public long zone_id;
    public String name;
    public String standard_code;

    public long getZone_id() {
        return zone_id;
    }

    public String getName() {
        return name;
    }

    public String getStandard_code() {
        return standard_code;
    }

    @Override
    public String toString() {
        return "Zone{" +
                "zone_id=" + zone_id +
                ", name='" + name + '\'' +
                ", standard_code='" + standard_code + '\'' +
                '}';
    }
}

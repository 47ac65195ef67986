/*
 * Serializable record of the driver carrying an order: plate number, full name, phone, a
 * last-update time kept as a string, and a Coordinate position. The fields are public, so the
 * getters add no protection. toString prints the nested Coordinate through its own toString.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 订单的承运司机及位置
 */
public class AssignedDriver implements Serializable {
    public String plate_number;
    public String fullname;
    public String phone;
    public String updated_time;
    public Coordinate coordinate;

    public String getPlate_number() {
        return plate_number;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPhone() {
        return phone;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    @Override
    public String toString() {
        return "AssignedDriver{" +
                "plate_number='" + plate_number + '\'' +
                ", fullname='" + fullname + '\'' +
                ", phone='" + phone + '\'' +
                ", updated_time='" + updated_time + '\'' +
                ", coordinate=" + coordinate +
                '}';
    }
}

/*
 * Serializable entry for one driver in the frequent-drivers list: identity, photo path, vehicle
 * number, type and weight, phone, status and two organization ids. Besides the data fields, it
 * carries isChecked, a selection flag with its own accessors, and a toString that prints every
 * field.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 常用司机中司机的列表信息
 */
public class DriverInfo implements Serializable {
    /**
     * A primitive long, so an unset driver id reads as 0.
     */
    public long driver_id;
    public String user_name;
    public String driver_photo_path;
    public String identity_card_no;
    public String vehicle_no;
    public String vehicle_type_name;
    public String phone;
    /**
     * Held as a long, so fractional weights cannot be stored.
     */
    public long vehicle_weight;
    public String driver_status;
    public long certify_organization_id;
    public long link_organization_id;
    /**
     * Defaults to false. isChecked() and setChecked() follow the JavaBean naming for booleans, so
     * bean introspection sees a property named checked.
     */
    public boolean isChecked;

    public long getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(long driver_id) {
        this.driver_id = driver_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIdentity_card_no() {
        return identity_card_no;
    }

    public void setIdentity_card_no(String identity_card_no) {
        this.identity_card_no = identity_card_no;
    }


    public String getVehicle_no() {
        return vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
    }


    public String getVehicle_type_name() {
        return vehicle_type_name;
    }

    public void setVehicle_type_name(String vehicle_type_name) {
        this.vehicle_type_name = vehicle_type_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getVehicle_weight() {
        return vehicle_weight;
    }

    public void setVehicle_weight(long vehicle_weight) {
        this.vehicle_weight = vehicle_weight;
    }

    public String getDriver_status() {
        return driver_status;
    }

    public void setDriver_status(String driver_status) {
        this.driver_status = driver_status;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDriver_photo_path() {
        return driver_photo_path;
    }

    public void setDriver_photo_path(String driver_photo_path) {
        this.driver_photo_path = driver_photo_path;
    }

    public long getCertify_organization_id() {
        return certify_organization_id;
    }

    public void setCertify_organization_id(long certify_organization_id) {
        this.certify_organization_id = certify_organization_id;
    }

    public long getLink_organization_id() {
        return link_organization_id;
    }

    public void setLink_organization_id(long link_organization_id) {
        this.link_organization_id = link_organization_id;
    }

    @Override
    public String toString() {
        // Includes isChecked, so two entries that differ only in selection print differently.
        return "DriverInfo{" +
                "driver_id=" + driver_id +
                ", user_name='" + user_name + '\'' +
                ", driver_photo_path='" + driver_photo_path + '\'' +
                ", identity_card_no='" + identity_card_no + '\'' +
                ", vehicle_no='" + vehicle_no + '\'' +
                ", vehicle_type_name='" + vehicle_type_name + '\'' +
                ", phone='" + phone + '\'' +
                ", vehicle_weight=" + vehicle_weight +
                ", driver_status='" + driver_status + '\'' +
                ", certify_organization_id=" + certify_organization_id +
                ", link_organization_id=" + link_organization_id +
                ", isChecked=" + isChecked +
                '}';
    }
}

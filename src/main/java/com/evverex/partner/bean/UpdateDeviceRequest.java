/*
 * Device report with OS version, model, device id, push token and a quiet-mode flag. It is filled
 * through setters only and read as a whole. The strings stay null until they are set.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class UpdateDeviceRequest implements Serializable {
    public String os_version;
    public String model;
    public String device_id;
    public String push_token;
    /**
     * A primitive boolean, so it is never null and stays false until setQuiet_mode is called.
     */
    public boolean quiet_mode;

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }

    public void setQuiet_mode(boolean quiet_mode) {
        this.quiet_mode = quiet_mode;
    }

    @Override
    public String toString() {
        return "UpdateDeviceRequest{" +
                "os_version='" + os_version + '\'' +
                ", model='" + model + '\'' +
                ", device_id='" + device_id + '\'' +
                ", push_token='" + push_token + '\'' +
                ", quiet_mode=" + quiet_mode +
                '}';
    }
}

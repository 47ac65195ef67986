/*
 * Serializable dispatch record for an order: the driver's numeric id and the assignment time, kept
 * as a string.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 订单的派车信息
 */
public class Assigned implements Serializable {
    public long driver_id;
    public String assigned_time;

    @Override
    public String toString() {
        return "Assigned{" +
                "driver_id=" + driver_id +
                ", assigned_time='" + assigned_time + '\'' +
                '}';
    }
}

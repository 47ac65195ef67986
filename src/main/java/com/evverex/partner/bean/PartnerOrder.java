/*
 * Serializable record of an order's consignor and consignee with phones, goods, weight, transport
 * details, route stations, times, extra service, remark and user id. The data is held in public
 * fields with no accessors or behavior.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class PartnerOrder implements Serializable {
    public String order_no;
    public String consignor;
    public String consignor_phone;
    public String consignee;
    public String consignee_phone;
    public String transport_mode;
    public int transport_amount;
    public int goods_weight;
    public String destination;
    public long user_id;
    public String depart_time;
    public String additional_service;
    public String goods_name;
    public String depart_station;
    public String remark_content;
}

/*
 * Serializable data holder for an ordinary order: number, transport mode, sender and receiver
 * contacts, goods, fee, extra services, time strings, status, price difference, assignment and
 * current office. Fields are public and also have getters and setters, so callers may use either.
 * getFeeDetails is the only accessor with logic; it returns a non-null list even when the fee or
 * its details are missing. Java serialization of an order also needs each nested type it holds to
 * be Serializable.
 */
package com.evverex.partner.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 一般普通订单
 */
public class CommonOrder implements Serializable {
    public String order_no;
    /**
     * Compare with Constants.MODE_OVEROFFICE and Constants.MODE_HITCHHIKE, which hold these same
     * two strings.
     */
    public String mode;    //运输模式 OverOffice：快装中心中转, Hitchhike：快搭
    /**
     * Primitive ids read as 0, not null, when they were never set.
     */
    public long user_id;
    public String book_time;
    public long office_id;
    public double distance;
    public ContactInfo from;
    public ContactInfo to;
    public Goods goods;
    /**
     * Constants defines PAYER_SHIPPER and PAYER_RECEIVER as the freight-payer values.
     */
    public String payer;
    public Fee fee;
    /**
     * May be null; unlike the fee details, no getter replaces it with an empty list.
     */
    public ArrayList<AdditionService> addition_services;
    public String remark;
    /**
     * Times are kept as the strings received and are never parsed here, so callers parse them when
     * they need dates.
     */
    public String create_time;
    public String paid_time;
    public String status;  //订单状态
    /**
     * A primitive double: it reads as 0.0 when unset, and amounts carry floating-point rounding.
     */
    public double pay_difference; //差价
    public String pay_difference_time; //差价设置时间
    public String take_goods_time; //揽件时间
    /**
     * Reference fields such as assigned and currently stay null until set.
     */
    public Assigned assigned;
    public Office currently;

    public Assigned getAssigned() {
        return assigned;
    }

    public void setAssigned(Assigned assigned) {
        this.assigned = assigned;
    }

    public Office getCurrently() {
        return currently;
    }

    public void setCurrently(Office currently) {
        this.currently = currently;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getBook_time() {
        return book_time;
    }

    public void setBook_time(String book_time) {
        this.book_time = book_time;
    }

    public long getOffice_id() {
        return office_id;
    }

    public void setOffice_id(long office_id) {
        this.office_id = office_id;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public ContactInfo getFrom() {
        return from;
    }

    public void setFrom(ContactInfo from) {
        this.from = from;
    }

    public ContactInfo getTo() {
        return to;
    }

    public void setTo(ContactInfo to) {
        this.to = to;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Fee getFee() {
        return fee;
    }

    public void setFee(Fee fee) {
        this.fee = fee;
    }

    /**
     * The fee lines, or an empty list when the order has no fee or no lines.
     */
    public List<FeeDetail> getFeeDetails() {
        // When fee or its details are null, each call returns a new empty ArrayList, and adding to
        // it does not change the order. For example, with fee null, getFeeDetails().size() is 0
        // instead of throwing.
        return fee != null && fee.getDetails() != null ? fee.getDetails() : new ArrayList<FeeDetail>();
    }

    public String getPayer() {
        return payer;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public ArrayList<AdditionService> getAddition_services() {
        return addition_services;
    }

    public void setAddition_services(ArrayList<AdditionService> addition_services) {
        this.addition_services = addition_services;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPaid_time() {
        return paid_time;
    }

    public void setPaid_time(String paid_time) {
        this.paid_time = paid_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getPay_difference() {
        return pay_difference;
    }

    public void setPay_difference(double pay_difference) {
        this.pay_difference = pay_difference;
    }

    public String getPay_difference_time() {
        return pay_difference_time;
    }

    public void setPay_difference_time(String pay_difference_time) {
        this.pay_difference_time = pay_difference_time;
    }

    public String getTake_goods_time() {
        return take_goods_time;
    }

    public void setTake_goods_time(String take_goods_time) {
        this.take_goods_time = take_goods_time;
    }

    @Override
    public String toString() {
        // Prints all 21 fields, with nested objects through their own toString and null references
        // as null.
        return "CommonOrder{" +
                "order_no='" + order_no + '\'' +
                ", mode='" + mode + '\'' +
                ", user_id=" + user_id +
                ", book_time='" + book_time + '\'' +
                ", office_id=" + office_id +
                ", distance=" + distance +
                ", from=" + from +
                ", to=" + to +
                ", goods=" + goods +
                ", payer='" + payer + '\'' +
                ", fee=" + fee +
                ", addition_services=" + addition_services +
                ", remark='" + remark + '\'' +
                ", create_time='" + create_time + '\'' +
                ", paid_time='" + paid_time + '\'' +
                ", status='" + status + '\'' +
                ", pay_difference=" + pay_difference +
                ", pay_difference_time='" + pay_difference_time + '\'' +
                ", take_goods_time='" + take_goods_time + '\'' +
                ", assigned=" + assigned +
                ", currently=" + currently +
                '}';
    }
}

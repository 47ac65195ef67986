/*
 * Serializable record of a package: its number and name; departure, destination and current
 * offices; lifecycle times as strings; status, count, weight, owning site and a map of details.
 * Like the other beans, it has public fields alongside getters and setters, and its only logic is
 * toString.
 */
package com.evverex.partner.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 功能: 创建集包节点
 */
public class CreatePackageOrder implements Serializable {
    public String package_no;
    public String name;
    /**
     * Three Office references for start, destination and current location; each stays null until
     * set.
     */
    public Office departure;
    public Office destination;
    public Office currently;
    /**
     * The lifecycle times are unparsed strings, and none is checked against another, so this class
     * does not enforce an order such as packed before departure.
     */
    public String create_time;
    public String departure_time;
    public String arrival_time;
    public String packed_time;
    public String unpacked_time;
    public String status;
    /**
     * count is an int and weight a long, so weight holds only whole numbers; both read 0 when
     * unset.
     */
    public int count;
    public long weight;
    public String member_of; //所属站点
    /**
     * Keyed by a string defined by the data source; a HashMap keeps no insertion order, so
     * iterating details follows the map's own order.
     */
    public HashMap<String, PackageDetail> details;

    public String getPackage_no() {
        return package_no;
    }

    public void setPackage_no(String package_no) {
        this.package_no = package_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Office getDeparture() {
        return departure;
    }

    public void setDeparture(Office departure) {
        this.departure = departure;
    }

    public Office getDestination() {
        return destination;
    }

    public void setDestination(Office destination) {
        this.destination = destination;
    }

    public Office getCurrently() {
        return currently;
    }

    public void setCurrently(Office currently) {
        this.currently = currently;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getPacked_time() {
        return packed_time;
    }

    public void setPacked_time(String packed_time) {
        this.packed_time = packed_time;
    }

    public String getUnpacked_time() {
        return unpacked_time;
    }

    public void setUnpacked_time(String unpacked_time) {
        this.unpacked_time = unpacked_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public String getMember_of() {
        return member_of;
    }

    public void setMember_of(String member_of) {
        this.member_of = member_of;
    }

    public HashMap<String, PackageDetail> getDetails() {
        // Returns the stored map itself, so changes made through it change this package.
        return details;
    }

    public void setDetails(HashMap<String, PackageDetail> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        // Prints details through HashMap.toString, in the map's iteration order.
        return "CreatePackageOrder{" +
                "package_no='" + package_no + '\'' +
                ", name='" + name + '\'' +
                ", departure=" + departure +
                ", destination=" + destination +
                ", currently=" + currently +
                ", create_time='" + create_time + '\'' +
                ", departure_time='" + departure_time + '\'' +
                ", arrival_time='" + arrival_time + '\'' +
                ", packed_time='" + packed_time + '\'' +
                ", unpacked_time='" + unpacked_time + '\'' +
                ", status='" + status + '\'' +
                ", count=" + count +
                ", weight=" + weight +
                ", member_of='" + member_of + '\'' +
                ", details=" + details +
                '}';
    }
}

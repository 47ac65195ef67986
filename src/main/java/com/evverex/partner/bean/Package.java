/*
 * Serializable data holder for a package: its number, name, departure, destination and current
 * Office, a set of time strings, status, item count, weight and a map of OrderOfPackage entries
 * keyed by string. Every field is public and also has a getter and setter, so callers may use
 * either. Identity rests only on package_no. Both equals and hashCode read it, so two instances
 * with the same number count as one in hash-based collections and in lists searched with contains
 * or indexOf.
 */
package com.evverex.partner.bean;

import java.io.Serializable;
import java.util.HashMap;

public class Package implements Serializable {
    /**
     * Selection flag kept alongside the data. It plays no part in equals or hashCode, so toggling
     * it never changes how the object is matched.
     */
    public boolean isChecked;
    public String package_no;
    public String name;
    public Office departure;
    public Office destination;
    public String create_time;
    public String departure_time;
    public String arrival_time;
    public String packed_time;
    public String unpacked_time;
    public Office currently;
    public String status;
    /**
     * Stored as given; nothing in this class derives count or weight from the entries in details.
     */
    public int count;
    public double weight;
    /**
     * The class never inspects the keys. The map is stored and returned as the same reference, so
     * changes made through getDetails are seen by this object.
     */
    public HashMap<String, OrderOfPackage> details;
    public String member_of;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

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

    public Office getCurrently() {
        return currently;
    }

    public void setCurrently(Office currently) {
        this.currently = currently;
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

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public HashMap<String, OrderOfPackage> getDetails() {
        return details;
    }

    public void setDetails(HashMap<String, OrderOfPackage> details) {
        this.details = details;
    }

    public String getMember_of() {
        return member_of;
    }

    public void setMember_of(String member_of) {
        this.member_of = member_of;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares package numbers only. The same reference is equal, and null or a non-Package is
        // unequal. Otherwise the two package_no strings decide, whatever the other fields hold.
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (obj instanceof Package) {
            Package aPackage = (Package) obj;
            result = getPackage_no().equals(aPackage.getPackage_no());
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares and maps a null number to 0, so equal
        // packages share a hash code.
        return package_no == null ? 0 : package_no.hashCode();
    }

    @Override
    public String toString() {
        // Lists every field, including the nested Office objects and the details map through their
        // own toString.
        return "Package{" +
                "isChecked=" + isChecked +
                ", package_no='" + package_no + '\'' +
                ", name='" + name + '\'' +
                ", departure=" + departure +
                ", destination=" + destination +
                ", create_time='" + create_time + '\'' +
                ", departure_time='" + departure_time + '\'' +
                ", arrival_time='" + arrival_time + '\'' +
                ", packed_time='" + packed_time + '\'' +
                ", unpacked_time='" + unpacked_time + '\'' +
                ", currently=" + currently +
                ", status='" + status + '\'' +
                ", count=" + count +
                ", weight=" + weight +
                ", details=" + details +
                ", member_of='" + member_of + '\'' +
                '}';
    }
}

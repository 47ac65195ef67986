/*
 * One package's number, weight and item count, read through getters; Goods keeps these as the
 * values of its details map.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class PackageDetail implements Serializable {
    public String package_no;
    public double weight;
    /**
     * count is the item total in this package; nothing here links it to weight.
     */
    public int count;

    public String getPackage_no() {
        return package_no;
    }

    public double getWeight() {
        return weight;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "PackageDetail{" +
                "package_no='" + package_no + '\'' +
                ", weight=" + weight +
                ", count=" + count +
                '}';
    }
}

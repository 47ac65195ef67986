/*
 * Serializable value-added service entry with a type, price and remark. Equality and hash depend
 * only on type, so two entries with the same type but different prices count as equal. Any
 * collection lookup that uses equals treats them as the same entry.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

/**
 * 功能: 增值服务
 */
public class AdditionService implements Serializable {
    public String type;
    public double price;
    public String remark;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Equal when type is equal, so a fresh object carrying only type finds a stored entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdditionService)) {
            return false;
        }
        String other = ((AdditionService) obj).type;
        // Null-safe comparison: two entries with null types are equal, and a null type never
        // equals a non-null one.
        return type == null ? other == null : type.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: entries that are equal by type get the same hash, and a null type hashes
        // to 0.
        return type == null ? 0 : type.hashCode();
    }

    @Override
    public String toString() {
        return "AdditionService{" +
                "type='" + type + '\'' +
                ", price=" + price +
                ", remark='" + remark + '\'' +
                '}';
    }
}

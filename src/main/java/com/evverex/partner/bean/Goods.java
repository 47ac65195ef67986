/*
 * Describes the goods of an order: free-text description, weight, quantity, three dimensions,
 * three load photo references and per-package data. Description, weight, quantity and dimensions
 * have getters and setters so a form can fill them. Photos, package count and details are
 * read-only, and packages can only be set. toString prints every field and nests
 * PackageDetail.toString for the map values.
 */
package com.evverex.partner.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能: 货物信息
 */
public class Goods implements Serializable {
    public String description;
    public double weight;
    public int quantity;
    public double length;
    public double width;
    public double height;
    /**
     * Front, left and back load photos are held as strings and have getters only.
     */
    public String load_photo_front;
    public String load_photo_left;
    public String load_photo_back;
    /**
     * package_count is a separate int, not computed from details or packages, so it can differ
     * from their sizes.
     */
    public int package_count;
    /**
     * Maps a string key to a PackageDetail; nothing here ties the key to that entry's own
     * package_no.
     */
    public HashMap<String, PackageDetail> details;
    /**
     * setPackages stores the caller's list itself, so later changes to that list show through
     * here.
     */
    public ArrayList<String> packages;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getLoad_photo_front() {
        return load_photo_front;
    }

    public String getLoad_photo_left() {
        return load_photo_left;
    }

    public String getLoad_photo_back() {
        return load_photo_back;
    }

    public int getPackage_count() {
        return package_count;
    }

    public HashMap<String, PackageDetail> getDetails() {
        return details;
    }

    public void setPackages(ArrayList<String> packages) {
        this.packages = packages;
    }

    @Override
    public String toString() {
        return "Goods{" +
                "description='" + description + '\'' +
                ", weight=" + weight +
                ", quantity=" + quantity +
                ", length=" + length +
                ", width=" + width +
                ", height=" + height +
                ", load_photo_front='" + load_photo_front + '\'' +
                ", load_photo_left='" + load_photo_left + '\'' +
                ", load_photo_back='" + load_photo_back + '\'' +
                ", package_count=" + package_count +
                ", details=" + details +
                ", packages=" + packages +
                '}';
    }
}

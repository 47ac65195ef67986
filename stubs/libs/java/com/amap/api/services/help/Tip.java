// Stand-in for AMap search (Tip): the AMap search service can't be reached here.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String name, district, adcode;
    private final LatLonPoint point;

    Tip(String name, String district, String adcode, LatLonPoint point) {
        this.name = name;
        this.district = district;
        this.adcode = adcode;
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    @Override
    public String toString() {
        return district + name;
    }
}

// Stand-in for AMap search (its place data): the AMap search service can't be reached here, so searches answer from this list.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String name, district, adcode;
        public final LatLonPoint point;

        Place(String name, String district, String adcode, double lat, double lon) {
            this.name = name;
            this.district = district;
            this.adcode = adcode;
            this.point = new LatLonPoint(lat, lon);
        }
    }

    /**
     * Every geocode, reverse geocode and input-tip search answers only from these eight entries,
     * so a reverse geocode always names one of them, however far away the point is.
     */
    private static final Place[] ALL = {
            new Place("深圳湾科技生态园", "广东省深圳市南山区", "440305", 22.5333, 113.9304),
            new Place("海岸城", "广东省深圳市南山区", "440305", 22.5170, 113.9360),
            new Place("市民中心", "广东省深圳市福田区", "440304", 22.5410, 114.0550),
            new Place("华强北", "广东省深圳市福田区", "440304", 22.5460, 114.0850),
            new Place("天河城", "广东省广州市天河区", "440106", 23.1246, 113.3612),
            new Place("三里屯", "北京市朝阳区", "110105", 39.9215, 116.4434),
            new Place("国贸", "北京市朝阳区", "110105", 39.9087, 116.4600),
            new Place("陆家嘴", "上海市浦东新区", "310115", 31.2215, 121.5440),
    };

    /** Places whose name or district contains the keyword, within the city if one is given. */
    public static List<Place> find(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        for (Place p : ALL) {
            boolean inCity = city == null || city.isEmpty() || p.district.contains(city);
            if (inCity && keyword != null && (p.name.contains(keyword) || p.district.contains(keyword))) {
                found.add(p);
            }
        }
        return found;
    }

    public static Place nearest(LatLonPoint point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : ALL) {
            double dLat = p.point.getLatitude() - point.getLatitude();
            double dLon = (p.point.getLongitude() - point.getLongitude()) * Math.cos(Math.toRadians(point.getLatitude()));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = p;
            }
        }
        return best;
    }
}

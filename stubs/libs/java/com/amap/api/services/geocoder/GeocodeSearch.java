// Stand-in for AMap search (GeocodeSearch): the AMap search service can't be reached here, so answers come from core.Places.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Reverse geocode: the nearest known place, as district + name. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        Places.Place p = Places.nearest(query.point);
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(p.district + p.name));
        final OnGeocodeSearchListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                l.onRegeocodeSearched(result, 1000);
            }
        });
    }

    /** Forward geocode: the known places whose name or district contains the name. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<>();
        for (Places.Place p : Places.find(query.locationName, query.city)) {
            addresses.add(new GeocodeAddress(p.point));
        }
        final GeocodeResult result = new GeocodeResult(addresses);
        final OnGeocodeSearchListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                l.onGeocodeSearched(result, 1000);
            }
        });
    }

    private void post(Runnable r) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}

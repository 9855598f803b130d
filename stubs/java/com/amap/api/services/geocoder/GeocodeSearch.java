// Stand-in for the AMap search SDK's GeocodeSearch (the map data service can't be had): a reverse
// geocode hands the listener, on the main looper with code 0, the stand-in's places (see
// services.core.Places) within the query's radius of its point, nearest first.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Searched on the caller's thread, unlike the real SDK's background search.
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(Places.find("", query.point, query.radius)));
        final OnGeocodeSearchListener to = listener;
        new Handler(Looper.getMainLooper()).post(() -> to.onRegeocodeSearched(result, 0));
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}

// Stand-in for the AMap SDK's BusRouteOverlay: the stand-in map draws no route lines, so the bus
// route shows as markers at its two ends, the start titled with the route's length and time; zooming
// to span moves the camera to show both.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

import java.util.ArrayList;
import java.util.List;

public class BusRouteOverlay {
    private final AMap map;
    private final BusPath path;
    private final LatLonPoint start, end;
    private final List<Marker> markers = new ArrayList<>();

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
    }

    public void removeFromMap() {
        for (Marker marker : markers) marker.remove();
        markers.clear();
    }

    public void addToMap() {
        long metres = Math.round(path.getDistance());
        String length = metres < 1000 ? metres + "米" : String.format("%.1f公里", metres / 1000.0);
        markers.add(map.addMarker(new MarkerOptions().position(at(start))
                .title("起点  全程" + length + "  约" + Math.max(1, Math.round(path.getDuration() / 60.0)) + "分钟")));
        markers.add(map.addMarker(new MarkerOptions().position(at(end)).title("终点")));
    }

    public void zoomToSpan() {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                new LatLng(Math.min(start.getLatitude(), end.getLatitude()), Math.min(start.getLongitude(), end.getLongitude())),
                new LatLng(Math.max(start.getLatitude(), end.getLatitude()), Math.max(start.getLongitude(), end.getLongitude()))), 50));
    }

    private static LatLng at(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}

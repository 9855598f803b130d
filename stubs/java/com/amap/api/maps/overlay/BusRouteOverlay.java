// Stand-in for the AMap SDK's BusRouteOverlay: the stand-in map draws no route lines, so adding,
// removing and zooming to the bus route change nothing.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

public class BusRouteOverlay {
    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
    }

    public void removeFromMap() {
    }

    public void addToMap() {
    }

    public void zoomToSpan() {
    }
}

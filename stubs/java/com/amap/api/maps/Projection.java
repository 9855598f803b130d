// Stand-in for the AMap SDK's Projection: a linear mapping between the stand-in map's pixels and
// degrees, centred on the camera (256 px for 360 degrees at zoom 0, doubling with each zoom level).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final LatLng centre;
    private final double scale;
    private final int cx, cy;

    Projection(LatLng centre, float zoom, int width, int height) {
        this.centre = centre;
        scale = 256 * Math.pow(2, zoom) / 360;
        cx = width / 2;
        cy = height / 2;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(cx + (p.longitude - centre.longitude) * scale),
                (int) Math.round(cy - (p.latitude - centre.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(centre.latitude - (p.y - cy) / scale, centre.longitude + (p.x - cx) / scale);
    }
}

// Stand-in for the AMap navigation SDK's AMapNaviPath: a planned route, straight lines through its
// points, with its length and the time it takes.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> points;
    private final int length, time;

    public AMapNaviPath(List<NaviLatLng> points, int length, int time) {
        this.points = points;
        this.length = length;
        this.time = time;
    }

    public List<NaviLatLng> getPoints() {
        return points;
    }

    /** Metres. */
    public int getLength() {
        return length;
    }

    /** Seconds. */
    public int getTime() {
        return time;
    }
}

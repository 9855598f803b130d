// Stand-in for the AMap navigation SDK's RouteOverLay: keeps the path it is given; the stand-in map
// draws no route lines, so adding it and zooming to it change nothing.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
    private AMapNaviPath path;

    public RouteOverLay(AMap map, AMapNaviPath path) {
        this.path = path;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public void addToMap() {
    }

    public void zoomToSpan() {
    }
}

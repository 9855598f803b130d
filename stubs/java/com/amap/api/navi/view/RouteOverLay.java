// Stand-in for the AMap navigation SDK's RouteOverLay: the stand-in map draws no route lines, so
// setting, adding and zooming to the path change nothing.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
    public RouteOverLay(AMap map, AMapNaviPath path) {
    }

    public void setAMapNaviPath(AMapNaviPath path) {
    }

    public void addToMap() {
    }

    public void zoomToSpan() {
    }
}

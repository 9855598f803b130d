// Stand-in for the AMap navigation SDK's AMapNaviTrafficFacilityInfo: the stand-in's navigation sends none to its listener.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
    private AMapNaviTrafficFacilityInfo() {
    }
}

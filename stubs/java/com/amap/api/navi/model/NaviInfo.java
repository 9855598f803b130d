// Stand-in for the AMap navigation SDK's NaviInfo: the stand-in's navigation sends none to its listener.
package com.amap.api.navi.model;

public class NaviInfo {
    private NaviInfo() {
    }
}

// Stand-in for the AMap search SDK's WalkRouteResult: the app reads nothing of it (walking goes through AMapNavi).
package com.amap.api.services.route;

public class WalkRouteResult {
    WalkRouteResult() {
    }
}

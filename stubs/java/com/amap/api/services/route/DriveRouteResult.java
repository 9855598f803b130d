// Stand-in for the AMap search SDK's DriveRouteResult: the app reads nothing of it (driving goes through AMapNavi).
package com.amap.api.services.route;

public class DriveRouteResult {
    DriveRouteResult() {
    }
}

// Stand-in for the AMap navigation SDK's PathPlanningStrategy: the one strategy the app names (a straight line knows no other).
package com.amap.api.navi.enums;

public class PathPlanningStrategy {
    public static final int DRIVING_DEFAULT = 0;
}

// Stand-in for the AMap navigation SDK's TrafficFacilityInfo: the stand-in's navigation reports no traffic facilities.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
    private TrafficFacilityInfo() {
    }
}

// Stand-in for the AMap location SDK's location error: the stand-in's fixes always succeed (code 0).
package com.amap.api.location;

public class AMapLocException {
    AMapLocException() {
    }

    public int getErrorCode() {
        return 0;
    }
}

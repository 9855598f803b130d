// Stand-in for the AMap location SDK's AMapLocation: a fix with the city, city code, area code and
// address of the place it names.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String address, city, cityCode, adCode;

    AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocException getAMapException() {
        return new AMapLocException();
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}

// Stand-in for the AMap SDK's UiSettings: the stand-in map has no location or zoom buttons to show.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}

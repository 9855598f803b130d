// Stand-in for the AMap SDK's LocationSource: what feeds the map its "my location" fixes. AMap
// activates it when the location layer is switched on and deactivates it when switched off.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}

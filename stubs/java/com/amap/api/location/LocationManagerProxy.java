// Stand-in for the AMap location SDK's LocationManagerProxy (the device's position can't be had).
// A request delivers the device position held by system properties, on the main looper: one fix at
// once, then one per interval while the interval is positive, until removeUpdates or destroy.
//   amap.location  "lat,lng" (default 26.608158,101.724102, the app's own fallback)
//   amap.city (default 攀枝花市), amap.citycode (0812), amap.adcode (510400),
//   amap.address (四川省攀枝花市东区)
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        requestLocationData(provider, minTime, minDistance, listener);
    }

    public void requestLocationData(final String provider, final long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable fix = new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(position(provider));
                if (minTime > 0 && requests.get(listener) == this) main.postDelayed(this, minTime);
            }
        };
        requests.put(listener, fix);
        main.post(fix);
    }

    private static AMapLocation position(String provider) {
        String[] latLng = System.getProperty("amap.location", "26.608158,101.724102").split(",");
        AMapLocation fix = new AMapLocation(provider);
        fix.setLatitude(Double.parseDouble(latLng[0].trim()));
        fix.setLongitude(Double.parseDouble(latLng[1].trim()));
        fix.setTime(System.currentTimeMillis());
        fix.city = System.getProperty("amap.city", "攀枝花市");
        fix.cityCode = System.getProperty("amap.citycode", "0812");
        fix.adCode = System.getProperty("amap.adcode", "510400");
        fix.address = System.getProperty("amap.address", "四川省攀枝花市东区");
        return fix;
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable fix = requests.remove(listener);
        if (fix != null) main.removeCallbacks(fix);
    }

    public void destroy() {
        for (Runnable fix : requests.values()) main.removeCallbacks(fix);
        requests.clear();
    }

    public void destory() {
        destroy();
    }
}

/*
 * Static conversion from the map's LatLng to the search API's LatLonPoint, copying latitude and
 * longitude unchanged.
 */
package basic.amaputil;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {
    /**
     * 地图坐标转为搜索用的坐标
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }
}

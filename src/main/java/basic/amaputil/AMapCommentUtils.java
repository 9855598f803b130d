/*
 * A static helper that sends one reverse-geocode query, so a caller whose GeocodeSearch already
 * has a listener attached only passes the point.
 */
package basic.amaputil;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class AMapCommentUtils {
    /**
     * 逆地理编码：以点为中心200米内查询地址，结果回到geocodeSearch的监听
     */
    public static void getAddress(LatLonPoint point, GeocodeSearch geocodeSearch) {
        // Returns at once; GeocodeSearch.AMAP states that the point is already in AMap
        // coordinates.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }
}

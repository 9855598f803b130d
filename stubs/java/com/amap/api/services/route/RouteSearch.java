// Stand-in for the AMap search SDK's RouteSearch (the map data service can't be had): a bus route is
// the straight line between the two points, at 20 km/h; it and the (empty) drive and walk results
// reach the listener on the main looper with code 0.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
        float metres = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()), new LatLng(to.getLatitude(), to.getLongitude()));
        // The real SDK plans actual bus lines; here 5000 m at 20/3.6 ≈ 5.56 m/s gives 900 s.
        final BusRouteResult result = new BusRouteResult(from, to, Collections.singletonList(new BusPath(metres, Math.round(metres / (20 / 3.6)))));
        final OnRouteSearchListener l = listener;
        main.post(() -> l.onBusRouteSearched(result, 0));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        main.post(() -> l.onDriveRouteSearched(new DriveRouteResult(), 0));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        main.post(() -> l.onWalkRouteSearched(new WalkRouteResult(), 0));
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        /** Mode, city and night buses make no difference to a straight line. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidAreas, String avoidRoad) {
        }
    }

    public static class WalkRouteQuery {
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);
    }
}

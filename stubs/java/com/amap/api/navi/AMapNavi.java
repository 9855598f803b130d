// Stand-in for the AMap navigation SDK's AMapNavi (navigation can't be had): one shared navigator
// that plans a route as straight lines from the start through the way points to the end, at 40 km/h
// driving or 5 km/h walking, and tells its listener on the main looper. GPS and turn-by-turn
// guidance are not run.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    private static AMapNavi instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapNaviListener listener;
    private AMapNaviPath path;

    private AMapNavi() {
    }

    public static AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        this.listener = listener;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) return plan(null, 0);
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) points.addAll(wayPoints);
        points.add(to.get(0));
        return plan(points, 40 / 3.6);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return plan(from == null || to == null ? null : Arrays.asList(from, to), 5 / 3.6);
    }

    /** Plans the path through the points at the speed in m/s; no points is a failure. */
    private boolean plan(List<NaviLatLng> points, double speed) {
        if (points == null) {
            main.post(() -> { if (listener != null) listener.onCalculateRouteFailure(1); });
            return false;
        }
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1), b = points.get(i);
            length += AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
        }
        path = new AMapNaviPath(points, (int) Math.round(length), (int) Math.round(length / speed));
        main.post(() -> { if (listener != null) listener.onCalculateRouteSuccess(); });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return path;
    }

    public void startGPS() {
    }

    public void resumeNavi() {
    }

    public void pauseNavi() {
    }

    public void stopNavi() {
    }

    /** Forgets the listener and the path; the next getInstance makes a new navigator. */
    public void destroy() {
        listener = null;
        path = null;
        instance = null;
    }
}

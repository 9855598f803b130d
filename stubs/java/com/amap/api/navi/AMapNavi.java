// Stand-in for the AMap navigation SDK's AMapNavi (navigation can't be had): one shared navigator
// that plans a route as straight lines from the start through the way points to the end, at 40 km/h
// driving or 5 km/h walking, and tells its listener on the main looper. Navigation has no GPS: it
// travels the planned path at its planned speed and tells each leg's direction and length as it is reached.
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
    public static final int GPSNaviMode = 1;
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

    /** Starts along the planned path: one text at the start of each leg, then arrival; false without a path. */
    public boolean startNavi(final int type) {
        if (path == null) return false;
        main.post(() -> { if (listener != null) listener.onStartNavi(type); });
        List<NaviLatLng> points = path.getPoints();
        double secondsPerMetre = path.getLength() == 0 ? 0 : (double) path.getTime() / path.getLength(), at = 0;
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1), b = points.get(i);
            double metres = AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
            final String text = "向" + direction(a, b) + "行驶" + (metres < 1000 ? Math.round(metres) + "米" : String.format("%.1f公里", metres / 1000));
            main.postDelayed(() -> { if (listener != null) listener.onGetNavigationText(1, text); }, Math.round(at * 1000));
            at += metres * secondsPerMetre;
        }
        main.postDelayed(() -> { if (listener != null) listener.onArriveDestination(); }, Math.round(at * 1000));
        return true;
    }

    /** One of the eight compass directions from a to b. */
    private static String direction(NaviLatLng a, NaviLatLng b) {
        double east = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double degrees = Math.toDegrees(Math.atan2(east, b.getLatitude() - a.getLatitude()));
        return new String[]{"北", "东北", "东", "东南", "南", "西南", "西", "西北"}[(int) Math.round((degrees + 360) / 45) % 8];
    }

    public void startGPS() {
    }

    public void resumeNavi() {
    }

    /**
     * Empty here: queued texts and arrival still come, unlike the SDK, where navigation pauses.
     */
    public void pauseNavi() {
    }

    /** Ends navigation: no more texts. */
    public void stopNavi() {
        main.removeCallbacksAndMessages(null);
    }

    /** Forgets the listener and the path; the next getInstance makes a new navigator. */
    public void destroy() {
        listener = null;
        path = null;
        instance = null;
    }
}

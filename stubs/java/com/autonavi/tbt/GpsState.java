// Stand-in for the AMap navigation SDK's internal GPS state holder: the fields and methods that
// GpsStatusListener and PollThread name. Nothing in the app starts those, so the methods only keep
// what they are handed.
package com.autonavi.tbt;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Handler;

import java.util.HashMap;

final class GpsState {
    static boolean useNmea;
    /** Signal-to-noise ratio at which a satellite counts as strong. */
    static float strongSnr = 30;
    int nmeaStrong, strongCount, usedInFix = -1, withSignal, satellites, strong;
    boolean polling;
    long pollInterval = 1000;
    LocationManager locationManager;
    GpsStatus gpsStatus;
    HashMap<Integer, Float> snrs;
    Handler handler;
    String pollCommand, nmea;
    /** Hears when the fix gains or loses the four satellites it needs. */
    GpsState fixListener;

    void onFixGained() {
    }

    void onFixLost() {
    }

    /** The strong-satellite count for a valid sentence group, else 0. */
    static int strongFor(GpsState owner, NmeaGroup group, int strong) {
        return group.hasSentences() ? strong : 0;
    }

    static void setNmea(GpsState owner, String nmea) {
        owner.nmea = nmea;
    }

    static void setSatellites(GpsState owner, int count) {
        owner.satellites = count;
    }

    static void setStrong(GpsState owner, int count) {
        owner.strong = count;
    }

    static void setSnrs(GpsState owner, HashMap<Integer, Float> snrs) {
        owner.snrs = snrs;
    }

    static void send(GpsState owner, String command, int what, long time) {
        if (owner.handler != null) owner.handler.sendMessage(owner.handler.obtainMessage(what, command));
    }
}

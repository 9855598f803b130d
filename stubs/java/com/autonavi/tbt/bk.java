// Stand-in for the AMap navigation SDK's internal GPS state holder (obfuscated name "bk"): the
// fields and accessors that the first commit's GpsStatusListener and PollThread name. Nothing in
// the app starts those, so the accessors only keep what they are handed.
package com.autonavi.tbt;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Handler;

import java.util.HashMap;

final class bk {
    static boolean a;
    /** Signal-to-noise ratio at which a satellite counts as strong. */
    static float X = 30;
    int O, L, m = -1, N, satellites, strong;
    boolean k;
    long p = 1000;
    LocationManager s;
    GpsStatus J;
    HashMap<Integer, Float> M;
    Handler F;
    String D, nmea;
    /** Hears when the fix gains (u) or loses (v) the four satellites it needs. */
    bk t;

    void u() {
    }

    void v() {
    }

    /** The strong-satellite count for a valid sentence group, else 0. */
    static int access$5000(bk owner, bi group, int strong) {
        return group.a() ? strong : 0;
    }

    static void access$7800(bk owner, String nmea) {
        owner.nmea = nmea;
    }

    static void access$4500(bk owner, int count) {
        owner.satellites = count;
    }

    static void access$7500(bk owner, int count) {
        owner.strong = count;
    }

    static void access$7600(bk owner, HashMap<Integer, Float> snr) {
        owner.M = snr;
    }

    static void access$7300(bk owner, String command, int what, long time) {
        if (owner.F != null) owner.F.sendMessage(owner.F.obtainMessage(what, command));
    }
}

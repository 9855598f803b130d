// Stand-in for the AMap navigation SDK's internal cell-state holder (obfuscated name "bw"): the
// fields and accessor that the first commit's CellStateListener names. Nothing in the app starts
// that listener.
package com.autonavi.tbt;

import android.telephony.CellLocation;

final class bw {
    long t;
    CellLocation x;
    boolean k, i;
    int o, p, j;
    /** The network operator, mobile country code then network code, e.g. "46000". */
    String b;

    /** The operator split into country and network code. */
    static String[] access$7500(String operator) {
        return new String[]{operator.substring(0, 3), operator.substring(3)};
    }
}

// Stand-in for the AMap navigation SDK's internal cell-state holder: the fields and method that
// CellStateListener names. Nothing in the app starts that listener.
package com.autonavi.tbt;

import android.telephony.CellLocation;

final class CellState {
    long cellLocationTime;
    CellLocation cellLocation;
    boolean inService, cdma;
    int mcc, mnc, signalDbm;
    /** The network operator, mobile country code then network code, e.g. "46000". */
    String operator;

    /** The operator split into country and network code. */
    static String[] splitOperator(String operator) {
        return new String[]{operator.substring(0, 3), operator.substring(3)};
    }
}

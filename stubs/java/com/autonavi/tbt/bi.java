// Stand-in for the AMap navigation SDK's internal NMEA sentence group (obfuscated name "bi"): the
// constructor and methods that the first commit's GpsStatusListener names. Nothing in the app
// starts that listener.
package com.autonavi.tbt;

import java.util.List;

final class bi {
    private final List sentences;
    private final String header, footer;

    bi(List sentences, String header, String extra, String footer) {
        this.sentences = sentences;
        this.header = header;
        this.footer = footer;
    }

    /** Whether the group holds any sentence. */
    boolean a() {
        return !sentences.isEmpty();
    }

    Object b() {
        return footer;
    }

    Object c() {
        return header;
    }
}

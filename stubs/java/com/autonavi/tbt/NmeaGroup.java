// Stand-in for the AMap navigation SDK's internal NMEA sentence group: the constructor and methods
// that GpsStatusListener names. Nothing in the app starts that listener.
package com.autonavi.tbt;

import java.util.List;

final class NmeaGroup {
    private final List sentences;
    private final String header, footer;

    NmeaGroup(List sentences, String header, String extra, String footer) {
        this.sentences = sentences;
        this.header = header;
        this.footer = footer;
    }

    /** Whether the group holds any sentence. */
    boolean hasSentences() {
        return !sentences.isEmpty();
    }

    Object getFooter() {
        return footer;
    }

    Object getHeader() {
        return header;
    }
}

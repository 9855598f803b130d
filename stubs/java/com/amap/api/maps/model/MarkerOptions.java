// Stand-in for the AMap SDK's MarkerOptions: the builder a marker is added with. Anchor, dragging,
// perspective and frame period have no effect on the stand-in map.
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {
    LatLng position;
    String title, snippet;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Frames of a blinking icon: the stand-in shows the first. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        if (!icons.isEmpty()) icon = icons.get(0);
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }
}

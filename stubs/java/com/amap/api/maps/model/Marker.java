// Stand-in for the AMap SDK's Marker: a pin on the stand-in map, shown as a tappable label (its icon
// over its title) inside the MapView. The AMap that adds it supplies what a tap, the info window and
// removal do.
package com.amap.api.maps.model;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class Marker {
    private LatLng position;
    private final String title, snippet;
    protected final TextView pin;

    protected Marker(MarkerOptions options, ViewGroup map) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        pin = new TextView(map.getContext());
        pin.setText(title);
        BitmapDescriptor icon = options.icon;
        if (icon != null && icon.bitmap != null) {
            pin.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(map.getResources(), icon.bitmap), null, null);
        } else if (icon != null) {
            pin.setCompoundDrawablesWithIntrinsicBounds(0, icon.resId, 0, 0);
        }
        pin.setOnClickListener(v -> clicked());
        map.addView(pin);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void showInfoWindow() {
        infoWindow(true);
    }

    public void hideInfoWindow() {
        infoWindow(false);
    }

    public abstract boolean isInfoWindowShown();

    public abstract void remove();

    protected abstract void clicked();

    protected abstract void infoWindow(boolean show);
}

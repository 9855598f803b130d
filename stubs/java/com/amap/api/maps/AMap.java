// Stand-in for the AMap SDK's AMap (no registry serves the SDK; map drawing can't be had): the map
// object of a MapView. It keeps the markers, camera and listeners it is given. Markers show in the
// MapView as tappable labels (a tap calls the marker-click listener), an info window shows under its
// marker (a tap calls the info-window-click listener), a tap elsewhere on the map calls the map-click
// listener with the point under the finger, and switching the location layer on activates the
// location source.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 10;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private View shownWindow;
    private Marker shownMarker;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mapView) {
            @Override
            public boolean isInfoWindowShown() {
                return shownMarker == this;
            }

            @Override
            public void remove() {
                infoWindow(false);
                markers.remove(this);
                mapView.removeView(pin);
            }

            @Override
            protected void clicked() {
                if (markerClickListener != null) markerClickListener.onMarkerClick(this);
            }

            @Override
            protected void infoWindow(boolean show) {
                if (shownMarker == this || show) closeInfoWindow();
                if (!show || infoWindowAdapter == null) return;
                View window = infoWindowAdapter.getInfoWindow(this);
                if (window == null) window = infoWindowAdapter.getInfoContents(this);
                if (window == null) return;
                window.setOnClickListener(v -> {
                    if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(this);
                });
                mapView.addView(window, mapView.indexOfChild(pin) + 1);
                shownWindow = window;
                shownMarker = this;
            }
        };
        markers.add(marker);
        return marker;
    }

    private void closeInfoWindow() {
        if (shownWindow != null) mapView.removeView(shownWindow);
        shownWindow = null;
        shownMarker = null;
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) marker.remove();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        if (update.bounds != null) {
            // The box's middle, at the largest zoom that fits it inside the padded map (Projection's scale).
            LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double fit = Math.min((mapView.getWidth() - 2 * update.padding) / (ne.longitude - sw.longitude),
                    (mapView.getHeight() - 2 * update.padding) / (ne.latitude - sw.latitude));
            if (fit > 0 && !Double.isInfinite(fit)) zoom = (float) (Math.log(fit * 360 / 256) / Math.log(2));
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(target, zoom, mapView.getWidth(), mapView.getHeight());
    }

    /** A tap on the map itself, at pixel (x, y) of the MapView. */
    void tapped(float x, float y) {
        if (mapClickListener != null) mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The map is ready at once; the listener hears so on the main looper. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onMapLoaded);
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled && source != null) activate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) activate();
        else locationSource.deactivate();
    }

    private void activate() {
        // The stand-in draws no location dot, so the fixes the source hands back go nowhere.
        locationSource.activate(location -> { });
    }

    /**
     * Ignored here, unlike the SDK's AMap, where the type sets how the location layer moves the
     * camera.
     */
    public void setMyLocationType(int type) {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}

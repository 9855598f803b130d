// Stand-in for the AMap SDK's MapView (map drawing can't be had): a plain vertical layout that
// shows its AMap's markers and info window as views and passes taps on the map itself to the AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here, unlike the SDK's MapView, which builds its map here.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Switches the location layer off, so the location source stops. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) map.tapped(event.getX(), event.getY());
        return true;
    }
}

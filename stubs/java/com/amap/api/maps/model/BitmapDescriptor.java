// Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, as a drawable resource or a bitmap (null for the default pin).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final int resId;
    final Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }
}

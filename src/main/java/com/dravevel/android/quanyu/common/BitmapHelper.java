/*
 * Turns a Drawable into a Bitmap, reusing a BitmapDrawable's own bitmap and otherwise drawing the
 * drawable onto a new one of its intrinsic size; also scales a bitmap to an exact size.
 */
package com.dravevel.android.quanyu.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片转换
 */
public class BitmapHelper {

    /**
     * Drawable转Bitmap，图片还没加载(没有或没有大小)时返回null
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as a plain colour fill, report -1 here.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleImageTo(Bitmap bitmap, int width, int height) {
        // Width and height are used as given, so aspect ratio is not kept; true turns on
        // filtering.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

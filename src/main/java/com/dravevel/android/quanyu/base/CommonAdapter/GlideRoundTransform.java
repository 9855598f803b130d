/*
 * Glide transformation that first center-crops the bitmap to the requested output size, then draws
 * it through a bitmap shader as a rectangle with rounded corners. The corner radius is given in dp
 * and stored in pixels. The cache key includes that radius, so different radii are cached
 * separately.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide圆角图片：先居中裁剪到控件大小，再切圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float radius;

    /**
     * @param dp 圆角半径(dp)
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Converted to pixels once; for example, 4 dp at density 2.0 gives 8 px.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Scales the bitmap to cover outWidth x outHeight and crops the overflow. The null first
        // argument means no earlier bitmap is reused for the crop.
        Bitmap cropped = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);

        // A pooled bitmap matching the crop is reused when one is available; otherwise a new one
        // is allocated.
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The shader paints the crop only inside the rounded rectangle, whose corners use the
        // pixel radius on both axes.
        canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // For example, 8 px gives the class name followed by 8. Radii that round to the same whole
        // pixel share a key.
        return getClass().getName() + Math.round(radius);
    }
}

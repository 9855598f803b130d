/*
 * Draws a bar along the top of a web page, 3 dp high and as wide as the load progress. Each
 * setProgress call redraws it.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dravevel.android.quanyu.R;

/**
 * Thin line along the top of a web page, as long as the load progress (0-100).
 */
public class WebViewProgressBar extends View {

    private final Paint paint = new Paint();
    private int progress;

    public WebViewProgressBar(Context context) {
        super(context);
        paint.setColor(context.getResources().getColor(R.color.main));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // The bar always takes the full width offered, and by default a height of 3 dp.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The filled length is width × progress / 100. For example, 1080 px at progress 50 gives
        // 540 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}

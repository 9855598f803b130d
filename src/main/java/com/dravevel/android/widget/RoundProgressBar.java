/*
 * Draws a circular countdown: a translucent disc, a light-grey ring, an arc in the app's main
 * colour that grows clockwise from twelve o'clock with the progress (0 to 100), and the skip
 * string centred inside. setProgress stores the value and asks for a redraw; onDraw sizes
 * everything from the view's current width and height.
 */
package com.dravevel.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dravevel.android.quanyu.R;

/**
 * The splash countdown: a ring that fills clockwise with the progress (0-100), with "跳过" in the
 * middle.
 */
public class RoundProgressBar extends View {

    /**
     * One Paint is reused for every step of onDraw, so each step sets its own style and colour
     * before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Only values above 100 are capped. postInvalidate may be called off the UI thread.
        this.progress = Math.min(progress, 100);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        // The ring is inset by one stroke width so its line stays inside the view; at density 2,
        // stroke = 6 px, and a 100 x 80 view gives radius 40 - 6 = 34.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(getResources().getColor(R.color.main));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Sweep is a share of 360 degrees starting at -90 (the top); progress 25 sweeps 90 degrees
        // to three o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the text is centred on cy.
        canvas.drawText(getResources().getString(R.string.views_skip), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}

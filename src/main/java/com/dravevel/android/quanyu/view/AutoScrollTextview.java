package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * One-line text that scrolls from right to left over and over. Set the text, then call
 * init(WindowManager) and startScroll().
 */
public class AutoScrollTextview extends TextView {

    private String text = "";
    /**
     * Measured once in init. Later text changes are not drawn until init runs again.
     */
    private float textWidth;
    private float viewWidth;
    /**
     * How far the text has moved left. It is drawn at x = viewWidth - offset.
     */
    private float offset;
    private boolean isScrolling = false;

    public AutoScrollTextview(Context context) {
        super(context);
    }

    public AutoScrollTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the current text and measures it. The screen width stands in for the view's width
     * while the view is not laid out yet.
     */
    public void init(WindowManager windowManager) {
        text = getText().toString();
        textWidth = getPaint().measureText(text);
        viewWidth = getWidth();
        if (viewWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            viewWidth = metrics.widthPixels;
        }
        offset = 0;
    }

    public void startScroll() {
        isScrolling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isScrolling) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Baseline that centres the text vertically. ascent is negative, so subtracting it adds
        // the text height.
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        // The text enters at the right edge and starts again once it has left on the left.
        canvas.drawText(text, viewWidth - offset, y, paint);
        // 2 pixels per 20 ms frame. Example: view 1080 and text 400 wrap after offset passes 1480,
        // about 740 frames or 14.8 s.
        offset += 2;
        if (offset > viewWidth + textWidth) {
            offset = 0;
        }
        // Each draw schedules the next frame while scrolling.
        postInvalidateDelayed(20);
    }
}

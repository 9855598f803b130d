package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that draws its left/right drawables and its text together as one centred block (a
 * filter tab with an arrow, for example).
 */
public class CenterDrawableTextView extends TextView {

    public CenterDrawableTextView(Context context) {
        this(context, null);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Left gravity is what centerContent expects. It adds the centring shift itself.
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerContent(this, canvas);
        super.onDraw(canvas);
    }

    /**
     * Shifts the canvas so that a left-aligned text with its side drawables ends up centred.
     */
    static void centerContent(TextView view, Canvas canvas) {
        float bodyWidth = view.getPaint().measureText(view.getText().toString());
        Drawable[] drawables = view.getCompoundDrawables();
        // Indexes 0 and 2 are the left and right drawables. Top and bottom add no width.
        for (int i = 0; i < drawables.length; i += 2) {
            if (drawables[i] != null) {
                bodyWidth += drawables[i].getIntrinsicWidth() + view.getCompoundDrawablePadding();
            }
        }
        float space = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - bodyWidth;
        // When text and drawables fill the room or more, no shift is made and they stay
        // left-aligned. Example: width 300, padding 10 and 10, body 180 shifts by 50.
        if (space > 0) {
            canvas.translate(space / 2, 0);
        }
    }
}

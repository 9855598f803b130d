package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

/**
 * CheckBox whose side drawables and text are drawn as one centred block, like
 * CenterDrawableTextView. Meant for a check box without the default button
 * (android:button="@null").
 */
public class CenterCheckBox extends CheckBox {

    public CenterCheckBox(Context context) {
        this(context, null);
    }

    public CenterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gravity must stay left because centerContent does the centring. Centred gravity would
        // shift the block twice.
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is moved before super draws, so text and drawables shift together.
        CenterDrawableTextView.centerContent(this, canvas);
        super.onDraw(canvas);
    }
}

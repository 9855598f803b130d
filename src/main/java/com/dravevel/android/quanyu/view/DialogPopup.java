package com.dravevel.android.quanyu.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that closes when the user taps outside it.
 */
public class DialogPopup extends PopupWindow {

    public DialogPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // Outside taps reach the window only when it has a background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}

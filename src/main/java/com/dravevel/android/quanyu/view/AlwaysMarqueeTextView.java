package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose marquee runs without focus, for single-line titles set to ellipsize="marquee".
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always reporting focus lets the marquee run while another view holds focus, so several
     * titles can scroll at once.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}

/*
 * A horizontal row that a list slides left to reveal its last child, an action area, behind the
 * first. The list forwards move, up and cancel events to onRequireTouchEvent; moves follow the
 * finger within 0 and the action area's width, and release snaps fully open or closed.
 */
package com.lanlelix.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可左滑的列表项：第一个子控件是内容，最后一个是滑出的操作区(如删除)
 */
public class SlideView extends LinearLayout {

    /**
     * -1 means no previous x is known, so the next move only records its position.
     */
    private int mLastX = -1;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 操作区的宽度，即最多能滑开的距离
     */
    public int getmHolderWidth() {
        // Zero with fewer than two children, so the row cannot open.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1).getWidth() : 0;
    }

    /**
     * 收回操作区
     */
    public void shrink() {
        mLastX = -1;
        scrollTo(0, 0);
    }

    /**
     * 列表把横向滑动交给这里：跟手滑开，抬起时过半就全开，否则收回
     */
    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mLastX != -1) {
                    // A finger moving left lowers x and raises scrollX: scroll 0, last x 200, now
                    // 170 gives 30.
                    int scrollX = getScrollX() + mLastX - x;
                    scrollTo(Math.max(0, Math.min(scrollX, getmHolderWidth())), 0);
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastX = -1;
                // Opens only past half: with a 120 px area, scroll 61 snaps to 120, scroll 60 to
                // 0.
                scrollTo(getScrollX() > getmHolderWidth() / 2 ? getmHolderWidth() : 0, 0);
                break;
        }
    }
}

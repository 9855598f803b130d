package com.dravevel.android.quanyu.view.starbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of stars: the first getCurStarNum() show the selected star, the rest the normal one. When
 * the params are selectable, tapping star n selects n stars.
 */
public class StarLinearLayout extends LinearLayout {

    private final Logic logic = new Logic();
    private StarLayoutParams params;

    public StarLinearLayout(Context context) {
        super(context);
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the whole row, so a second call replaces the stars and resets the count to
     * params.selectedStarNum.
     */
    public void setStarParams(StarLayoutParams params) {
        this.params = params;
        logic.curStarNum = params.selectedStarNum;
        setOrientation(HORIZONTAL);
        removeAllViews();
        for (int i = 0; i < params.totalStarNum; i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The space goes only between stars, so n stars take n - 1 gaps.
            if (i > 0) {
                lp.leftMargin = params.starHorizontalSpace;
            }
            if (params.selectable) {
                // Captured per star: tapping the third star (index 2) selects 3. No tap sets the
                // count below 1.
                final int starNum = i + 1;
                star.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logic.curStarNum = starNum;
                        showStars();
                    }
                });
            }
            addView(star, lp);
        }
        showStars();
    }

    public Logic getLogic() {
        return logic;
    }

    /**
     * Reads params, so it runs only after setStarParams. The count is a float: with 2.5, stars 0,
     * 1 and 2 are selected, since each i < 2.5.
     */
    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each star gets its own copy; one drawable shared by several views draws wrongly.
            ((ImageView) getChildAt(i)).setImageDrawable((i < logic.curStarNum ? params.selectedStar : params.normalStar)
                    .getConstantState().newDrawable());
        }
    }

    /**
     * The star count the row holds.
     */
    public static class Logic {
        /**
         * A tap always sets a whole number, but the starting value comes from params and may be
         * fractional.
         */
        private float curStarNum;

        public float getCurStarNum() {
            return curStarNum;
        }
    }
}

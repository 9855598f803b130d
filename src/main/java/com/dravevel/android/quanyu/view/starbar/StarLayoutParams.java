package com.dravevel.android.quanyu.view.starbar;

import android.graphics.drawable.Drawable;

/**
 * What a StarLinearLayout shows; each setter returns this so calls can be chained.
 */
public class StarLayoutParams {

    Drawable normalStar;
    Drawable selectedStar;
    boolean selectable;
    int selectedStarNum;
    int totalStarNum;
    int starHorizontalSpace;

    public StarLayoutParams setNormalStar(Drawable normalStar) {
        this.normalStar = normalStar;
        return this;
    }

    public StarLayoutParams setSelectedStar(Drawable selectedStar) {
        this.selectedStar = selectedStar;
        return this;
    }

    /**
     * Whether a tap on a star changes the count.
     */
    public StarLayoutParams setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    /**
     * Nothing here keeps this within 0..totalStarNum.
     */
    public StarLayoutParams setSelectedStarNum(int selectedStarNum) {
        this.selectedStarNum = selectedStarNum;
        return this;
    }

    public StarLayoutParams setTotalStarNum(int totalStarNum) {
        this.totalStarNum = totalStarNum;
        return this;
    }

    /**
     * Gap between two stars, in px.
     */
    public StarLayoutParams setStarHorizontalSpace(int starHorizontalSpace) {
        this.starHorizontalSpace = starHorizontalSpace;
        return this;
    }
}

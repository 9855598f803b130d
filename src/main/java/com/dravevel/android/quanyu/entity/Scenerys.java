/*
 * Wraps one list item that is either a banner entry, holding a banner string, or a scenery entry
 * with its banner list. The isBanner and isRecommend flags let a caller tell the kinds apart
 * before reading the matching getter.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Scenerys implements Serializable {
	public boolean isBanner() {
	    return isBanner;
    }

	public boolean isRecommend() {
		return isRecommend;
    }

	private String banner;
	private boolean isBanner = false;
    private boolean isRecommend;
	private Scenery scenery;
	private ArrayList<Banner> banners;

	/**
	 * Leaves scenery and banners null and isRecommend false, so only getBanner carries data.
	 */
	public Scenerys(boolean isBanner, String banner) {
		this.isBanner=isBanner;
		this.banner = banner;
    }

	/**
	 * Leaves the banner string null; read getBanners instead.
	 */
	public Scenerys(boolean isBanner, boolean isRecommend, Scenery scenery, ArrayList<Banner> banner) {
		this.isBanner=isBanner;
        this.isRecommend = isRecommend;
		this.scenery = scenery;
		this.banners = banner;
    }

    public Scenery getScenery() {
        return scenery;
    }

	public ArrayList<Banner> getBanners() {
	    return banners;
    }

	public String getBanner() {

		return banner;
    }

    /**
     * Returns this so the flag can be chained onto a freshly built item.
     */
    public Scenerys setRecommend(boolean recommend) {
        isRecommend = recommend;
        return this;

    }
}

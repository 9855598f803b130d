/*
 * Serializable, getter-only holder for one play-column card: image, title, subtitle and link URL.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 超级好玩栏目：url 为""或javascript时暂未开放
 */
public class PlayItem implements Serializable {

    private String img;
    private String title;
    private String stitle;
    private String url;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getStitle() {
        return stitle;
    }

    public String getUrl() {
        return url;
    }
}

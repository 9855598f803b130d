package com.dravevel.android.quanyu.entity;

import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;

/**
 * 顶部图片轮播
 */
public class Banner implements Serializable {
    /**
     * Fields default to "" rather than null, so getters return "" when the key is absent.
     */
    private String img = "";
    private String id = "";
    private String title = "";
    private String url = "";
    private String info = "";
    private String direct = "";

    public String getImg() {

        // A relative img gets the image root; an absolute one is kept, and an empty one stays empty.
        return Utils.getImageUrlapp(img);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }

    public String getDirect() {
        return direct;
    }
}

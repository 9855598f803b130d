package com.dravevel.android.quanyu.entity;

import com.dravevel.android.quanyu.common.Constant;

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

        // The root is always prepended and never checked for "http". An absolute img gets a
        // doubled prefix, and an empty img yields just IMAGEROOTURL.
        return Constant.IMAGEROOTURL +img;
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

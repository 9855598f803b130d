/*
 * Mutable, Serializable holder for one video list row, holding title, thumbnail, typename, a link
 * url and the mp4 address.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 视频列表项：img 取自接口的thumb，mp4Url 为播放地址
 */
public class VideoPlayEntity implements Serializable {

    private String title;
    private String img;
    private String url;
    private String typename;
    private String mp4Url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * url has a setter but no getter, so within this class only mp4Url can be read back as an
     * address.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }
}

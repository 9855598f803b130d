/*
 * Holds one link entry with both setters and getters, so code can build entries itself as well as
 * read them from incoming data. It also carries nextCode and nextTitle and an int layoutType.
 * getImg is the only getter that transforms its value.
 */
package com.dravevel.android.quanyu.entity;

import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;

public class LinkEntity implements Serializable {


    /**
     * direct : 跳转链接
     * id : 跳转id
     * img : 图片
     * info : 简介
     * url : 跳转链接
     * apply : 群组
     * title : 标题
     */

    private String direct;
    private String id;
    private String img;
    private String info;
    private String url;
    private String apply;
    private String title;
    /**
     * nextCode and nextTitle are written only through their setters in this class.
     */
    private String nextCode;
    private String nextTitle;

    /**
     * layoutType is 0 until setLayoutType is called, so any check against it treats an unset entry
     * as type 0.
     */
    private int layoutType;//用于主页中非广告商数据

    public void setId(String id) {
        this.id = id;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    /**
     * setImg stores the value as given; the stored value and what getImg returns can differ.
     */
    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public String getDirect() {
        return direct;
    }

    public String getApply() {
        return apply;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Passes the stored img through Utils.getImageUrlapp on every read and never stores the
     * result.
     */
    public String getImg() {
        return Utils.getImageUrlapp(img);
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }

    public String getNextCode() {
        return nextCode;
    }

    public void setNextCode(String nextCode) {
        this.nextCode = nextCode;
    }

    public String getNextTitle() {
        return nextTitle;
    }

    public void setNextTitle(String nextTitle) {
        this.nextTitle = nextTitle;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}

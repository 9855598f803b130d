/*
 * Serializable holder for a strategy article's details: titles, time, view, like and collect
 * counts, comment count, flags and HTML body.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 攻略详情：info 正文(HTML)，val 评论数，iszan/iscol 是否已赞/已收藏("0"/"1")
 */
public class GonglueDetails implements Serializable {

    private String title;
    private String stitle;
    private String stime;
    private String view;
    private String zan;
    private String col;
    private String val;
    private String iszan;
    private String iscol;
    private String info;

    public String getTitle() {
        return title;
    }

    public String getStitle() {
        return stitle;
    }

    public String getStime() {
        return stime;
    }

    public String getView() {
        return view;
    }

    public String getZan() {
        return zan;
    }

    public String getCol() {
        return col;
    }

    public String getVal() {
        return val;
    }

    public String getIszan() {
        return iszan;
    }

    /**
     * Only the two flags have setters, so they are the only fields that can change after the
     * object is filled; counts such as zan stay as received.
     */
    public void setIszan(String iszan) {
        this.iszan = iszan;
    }

    public String getIscol() {
        return iscol;
    }

    public void setIscol(String iscol) {
        this.iscol = iscol;
    }

    public String getInfo() {
        return info;
    }
}

/*
 * Serializable, getter-only holder for one strategy list row: id, image path, column, titles,
 * like, collect and comment counts, and time.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 攻略列表项：img 为IMAGEROOTURL下的相对地址，val 为评论数
 */
public class StrategyEntity implements Serializable {

    private String id;
    private String img;
    private String column;
    private String stitle;
    private String title;
    private String zan;
    private String col;
    /**
     * Counts are strings as received, so parse them before any arithmetic.
     */
    private String val;
    private String time;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getColumn() {
        return column;
    }

    public String getStitle() {
        return stitle;
    }

    public String getTitle() {
        return title;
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

    public String getTime() {
        return time;
    }
}

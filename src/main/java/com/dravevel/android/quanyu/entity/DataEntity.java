/*
 * Holds one news-list item as seven String fields with read-only getters. It does not implement
 * Serializable, unlike most sibling records, so Java serialization rejects it.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 今日资讯 列表数据实体类
 */
public class DataEntity {

    /**
     * img : 右图
     * direct : 跳转链接类型(1-链接；2-图文；3-产品）
     * apply : "适用对象(org-组织；people-游客)",
     */

    private String img;
    private String info;
    private String id;
    private String url;
    private String direct;
    private String apply;
    private String title;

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
     * img is returned as the raw path, without the resolution that FocusEntity and LinkEntity
     * apply.
     */
    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }
}

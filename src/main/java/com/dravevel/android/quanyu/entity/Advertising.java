package com.dravevel.android.quanyu.entity;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;

/**
 * @ description: 景区介绍的弹出广告
 */
public class Advertising implements Serializable {


    /**
     * id	String	资源id
     * direct	String	跳转链接类型(1-链接；2-图文；3-产品）
     * apply	String	适用对象(org-组织；people-游客)
     * title	String	标题
     * img	String	封面图
     * url	String	链接直达url(如果direct为url,则链接值有这个)
     * info	String	简介
     * 跳转至详情
     * direct	id	apply	描述
     * 1	资源id	跳转链接类型(1-链接；2-图文；3-产品）	适用对象(org-组织；people-游客)
     * 2	图文id	跳转链接类型(1-链接；2-图文；3-产品）	适用对象(org-组织；people-游客)
     * 3	商品id	跳转链接类型(1-链接；2-图文；3-产品）	适用对象(org-组织；people-游客)
     */

    private String id;
    /**
     * Holds the jump kind: 1 link, 2 image-text, 3 product. What id refers to depends on this
     * value.
     */
    private String direct;
    private String apply;
    private String title;
    private String img;
    private String url;
    private String info;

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
     * Returns "" when img is empty, the stored value as-is when it already contains "http", and
     * otherwise IMAGEROOTURL plus the relative path. A path that merely contains "http" anywhere
     * is also left unprefixed.
     */
    public String getImg() {
        return Utils.isnotNull(img) ? (img.contains("http") ? img : Constant.IMAGEROOTURL + img) : "";
    }

    public String getUrl() {
        return url;
    }

    public String getInfo() {
        return info;
    }
}

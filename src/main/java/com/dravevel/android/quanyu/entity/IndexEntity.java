/*
 * Holds the home-page payload: thirteen String fields plus four ArrayLists of FocusEntity,
 * TopicsEntity, LinkEntity and ApplyEntity items. Every getter returns its field directly, with no
 * defaulting, so a missing string or list reads as null.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ description: 首页
 */

public class IndexEntity implements Serializable {


    /**
     * focus :  [{}]焦点新闻
     * topics : [{}]本地概况
     * link : [] 导航
     * apply : [{}]对外服务
     * emergency : 紧急电话
     * img_url : 头像
     */

    private String domain;
    /**
     * lat and lng are text. Parse them to double before building a map coordinate, as
     * NearResource.getLocation does.
     */
    private String lat;
    private String appid;
    private String clustertag;
    private String lng;
    private String code;
    private String city;
    private String area;
    private String shopid;
    private String secode;
    private String name;
    private String emergency;
    /**
     * img_url is returned raw, unlike LinkEntity.getImg and FocusEntity.getImg, which resolve
     * their paths.
     */
    private String img_url;
    /**
     * The list getters return the field itself, not a copy, so a caller that adds or removes items
     * changes what every later caller of this object sees.
     */
    private ArrayList<FocusEntity> focus;
    private ArrayList<TopicsEntity> topics;
    private ArrayList<LinkEntity> link;
    private ArrayList<ApplyEntity> apply;

    public String getDomain() {
        return domain;
    }

    public String getLat() {
        return lat;
    }

    public ArrayList<FocusEntity> getFocus() {
        return focus;
    }

    public ArrayList<TopicsEntity> getTopics() {
        return topics;
    }

    public ArrayList<LinkEntity> getLink() {
        return link;
    }

    public String getAppid() {
        return appid;
    }

    public String getClustertag() {
        return clustertag;
    }

    public String getLng() {
        return lng;
    }

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getShopid() {
        return shopid;
    }

    public String getSecode() {
        return secode;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ApplyEntity> getApply() {
        return apply;
    }

    public String getEmergency() {
        return emergency;
    }

    public String getImg_url() {
        return img_url;
    }
}

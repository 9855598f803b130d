/*
 * Holds one article record as twenty-one String fields with read-only getters. No setter or
 * constructor writes these private fields, so values reach them only through reflection or Java
 * deserialization. Each getter returns the stored value unchanged, and a missing value comes back
 * as null.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

public class ArticleEntity implements Serializable {

    /**
     * views : 浏览量
     * channel : 资讯分类
     * source : 文章来源
     * time : 发布时间
     * addtime : 添加时间
     * cover : 封面图
     * author : 编辑
     * url : 链接
     * content : 宣传语
     * title : 文章标题
     * besttraveltime : 最佳旅行时间
     * praise : 赞数量
     * sortno : 置顶号
     */

    private String views;
    /**
     * Counts such as views and praise are kept as text, so a caller must parse them before doing
     * arithmetic and must handle a null or non-numeric value itself.
     */
    private String channel;
    private String source;
    private String time;
    private String addtime;
    private String cover;
    private String author;
    private String id;
    private String url;
    private String content;
    private String isupstate;
    private String inittime;
    private String state;
    private String title;
    private String tag;
    private String channelCode;
    private String titcont;
    /**
     * imgs is one String, not a list; any splitting into several image paths is left to the
     * caller.
     */
    private String imgs;
    private String besttraveltime;
    private String praise;
    private String sortno;

    public String getPraise() {
        return praise;
    }

    public String getChannel() {
        return channel;
    }

    public String getViews() {
        return views;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * cover is returned as stored, with no image-root prefix, unlike the getters that go through
     * Utils.getImageUrlapp.
     */
    public String getCover() {
        return cover;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * sortno is text, so sorting on it directly would order "10" before "9"; parse it first when
     * ordering.
     */
    public String getSortno() {
        return sortno;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getIsupstate() {
        return isupstate;
    }

    public String getInittime() {
        return inittime;
    }

    public String getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getTitcont() {
        return titcont;
    }

    public String getImgs() {
        return imgs;
    }

    public String getBesttraveltime() {
        return besttraveltime;
    }
}

/*
 * Holds one channel record as fourteen String fields with read-only getters. getIsnews is the only
 * getter that changes what it returns; every other getter hands back the raw field, null included.
 */
package com.dravevel.android.quanyu.entity;

import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;

public class ChannelEntity implements Serializable {

    /**
     * isnews : 1  展示方向一致     0  展示方向混合
     * detailtemplate : 文章详情模版
     * nlevel : 等级
     * name : 栏目的标题
     * listtemplate 默认列表模板
     * memo 简介
     * leadImage 引领图
     */

    private String state;
    private String code;
    private String publicityImage;
    private String url;
    private String isnews;
    private String id;
    private String content;
    private String detailtemplate;
    /**
     * sortno is text, so a string comparison puts "10" before "9"; parse it to a number before
     * ordering channels.
     */
    private String sortno;
    private String nlevel;
    private String name;
    private String listtemplate;
    private String memo;
    private String leadImage;

    /**
     * leadImage and publicityImage are returned as raw paths, with no URL prefix added here.
     */
    public String getLeadImage() {
        return leadImage;
    }


    public String getListtemplate() {
        return listtemplate;
    }

    public String getMemo() {
        return memo;
    }

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public String getPublicityImage() {
        return publicityImage;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Falls back to an empty string whenever Utils.isnotNull rejects isnews, so a check such as
     * "1".equals(getIsnews()) simply fails on a missing value.
     */
    public String getIsnews() {
        return Utils.isnotNull(isnews) ?isnews:"";
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getSortno() {
        return sortno;
    }

    public String getNlevel() {
        return nlevel;
    }

    public String getName() {
        return name;
    }

    public String getDetailtemplate() {
        return detailtemplate;
    }
}

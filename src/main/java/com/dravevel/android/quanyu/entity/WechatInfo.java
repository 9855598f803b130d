/*
 * Serializable, getter-only holder for a WeChat user profile, from openid and nickname to avatar
 * URL and unionid.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 微信用户信息(sns/userinfo)，都按字符串取
 */
public class WechatInfo implements Serializable {

    private String openid;
    private String nickname;
    /**
     * sex is also a string, so compare it as text rather than as a number.
     */
    private String sex;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getLanguage() {
        return language;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}

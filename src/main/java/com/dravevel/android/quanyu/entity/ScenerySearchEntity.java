/*
 * Mutable bean for one scenic-spot search result, with a getter and setter per field. getLogosmall
 * derives an image address from the stored value; every other getter returns the stored string as
 * is, or null when it was never set.
 */
package com.dravevel.android.quanyu.entity;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;

public class ScenerySearchEntity implements Serializable {

    private String url;
    private String rtnumber;
    private String price;
    private String id;
    private String existproduct;
    private String clustertag;
    private String isplay;
    private String t1;
    private String address720;
    private String t2;
    private String resourcecode;
    private String frontmax;
    private String logosmall;
    private String yjd;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * summary is declared after its accessors. Field order has no effect on behaviour or on Java
     * serialization of this class.
     */
    private String summary;
    private String name;

    public String getFrontmax() {
        return frontmax;
    }

    public void setFrontmax(String frontmax) {
        this.frontmax = frontmax;
    }

    public String getResourcecode() {
        return resourcecode;
    }

    public void setResourcecode(String resourcecode) {
        this.resourcecode = resourcecode;
    }

    public String getT2() {
        return t2;
    }

    public void setT2(String t2) {
        this.t2 = t2;
    }

    public String getAddress720() {
        return address720;
    }

    public void setAddress720(String address720) {
        this.address720 = address720;
    }

    public String getT1() {
        return t1;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public String getIsplay() {
        return isplay;
    }

    public void setIsplay(String isplay) {
        this.isplay = isplay;
    }

    public String getExistproduct() {
        return existproduct;
    }

    public void setExistproduct(String existproduct) {
        this.existproduct = existproduct;
    }

    public String getClustertag() {
        return clustertag;
    }

    public void setClustertag(String clustertag) {
        this.clustertag = clustertag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRtnumber() {
        return rtnumber;
    }

    public void setRtnumber(String rtnumber) {
        this.rtnumber = rtnumber;
    }

    /**
     * Returns "" when Utils.isnotNull rejects the stored value. A value containing "http" anywhere
     * is returned unchanged, and any other value is prefixed with Constant.IMAGEMSGURL. For
     * example, "img/a.png" reads back as Constant.IMAGEMSGURL followed by "img/a.png". The prefix
     * is added on every read, so a value read back can differ from the one set.
     */
    public String getLogosmall() {
        return !Utils.isnotNull(logosmall) ? ""
                : logosmall.contains("http") ? logosmall : Constant.IMAGEMSGURL
                        + logosmall;
    }

    /**
     * Stores the raw value; the image prefix is applied only in getLogosmall, so callers should
     * set the relative or absolute form they received.
     */
    public void setLogosmall(String logosmall) {
        this.logosmall = logosmall;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYjd() {
        return yjd;
    }

    public void setYjd(String yjd) {
        this.yjd = yjd;
    }
}

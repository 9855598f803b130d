/*
 * Read-only record for a shared or collected place, with fields given non-null defaults so most
 * getters never return null. exponent starts as "0" and the coordinates as "0.0". getLogosmall
 * passes the stored path through Utils.getImageUrl, and getLocation turns the coordinate strings
 * into a map point.
 */
package com.dravevel.android.quanyu.entity;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;

public class ShareCol implements Serializable {
    private String phone = "", address720 = "";
    private String exponent = "0", resourcelevelName = "", type = "", info = "", id = "";
    private String price = "", resourceLevel = "", address = "", logosmall = "", name = "", existProduct = "";
    /**
     * The coordinates default to "0.0" rather than "", so an instance built without them keeps
     * numeric text that Double.valueOf can parse.
     */
    private String y = "0.0", x = "0.0";

    public String getPhone() {
        return phone;
    }

    public String getAddress720() {
        return address720;
    }

    public String getExponent() {
        return exponent;
    }

    public String getResourcelevelName() {
        return resourcelevelName;
    }

    public String getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getResourceLevel() {
        return resourceLevel;
    }

    public String getAddress() {
        return address;
    }

    public String getLogosmall() {

        return Utils.getImageUrl(logosmall);
    }


    public String getName() {
        return name;
    }
    public String getExistProduct() {
        return existProduct;
    }

    public String getY() {
        return y;
    }

    public String getX() {
        return x;
    }

    public LatLng getLocation() {

        // Returns null when Utils.isnotNull rejects either string. Otherwise y becomes the
        // latitude and x the longitude, so y "39.9" and x "116.4" give LatLng(39.9, 116.4). Text
        // that passes the check but is not numeric makes Double.valueOf throw
        // NumberFormatException.
        return Utils.isnotNull(y)&&Utils.isnotNull(x)?new LatLng(Double.valueOf(y),Double.valueOf(x)):null;
    }
}

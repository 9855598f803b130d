/*
 * Holds one nearby place as fourteen String fields. Most getters return the raw field, and three
 * derive values: getExponent supplies a default, getLogosmall adds an image prefix and keeps the
 * result, and getLocation builds an AMap LatLng from the two coordinate strings. It does not
 * implement Serializable.
 */
package com.dravevel.android.quanyu.entity;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;

public class NearResource {

    private String summary;
    private String exponent;
    private String juli;
    private String type;
    private String id;
    private String price;
    private String address;
    private String views;
    private String logosmall;
    private String name;
    private String longitude;
    private String latitude;
    private String praise;
    private String phone;

    public String getPhone() {
        return phone;
    }

    public String getPraise() {
        return praise;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns "0" when Utils.isnotNull rejects exponent, so a missing value parses to zero. A
     * non-numeric, non-empty value still passes through unchanged.
     */
    public String getExponent() {
        return Utils.isnotNull(exponent) ? exponent : "0";
    }

    public String getJuli() {
        return juli;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getViews() {
        return views;
    }

    /**
     * Writes the prefixed path back into logosmall, so toString prints the raw value before the
     * first call and the prefixed value after it. A value containing "http" anywhere is left
     * alone.
     */
    public String getLogosmall() {
        if (Utils.isnotNull(logosmall) && !logosmall.contains("http")) {
            logosmall = Constant.IMAGEMSGURL + logosmall;
        }
        return logosmall;
    }

    public String getName() {
        return name;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Returns null unless both strings pass Utils.isnotNull. Latitude goes first, so latitude
     * "31.2" and longitude "121.5" give LatLng(31.2, 121.5). Non-numeric text such as "abc" makes
     * Double.valueOf throw NumberFormatException.
     */
    public LatLng getLocation() {

        return (Utils.isnotNull(latitude) && Utils.isnotNull(longitude))
                ? new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))
                : null;

    }


    @Override
    public String toString() {
        // Prints the fields as currently stored, so logosmall shows with or without its prefix
        // depending on whether getLogosmall has run.
        return "NearResource{" +
                "summary='" + summary + '\'' +
                ", exponent='" + exponent + '\'' +
                ", juli='" + juli + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", price='" + price + '\'' +
                ", address='" + address + '\'' +
                ", views='" + views + '\'' +
                ", logosmall='" + logosmall + '\'' +
                ", name='" + name + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", praise='" + praise + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }


}

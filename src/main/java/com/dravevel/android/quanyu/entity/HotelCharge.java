/*
 * Holds one room price record as ten String fields, with getters that return each value unchanged.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 *    id    ：编号
 * img    ：封面
 * prices    ：门市价
 * dayprices    ：日间房价
 */

public class HotelCharge implements Serializable {
    private String img;

    /**
     * prices and dayprices are both text; parse them, for example to BigDecimal, before comparing
     * or totalling.
     */
    private String prices;

    private String productsName;

    /**
     * roomNum and sumOrderNum are counts kept as text, so a null or non-numeric value must be
     * handled before use.
     */
    private String roomNum;
    private String dayprices;
    private String sumOrderNum;
    private String id;
    private String starCode;
    private String dayinfo;
    private String state;

    /**
     * img is returned as the stored path, with no prefix added.
     */
    public String getImg() {
        return img;
    }

    public String getPrices() {
        return prices;
    }

    public String getProductsName() {
        return productsName;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getDayprices() {
        return dayprices;
    }

    public String getSumOrderNum() {
        return sumOrderNum;
    }

    public String getId() {
        return id;
    }

    public String getStarCode() {
        return starCode;
    }

    public String getDayinfo() {
        return dayinfo;
    }

    public String getState() {
        return state;
    }
}

/*
 * Read-only record of one ticket product: its id, image, product name, prices, order and room
 * counts, star code, day info and state. prices is the only primitive, so it reads 0.0 when never
 * set, while the string getters return null. dayprices and the counts stay strings and need
 * parsing before any arithmetic.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

public class SceneryTicket implements Serializable {
    private String id;
    private String img;
    private float prices;
    private String productsName;
    private String dayprices;
    private String roomNum;
    private String sumOrderNum;
    private String starCode;
    private String dayinfo;
    private String state;

    public String getImg() {
        return img;
    }

    public float getPrices() {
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

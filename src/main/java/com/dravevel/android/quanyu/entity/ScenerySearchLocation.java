/*
 * Mutable, Serializable pair of integer pixel coordinates for one point on the scenic map.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 景区地图上一个点位的坐标(px)
 */
public class ScenerySearchLocation implements Serializable {

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}

/*
 * Pairs two images with two int positions for one row of two. Setters store raw values. Each URL
 * getter resolves its path against Constant.IMAGEMSGURL at read time without writing back, so a
 * stored value and the value a getter returns can differ.
 */
package com.dravevel.android.quanyu.entity;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;

import java.io.Serializable;

/**
 * @ description:发现页面双图实体类
 */

public class ImagesEntity implements Serializable {
    /**
     * Positions default to 0 until set, so a pair whose setters were never called points both
     * sides at index 0.
     */
    private int postionLeft;
    private int postionRight;
    private String imageUrlLeft;
    private String imageUrlRight;

    public int getPostionLeft() {
        return postionLeft;
    }

    public void setPostionLeft(int postionLeft) {
        this.postionLeft = postionLeft;
    }

    public int getPostionRight() {
        return postionRight;
    }

    public void setPostionRight(int postionRight) {
        this.postionRight = postionRight;
    }

    /**
     * A value such as "a/b.jpg" comes back as Constant.IMAGEMSGURL + "a/b.jpg". Any value
     * containing "http" anywhere is returned as is, and a value Utils.isnotNull rejects yields "".
     */
    public String getImageUrlLeft() {
        return Utils.isnotNull(imageUrlLeft)?(imageUrlLeft.contains("http")?imageUrlLeft:Constant.IMAGEMSGURL + imageUrlLeft):"";
    }

    public void setImageUrlLeft(String imageUrlLeft) {
        this.imageUrlLeft = imageUrlLeft;
    }

    public String getImageUrlRight() {
        return Utils.isnotNull(imageUrlRight)?(imageUrlRight.contains("http")?imageUrlRight:Constant.IMAGEMSGURL + imageUrlRight):"";
    }

    public void setImageUrlRight(String imageUrlRight) {
        this.imageUrlRight = imageUrlRight;
    }
}

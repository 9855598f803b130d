/*
 * Holds one review record whose seven String fields start as empty strings when the object is
 * built through its constructor. Until something else writes them, a getter returns "" rather than
 * null.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;

/**
 * 景区评论
 */
public class Comment implements Serializable {
    private String id = "";
    private String time = "";
    private String name = "";
    /**
     * star is text; parse it before using it as a number, and expect "" when no value was written.
     */
    private String star = "";
    private String did = "";
    private String type = "";
    private String info = "";

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getStar() {
        return star;
    }

    public String getDid() {
        return did;
    }

    public String getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }
}

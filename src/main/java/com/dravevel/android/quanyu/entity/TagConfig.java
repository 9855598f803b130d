/*
 * Read-only tag configuration: key, tag name, start and end times, URL path and a Disable value,
 * all kept as strings, plus a list of MinTagClass children. No setters exist, so fields stay null
 * until filled by deserialization.
 */
package com.dravevel.android.quanyu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TagConfig implements Serializable{
    private String Key;
    private String TagName;
    private String StatrTime;
    private String EndTime;
    private String UrlPath;
    private String Disable;

    public String getKey() {
        return Key;
    }

    public String getTagName() {
        return TagName;
    }

    public String getStatrTime() {
        return StatrTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getUrlPath() {
        return UrlPath;
    }

    public String getDisable() {
        return Disable;
    }

    /**
     * The field shares its name with its element type. Java keeps type and variable names apart,
     * so this compiles, but a bare MinTagClass used as an expression in this class means the
     * field.
     */
    private ArrayList<MinTagClass> MinTagClass;

    public ArrayList<MinTagClass> getMinTagClass() {
        return MinTagClass;
    }
}

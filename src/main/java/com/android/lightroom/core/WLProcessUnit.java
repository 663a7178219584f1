package com.android.lightroom.core;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One step of a filter chain as plain data, so it survives the JSON snapshots: the class name of
 * the filter to build, its setter calls (setter name to argument), up to two texture files, a
 * degree and a settings string.
 */
public class WLProcessUnit implements Serializable {

    private String filterName;
    private HashMap<String, Object> filterMap;
    private String texturePath1;
    private String texturePath2;
    private float degree;
    private String bak;

    public WLProcessUnit() {
    }

    public WLProcessUnit(float degree) {
        this.degree = degree;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public HashMap<String, Object> getFilterMap() {
        return filterMap;
    }

    public void setFilterMap(HashMap<String, Object> filterMap) {
        this.filterMap = filterMap;
    }

    public String getTexturePath1() {
        return texturePath1;
    }

    public void setTexturePath1(String texturePath1) {
        this.texturePath1 = texturePath1;
    }

    public String getTexturePath2() {
        return texturePath2;
    }

    public void setTexturePath2(String texturePath2) {
        this.texturePath2 = texturePath2;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public String getBak() {
        return bak;
    }
}

/*
 * Holds a third-level area's id, short name and full name, written through setters; the class
 * declares no getters.
 */
package com.quarilia.mit_atrade.funds.bean;

/**
 * 区县（行政区第三级）
 */
public class DistrictsBean {
    private String areaid;
    private String name;
    private String fullname;

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}

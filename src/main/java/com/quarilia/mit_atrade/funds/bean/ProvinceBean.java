/*
 * Holds a first-level area's id, short name and full name. Callers can write all three but read
 * back only the id and full name, because name has no getter.
 */
package com.quarilia.mit_atrade.funds.bean;

/**
 * 省份（行政区第一级），由 MO1000 返回的 AREAID / AREANAME / FULLNAME 填充
 */
public class ProvinceBean {
    private String areaid;
    private String name;
    private String fullname;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}

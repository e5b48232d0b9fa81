/*
 * Gson target for one page of the news request. DATAS holds the page's items, and a null DATAS
 * makes NewsRepository report a failed load. COUNT is passed on to the callback as the server's
 * total.
 */
package com.quarilia.mit_atrade.jetpack.model;

import java.util.List;

public class NewsResp {
    private int COUNT;
    private List<News> DATAS;

    private String STATUS;

    public int getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(int COUNT) {
        this.COUNT = COUNT;
    }

    public List<News> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<News> DATAS) {
        this.DATAS = DATAS;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}

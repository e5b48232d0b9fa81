/*
 * Holds one company's screen configuration as plain lists: buy-side header values and names,
 * sale-side values and names, the o-prefixed header pair, the m-prefixed ware and title lists, a
 * list of EntyValueName, and the company name. EntyApp.newInstance gets an instance from
 * UtilXml.parse and copies each list reference into EntyApp through these getters. Every getter
 * returns the stored field, and every setter stores the given reference with no copy or check. A
 * list that was never set therefore stays null, and a list changed after being set changes for
 * every holder.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.util.List;

/**
 * 公司界面配置信息
 */
public class EntyCompany {
    // 买入
    /***
     * 头标题
     */
    private List<String> headerValues;
    private List<String> headerName;
    /***
     * 卖出
     */
    private List<String> saleHeaderValues;
    private List<String> saleHeaderName;
    /***
     * 最小变动单位
     */
    private List<String> oHeaderValues;
    private List<String> oHeaderName;

    /**
     * Three lists declared together; each has its own getter and setter and is passed to EntyApp
     * fields of the same names.
     */
    private List<String> mWareValues, mWareName, mTitleName;

    private List<EntyValueName> valueNamesList;
    /***
     * 公司名字
     */
    private String companyName;

    public List<String> getHeaderValues() {
        return headerValues;
    }

    public void setHeaderValues(List<String> mHeaderValues) {
        this.headerValues = mHeaderValues;
    }

    public List<String> getHeaderName() {
        return headerName;
    }

    public void setHeaderName(List<String> mHeaderName) {
        this.headerName = mHeaderName;
    }

    public List<String> getoHeaderValues() {
        return oHeaderValues;
    }

    public void setoHeaderValues(List<String> oHeaderValues) {
        this.oHeaderValues = oHeaderValues;
    }

    public void setSaleHeaderValues(List<String> mSaleHeaderValues) {
        this.saleHeaderValues = mSaleHeaderValues;
    }

    public void setSaleHeaderName(List<String> mSaleHeaderName) {
        this.saleHeaderName = mSaleHeaderName;
    }

    public List<String> getSaleHeaderValues() {
        return saleHeaderValues;
    }

    public List<String> getSaleHeaderName() {
        return saleHeaderName;
    }

    public List<String> getoHeaderName() {
        return oHeaderName;
    }

    public void setoHeaderName(List<String> oHeaderName) {
        this.oHeaderName = oHeaderName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<String> getmWareValues() {
        return mWareValues;
    }

    public void setmWareValues(List<String> mWareValues) {
        this.mWareValues = mWareValues;
    }

    public List<String> getmWareName() {
        return mWareName;
    }

    public void setmWareName(List<String> mWareName) {
        this.mWareName = mWareName;
    }

    public List<String> getmTitleName() {
        return mTitleName;
    }

    public void setmTitleName(List<String> mTitleName) {
        this.mTitleName = mTitleName;
    }

    public List<EntyValueName> getValueNamesList() {
        return valueNamesList;
    }

    public void setValueNamesList(List<EntyValueName> valueNamesList) {
        this.valueNamesList = valueNamesList;
    }
}

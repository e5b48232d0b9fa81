/*
 * Holds one pending order read from the local entypreorder table. Every value except the row id is
 * kept as a string, just as it was stored. The constructor fills the object once, and there are no
 * setters afterwards.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

/**
 * 预埋单，对应本地表 entypreorder 的一行
 */
public class EntyPreOrder {
    private int id;
    private String wareId;//商品ID
    private String wareName;//商品名称
    private String price;//价格
    private String num;//数量
    private String buyOrSale;//买卖方向
    private String state;//状态
    private String addTime;//添加时间

    /**
     * The id is stored but has no getter, so code outside this class cannot read it back. Price
     * and quantity stay strings, so callers must parse them before doing any arithmetic.
     */
    public EntyPreOrder(int id, String wareId, String wareName, String price, String num,
                        String buyOrSale, String state, String addTime) {
        this.id = id;
        this.wareId = wareId;
        this.wareName = wareName;
        this.price = price;
        this.num = num;
        this.buyOrSale = buyOrSale;
        this.state = state;
        this.addTime = addTime;
    }

    public String getWareId() {
        return wareId;
    }

    public String getWareName() {
        return wareName;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getBuyOrSale() {
        return buyOrSale;
    }

    public String getState() {
        return state;
    }

    public String getAddTime() {
        return addTime;
    }
}

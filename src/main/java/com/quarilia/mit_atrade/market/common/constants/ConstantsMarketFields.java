/*
 * String keys under which market quote fields are looked up. Some names share one key: PRICE and
 * SALE_PRICE are both "PRICE", and Y_CLOSE_PRICE and SETPRICE are both "SETPRICE", so reading
 * either name of a pair returns the same value from a quote map.
 */
package com.quarilia.mit_atrade.market.common.constants;

/**
 * Class Name : ConstantsMarketFields
 */
public interface ConstantsMarketFields {

    // 行情部分
    // 商品号
    public static final String COMPANY_NO = "FM";
    // 商品编号
    public static final String ORDER_NO = "NO";
    // 委托总量
    public static final String NUM = "NUM";
    // 商品简称
    public static final String WARE_NAME = "WARENAME";
    // 买价
    public static final String PRICE = "PRICE";
    // 成交价
    public static final String SALE_PRICE = "PRICE";
    // 持仓量
    public static final String HOLD_NUM = "HODENUM";
    // 最低价
    public static final String LOW_PRICE = "LOWPRICE";
    // 最高价
    public static final String HIGH_PRICE = "HIGHPRICE";
    // 开盘价
    public static final String OPEN_PRICE = "OPENPRICE";
    // 昨收价
    public static final String Y_CLOSE_PRICE = "SETPRICE";
    // 结算价
    public static final String SETPRICE = "SETPRICE";
    // 成交量
    public static final String CONT_NUM = "CONTNUM";
    // 成交额
    public static final String CONT_MONEY = "COUNTMONEY";
    // 涨跌
    public static final String RAISELOSE = "RAISELOSE";
    // 涨跌幅
    public static final String ZDF = "ZDF";
    // 商品代码
    public static final String WARE_ID = "WAREID";
    // 交易所
    public static final String COMPANY_ADDRESS = "SC";

    /** GridView */
    public static final String BUYPRICE1 = "BUYPRICE1"; // 买价1
    /**
     * Together with BUYPRICE1 these pair price and quantity for the first bid level and the first
     * ask level.
     */
    public static final String BUYQTY1 = "BUYQTY1"; // 委买1
    public static final String SALPRICE1 = "SALPRICE1"; // 卖价1
    public static final String SALQTY1 = "SALQTY1"; // 委卖1
}

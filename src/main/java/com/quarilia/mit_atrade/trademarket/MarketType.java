/*
 * Holds the one-letter string code used for each trading type.
 */
package com.quarilia.mit_atrade.trademarket;

/**
 * Describe:行情类型
 */
public class MarketType {

    /** 固定价格交易 */
    public static final String FIXEDPRICE = "A";

    /** 商务洽谈交易 */
    public static final String BUSSINESS = "B";

    /** 订货交易 */
    public static final String ORDER = "C";

    /** 自由报价交易 */
    public static final String LIBERO = "E";

    /**
     * Code D. Codes are Strings, so compare them with equals.
     */
    public static final String GOODS = "D";

}

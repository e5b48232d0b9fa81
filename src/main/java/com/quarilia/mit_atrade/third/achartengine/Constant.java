/*
 * String codes that BLLACharts compares with equals to choose chart variants, plus a mutable
 * static count numSpa starting at 50.
 */
package com.quarilia.mit_atrade.third.achartengine;

public class Constant {
    public static final String LINETYPE_TIMETRENDCURVE = "0";//时间分布曲线
    public static final String LINETYPE_TIMETRENDNUMBER = "1";//时间分布每分钟真实成交量
    public static final String LINETYPE_KLINETREND = "2";//Kline 走势
    public static final String LINETYPE_KLINETRENDNUMBER = "3";//Kline Number

    public static int numSpa = 50;
}

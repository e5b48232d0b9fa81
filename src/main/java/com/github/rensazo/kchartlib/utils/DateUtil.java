/*
 * Holds the chart's shared date formats for hour-minute and trading-day times, and parses text by
 * whatever pattern a caller gives.
 */
package com.github.rensazo.kchartlib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图表用的时间格式
 */
public class DateUtil {
    /** 时:分 */
    public static DateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");
    /** 交易日 时:分,如"20240506 09:30" */
    public static DateFormat tradeTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm");

    public static Date stringToDate(String text, String pattern) throws ParseException {
        // A new formatter is built on each call, so this parse shares nothing with the static
        // formats; text that does not match the pattern throws ParseException.
        return new SimpleDateFormat(pattern).parse(text);
    }
}

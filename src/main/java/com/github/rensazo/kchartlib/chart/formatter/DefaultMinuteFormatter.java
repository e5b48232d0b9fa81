/*
 * Formats dates as MM-dd HH:mm in the default locale and time zone, and returns an empty string
 * for null. The shared SimpleDateFormat needs outside synchronisation across threads.
 */
package com.github.rensazo.kchartlib.chart.formatter;

import com.github.rensazo.kchartlib.chart.base.IDateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 分钟K线的时间:月-日 时:分
 */
public class DefaultMinuteFormatter implements IDateTimeFormatter {
    private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public String format(Date date) {
        return date == null ? "" : mFormat.format(date);
    }
}

/*
 * Formats the time of day as HH:mm in the default time zone, and returns an empty string for null.
 * One SimpleDateFormat is reused by every call.
 */
package com.github.rensazo.kchartlib.chart.formatter;

import com.github.rensazo.kchartlib.chart.base.IDateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间:时:分
 */
public class DefaultTimeFormatter implements IDateTimeFormatter {
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

    @Override
    public String format(Date date) {
        return date == null ? "" : mFormat.format(date);
    }
}

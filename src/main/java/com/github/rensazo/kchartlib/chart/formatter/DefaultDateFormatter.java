/*
 * Formats dates as yyyy/MM/dd in the default locale and time zone, and returns an empty string for
 * null. One SimpleDateFormat is reused by every call.
 */
package com.github.rensazo.kchartlib.chart.formatter;

import com.github.rensazo.kchartlib.chart.base.IDateTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日K、周K、月K的日期:年/月/日
 */
public class DefaultDateFormatter implements IDateTimeFormatter {
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/MM/dd");

    @Override
    public String format(Date date) {
        return date == null ? "" : mFormat.format(date);
    }
}

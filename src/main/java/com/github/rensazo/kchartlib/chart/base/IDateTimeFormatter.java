/*
 * Turns a Date into display text; each implementation chooses its own pattern.
 */
package com.github.rensazo.kchartlib.chart.base;

import java.util.Date;

/**
 * 时间格式化
 */
public interface IDateTimeFormatter {
    String format(Date date);
}

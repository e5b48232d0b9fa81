/*
 * Turns a chart value into text with two decimals, e.g. 3.14159f becomes "3.14"; the default
 * locale picks the decimal separator.
 */
package com.github.rensazo.kchartlib.chart.formatter;

import com.github.rensazo.kchartlib.chart.base.IValueFormatter;

import java.util.Locale;

/**
 * 保留两位小数
 */
public class DefaultValueFormatter implements IValueFormatter {
    @Override
    public String format(float value) {
        return String.format(Locale.getDefault(), "%.2f", value);
    }
}

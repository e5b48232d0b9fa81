/*
 * Turns a float into label text, as the draw classes do for indicator readings.
 */
package com.github.rensazo.kchartlib.chart.base;

/**
 * 数值格式化
 */
public interface IValueFormatter {
    String format(float value);
}

/*
 * Per-item volume, its two averages, and open and close prices used for bar color.
 */
package com.github.rensazo.kchartlib.chart.entity;

/**
 * 成交量
 */
public interface IVolume {
    float getOpenPrice();

    float getClosePrice();

    float getVolume();

    float getMA5Volume();

    float getMA10Volume();
}

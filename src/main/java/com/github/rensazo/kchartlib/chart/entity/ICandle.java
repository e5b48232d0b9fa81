/*
 * Per-item open, high, low and close prices with three moving-average prices.
 */
package com.github.rensazo.kchartlib.chart.entity;

/**
 * 一根K线:开高低收及价格均线
 */
public interface ICandle {
    float getOpenPrice();

    float getHighPrice();

    float getLowPrice();

    float getClosePrice();

    float getMA5Price();

    float getMA10Price();

    float getMA20Price();
}

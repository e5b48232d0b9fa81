/*
 * Per-item readings for three RSI lines, read by RSIDraw.
 */
package com.github.rensazo.kchartlib.chart.entity;

/**
 * RSI指标
 */
public interface IRSI {
    float getRsi1();

    float getRsi2();

    float getRsi3();
}

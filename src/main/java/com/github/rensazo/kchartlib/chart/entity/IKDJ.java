/*
 * Per-item K, D and J readings, read by KDJDraw.
 */
package com.github.rensazo.kchartlib.chart.entity;

/**
 * KDJ指标
 */
public interface IKDJ {
    float getK();

    float getD();

    float getJ();
}

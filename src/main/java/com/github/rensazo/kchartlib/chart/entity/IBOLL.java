/*
 * Per-item Bollinger readings: upper, middle and lower band.
 */
package com.github.rensazo.kchartlib.chart.entity;

/**
 * 布林线:上轨、中轨、下轨
 */
public interface IBOLL {
    float getUp();

    float getMb();

    float getDn();
}

/*
 * Per-item DEA, DIF and MACD readings plus two EMA values.
 */
package com.github.rensazo.kchartlib.chart.entity;

/**
 * MACD指标
 */
public interface IMACD {
    float getDea();

    float getDif();

    float getMacd();

    float getEma12();

    float getEma26();
}

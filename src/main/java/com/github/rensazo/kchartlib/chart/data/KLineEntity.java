/*
 * Plain data holder for one candle. Its public fields are written directly and read back through
 * the ICandle getters, with no conversion or checks.
 */
package com.github.rensazo.kchartlib.chart.data;

import com.github.rensazo.kchartlib.chart.entity.ICandle;

/**
 * K线数据。均线未计算时为0,不画。
 */
public class KLineEntity implements ICandle {

    /**
     * Kept as text; nothing here turns it into a Date, and ICandle has no date getter.
     */
    public String Date;
    public float Open;
    public float High;
    public float Low;
    public float Close;
    public float MA5Price;
    public float MA10Price;
    public float MA20Price;

    @Override
    public float getOpenPrice() {
        return Open;
    }

    @Override
    public float getHighPrice() {
        return High;
    }

    @Override
    public float getLowPrice() {
        return Low;
    }

    @Override
    public float getClosePrice() {
        return Close;
    }

    @Override
    public float getMA5Price() {
        return MA5Price;
    }

    @Override
    public float getMA10Price() {
        return MA10Price;
    }

    @Override
    public float getMA20Price() {
        return MA20Price;
    }
}

/*
 * Holds one minute of time-sharing data in public mutable fields and returns them through the
 * IMinuteLine getters. Callers write the fields directly, and chart code reads them back through
 * the interface. Nothing is computed here: price, time, volume, average, the volume averages and
 * the KDJ and MACD values are only stored and returned.
 */
package com.github.rensazo.kchartlib.chart.data;

import com.github.rensazo.kchartlib.chart.entity.IMinuteLine;

import java.util.Date;

/**
 * 分时数据实体
 */

public class MinuteLineEntity implements IMinuteLine {

    public float price;      //分时的价格
    public Date time;       //时间
    public float volume;     //成交量

    public float avg;       //平均价
    /**
     * Starts as NaN, unlike the other float fields, which default to 0 until assigned.
     */
    public float ma5 = Float.NaN;           //成交量5均线
    public float ma10 = Float.NaN;          //成交量10均线
    public float open;
    public float close;
    public float heigh;
    public float low;

    /**
     * Both indicator groups stay 0 unless a caller assigns them.
     */
    public float k, d, dea, j;
    public float dif, macd, ema12, ema26;

    public float getHeigh() {
        return heigh;

    }

    public float getLow() {
        return low;
    }


    @Override
    public float getAvgPrice() {
        return avg;
    }

    @Override
    public float getPrice() {
        return price;
    }

    @Override
    public Date getDate() {
        return time;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getOpenPrice() {
        return open;
    }

    /**
     * The closing price lives in its own field, apart from price, which getPrice returns.
     */
    @Override
    public float getClosePrice() {
        return close;
    }

    @Override
    public float getMA5Volume() {
        return ma5;
    }

    @Override
    public float getMA10Volume() {
        return ma10;
    }

    @Override
    public float getK() {
        return k;
    }

    @Override
    public float getD() {
        return d;
    }

    @Override
    public float getJ() {
        return j;
    }

    @Override
    public float getDea() {
        return dea;
    }

    @Override
    public float getDif() {
        return dif;
    }

    @Override
    public float getMacd() {
        return macd;
    }

    @Override
    public float getEma12() {
        return ema12;
    }

    @Override
    public float getEma26() {
        return ema26;
    }

    @Override
    public float getUp() {
        return 0;
    }

    @Override
    public float getMb() {
        return 0;
    }

    @Override
    public float getDn() {
        return 0;
    }

    @Override
    public float getRsi1() {
        return 0;
    }

    @Override
    public float getRsi2() {
        return 0;
    }

    @Override
    public float getRsi3() {
        return 0;
    }
}

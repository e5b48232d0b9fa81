/*
 * Stores one point of a minute chart: x and y go to Entry, while average price, volume and
 * turnover are set separately after construction.
 */
package com.github.rensazo.kchartlib.chart.data;

/**
 * 分时数据
 *
 */

public class MinuteEntry extends Entry {

    //平均价
    private float mAvgPrice = 0;
    //成交量
    private float mVolume = 0;

    private float mTurnOver = 0;
    /**
     * Keeps the y passed to the constructor so copy can rebuild the entry from it.
     */
    private float mPrice = 0;

    public MinuteEntry(long x, float y) {
        super(x, y);
        mPrice=y;
    }

    public void setVolume(float volume){
        mVolume = volume;
    }

    public float getVolume(){
        return mVolume;
    }

    public void setAvgPrice(float avgPrice){
        mAvgPrice=avgPrice;
    }

    public float getAvgPrice(){
        return mAvgPrice;
    }

    public float getTurnOver() {
        return mTurnOver;
    }

    public void setTurnOver(float turnOver) {
        mTurnOver = turnOver;
    }

    @Override
    public float getY() {
        return super.getY();
    }

    @Override
    public MinuteEntry copy() {
        // The copy carries only x and that price, so its volume, average price and turnover start
        // at 0.
        return new MinuteEntry(getX(), mPrice);
    }
}

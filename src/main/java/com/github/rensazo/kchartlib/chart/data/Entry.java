/*
 * Immutable pair of a long x and a float y; copy returns a new Entry holding the same two values.
 */
package com.github.rensazo.kchartlib.chart.data;

/**
 * 一个数据点:x(时间)与y(价格)
 */
public class Entry {
    private long mX;
    private float mY;

    public Entry(long x, float y) {
        mX = x;
        mY = y;
    }

    public long getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Entry copy() {
        return new Entry(mX, mY);
    }
}

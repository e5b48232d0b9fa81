/*
 * Pairs a screen rectangle with the data X and Y behind it. The chart classes build one per point
 * in clickableAreasForPoints, so that a touch position can be mapped back to a value.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.RectF;

/**
 * 一个数据点在屏幕上的可点击区域及其数值
 */
public class ClickableArea {
    private RectF mRect;
    private double mX;
    private double mY;

    public ClickableArea(RectF rect, double x, double y) {
        mRect = rect;
        mX = x;
        mY = y;
    }

    public RectF getRect() {
        return mRect;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }
}

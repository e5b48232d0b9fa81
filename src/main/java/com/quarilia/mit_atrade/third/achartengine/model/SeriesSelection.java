/*
 * Holds the series index, point index, X value and value of a selected point. These are set only
 * through the constructor, and no getters are exposed.
 */
package com.quarilia.mit_atrade.third.achartengine.model;

/**
 * 点击选中的折线与点
 */
public class SeriesSelection {
    private int mSeriesIndex;
    private int mPointIndex;
    private double mXValue;
    private double mValue;

    public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
        mSeriesIndex = seriesIndex;
        mPointIndex = pointIndex;
        mXValue = xValue;
        mValue = value;
    }
}

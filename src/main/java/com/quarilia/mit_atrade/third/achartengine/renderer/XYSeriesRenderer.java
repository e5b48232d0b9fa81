package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Paint.Align;

import java.text.NumberFormat;

/**
 * XY折线的样式:线宽、线下填充、数值与注释文字
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private float mLineWidth = 1;
    private boolean mFillBelowLine = false;
    private boolean mDisplayChartValues = false;
    private NumberFormat mChartValuesFormat;
    private float mChartValuesSpacing = 5;
    private Align mChartValuesTextAlign = Align.CENTER;
    private float mChartValuesTextSize = 10;
    private int mDisplayChartValuesDistance = 100;
    private int mAnnotationsColor = 0xFFC8C8C8;
    private Align mAnnotationsTextAlign = Align.CENTER;
    private float mAnnotationsTextSize = 10;
    private boolean mDisplayBoundingPoints = true;

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public boolean isFillBelowLine() {
        return mFillBelowLine;
    }

    public void setFillBelowLine(boolean fill) {
        mFillBelowLine = fill;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    public NumberFormat getChartValuesFormat() {
        return mChartValuesFormat;
    }

    public float getChartValuesSpacing() {
        return mChartValuesSpacing;
    }

    public Align getChartValuesTextAlign() {
        return mChartValuesTextAlign;
    }

    public float getChartValuesTextSize() {
        return mChartValuesTextSize;
    }

    public int getDisplayChartValuesDistance() {
        return mDisplayChartValuesDistance;
    }

    public int getAnnotationsColor() {
        return mAnnotationsColor;
    }

    public Align getAnnotationsTextAlign() {
        return mAnnotationsTextAlign;
    }

    public float getAnnotationsTextSize() {
        return mAnnotationsTextSize;
    }

    /**
     * K线区间取点时是否包含最后一个X位上的全部点
     */
    public boolean isDisplayBoundingPoints() {
        return mDisplayBoundingPoints;
    }
}

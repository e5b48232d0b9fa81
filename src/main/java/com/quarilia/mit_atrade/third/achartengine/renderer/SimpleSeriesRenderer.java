/*
 * Holds a series colour, blue by default, and a stroke style that this class never assigns, so
 * getStroke returns null.
 */
package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;

/**
 * 单条折线的基本样式
 */
public class SimpleSeriesRenderer {
    private int mColor = Color.BLUE;
    private BasicStroke mStroke;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public BasicStroke getStroke() {
        return mStroke;
    }
}

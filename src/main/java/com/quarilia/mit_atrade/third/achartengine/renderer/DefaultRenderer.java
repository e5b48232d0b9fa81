/*
 * Holds chart-wide drawing options with defaults set in the field initializers: title, text face,
 * background, axis and label colours, legend, grids, margins, pan and zoom switches, antialiasing
 * and click handling. It also keeps an ordered list of per-series styles that drawing code reads
 * by position. XYMultipleSeriesRenderer extends it and folds its separate X and Y pan and zoom
 * switches into the single flags kept here, through the protected setters.
 */
package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的公共样式:背景、标签、图例、边距、缩放与平移开关,以及各折线的样式
 */
public class DefaultRenderer {
    private String mChartTitle = "";
    private float mChartTitleTextSize = 15;
    private String mTextTypefaceName = "sans-serif";
    private int mTextTypefaceStyle = Typeface.NORMAL;
    private Typeface mTextTypeface;
    private int mBackgroundColor = Color.BLACK;
    /**
     * Defaults to false; only setApplyBackgroundColor changes it, independently of the colour
     * itself.
     */
    private boolean mApplyBackgroundColor;
    private boolean mShowAxes = true;
    private int mXAxisColor = Color.LTGRAY;
    private int mYAxisColor = Color.LTGRAY;
    private boolean mShowLabels = true;
    private int mLabelsColor = Color.LTGRAY;
    private float mLabelsTextSize = 10;
    private boolean mShowLegend = true;
    private int mLegendHeight = 0;
    private boolean mFitLegend = false;
    private boolean mShowGridX = false;
    private boolean mShowGridY = false;
    private boolean mShowCustomTextGridX = false;
    private boolean mShowCustomTextGridY = false;
    /**
     * Four entries in the order documented on getMargins; both the getter and setMargins share the
     * array by reference, so editing an element of either array changes this renderer's margins.
     */
    private int[] mMargins = new int[] {20, 30, 10, 20};
    private boolean mPanEnabled = true;
    private boolean mZoomEnabled = true;
    private boolean mZoomButtonsVisible = false;
    private boolean mExternalZoomEnabled = false;
    /**
     * Default 1.5; stored here for getZoomRate and not passed on by this class to anything.
     */
    private float mZoomRate = 1.5f;
    private boolean mAntialiasing = true;
    private boolean mInScroll = false;
    private boolean mClickEnabled = false;
    /**
     * Kept in the order added; getSeriesRendererAt(i) reads position i and throws
     * IndexOutOfBoundsException when i is at or past the count.
     */
    private List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

    public String getChartTitle() {
        return mChartTitle;
    }

    public float getChartTitleTextSize() {
        return mChartTitleTextSize;
    }

    /**
     * Appends without checking for null or repeats; the same renderer added twice occupies two
     * positions and raises the count by two.
     */
    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return mApplyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public int getXAxisColor() {
        return mXAxisColor;
    }

    public int getYAxisColor() {
        return mYAxisColor;
    }

    /**
     * Sets both axes at once; this class has no setter for one axis alone, so the X and Y axis
     * colours always stay equal.
     */
    public void setAxesColor(int color) {
        mXAxisColor = color;
        mYAxisColor = color;
    }

    public boolean isShowAxes() {
        return mShowAxes;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float textSize) {
        mLabelsTextSize = textSize;
    }

    public boolean isShowLabels() {
        return mShowLabels;
    }

    public boolean isShowLegend() {
        return mShowLegend;
    }

    public void setShowLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    public int getLegendHeight() {
        return mLegendHeight;
    }

    public boolean isFitLegend() {
        return mFitLegend;
    }

    public boolean isShowGridX() {
        return mShowGridX;
    }

    public boolean isShowGridY() {
        return mShowGridY;
    }

    public void setShowGridY(boolean showGrid) {
        mShowGridY = showGrid;
    }

    /**
     * Sets both grids; setShowGridY changes only the Y grid, so whichever of the two runs last
     * decides the Y grid state.
     */
    public void setShowGrid(boolean showGrid) {
        mShowGridX = showGrid;
        mShowGridY = showGrid;
    }

    public boolean isShowCustomTextGridX() {
        return mShowCustomTextGridX;
    }

    public void setShowCustomTextGridX(boolean showGrid) {
        mShowCustomTextGridX = showGrid;
    }

    public boolean isShowCustomTextGridY() {
        return mShowCustomTextGridY;
    }

    public void setShowCustomTextGridY(boolean showGrid) {
        mShowCustomTextGridY = showGrid;
    }

    public String getTextTypefaceName() {
        return mTextTypefaceName;
    }

    public int getTextTypefaceStyle() {
        return mTextTypefaceStyle;
    }

    public Typeface getTextTypeface() {
        return mTextTypeface;
    }

    /**
     * @return 上、左、下、右边距
     */
    public int[] getMargins() {
        return mMargins;
    }

    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public boolean isPanEnabled() {
        return mPanEnabled;
    }

    /**
     * Protected, so code outside the package or subclasses goes through the two-argument form in
     * XYMultipleSeriesRenderer, which ORs its X and Y flags into this one.
     */
    protected void setPanEnabled(boolean enabled) {
        mPanEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return mZoomEnabled;
    }

    /**
     * Same arrangement as setPanEnabled: the subclass ORs its X and Y zoom flags into this single
     * switch.
     */
    protected void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public boolean isZoomButtonsVisible() {
        return mZoomButtonsVisible;
    }

    public boolean isExternalZoomEnabled() {
        return mExternalZoomEnabled;
    }

    public float getZoomRate() {
        return mZoomRate;
    }

    public void setZoomRate(float rate) {
        mZoomRate = rate;
    }

    public boolean isAntialiasing() {
        return mAntialiasing;
    }

    public boolean isInScroll() {
        return mInScroll;
    }

    public boolean isClickEnabled() {
        return mClickEnabled;
    }
}

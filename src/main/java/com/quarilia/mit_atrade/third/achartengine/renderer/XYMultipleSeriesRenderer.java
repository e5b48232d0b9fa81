/*
 * Holds the XY-chart options on top of DefaultRenderer: axis ranges, label counts, text labels at
 * fixed positions, bar spacing, grid and label colours and alignment, and the pan and zoom limits.
 * Per-scale settings are arrays sized by SCALES, so only scale 0 exists; methods that take a scale
 * argument accept just 0, and the one-argument setters always write index 0. An axis bound still
 * equal to MathHelper.NULL_VALUE (minimum) or its negation (maximum) counts as unset. KLinePan,
 * KLineZoom and KLineFitZoom move the shown X range by writing the X bounds here.
 */
package com.quarilia.mit_atrade.third.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import com.quarilia.mit_atrade.third.achartengine.util.MathHelper;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * XY图表的样式:坐标轴范围、刻度与自定义标签、网格、平移与缩放范围。
 * 未设置的轴范围为MathHelper.NULL_VALUE(最小)与-NULL_VALUE(最大),由数据决定。
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    /** 坐标轴数(每个Y轴一组) */
    private static final int SCALES = 1;
    private String mXTitle = "";
    private String[] mYTitle = new String[] {""};
    private float mAxisTitleTextSize = 12;
    /**
     * isMinXSet compares against exactly this marker, so calling
     * setXAxisMin(MathHelper.NULL_VALUE) makes the bound read as unset again; the maximum side
     * does the same with the negated value.
     */
    private double[] mMinX = new double[] {MathHelper.NULL_VALUE};
    private double[] mMaxX = new double[] {-MathHelper.NULL_VALUE};
    private double[] mMinY = new double[] {MathHelper.NULL_VALUE};
    private double[] mMaxY = new double[] {-MathHelper.NULL_VALUE};
    private int mXLabels = 5;
    private int mYLabels = 5;
    private Orientation mOrientation = Orientation.HORIZONTAL;
    /**
     * Keyed by exact double: a label added at 2 is not found by a lookup at 2.000001, and a second
     * label at the same X replaces the first.
     */
    private Map<Double, String> mXTextLabels = new HashMap<Double, String>();
    /**
     * One map per scale, filled in the constructor because Java can't create an array of a generic
     * type directly.
     */
    private Map<Double, String>[] mYTextLabels;
    private double mBarSpacing = 0;
    /**
     * 0 is a fully transparent colour in Android's ARGB integers.
     */
    private int mMarginsColor = 0;
    /**
     * Null by default, in which case KLinePan skips clamping; when set, KLinePan reads only
     * entries 0 and 1, the X bounds.
     */
    private double[] mPanLimits;
    private double[] mZoomLimits;
    private float mXLabelsAngle;
    private float mYLabelsAngle;
    private float mPointSize = 3;
    private boolean mShowTickMarks = true;
    /**
     * Alpha 75 out of 255 makes the grid a translucent light gray.
     */
    private int mGridColor = Color.argb(75, 200, 200, 200);
    private Align mXLabelsAlign = Align.CENTER;
    private Align[] mYLabelsAlign = new Align[] {Align.CENTER};
    private float mXLabelsPadding = 0;
    private float mYLabelsPadding = 0;
    private float mYLabelsVerticalPadding = 2;
    private Align[] mYAxisAlign = new Align[] {Align.LEFT};
    private int mXLabelsColor = Color.LTGRAY;
    private int[] mYLabelsColor = new int[] {Color.LTGRAY};
    private NumberFormat mLabelFormat;
    private NumberFormat mXLabelFormat;
    private NumberFormat[] mYLabelFormat = new NumberFormat[SCALES];

    @SuppressWarnings("unchecked")
    public XYMultipleSeriesRenderer() {
        // Each of the SCALES slots gets its own empty map, so Y text label lookups never meet a
        // null map.
        mYTextLabels = new Map[SCALES];
        for (int i = 0; i < SCALES; i++) {
            mYTextLabels[i] = new HashMap<Double, String>();
        }
    }

    /**
     * Each constant carries a rotation in degrees, 0 for horizontal and 90 for vertical, read
     * through getAngle.
     */
    public enum Orientation {
        HORIZONTAL(0), VERTICAL(90);

        private int mAngle;

        Orientation(int angle) {
            mAngle = angle;
        }

        public int getAngle() {
            return mAngle;
        }
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    public String getXTitle() {
        return mXTitle;
    }

    public String getYTitle() {
        return getYTitle(0);
    }

    public String getYTitle(int scale) {
        return mYTitle[scale];
    }

    public float getAxisTitleTextSize() {
        return mAxisTitleTextSize;
    }

    public double getXAxisMin() {
        return getXAxisMin(0);
    }

    public double getXAxisMin(int scale) {
        return mMinX[scale];
    }

    public void setXAxisMin(double min) {
        // Writes scale 0 only; KLinePan, KLineZoom and KLineFitZoom each set this together with
        // setXAxisMax so the shown width comes out as they computed it.
        mMinX[0] = min;
    }

    public boolean isMinXSet(int scale) {
        return mMinX[scale] != MathHelper.NULL_VALUE;
    }

    public double getXAxisMax() {
        return getXAxisMax(0);
    }

    public double getXAxisMax(int scale) {
        return mMaxX[scale];
    }

    public void setXAxisMax(double max) {
        mMaxX[0] = max;
    }

    public boolean isMaxXSet(int scale) {
        return mMaxX[scale] != -MathHelper.NULL_VALUE;
    }

    public double getYAxisMin() {
        return getYAxisMin(0);
    }

    public double getYAxisMin(int scale) {
        return mMinY[scale];
    }

    public void setYAxisMin(double min) {
        mMinY[0] = min;
    }

    public boolean isMinYSet(int scale) {
        return mMinY[scale] != MathHelper.NULL_VALUE;
    }

    public double getYAxisMax() {
        return getYAxisMax(0);
    }

    public double getYAxisMax(int scale) {
        return mMaxY[scale];
    }

    public void setYAxisMax(double max) {
        mMaxY[0] = max;
    }

    public boolean isMaxYSet(int scale) {
        return mMaxY[scale] != -MathHelper.NULL_VALUE;
    }

    public int getXLabels() {
        return mXLabels;
    }

    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public void removeXTextLabel(double x) {
        mXTextLabels.remove(x);
    }

    public String getXTextLabel(Double x) {
        return mXTextLabels.get(x);
    }

    public Double[] getXTextLabelLocations() {
        // Keys come back in HashMap order, which is not sorted; MathHelper.arraySort returns a
        // sorted copy when callers need ascending positions.
        return mXTextLabels.keySet().toArray(new Double[0]);
    }

    public void addYTextLabel(double y, String text) {
        // Y text labels always go into the scale-0 map, the only one there is.
        mYTextLabels[0].put(y, text);
    }

    public void removeYTextLabel(double y) {
        mYTextLabels[0].remove(y);
    }

    public String getYTextLabel(Double y, int scale) {
        return mYTextLabels[scale].get(y);
    }

    public Double[] getYTextLabelLocations(int scale) {
        return mYTextLabels[scale].keySet().toArray(new Double[0]);
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        // Either flag true turns panning on; no separate X or Y state is kept, so (true, false)
        // and (false, true) act the same.
        setPanEnabled(enabledX || enabledY);
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        setZoomEnabled(enabledX || enabledY);
    }

    public double getBarSpacing() {
        return mBarSpacing;
    }

    /**
     * @param spacing 柱间空隙占一个X单位宽度的比例
     */
    public void setBarSpacing(double spacing) {
        mBarSpacing = spacing;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public int getGridColor(int scale) {
        // The scale argument is ignored; every scale shares the one grid colour.
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    /**
     * @return {最小X, 最大X, 最小Y, 最大Y},平移不超出此范围
     */
    public double[] getPanLimits() {
        return mPanLimits;
    }

    public void setPanLimits(double[] panLimits) {
        // Stored by reference without checking length; KLinePan reads indexes 0 and 1, so the
        // array needs at least two entries.
        mPanLimits = panLimits;
    }

    /**
     * @return {最小X, 最大X, 最小Y, 最大Y},缩放不超出此范围
     */
    public double[] getZoomLimits() {
        return mZoomLimits;
    }

    public void setZoomLimits(double[] zoomLimits) {
        // Stored by reference; KLineZoom takes limits[1] - limits[0] + 1 as the widest allowed
        // width and limits[0] as the lowest left end.
        mZoomLimits = zoomLimits;
    }

    public float getXLabelsAngle() {
        return mXLabelsAngle;
    }

    public float getYLabelsAngle() {
        return mYLabelsAngle;
    }

    public float getPointSize() {
        return mPointSize;
    }

    public void setPointSize(float size) {
        mPointSize = size;
    }

    public void setShowTickMarks(boolean showTickMarks) {
        mShowTickMarks = showTickMarks;
    }

    public boolean isShowTickMarks() {
        return mShowTickMarks;
    }

    public Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setXLabelsAlign(Align align) {
        mXLabelsAlign = align;
    }

    public Align getYLabelsAlign(int scale) {
        return mYLabelsAlign[scale];
    }

    public void setYLabelsAlign(Align align) {
        mYLabelsAlign[0] = align;
    }

    public Align getYAxisAlign(int scale) {
        return mYAxisAlign[scale];
    }

    public float getXLabelsPadding() {
        return mXLabelsPadding;
    }

    public float getYLabelsPadding() {
        return mYLabelsPadding;
    }

    public float getYLabelsVerticalPadding() {
        return mYLabelsVerticalPadding;
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public int getYLabelsColor(int scale) {
        return mYLabelsColor[scale];
    }

    public void setYLabelsColor(int scale, int color) {
        // Only scale 0 exists, so any other index throws ArrayIndexOutOfBoundsException.
        mYLabelsColor[scale] = color;
    }

    public NumberFormat getLabelFormat() {
        return mLabelFormat;
    }

    public NumberFormat getXLabelFormat() {
        return mXLabelFormat;
    }

    public NumberFormat getYLabelFormat(int scale) {
        // Slots start null because the array is created with SCALES empty entries and nothing in
        // this class fills them.
        return mYLabelFormat[scale];
    }
}

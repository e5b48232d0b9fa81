/*
 * Volume bars for candlestick data. Each x,y point becomes a filled bar from its height to the Y
 * axis value. A bar is coloured by whether that row's close in the K-line map list is above, below
 * or equal to its open. Bar width comes from getHalfDiffXBar, which splits the screen width into
 * one slot per X unit shown, and the same width shapes the clickable rectangles. MyRangeBarChart
 * builds on this class through the longer constructor.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * K线成交量柱状图("3"):每根K线一根柱,收盘价高于开盘价为红,低于为绿,相等为白
 */
public class MyBarChart extends MyXYChart {
    public static final String TYPE = "Bar";

    public enum Type {
        DEFAULT
    }

    protected Type mType;

    public MyBarChart(XYMultipleSeriesDataset dataset, ArrayList<Map<String, String>> mapList,
                      XYMultipleSeriesRenderer renderer, Type type, String drawType) {
        super(dataset, mapList, renderer, drawType);
        mType = type;
    }

    protected MyBarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesDataset kMaxAndMinPricedataset,
                         XYMultipleSeriesDataset k5dat, XYMultipleSeriesDataset k10dat,
                         XYMultipleSeriesDataset k20dat, XYMultipleSeriesDataset k30dat,
                         ArrayList<Map<String, String>> mapList, XYMultipleSeriesRenderer renderer, Type type,
                         String drawType) {
        super(dataset, kMaxAndMinPricedataset, k5dat, k10dat, k20dat, k30dat, mapList, renderer, type, drawType);
        mType = type;
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> pointsList, XYSeriesRenderer seriesRenderer,
                           float yAxisValue, int seriesIndex, int startIndex) {
        // A half-pixel floor keeps each bar at least 1 px wide when many points crowd the screen.
        float halfDiffX = Math.max(getHalfDiffXBar(), 0.5f);
        paint.setStyle(Style.FILL);
        for (int i = 0; i + 1 < pointsList.size(); i += 2) {
            float x = pointsList.get(i);
            float y = pointsList.get(i + 1);
            // i/2 turns the flat list index into a point index, and startIndex offsets it into the
            // full row list, so the colour matches the right K-line row when only a slice of
            // points is drawn.
            paint.setColor(getRiseFallColor(startIndex + i / 2, seriesRenderer.getColor()));
            // min and max let bars above or below the axis line both draw with a positive height.
            canvas.drawRect(x - halfDiffX, Math.min(y, yAxisValue), x + halfDiffX, Math.max(y, yAxisValue), paint);
        }
        // Restores the series colour after the per-bar colouring.
        paint.setColor(seriesRenderer.getColor());
    }

    /**
     * 第row根K线的涨跌颜色,没有该行数据时用defaultColor
     */
    protected int getRiseFallColor(int row, int defaultColor) {
        // A missing list or out-of-range row falls back to the series colour instead of failing.
        if (mKLineArrayList == null || row < 0 || row >= mKLineArrayList.size()) {
            return defaultColor;
        }
        // Prices are read as strings under OPENPRICE and CLOSEPRICE and parsed by UtilNumber.
        double open = UtilNumber.str2Double(mKLineArrayList.get(row).get("OPENPRICE"));
        double close = UtilNumber.str2Double(mKLineArrayList.get(row).get("CLOSEPRICE"));
        if (close > open) {
            return UtilCommon.mRed;
        } else if (close < open) {
            return UtilCommon.mGreen;
        }
        return UtilCommon.mWhite;
    }

    @Override
    protected ClickableArea[] clickableAreasForPoints(List<Float> points, List<Double> values, float yAxisValue,
                                                      int seriesIndex, int startIndex) {
        float halfDiffX = getHalfDiffXBar();
        int length = points.size() / 2;
        ClickableArea[] areas = new ClickableArea[length];
        for (int i = 0; i < length; i++) {
            float x = points.get(i * 2);
            float y = points.get(i * 2 + 1);
            // values holds x,y pairs in the same flat order as points, so pair i is the data point
            // behind bar i.
            areas[i] = new ClickableArea(new RectF(x - halfDiffX, Math.min(y, yAxisValue), x + halfDiffX,
                    Math.max(y, yAxisValue)), values.get(i * 2), values.get(i * 2 + 1));
        }
        return areas;
    }

    @Override
    public String getChartType() {
        return TYPE;
    }

    /**
     * 半根柱的宽度:一个X单位的像素宽度减去柱间空隙后的一半
     */
    @Override
    public float getHalfDiffXBar() {
        Rect screen = getScreenR();
        double minX = mRenderer.getXAxisMin();
        double maxX = mRenderer.getXAxisMax();
        // If either X limit is unset on the renderer for scale 0, both come from the calculated
        // data range. With no range yet, a fallback half width of 1 is returned.
        if (!mRenderer.isMinXSet(0) || !mRenderer.isMaxXSet(0)) {
            double[] range = getCalcRange(0);
            if (range == null) {
                return 1;
            }
            minX = range[0];
            maxX = range[1];
        }
        // Guards against a missing screen rectangle and a zero or negative slot count, which would
        // break the division below.
        if (screen == null || maxX - minX + 1 <= 0) {
            return 1;
        }
        // X limits are inclusive, so maxX-minX+1 slots share the width. For example 600 px for X
        // from 0 to 59 gives 10 px per slot, and bar spacing 0.2 then leaves a half width of 4 px.
        double unit = screen.width() / (maxX - minX + 1);
        return (float) (unit * (1 - mRenderer.getBarSpacing()) / 2);
    }
}

/*
 * Candlestick bodies. Points come in groups of four floats, an open point then a close point
 * sharing one X, and each group becomes a filled rectangle coloured by the direction of the move.
 * Clickable areas use the same pairing, mapping both points of a candle to one shared rectangle.
 * Width comes from the inherited getHalfDiffXBar.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * K线蜡烛图("2"):每根K线在同一X上有开盘、收盘两个点,画出其间的实体;
 * 上下影线与均线由MyXYChart画。收盘高于开盘为红,低于为绿,相等为白。
 */
public class MyRangeBarChart extends MyBarChart {
    public static final String TYPE = "RangeBar";

    public MyRangeBarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesDataset kMaxAndMinPricedataset,
                           XYMultipleSeriesDataset k5dat, XYMultipleSeriesDataset k10dat,
                           XYMultipleSeriesDataset k20dat, XYMultipleSeriesDataset k30dat,
                           ArrayList<Map<String, String>> mapList, XYMultipleSeriesRenderer renderer, Type type,
                           String drawType) {
        super(dataset, kMaxAndMinPricedataset, k5dat, k10dat, k20dat, k30dat, mapList, renderer, type, drawType);
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> pointsList, XYSeriesRenderer seriesRenderer,
                           float yAxisValue, int seriesIndex, int startIndex) {
        float halfDiffX = Math.max(getHalfDiffXBar(), 0.5f);
        paint.setStyle(Style.FILL);
        // Each step reads x_open, y_open, x_close, y_close, and a trailing incomplete group is
        // skipped.
        for (int i = 0; i + 3 < pointsList.size(); i += 4) {
            // X is taken from the close point, since both points of a candle share it.
            float x = pointsList.get(i + 2);
            float openY = pointsList.get(i + 1);
            float closeY = pointsList.get(i + 3);
            // 屏幕Y向下增大:开盘点在收盘点下方即上涨
            if (openY > closeY) {
                paint.setColor(UtilCommon.mRed);
            } else if (openY < closeY) {
                paint.setColor(UtilCommon.mGreen);
            } else {
                paint.setColor(UtilCommon.mWhite);
            }
            float top = Math.min(openY, closeY);
            // Equal open and close would give zero height, so the body is forced to at least 1 px;
            // both at 200 draws from 200 to 201.
            float bottom = Math.max(Math.max(openY, closeY), top + 1);
            canvas.drawRect(x - halfDiffX, top, x + halfDiffX, bottom, paint);
        }
        paint.setColor(seriesRenderer.getColor());
    }

    @Override
    protected ClickableArea[] clickableAreasForPoints(List<Float> points, List<Double> values, float yAxisValue,
                                                      int seriesIndex, int startIndex) {
        float halfDiffX = getHalfDiffXBar();
        int length = points.size() / 2;
        ClickableArea[] areas = new ClickableArea[length];
        // i counts points, not floats, and moves by two, so a candle's open and close areas sit at
        // i and i+1. With an odd point count the last slot stays null.
        for (int i = 0; i + 1 < length; i += 2) {
            float x = points.get(i * 2 + 2);
            RectF rect = new RectF(x - halfDiffX, Math.min(points.get(i * 2 + 1), points.get(i * 2 + 3)),
                    x + halfDiffX, Math.max(points.get(i * 2 + 1), points.get(i * 2 + 3)));
            areas[i] = new ClickableArea(rect, values.get(i * 2), values.get(i * 2 + 1));
            // Both entries share the same RectF instance, each carrying its own open or close
            // value.
            areas[i + 1] = new ClickableArea(rect, values.get(i * 2 + 2), values.get(i * 2 + 3));
        }
        return areas;
    }

    @Override
    public String getChartType() {
        return TYPE;
    }
}

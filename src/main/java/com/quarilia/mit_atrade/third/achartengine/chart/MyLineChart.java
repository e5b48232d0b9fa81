/*
 * Draws each series in one of two ways. Under the time-trend volume draw type, every point gets a
 * vertical line down from it. Otherwise the points form a polyline, optionally with a translucent
 * fill beneath it down to the Y axis value. Clickable areas are squares centred on each point, and
 * getHalfDiffXBar returns 0.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时折线图("0",可填充线下面积)与分时成交量图("1",每分钟一条竖线)
 */
public class MyLineChart extends MyXYChart {
    public static final String TYPE = "Line";
    /** 可点击区域的半径 */
    private static final int CLICK_RADIUS = 10;

    public MyLineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String drawType) {
        super(dataset, renderer, drawType);
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> pointsList, XYSeriesRenderer seriesRenderer,
                           float yAxisValue, int seriesIndex, int startIndex) {
        // The incoming stroke width is saved and put back at the end, so the shared paint leaves
        // as it came.
        float lineWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        paint.setColor(seriesRenderer.getColor());
        if (Constant.LINETYPE_TIMETRENDNUMBER.equals(getmDrawType())) {
            paint.setStyle(Style.STROKE);
            drawNum(canvas, pointsList, paint, false);
        } else {
            // At least two points, that is four floats, are needed to enclose an area.
            if (seriesRenderer.isFillBelowLine() && pointsList.size() >= 4) {
                // 沿折线到最后一点,再沿底线回到第一点,围成填充区域
                List<Float> fillPoints = new ArrayList<Float>(pointsList);
                // Closes the polygon by adding the last point's X at the axis, then the first
                // point's X at the axis. Points (0,50),(10,40) with the axis at 100 become
                // (0,50),(10,40),(10,100),(0,100).
                fillPoints.add(pointsList.get(pointsList.size() - 2));
                fillPoints.add(yAxisValue);
                fillPoints.add(pointsList.get(0));
                fillPoints.add(yAxisValue);
                paint.setStyle(Style.FILL);
                // Alpha is set after the colour, because setColor resets alpha; the colour is set
                // again afterwards so the line is drawn fully opaque.
                paint.setAlpha(0x50);
                drawPath(canvas, fillPoints, paint, true);
                paint.setColor(seriesRenderer.getColor());
            }
            paint.setStyle(Style.STROKE);
            drawPath(canvas, pointsList, paint, false);
        }
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    protected ClickableArea[] clickableAreasForPoints(List<Float> points, List<Double> values, float yAxisValue,
                                                      int seriesIndex, int startIndex) {
        int length = points.size() / 2;
        ClickableArea[] areas = new ClickableArea[length];
        for (int i = 0; i < length; i++) {
            float x = points.get(i * 2);
            float y = points.get(i * 2 + 1);
            // CLICK_RADIUS 10 gives a 20 by 20 px square centred on the point.
            areas[i] = new ClickableArea(new RectF(x - CLICK_RADIUS, y - CLICK_RADIUS, x + CLICK_RADIUS,
                    y + CLICK_RADIUS), values.get(i * 2), values.get(i * 2 + 1));
        }
        return areas;
    }

    @Override
    public String getChartType() {
        return TYPE;
    }

    @Override
    public float getHalfDiffXBar() {
        return 0;
    }
}

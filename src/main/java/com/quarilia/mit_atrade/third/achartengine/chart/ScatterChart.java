/*
 * Draws every x,y pair of a flat point list as a filled circle in the series colour. It does not
 * extend the chart base class.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * 散点:在每个点上画一个实心圆
 */
public class ScatterChart {
    /**
     * Circle radius, so each dot is 6 px across.
     */
    private float mPointSize = 3;

    public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer,
                           float yAxisValue, int seriesIndex, int startIndex) {
        paint.setColor(seriesRenderer.getColor());
        paint.setStyle(Style.FILL);
        for (int i = 0; i + 1 < points.size(); i += 2) {
            canvas.drawCircle(points.get(i), points.get(i + 1), mPointSize, paint);
        }
    }
}

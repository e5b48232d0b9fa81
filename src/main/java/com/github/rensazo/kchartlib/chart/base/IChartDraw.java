/*
 * Contract for one drawing layer. Implementations draw one segment for each pair of neighbouring
 * items at their x positions, and report each item's highest and lowest values so that a vertical
 * range can be built. They also supply the formatter used for value labels.
 */
package com.github.rensazo.kchartlib.chart.base;

import android.graphics.Canvas;

/**
 * 图表的一种画法(主图、成交量或指标)
 *
 * @param <T> 数据项类型
 */
public interface IChartDraw<T> {

    /**
     * 画从上一点到当前点的一段
     */
    void drawTranslated(T lastPoint, T curPoint, float lastX, float curX, Canvas canvas, BaseChartView view,
                        int position);

    /**
     * 画当前点的蜡烛及均线,smaColors为各均线颜色
     */
    void drawTranslatedCandle(T lastPoint, T curPoint, float lastX, float curX, Canvas canvas, BaseChartView view,
                              int position, int[] smaColors);

    /**
     * 在(x,y)处画position项的数值文字
     */
    void drawText(Canvas canvas, BaseChartView view, int position, float x, float y);

    float getMaxValue(T point);

    float getMinValue(T point);

    IValueFormatter getValueFormatter();
}

/*
 * Shifts the chart's X axis range by the distance between two touch points, converted to data
 * units through the chart, keeping the range inside the pan limits when they are set. Both ends
 * move by the same amount, so the shown width never changes, and listeners are told only when the
 * shift is nonzero.
 */
package com.quarilia.mit_atrade.third.achartengine.tools;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * K线横向平移:按手指移动的距离平移X轴范围,不超出平移范围(panLimits)
 */
public class KLinePan {
    private MyXYChart mChart;
    private XYMultipleSeriesRenderer mRenderer;
    private List<PanListener> mPanListeners = new ArrayList<PanListener>();

    public KLinePan(MyAbstractChart chart) {
        if (chart instanceof MyXYChart) {
            mChart = (MyXYChart) chart;
            mRenderer = mChart.getRenderer();
        }
    }

    public void apply(float oldX, float oldY, float newX, float newY) {
        if (mChart == null) {
            return;
        }
        // toRealPoint converts screen coordinates to data coordinates, so deltaX below is measured
        // in X units rather than pixels.
        double[] from = mChart.toRealPoint(oldX, oldY);
        double[] to = mChart.toRealPoint(newX, newY);
        double deltaX = from[0] - to[0];
        double minX = mRenderer.getXAxisMin();
        double maxX = mRenderer.getXAxisMax();
        double[] limits = mRenderer.getPanLimits();
        if (limits != null) {
            // 向左到头或向右到头时停住,保持显示宽度
            if (minX + deltaX < limits[0]) {
                deltaX = limits[0] - minX;
            }
            if (maxX + deltaX > limits[1]) {
                // Math.max favours the left limit: with limits 0..100, range 90..99 and deltaX 5,
                // 99+5 exceeds 100, so deltaX becomes max(1, -90) = 1 and the range ends at
                // 91..100.
                deltaX = Math.max(limits[1] - maxX, limits[0] - minX);
            }
        }
        if (deltaX == 0) {
            return;
        }
        mRenderer.setXAxisMin(minX + deltaX);
        mRenderer.setXAxisMax(maxX + deltaX);
        // Iterates over a copy, so a listener that adds or removes listeners during its callback
        // doesn't disturb this loop.
        for (PanListener listener : new ArrayList<PanListener>(mPanListeners)) {
            listener.panApplied();
        }
    }

    public synchronized void addPanListener(PanListener listener) {
        mPanListeners.add(listener);
    }

    public synchronized void removePanListener(PanListener listener) {
        mPanListeners.remove(listener);
    }
}

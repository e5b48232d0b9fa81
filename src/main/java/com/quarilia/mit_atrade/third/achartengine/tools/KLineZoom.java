/*
 * Changes how many X slots the chart shows by a zoom rate while keeping the right end fixed,
 * clamping the new width to the zoom limits and to a minimum of ten slots. It writes the new X
 * bounds to the renderer and then tells every zoom listener; notifyZoomResetListeners sends only
 * the reset callback and changes no bounds.
 */
package com.quarilia.mit_atrade.third.achartengine.tools;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * K线缩放:以当前X范围的右端(最新K线)为准,按倍率缩小或放大显示宽度,不超出缩放范围(zoomLimits)
 */
public class KLineZoom {
    /** 至少显示的K线根数 */
    private static final double MIN_WIDTH = 10;
    private MyXYChart mChart;
    private XYMultipleSeriesRenderer mRenderer;
    private boolean mZoomIn;
    private float mZoomRate;
    private List<ZoomListener> mZoomListeners = new ArrayList<ZoomListener>();

    public KLineZoom(MyAbstractChart chart, boolean zoomIn, float rate) {
        if (chart instanceof MyXYChart) {
            mChart = (MyXYChart) chart;
            mRenderer = mChart.getRenderer();
        }
        mZoomIn = zoomIn;
        mZoomRate = rate;
    }

    public void setZoomRate(float rate) {
        mZoomRate = rate;
    }

    /**
     * @param axis 0为X轴(K线只缩放X轴)
     */
    public void apply(int axis) {
        // Only the X axis zooms; a rate of zero or below is ignored, which also keeps the division
        // below from dividing by zero.
        if (mChart == null || axis != 0 || mZoomRate <= 0) {
            return;
        }
        double minX = mRenderer.getXAxisMin();
        double maxX = mRenderer.getXAxisMax();
        // The +1 counts slots inclusively: min 1 and max 20 is 20 slots.
        double width = maxX - minX + 1;
        // With rate 1.5 and width 20, zooming in gives 13.33 slots and zooming out gives 30.
        double newWidth = mZoomIn ? width / mZoomRate : width * mZoomRate;
        double[] limits = mRenderer.getZoomLimits();
        if (limits != null) {
            newWidth = Math.min(newWidth, limits[1] - limits[0] + 1);
        }
        // Never below ten slots, but never forced wider than the current width: a range of 6 stays
        // 6 on zoom in instead of jumping to 10.
        newWidth = Math.max(newWidth, Math.min(MIN_WIDTH, width));
        // Keeps maxX fixed: maxX 100 with newWidth 13.33 gives a new min of 87.67.
        double newMin = maxX - newWidth + 1;
        if (limits != null && newMin < limits[0]) {
            // When the left end passes the limit it is pinned there, and because the max is
            // rebuilt from newMin the right end moves right to keep newWidth.
            newMin = limits[0];
        }
        mRenderer.setXAxisMin(newMin);
        mRenderer.setXAxisMax(newMin + newWidth - 1);
        for (ZoomListener listener : new ArrayList<ZoomListener>(mZoomListeners)) {
            listener.zoomApplied(mZoomIn, mZoomRate);
        }
    }

    public synchronized void notifyZoomResetListeners() {
        // Synchronized while calling listeners, and iterates a copy, so a listener may remove
        // itself during zoomReset.
        for (ZoomListener listener : new ArrayList<ZoomListener>(mZoomListeners)) {
            listener.zoomReset();
        }
    }

    public synchronized void addZoomListener(ZoomListener listener) {
        mZoomListeners.add(listener);
    }

    public synchronized void removeZoomListener(ZoomListener listener) {
        mZoomListeners.remove(listener);
    }
}

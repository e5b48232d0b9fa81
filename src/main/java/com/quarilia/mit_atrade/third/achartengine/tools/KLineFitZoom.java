/*
 * Sets the chart's X axis range to cover every series that has points, from the smallest X to the
 * largest whole-number X, leaving the range alone when there is no data or the chart isn't an XY
 * chart.
 */
package com.quarilia.mit_atrade.third.achartengine.tools;

import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.util.MathHelper;

/**
 * 百分之百显示:X轴范围设为全部数据的范围
 */
public class KLineFitZoom {
    private MyXYChart mChart;

    public KLineFitZoom(MyAbstractChart chart) {
        if (chart instanceof MyXYChart) {
            mChart = (MyXYChart) chart;
        }
    }

    public void apply() {
        if (mChart == null) {
            return;
        }
        XYMultipleSeriesDataset dataset = mChart.getDataset();
        double minX = MathHelper.NULL_VALUE;
        double maxX = -MathHelper.NULL_VALUE;
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            if (dataset.getSeriesAt(i).getItemCount() > 0) {
                minX = Math.min(minX, dataset.getSeriesAt(i).getMinX());
                // Flooring drops the padding XYSeries adds to a second point at the same X: a max
                // of 12.000001 becomes 12.
                maxX = Math.max(maxX, Math.floor(dataset.getSeriesAt(i).getMaxX()));
            }
        }
        // False when every series is empty, since minX stays at the largest double and maxX at its
        // negation; the axis bounds are then left as they were.
        if (minX <= maxX) {
            mChart.getRenderer().setXAxisMin(minX);
            mChart.getRenderer().setXAxisMax(maxX);
        }
    }
}

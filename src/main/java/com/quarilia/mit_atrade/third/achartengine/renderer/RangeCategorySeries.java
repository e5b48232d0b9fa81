/*
 * Collects min and max pairs in insertion order and turns them into an XYSeries with two points
 * per category at X=k+1, the min first.
 */
package com.quarilia.mit_atrade.third.achartengine.renderer;

import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分类顺序排列的区间(如开盘价-收盘价),第k个区间在X=k+1上先放min再放max两个点
 */
public class RangeCategorySeries {
    private String mTitle;
    private List<Double> mMin = new ArrayList<Double>();
    private List<Double> mMax = new ArrayList<Double>();

    public RangeCategorySeries(String title) {
        mTitle = title;
    }

    /**
     * Both lists grow together, so index k always pairs the min and max given in one call;
     * toXYSeries reads them by that shared index.
     */
    public synchronized void add(double minValue, double maxValue) {
        mMin.add(minValue);
        mMax.add(maxValue);
    }

    public XYSeries toXYSeries() {
        XYSeries xySeries = new XYSeries(mTitle);
        for (int k = 0; k < mMin.size(); k++) {
            xySeries.add(k + 1, mMin.get(k));
            // Same X as the min point, so XYSeries raises it by its padding: for k=1 the min lands
            // on 2 and the max on 2.000001, whatever the two Y values are.
            xySeries.add(k + 1, mMax.get(k));
        }
        return xySeries;
    }
}

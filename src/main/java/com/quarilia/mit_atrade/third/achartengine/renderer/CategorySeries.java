/*
 * Collects values in insertion order and turns them into an XYSeries where the value at list index
 * k sits at X=k+1, so the first category is at X=1.
 */
package com.quarilia.mit_atrade.third.achartengine.renderer;

import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分类顺序排列的一组值,第k个值的X为k+1
 */
public class CategorySeries {
    private String mTitle;
    private List<Double> mValues = new ArrayList<Double>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public synchronized void add(double value) {
        mValues.add(value);
    }

    /**
     * Builds a new XYSeries on every call, so values added later don't reach a series already
     * returned.
     */
    public XYSeries toXYSeries() {
        XYSeries xySeries = new XYSeries(mTitle);
        for (int k = 0; k < mValues.size(); k++) {
            xySeries.add(k + 1, mValues.get(k));
        }
        return xySeries;
    }
}

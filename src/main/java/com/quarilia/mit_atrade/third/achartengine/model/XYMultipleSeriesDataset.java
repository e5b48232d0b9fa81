/*
 * An ordered list of XYSeries, so a series' index is its insertion position. Adding, counting and
 * indexed reads are synchronized on the dataset, and getSeriesAt throws for an out-of-range index,
 * as List.get does.
 */
package com.quarilia.mit_atrade.third.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条折线的数据集
 */
public class XYMultipleSeriesDataset {
    private List<XYSeries> mSeries = new ArrayList<XYSeries>();

    public synchronized void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}

/*
 * Keeps the list of observers that chart views register with, and turns a data change into either
 * a changed or an invalidated event depending on whether any items remain; subclasses supply the
 * count and the items.
 */
package com.github.rensazo.kchartlib.chart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.github.rensazo.kchartlib.chart.base.IAdapter;

/**
 * 图表适配器基类:管理数据变化的监听,子类提供数据
 */
public abstract class BaseKChartAdapter implements IAdapter {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        // An empty adapter reports invalidated instead of changed, but the chart view's observer
        // treats both alike and recounts the items.
        if (getCount() > 0) {
            mDataSetObservable.notifyChanged();
        } else {
            mDataSetObservable.notifyInvalidated();
        }
    }
}

/*
 * Supplies chart items and their dates by position, and registers or unregisters DataSetObserver
 * instances that notifyDataSetChanged is meant to signal.
 */
package com.github.rensazo.kchartlib.chart.base;

import android.database.DataSetObserver;

import java.util.Date;

/**
 * 图表数据适配器,数据变化时调用notifyDataSetChanged让图表重画
 */
public interface IAdapter {
    int getCount();

    Object getItem(int position);

    Date getDate(int position);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    void notifyDataSetChanged();
}

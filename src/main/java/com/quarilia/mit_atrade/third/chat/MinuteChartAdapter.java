/*
 * Keeps the time-share chart's points in one list and hands them to the chart's base adapter by
 * position, using each point's own time as its date. Callers swap in a whole new list, replace one
 * point or empty the list, and each of those three calls notifyDataSetChanged so the chart redraws
 * from the list.
 */
package com.quarilia.mit_atrade.third.chat;

import com.github.rensazo.kchartlib.chart.BaseKChartAdapter;
import com.github.rensazo.kchartlib.chart.data.MinuteLineEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分时图的数据: the points of the time-share chart, oldest first.
 */
public class MinuteChartAdapter extends BaseKChartAdapter {

    private final List<MinuteLineEntity> datas = new ArrayList<>();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public Date getDate(int position) {
        return datas.get(position).time;
    }

    /**
     * 用新的整段数据替换现有数据
     */
    public void addHeaderData(List<MinuteLineEntity> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 替换一个点 (the newest minute changed)
     */
    public void changeItem(int position, MinuteLineEntity data) {
        // set keeps the list's size, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException instead of appending.
        datas.set(position, data);
        notifyDataSetChanged();
    }

    public void clearHeaderData() {
        datas.clear();
        notifyDataSetChanged();
    }
}

package com.quarilia.mit_atrade.third.chat;

import com.github.rensazo.kchartlib.chart.BaseKChartAdapter;
import com.github.rensazo.kchartlib.chart.data.KLineEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * K线图的数据: the bars of the candlestick chart, oldest first.
 */
public class KChartAdapter extends BaseKChartAdapter {

    /** HQTIME 的几种写法 */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyyMMdd HH:mm", "yyyy-MM-dd", "yyyyMMdd"};

    private final List<KLineEntity> datas = new ArrayList<>();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * The bar's HQTIME as a date; null when it matches none of the known forms.
     */
    @Override
    public Date getDate(int position) {
        String date = datas.get(position).Date;
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern).parse(date);
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return null;
    }

    public List<KLineEntity> getDatas() {
        return datas;
    }

    /**
     * 用新的整段数据替换现有数据
     */
    public void addHeaderData(List<KLineEntity> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 替换一根K线 (the newest bar changed)
     */
    public void changeItem(int position, KLineEntity data) {
        datas.set(position, data);
        notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }
}

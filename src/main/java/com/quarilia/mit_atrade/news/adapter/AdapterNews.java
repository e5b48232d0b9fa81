/*
 * Renders a list of news items, each cast to a map of strings, and reuses row views through a
 * ViewHolder stored in each view's tag. Each row shows the item's title and its "update_time",
 * reformatted into a two-line label with the month-day above the hour-minute.
 */
package com.quarilia.mit_atrade.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.DateUtil;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * | Function: 新闻列表适配器
 */
public class AdapterNews<T> extends BaseArrayListAdapter<T> {

    public AdapterNews(Context context, ArrayList<T> _List) {
        super(context, _List);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterNews.ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new AdapterNews.ViewHolder();
            // The context given to the constructor must be an Activity for this cast to succeed;
            // the row is inflated without a parent.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.tw_news_latest_list_item, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (AdapterNews.ViewHolder) convertView.getTag();
            view = convertView;
        }
        @SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) getItem(position);
        // Both fields are cleared first because a recycled row still holds the previous item's
        // text, which would stay visible when the new map lacks a key.
        holder.tvTitle.setText("");
        holder.tvTime.setText("");
        if (map != null) {
            if (UtilMap.mapContainName(map, "title")) {
                holder.tvTitle.setText(map.get("title").trim());
            }

            if (UtilMap.mapContainName(map, "update_time")) {
                // Both parts are parsed from the same value in the "yyyy-MM-dd HH:mm:ss" pattern,
                // and the label puts the "MM-dd" part above the "HH:mm" part.
                String time = DateUtil.StringPattern(map.get("update_time"), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                String date = DateUtil.StringPattern(map.get("update_time"), "yyyy-MM-dd HH:mm:ss", "MM-dd");
                holder.tvTime.setText(date + "\n" + time);
            }
        }
        return view;
    }


    /**
     * Holds the two text views, found once when a row is inflated, so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
    }

}

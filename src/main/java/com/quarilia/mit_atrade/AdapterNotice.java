/*
 * List adapter showing each News item's title and check date, with the title grey once isRead is
 * true and black otherwise. Rows are inflated only when no convertView is given and are recycled
 * through a ViewHolder kept as the view's tag.
 */
package com.quarilia.mit_atrade;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.jetpack.model.News;

import java.util.ArrayList;

/**
 * 公告列表：每行显示公告标题和发布日期，已读的公告标题置灰。
 */
public class AdapterNotice<T> extends BaseArrayListAdapter<T> {

    public AdapterNotice(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items must be News; the cast throws ClassCastException for any other type.
        News news = (News) getItem(position);

        holder.tvTitle.setText(news.getTITLE());
        // A colour is set on every bind because a recycled row would otherwise keep the colour of
        // the item it showed before.
        holder.tvTitle.setTextColor(news.isRead() ? Color.GRAY : Color.BLACK);
        holder.tvTime.setText(news.getCHECKDATE());
        return convertView;
    }

    static final class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
    }
}

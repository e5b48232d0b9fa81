/*
 * List adapter that shows each item, read as a string map, as a row of name, price, quantity and
 * time. A row is inflated only when no convertView is given; its TextViews are cached in a
 * ViewHolder kept as the view's tag and reused on later binds. Missing keys show "--", and a
 * missing name falls back to WAREID.
 */
package com.quarilia.mit_atrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * 首页成交明细列表：每行为 BD2135 返回的一条成交（WARENAME、PRICE、NUM、TIME）。
 */
public class AdapterCjmx<T> extends BaseArrayListAdapter<T> {

    public AdapterCjmx(Context context, ArrayList<T> list) {
        super(context, list);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_cjmx, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvPrice = convertView.findViewById(R.id.tv_price);
            holder.tvNum = convertView.findViewById(R.id.tv_num);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items that are not maps fail here with ClassCastException.
        Map<String, String> map = (Map<String, String>) getItem(position);

        // With no WARENAME key the row shows WAREID, which shows as empty text when it is absent
        // too.
        holder.tvName.setText(UtilMap.mapContainName(map, "WARENAME") ? map.get("WARENAME") : map.get("WAREID"));
        holder.tvPrice.setText(UtilMap.mapContainName(map, "PRICE") ? map.get("PRICE") : "--");
        holder.tvNum.setText(UtilMap.mapContainName(map, "NUM") ? map.get("NUM") : "--");
        holder.tvTime.setText(UtilMap.mapContainName(map, "TIME") ? map.get("TIME") : "--");
        return convertView;
    }

    /**
     * Caches the four TextViews so recycled rows skip findViewById on each bind.
     */
    static final class ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvNum;
        TextView tvTime;
    }
}

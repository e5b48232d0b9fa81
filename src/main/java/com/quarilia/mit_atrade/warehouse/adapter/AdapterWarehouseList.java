/*
 * Fills each list row from a map of warehouse fields. getView inflates the row layout only for a
 * new view, caches its TextViews in a ViewHolder saved as the view's tag, and on reuse takes the
 * holder back from that tag. The row's item is cast to a String-keyed map, and five keys are
 * copied, trimmed, into five text fields. mContext must be an Activity, because its layout
 * inflater is used.
 */
package com.quarilia.mit_atrade.warehouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.news.adapter.AdapterNews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 仓库列表Adapter
 */
public class AdapterWarehouseList<T> extends BaseArrayListAdapter<T> {

    private static final String TAG = Log.makeTag(AdapterNews.class, true);

    private SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.CHINA);

    public AdapterWarehouseList(Context context, ArrayList<T> _List) {
        super(context, _List);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is only created together with a new view, so any view that comes back through
        // convertView already carries a ViewHolder as its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The cast needs the adapter to be built with an Activity; any other Context throws
            // ClassCastException here. The inflate call passes a null parent.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.warehouse_list_itemview, null);

            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvWareHouseName = (TextView) convertView.findViewById(R.id.tv_warehouse_name);
            holder.tvCapacity = (TextView) convertView.findViewById(R.id.tv_capacity);
            holder.tvStock = (TextView) convertView.findViewById(R.id.tv_stock);
            holder.tvViewDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast is unchecked, so items must really be Map<String, Object>. Each value read
        // below is cast to String, so a number under one of these keys throws ClassCastException.
        Map<String, Object> map = (Map<String, Object>) getItem(position);
        if (map != null) {
            // If a key is absent, the field is cleared so a recycled view shows no earlier text.
            if (UtilMap.mapContainName(map, "DEPID"))
                holder.tvNum.setText(((String) map.get("DEPID")).trim());
            else
                holder.tvNum.setText("");
            // STORENAME is written to the warehouse-name field.
            if (UtilMap.mapContainName(map, "STORENAME"))
                holder.tvWareHouseName.setText(((String) map.get("STORENAME")).trim());
            else
                holder.tvWareHouseName.setText("");
            // DEPNUM is written to the capacity field.
            if (UtilMap.mapContainName(map, "DEPNUM"))
                holder.tvCapacity.setText(((String) map.get("DEPNUM")).trim());
            else
                holder.tvCapacity.setText("");
            // ITEMNAME is written to the goods-name field.
            if (UtilMap.mapContainName(map, "ITEMNAME"))
                holder.tvGoodsName.setText(((String) map.get("ITEMNAME")).trim());
            else
                holder.tvGoodsName.setText("");
            // CANUSENUM is written to the stock field.
            if (UtilMap.mapContainName(map, "CANUSENUM"))
                holder.tvStock.setText(((String) map.get("CANUSENUM")).trim());
            else
                holder.tvStock.setText("");
        }
        return convertView;
    }

    /**
     * An inner class holding the row's six TextViews, found once by id so later binds skip
     * findViewById.
     */
    class ViewHolder {

        TextView tvNum;
        TextView tvWareHouseName;
        TextView tvCapacity;
        TextView tvStock;
        TextView tvViewDetail;
        TextView tvGoodsName;

    }

}

/*
 * List adapter that shows one row per holding map, with the name, points and amount columns.
 * getView takes a row from mMap by position when one is stored, and otherwise inflates
 * my_stock_item and binds a ViewHolder through Butter Knife. It then copies into the row only the
 * keys present in that position's item.
 */
package com.quarilia.mit_atrade.trapattern.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的股票适配器
 */
public class AdapterMyStock<T> extends BaseArrayListAdapter<T> {

    /**
     * Row views keyed by list position. getView only reads it, and reuses a view when one is found
     * for the position.
     */
    private SparseArray<View> mMap;

    static class ViewHolder {
        @BindView(R.id.tv_speci_name)
        TextView tvSpeciName;
        @BindView(R.id.tv_current_points)
        TextView tvCurrentPoints;
        @BindView(R.id.tv_cargo_amount)
        TextView tvCargoAmount;
        @BindView(R.id.tv_occupy_amount)
        TextView tvOccupyAmount;
        @BindView(R.id.tv_usbale_amount)
        TextView tvUsbaleAmount;
        @BindView(R.id.tv_thuo)
        TextView tvthuo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public AdapterMyStock(Context context, ArrayList<T> _List) {
        super(context, _List);
        mMap = new SparseArray<View>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (mMap.get(position) == null) {
            // mContext must be an Activity, or this cast throws. The row is inflated with no
            // parent, so parent layout parameters are not applied.
            view = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.my_stock_item, null);
            holder = new ViewHolder(view);
        } else {
            view = mMap.get(position);
            // Relies on the stored view's tag holding its ViewHolder.
            holder = (ViewHolder) view.getTag();
        }
        // Items are assumed to be String maps; the cast is unchecked. A null item leaves the row
        // as it was inflated or stored.
        Map<String, String> item = (Map<String, String>) getItem(position);
        if (null != item) {

            // Each column is written only when its key exists, so a missing key leaves whatever
            // text the view already had. ACCUMFRANCE, GIVENUM and ENABNUM go through
            // UtilNumber.parseStrHasZero with 2, while LIMITNUM and FREENUM are shown as received.
            if (UtilMap.mapContainName(item, "WARENAME")) {
                holder.tvSpeciName.setText(item
                        .get("WARENAME"));
            }
            if (UtilMap.mapContainName(item, "ACCUMFRANCE")) {
                holder.tvCurrentPoints.setText(UtilNumber.parseStrHasZero
                        (item.get("ACCUMFRANCE"), 2));
            }

            if (UtilMap.mapContainName(item, "GIVENUM")) {
                holder.tvthuo.setText(UtilNumber.parseStrHasZero
                        (item.get("GIVENUM"), 2));
            }

            if (UtilMap.mapContainName(item, "LIMITNUM")) {
                holder.tvCargoAmount.setText(item.get("LIMITNUM"));
            }

            if (UtilMap.mapContainName(item, "FREENUM")) {
                holder.tvOccupyAmount.setText(item.get("FREENUM"));
            }

            if (UtilMap.mapContainName(item, "ENABNUM")) {
                holder.tvUsbaleAmount.setText(UtilNumber.parseStrHasZero
                        (item.get("ENABNUM"), 2));
            }
        }
        return view;
    }
}

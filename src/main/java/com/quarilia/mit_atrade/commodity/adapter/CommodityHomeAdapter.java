/*
 * Feeds a grid of at most four commodity cells. Each item is read as a string map whose NAME,
 * PRICE and PIC entries fill the cell's name, price and image. Views are reused through a
 * ViewHolder stored in each row's tag.
 */
package com.quarilia.mit_atrade.commodity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

public class CommodityHomeAdapter<T> extends BaseArrayListAdapter<T> {
    private Context mContext;

    public CommodityHomeAdapter(Context context, ArrayList<T> _List) {
        super(context, _List);
        mContext = context;
    }


    @Override
    public int getCount() {
        int count = mList != null ? mList.size() : 0;
        // This caps the shown items at four; for example, seven items give 4, and a null list
        // gives 0.
        return count > 4 ? 4 : count;
    }

    @SuppressWarnings({"static-access", "unchecked"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The context must be an Activity, because the inflater is taken from it by cast.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.home_grid_commodity, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A reused view carries the holder that was set as its tag when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items are cast unchecked to Map<String, String>, so any other element type fails here
        // with ClassCastException.
        Map<String, String> map = (Map<String, String>) getItem(position);

        viewHolder.tvNaeme.setText(map.get("NAME"));
        // The filtered PRICE value gets the 元 suffix.
        viewHolder.tvPrcie.setText(UtilNumber.filterStrzero(map.get("PRICE")) + "元");


        // Glide loads the PIC address into the reused ImageView.
        Glide.with(mContext).load(map.get("PIC"))
                .into(viewHolder.ivgoods);
        return convertView;
    }


    public static final class ViewHolder {
        @BindView(R.id.tv_naeme)
        TextView tvNaeme;
        @BindView(R.id.tv_prcie)
        TextView tvPrcie;
        @BindView(R.id.iv_goods)
        ImageView ivgoods;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

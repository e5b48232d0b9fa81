/*
 * Renders contract rows, each with a fold-out detail part. getView reuses the holder cached in a
 * recycled row view, folds that row back if it was open, then fills name, side, price, quantity
 * and the two fold-out fields. updateExpandable is public and toggles the fold-out part of a given
 * row view between shown and gone, swapping the icon on the view-more text. noKey and timeKey are
 * protected fields that a subclass can reassign in its constructor, so the fold-out shows other
 * keys of the same map.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

/**
 * 合同明细列表 (BD2125 rows): ware, side, price and quantity; a row tap folds out the contract number
 * and the time. Items must be Map<String, String>.
 */
public class AdapterContractDetailList<T> extends BaseArrayListAdapter<T> {

    /** Keys shown in the folded-out part: the row's number and its time. */
    protected String noKey = "CONTNO";
    protected String timeKey = "TIME";

    /**
     * Caches a row's subviews in the view tag, so recycled rows skip the findViewById calls.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvBs;
        TextView tvViewMore;
        TextView tvPrice;
        TextView tvNum;
        LinearLayout expandable;
        TextView tvNo;
        TextView tvTime;
    }

    public AdapterContractDetailList(Context context, ArrayList<T> _List) {
        super(context, _List);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> map = (Map<String, String>) getItem(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.deal_expand_list_item, parent, false);
            vh = new ViewHolder();
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tvBs = (TextView) convertView.findViewById(R.id.tv_bs);
            vh.tvViewMore = (TextView) convertView.findViewById(R.id.tv_view_more);
            vh.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            vh.expandable = (LinearLayout) convertView.findViewById(R.id.expandable);
            vh.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // A recycled view starts folded, so it does not carry another row's state.
            if (vh.expandable.getVisibility() == View.VISIBLE) {
                updateExpandable(convertView, position);
            }
        }

        // Ware id and name are joined with no separator; a missing name leaves the id alone.
        vh.tvName.setText(map.get("WARE_ID") + (UtilMap.mapContainName(map, "WARE_NAME") ? map.get("WARE_NAME") : ""));
        // Only B reads as a buy; any other value, including a missing BS, shows as a sell.
        if ("B".equals(map.get("BS"))) {
            vh.tvBs.setText("买入");
            vh.tvBs.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            vh.tvBs.setText("卖出");
            vh.tvBs.setTextColor(mContext.getResources().getColor(R.color.green_00a642));
        }
        vh.tvPrice.setText(UtilNumber.parseStrHasZero(map.get("PRICE"), 2));
        // Absent quantity, number or time shows as --.
        vh.tvNum.setText(UtilMap.mapContainName(map, "NUM") ? map.get("NUM") : "--");
        vh.tvNo.setText(UtilMap.mapContainName(map, noKey) ? map.get(noKey) : "--");
        vh.tvTime.setText(UtilMap.mapContainName(map, timeKey) ? map.get(timeKey) : "--");
        return convertView;
    }

    // 展开效果
    public void updateExpandable(View convertView, int position) {
        final LinearLayout expandable = (LinearLayout) convertView.findViewById(R.id.expandable);
        final TextView tvViewMore = (TextView) convertView.findViewById(R.id.tv_view_more);
        Drawable img;
        // The icon shows what the next toggle will do: a row just opened gets the fold icon, and a
        // row just closed gets the unfold icon.
        if (expandable.getVisibility() == View.VISIBLE) {
            expandable.setVisibility(View.GONE);
            img = mContext.getResources().getDrawable(R.drawable.icon_unfold);
        } else {
            expandable.setVisibility(View.VISIBLE);
            img = mContext.getResources().getDrawable(R.drawable.icon_fold);
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable's own minimum size is
        // used.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        tvViewMore.setCompoundDrawables(null, null, img, null);
    }
}

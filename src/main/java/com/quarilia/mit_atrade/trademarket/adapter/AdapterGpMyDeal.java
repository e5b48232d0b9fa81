/*
 * Fills one row per deal. The subview holder is reused from a recycled view, then each field is
 * written from the row's map, with -- for an absent quantity or date. The side reads 买 for B and 卖
 * for anything else, in red and green.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

/**
 * 现货挂牌 我的成交 (BD2127 rows): ware, side, price, quantity, deal number and date.
 */
public class AdapterGpMyDeal extends BaseArrayListAdapter<Map<String, String>> {

    /**
     * Caches the row's subviews in the view tag between binds.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvBs;
        TextView tvPrice;
        TextView tvNum;
        TextView tvDealNo;
        TextView tvDate;
    }

    public AdapterGpMyDeal(Context context, ArrayList<Map<String, String>> _List) {
        super(context, _List);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> map = (Map<String, String>) getItem(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gp_my_deal, parent, false);
            vh = new ViewHolder();
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tvBs = (TextView) convertView.findViewById(R.id.tv_bs);
            vh.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            vh.tvDealNo = (TextView) convertView.findViewById(R.id.tv_deal_no);
            vh.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Ware id and name are joined with no separator; a missing name leaves the id alone.
        vh.tvName.setText(map.get("WARE_ID") + (UtilMap.mapContainName(map, "WARE_NAME") ? map.get("WARE_NAME") : ""));
        // Any BS other than B, including none, counts as a sell.
        if ("B".equals(map.get("BS"))) {
            vh.tvBs.setText("买");
            vh.tvBs.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            vh.tvBs.setText("卖");
            vh.tvBs.setTextColor(mContext.getResources().getColor(R.color.green_00a642));
        }
        vh.tvPrice.setText(UtilNumber.parseStrHasZero(map.get("PRICE"), 2));
        vh.tvNum.setText(UtilMap.mapContainName(map, "NUM") ? map.get("NUM") : "--");
        // SET_NO is written without the presence check the other fields get, and a null passed to
        // setText shows as empty text, not --.
        vh.tvDealNo.setText(map.get("SET_NO"));
        vh.tvDate.setText(UtilMap.mapContainName(map, "SET_DATE") ? map.get("SET_DATE") : "--");
        return convertView;
    }
}

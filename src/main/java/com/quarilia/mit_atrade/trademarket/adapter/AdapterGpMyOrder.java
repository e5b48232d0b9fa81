/*
 * Lists the user's listing orders and hands revoke requests back to the screen that owns the list.
 * getView reuses a cached holder and writes the name and side, the status label from
 * AdapterUnfilledOrderList, the price under the priceName label, the quantities, the order number
 * and the date. It then joins the MEM fields into one line. The Handler passed at construction is
 * the adapter's only channel back: a revoke tap sends it a message, and the adapter itself does no
 * network work.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

/**
 * 现货挂牌 我的委托 (BD2137 rows): state and quantity left (ODDNUM) of each listing. The revoke button
 * of a live row sends message 3333 with the row's map to the fragment's handler, which revokes it.
 */
public class AdapterGpMyOrder extends BaseArrayListAdapter<Map<String, String>> {

    /**
     * Receives each revoke tap as message 3333, whose obj is the tapped row's map.
     */
    private Handler mHandler;

    /** Label of the PRICE column. */
    protected String priceName = "价格: ";

    static class ViewHolder {
        TextView tvName;
        TextView tvBs;
        TextView tvStatus;
        TextView tvPriceName;
        TextView tvPrice;
        TextView tvNum;
        TextView tvOddNum;
        TextView tvOrderNo;
        TextView tvDate;
        TextView tvMem;
        Button btnRevoke;
    }

    public AdapterGpMyOrder(Context context, ArrayList<Map<String, String>> _List, Handler handler) {
        super(context, _List);
        mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the revoke lambda below captures the map of this row.
        final Map<String, String> map = (Map<String, String>) getItem(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gp_my_order, parent, false);
            vh = new ViewHolder();
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tvBs = (TextView) convertView.findViewById(R.id.tv_bs);
            vh.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            vh.tvPriceName = (TextView) convertView.findViewById(R.id.tv_price_name);
            vh.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            vh.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            vh.tvOddNum = (TextView) convertView.findViewById(R.id.tv_odd_num);
            vh.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            vh.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            vh.tvMem = (TextView) convertView.findViewById(R.id.tv_mem);
            vh.btnRevoke = (Button) convertView.findViewById(R.id.btn_revoke);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvName.setText(map.get("WARE_ID") + (UtilMap.mapContainName(map, "WARE_NAME") ? map.get("WARE_NAME") : ""));
        if ("B".equals(map.get("BS"))) {
            vh.tvBs.setText("买");
            vh.tvBs.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            vh.tvBs.setText("卖");
            vh.tvBs.setTextColor(mContext.getResources().getColor(R.color.green_00a642));
        }
        // Reuses the order status table of AdapterUnfilledOrderList; an unknown code shows --.
        vh.tvStatus.setText(AdapterUnfilledOrderList.getStatusName(map.get("STATUS")));
        vh.tvPriceName.setText(priceName);
        vh.tvPrice.setText(UtilNumber.parseStrHasZero(map.get("PRICE"), 2));
        vh.tvNum.setText(UtilMap.mapContainName(map, "NUM") ? map.get("NUM") : "--");
        vh.tvOddNum.setText(UtilMap.mapContainName(map, "ODDNUM") ? map.get("ODDNUM") : "--");
        vh.tvOrderNo.setText(UtilMap.mapContainName(map, "ORDNO") ? map.get("ORDNO") : "--");
        vh.tvDate.setText(UtilMap.mapContainName(map, "SET_DATE") ? map.get("SET_DATE") : "--");

        // 品牌 规格 等级 交货地 交货日期 生产厂家, as published in MEM1 to MEM6.
        StringBuilder mem = new StringBuilder();
        // Example: if only MEM1 = X and MEM3 = Y are present, the text is "X Y" with the trailing
        // space trimmed; with no MEM field the text is empty.
        for (int i = 1; i <= 6; i++) {
            if (UtilMap.mapContainName(map, "MEM" + i)) {
                mem.append(map.get("MEM" + i)).append(' ');
            }
        }
        vh.tvMem.setText(mem.toString().trim());

        // 撤单, offered while the listing stands (未成交, 部分成交): message 3333 carries the row to the
        // fragment's handler.
        vh.btnRevoke.setVisibility("A".equals(map.get("STATUS")) || "B".equals(map.get("STATUS")) ? View.VISIBLE : View.GONE);
        // Set on every bind, replacing the listener a recycled view carried, so a tap always sends
        // the map of the row now shown.
        vh.btnRevoke.setOnClickListener(v -> mHandler.obtainMessage(3333, map).sendToTarget());
        return convertView;
    }
}

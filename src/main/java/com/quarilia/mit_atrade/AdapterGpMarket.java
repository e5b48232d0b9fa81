/*
 * Fills each listing row from its map and forwards taps on the row's button to the handler given
 * in the constructor, which must not be null. Rows come from the Activity's inflater, so the
 * context must be an Activity, and are recycled through a ViewHolder kept as the view's tag. The
 * price text comes from getPrice rather than straight from the map.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Map;

/**
 * Describe:现货挂牌列表适配器。每行一条挂牌(名称、挂牌号、挂牌方、价格、挂牌量/剩余量),
 * 行尾按钮对挂牌买入(BUYORSAL不为"B")或卖出(BUYORSAL为"B"),点击时发消息6666,obj为该行Map
 */
public class AdapterGpMarket extends BaseArrayListAdapter<Map<String, String>> {
    Handler mHandler;

    public AdapterGpMarket(Context context, ArrayList<Map<String, String>> list, Handler handler) {
        super(context, list);
        this.mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the list gives the row default layout params in place of
            // the root's params from the XML.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.list_item_gp_market, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click lambda captures this row's map; the map object itself, not a copy,
        // reaches the handler.
        final Map<String, String> map = mList.get(position);
        holder.tvWareName.setText(map.get("WARENAME"));
        // A missing key shows as the text "null" in these concatenated labels, e.g. "挂牌号:null".
        holder.tvRptno.setText("挂牌号:" + map.get("RPTNO"));
        holder.tvFname.setText(map.get("FNAME"));
        holder.tvPrice.setText(getPrice(map));
        holder.tvNum.setText(map.get("NUM"));
        holder.tvOddNum.setText("剩余:" + map.get("ODDNUM"));
        // 对挂牌的反向操作:求购挂牌("B")只能售卖,其余只能购买
        holder.tvMm.setText("B".equals(map.get("BUYORSAL")) ? "售卖" : "购买");
        // A new listener is set at each bind, replacing the one from the row's previous item, so a
        // recycled row sends the map it now shows.
        holder.tvMm.setOnClickListener(v -> {
            // obtainMessage takes a pooled message already targeted at mHandler, and sendToTarget
            // queues it there with the map as obj.
            Message msg = mHandler.obtainMessage(6666);
            msg.obj = map;
            msg.sendToTarget();
        });
        return convertView;
    }

    /**
     * 行中显示的价格:挂牌价
     */
    protected String getPrice(Map<String, String> map) {
        // Protected, so a subclass can choose what the price column shows.
        return UtilNumber.filterStrzero(map.get("PRICE"));
    }

    static class ViewHolder {
        TextView tvWareName;
        TextView tvRptno;
        TextView tvFname;
        TextView tvPrice;
        TextView tvNum;
        TextView tvOddNum;
        TextView tvMm;

        /**
         * Finds the seven views once per inflated row.
         */
        ViewHolder(View view) {
            tvWareName = view.findViewById(R.id.tv_ware_name);
            tvRptno = view.findViewById(R.id.tv_rptno);
            tvFname = view.findViewById(R.id.tv_fname);
            tvPrice = view.findViewById(R.id.tv_price);
            tvNum = view.findViewById(R.id.tv_num);
            tvOddNum = view.findViewById(R.id.tv_odd_num);
            tvMm = view.findViewById(R.id.tv_mm);
        }
    }
}

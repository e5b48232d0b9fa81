/*
 * Renders market rows into expandable list items that show opening price, latest price, change and
 * base price. Each row is a Map of string fields keyed by names such as WAREID and SETPRICE.
 * getView binds a row to a recycled holder and wires its clicks. The top area rewrites the open
 * flag on every row, so only the tapped row stays open. The market button saves the ware lists in
 * ATradeApp.mAppMode and opens AtyPlaceOrder, and the buy and sell buttons post the row map to the
 * supplied Handler.
 */
package com.quarilia.mit_atrade.trademarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marklist.EntyMarketListBase;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marklist.EntySaleMarketList;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;

import java.util.ArrayList;
import java.util.Map;

/**
 * Describe:行情列表适配器（含开盘价、涨跌、基准价），点击条目展开行情/买入/卖出操作栏
 */
public class AdapterZjgpMarket<T> extends BaseArrayListAdapter<T> {
    /**
     * Target of the buy and sell messages; it must be non-null before either button is clicked.
     */
    Handler mHandler;

    public AdapterZjgpMarket(Context context, ArrayList<T> _List, Handler handler) {
        super(context, _List);
        this.mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A null parent means the row root's XML layout parameters are ignored. The cast
            // requires mContext to be an Activity.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.list_item_zjgp, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Elements of mList are cast to Map whatever T is, so a non-Map element throws
        // ClassCastException here.
        final Map map = (Map)mList.get(position);
        if (map == null)
            return convertView;

        // Name and ID have no else branch: without the key, the view keeps whatever text it
        // already had.
        if (map.containsKey("WARENAME"))
            holder.tvWareName.setText((CharSequence) map.get("WARENAME"));
        if (map.containsKey("WAREID"))
            holder.tvWareId.setText((CharSequence) map.get("WAREID"));
        if (map.containsKey("OPENPRICE"))
            holder.tvOpenPrice.setText((CharSequence) map.get("OPENPRICE"));
        else
            holder.tvOpenPrice.setText("--");
        if (map.containsKey("NEWPRICE"))
            holder.tvWarePrice.setText((CharSequence) map.get("NEWPRICE"));
        else
            holder.tvWarePrice.setText("--");

        // RAISELOSE and SETPRICE are displayed as they are, with -- when the key is absent.
        if (map.containsKey("RAISELOSE"))
            holder.tvDiff.setText((CharSequence) map.get("RAISELOSE"));
        else
            holder.tvDiff.setText("--");
        if (map.containsKey("SETPRICE"))
            holder.tvBasePrice.setText((CharSequence) map.get("SETPRICE"));
        else
            holder.tvBasePrice.setText("--");
        // 按涨跌设置颜色
        int tvColor = UtilCommon.getColorByCompare((String) map.get("NEWPRICE"), (String) map.get("SETPRICE"));
        // Price and change share one color, taken by comparing NEWPRICE with SETPRICE. Both are
        // cast to String even when absent, so getColorByCompare can receive null.
        holder.tvWarePrice.setTextColor(tvColor);
        holder.tvDiff.setTextColor(tvColor);
        // Like name and ID, the two quantities are only written when present.
        if (map.containsKey("BUYQTY1"))
            holder.tvBuyNum.setText((CharSequence) map.get("BUYQTY1"));
        if (map.containsKey("SALQTY1"))
            holder.tvSellNum.setText((CharSequence) map.get("SALQTY1"));
        // Rows start collapsed, because the open key is only written by the top-area click, with 1
        // meaning expanded.
        if (map.containsKey("open") && "1".equals(map.get("open"))) {
            holder.llBottom.setVisibility(View.VISIBLE);
        } else {
            holder.llBottom.setVisibility(View.GONE);
        }

        // The row map rides on the buy and sell buttons' tags and is read back through v.getTag()
        // when clicked.
        holder.llMr.setTag(map);
        holder.llMc.setTag(map);
        // 设置点击事件
        // 点击展开
        holder.llTop.setOnClickListener(v -> {
            // Listeners are reattached on every getView call, so a recycled row acts on its
            // current map. Example with rows A, B, C and A open: tapping A sets all three to 0,
            // while tapping B sets A and C to 0 and B to 1. Matching uses Map.equals, which
            // compares content.
            if ("1".equals(map.get("open"))) {
                for (int i = 0; i < mList.size(); i++) {
                    ((Map)mList.get(i)).put("open", "0");
                }
                notifyDataSetChanged();
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    if (((Map)mList.get(i)).equals(map)) {
                        ((Map)mList.get(i)).put("open", "1");
                    } else {
                        ((Map)mList.get(i)).put("open", "0");
                    }

                }
                notifyDataSetChanged();
            }
        });
        // 行情
        holder.llHq.setOnClickListener((View v) -> {
            Intent it = new Intent(mContext, AtyPlaceOrder.class);
            EntyMarketListBase Entys = new EntySaleMarketList((ArrayList) mList);
            EntyMarket enty = null;
            // The scan does not break, so the last row with an equal ware ID sets the stored
            // position and entity. If no ID matches, enty stays null.
            for (int p = 0; p < Entys.getmWareID().size(); p++) {
                if (((String) map.get("WAREID")).equals(Entys.getmWareID().get(p))) {
                    ATradeApp.mAppMode.setPositions(p);
                    enty = (EntyMarket)Entys.getmMarketList().get(p);
                }
            }
            ATradeApp.mAppMode.setmTypePosition(0);
            ATradeApp.mAppMode.setWareIDs(Entys.getmWareID());
            ATradeApp.mAppMode.setWareNames(Entys.getmWareName());
            it.putExtra("ListArray", enty);
            it.putExtra("position", 0);
            it.putExtra("ListAll", mList);
            mContext.startActivity(it);
        });
        // 买入
        holder.llMr.setOnClickListener((View v) -> {
            // The what code is the only thing that separates buy (6661) from sell (6662) for the
            // Handler. sendToTarget delivers the message on the Handler's thread.
            Message msg = mHandler.obtainMessage(6661);
            msg.obj = v.getTag();
            msg.sendToTarget();
        });
        // 卖出
        holder.llMc.setOnClickListener((View v) -> {
            Message msg = mHandler.obtainMessage(6662);
            msg.obj = v.getTag();
            msg.sendToTarget();
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_ware_name)
        TextView tvWareName;
        @BindView(R.id.tv_ware_id)
        TextView tvWareId;
        @BindView(R.id.tv_open_price)
        TextView tvOpenPrice;
        @BindView(R.id.tv_ref_price)
        TextView tvWarePrice;
        @BindView(R.id.tv_base_price)
        TextView tvBasePrice;
        @BindView(R.id.tv_diff)
        TextView tvDiff;
        @BindView(R.id.tv_buy_num)
        TextView tvBuyNum;
        @BindView(R.id.tv_sell_num)
        TextView tvSellNum;
        @BindView(R.id.ll_top)
        LinearLayout llTop;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.ll_gpxq)
        LinearLayout llGpxq;
        @BindView(R.id.ll_hq)
        LinearLayout llHq;
        @BindView(R.id.ll_mr)
        LinearLayout llMr;
        @BindView(R.id.ll_mc)
        LinearLayout llMc;
        @BindView(R.id.ll_bottom)
        LinearLayout llBottom;

        /**
         * ButterKnife.bind fills the annotated fields; the Unbinder it returns is not kept.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

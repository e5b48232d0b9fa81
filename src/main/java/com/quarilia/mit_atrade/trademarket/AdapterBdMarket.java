/*
 * Renders market rows into expandable list items, each row being a Map of string fields keyed by
 * names such as WAREID and NEWPRICE. getView binds one row's map to a recycled holder and attaches
 * click handlers that act on the shared list. Tapping the top area rewrites the open flag on every
 * row, so the tapped row opens and the others close. The market button stores the ware lists in
 * ATradeApp.mAppMode before opening AtyPlaceOrder, and the buy and sell buttons post the row map
 * to the supplied Handler.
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
 * Describe:行情列表适配器，点击条目展开行情/买入/卖出操作栏
 */
public class AdapterBdMarket<T> extends BaseArrayListAdapter<T> {
    Handler mHandler;

    public AdapterBdMarket(Context context, ArrayList<T> _List, Handler handler) {
        super(context, _List);
        this.mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the row root's XML layout parameters are not
            // applied. The cast requires mContext to be an Activity.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.bd_market_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Every element of mList is treated as a Map, whatever T is declared as; a non-Map element
        // throws ClassCastException here.
        final Map map = (Map)mList.get(position);
        if (map == null)
            return convertView;

        // Every field is set on both branches, so a recycled view never keeps a previous row's
        // text. A missing name or ID shows empty text, and a missing number shows --.
        if (map.containsKey("WARENAME"))
            holder.tvWareName.setText((CharSequence) map.get("WARENAME"));
        else
            holder.tvWareName.setText("");
        if (map.containsKey("WAREID"))
            holder.tvWareId.setText((CharSequence) map.get("WAREID"));
        else
            holder.tvWareId.setText("");
        if (map.containsKey("OPENPRICE"))
            holder.tvWarePp.setText((CharSequence) map.get("OPENPRICE"));
        else
            holder.tvWarePp.setText("--");
        if (map.containsKey("NEWPRICE"))
            holder.tvWarePrice.setText((CharSequence) map.get("NEWPRICE"));
        else
            holder.tvWarePrice.setText("--");
        // Both prices are read even when their keys are absent, so getColorByCompare can receive
        // null. The values must be Strings, not just CharSequences, or the cast throws.
        int tvColor = UtilCommon.getColorByCompare((String) map.get("NEWPRICE"), (String) map.get("SETPRICE"));
        holder.tvWarePrice.setTextColor(tvColor);

        if (map.containsKey("BUYQTY1"))
            holder.tvBuyNum.setText((CharSequence) map.get("BUYQTY1"));
        else
            holder.tvBuyNum.setText("--");
        if (map.containsKey("SALQTY1"))
            holder.tvSellNum.setText((CharSequence) map.get("SALQTY1"));
        else
            holder.tvSellNum.setText("--");
        // Rows start collapsed, because the open key is only written by the top-area click below,
        // with 1 meaning expanded.
        if (map.containsKey("open") && "1".equals(map.get("open"))) {
            holder.llBottom.setVisibility(View.VISIBLE);
        } else {
            holder.llBottom.setVisibility(View.GONE);
        }

        // The buy and sell buttons carry the row map in their tag, so their listeners read the
        // current row at click time through v.getTag().
        holder.llMr.setTag(map);
        holder.llMc.setTag(map);
        // 设置点击事件
        // 点击展开
        holder.llTop.setOnClickListener(v -> {
            // Listeners are replaced on every getView call, so a recycled row always acts on its
            // current map. Example with rows A, B, C and B open: tapping B sets all three to 0,
            // while tapping C sets A and B to 0 and C to 1. Rows are matched with Map.equals,
            // which compares content.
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
            // The loop does not stop at a match, so the last row whose ware ID equals this one
            // sets the stored position and the entity. If nothing matches, enty stays null.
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
            // The what code is the only thing that tells the Handler buy (6661) from sell (6662).
            // sendToTarget delivers the message on the Handler's own thread.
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
        @BindView(R.id.tv_ware_pp)
        TextView tvWarePp;
        @BindView(R.id.tv_ware_price)
        TextView tvWarePrice;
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
         * ButterKnife.bind fills the annotated fields from the row view; the Unbinder it returns
         * is not kept.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

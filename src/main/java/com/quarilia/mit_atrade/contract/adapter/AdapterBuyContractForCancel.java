/*
 * Binds each contract row, a map of string fields, into a list row showing eight fields and two
 * buttons whose clicks post the row's map to a handler. It ignores the convertView passed in and
 * keeps its own cache of one inflated row per list position, returning that same row whenever the
 * position is requested again. The apply and transfer buttons post messages with the same codes
 * and MAP bundle key as the apply-list adapter.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Title: 撤销申请—合同列表适配器
 */
public class AdapterBuyContractForCancel<T> extends BaseArrayListAdapter<T> implements ConstantsContractTrade {

    /**
     * Position-to-row cache used instead of view recycling. Entries are added as positions are
     * first shown and are not removed in this class, so it holds one row per position displayed so
     * far.
     */
    private SparseArray<View> mMap = new SparseArray<View>();

    /**
     * Set only by the three-argument constructor; both button listeners obtain their messages from
     * it.
     */
    private Handler mHandler;

    public AdapterBuyContractForCancel(Context context, ArrayList<T> _List) {
        super(context, _List);

    }

    public AdapterBuyContractForCancel(Context context, ArrayList<T> _List, Handler handler) {
        super(context, _List);

        this.mHandler = handler;
    }

    /**
     * Returns the cached row for this position, creating and caching it on the first request, then
     * fills its fields and re-tags both buttons with the current item map. Example: the first call
     * for position 3 inflates a row and stores it under key 3; a later call for position 3 returns
     * that same view whatever convertView the list passed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 创建每个条目实例的容器
        ViewHolder holder;
        // Keyed by position. If the item at a position changes, the same cached view is rebound
        // below with the new map, and its fields are cleared first so that fields whose key is
        // absent show no text.
        if (mMap.get(position) == null) {
            holder = new ViewHolder();

            // The incoming convertView is overwritten in both branches, so views offered by the
            // list for reuse are not used.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.buy_contract_for_cancel_list_item,
                    null);

            holder.tv_wset_no = (TextView) convertView.findViewById(R.id.tv_wset_no);        // 合同编号
            holder.tv_wset_date = (TextView) convertView.findViewById(R.id.tv_wset_date);    // 交货日期
            holder.tv_ware_id = (TextView) convertView.findViewById(R.id.tv_ware_id);        // 品种号
            holder.tv_ware_name = (TextView) convertView.findViewById(R.id.tv_ware_name);    // 品种名称
            holder.tv_set_price = (TextView) convertView.findViewById(R.id.tv_set_price);    // 结算价格
            holder.tv_wset_num = (TextView) convertView.findViewById(R.id.tv_wset_num);    // 合同数量
            holder.tv_set_money = (TextView) convertView.findViewById(R.id.tv_set_money);    // 结算金额
            holder.tv_set_num = (TextView) convertView.findViewById(R.id.tv_set_num);        // 结算数量

            holder.btn_buy_apply = (Button) convertView.findViewById(R.id.btn_buy_apply);            // 申请摘牌
            holder.btn_buy_transfer = (Button) convertView.findViewById(R.id.btn_buy_transfer);        // 转让摘牌

            convertView.setTag(holder);
            // 将条目缓存
            mMap.put(position, convertView);
        } else {
            // Only cached rows are cleared, since a freshly inflated row holds no earlier
            // contract's text; fields whose key is in the map are filled again below.
            convertView = mMap.get(position);
            holder = (ViewHolder) convertView.getTag();
            holder.tv_wset_no.setText("");
            holder.tv_wset_date.setText("");
            holder.tv_ware_id.setText("");
            holder.tv_ware_name.setText("");
            holder.tv_set_price.setText("");
            holder.tv_wset_num.setText("");
            holder.tv_set_money.setText("");
            holder.tv_set_num.setText("");
        }

        // The cast assumes items are Map<String, String>. For a null item, a cached row is
        // returned with empty fields and a new row is returned as inflated.
        Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null) {
            if (UtilMap.mapContainName(map, "WSETNO")) {
                holder.tv_wset_no.setText(map.get("WSETNO"));
            }
            if (UtilMap.mapContainName(map, "WSETDATE")) {
                holder.tv_wset_date.setText(map.get("WSETDATE"));
            }
            if (UtilMap.mapContainName(map, "WAREID")) {
                holder.tv_ware_id.setText(map.get("WAREID"));
            }
            if (UtilMap.mapContainName(map, "WARENAME")) {
                holder.tv_ware_name.setText(map.get("WARENAME"));
            }
            if (UtilMap.mapContainName(map, "SETPRICE")) {
                holder.tv_set_price.setText(map.get("SETPRICE"));
            }
            // Quantity and money values go through UtilNumber.numBigDecimaStr with 2 as the second
            // argument; the other fields show the raw string.
            if (UtilMap.mapContainName(map, "WSETNUM")) {
                holder.tv_wset_num.setText(UtilNumber.numBigDecimaStr(map.get("WSETNUM"), 2));
            }
            if (UtilMap.mapContainName(map, "SETMONEY")) {
                holder.tv_set_money.setText(UtilNumber.numBigDecimaStr(map.get("SETMONEY"), 2));
            }
            if (UtilMap.mapContainName(map, "SETNUM")) {
                holder.tv_set_num.setText(UtilNumber.numBigDecimaStr(map.get("SETNUM"), 2));
            }

            // The tag is set on every bind so the listener, which reads the map from the clicked
            // view, reports the item currently at this position.
            holder.btn_buy_apply.setTag(map);
            holder.btn_buy_apply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> objMap = (Map<String, String>) v.getTag();

                    // Code 10008 here and 10009 for transfer below are the same codes the
                    // apply-list adapter uses for its apply and transfer buttons, with the map
                    // under MAP in the message data.
                    Message msg = mHandler.obtainMessage(10008);

                    SerializableMap serMap = new SerializableMap();
                    serMap.setMap(objMap);

                    msg.getData().putSerializable("MAP", serMap);
                    msg.sendToTarget();
                }
            });

            holder.btn_buy_transfer.setTag(map);
            holder.btn_buy_transfer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> objMap = (Map<String, String>) v.getTag();

                    Message msg = mHandler.obtainMessage(10009);

                    SerializableMap serMap = new SerializableMap();
                    serMap.setMap(objMap);

                    msg.getData().putSerializable("MAP", serMap);
                    msg.sendToTarget();
                }
            });
        }

        return convertView;
    }

    /**
     * Filled once when a row is inflated and stored in that row's tag, alongside the row's entry
     * in the position cache.
     */
    private static class ViewHolder {
        TextView tv_wset_no;         // 合同编号
        TextView tv_wset_date;         // 交货日期
        TextView tv_ware_id;         // 品种号
        TextView tv_ware_name;         // 品种名称
        TextView tv_set_price;         // 结算价格
        TextView tv_wset_num;         // 合同数量
        TextView tv_set_money;         // 结算金额
        TextView tv_set_num;         // 结算数量

        Button btn_buy_apply;        // 申请摘牌
        Button btn_buy_transfer;        // 转让摘牌
    }
}

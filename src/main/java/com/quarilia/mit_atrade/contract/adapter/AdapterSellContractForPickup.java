/*
 * Binds each row of a sell-contract list into a recycled list item view and turns taps on that row
 * into messages for the Handler passed in by the owning screen. getView inflates the item layout
 * only when no view is given, and keeps the child views in a ViewHolder stored as the view's tag.
 * It then fills the text fields from the row's String map and shows the contract amount as price
 * times quantity. Each clickable view carries the current row map as its tag. Its listener wraps
 * that map in a SerializableMap under the key "MAP" and sends it with its own message code. Which
 * action buttons appear, and with which label, depends on the SETSTATE and SETREQSTATE values.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * Whatever T is declared as, every list item must be a Map<String, String>, because getView casts
 * each item to that type.
 */
public class AdapterSellContractForPickup<T> extends BaseArrayListAdapter<T>
        implements ConstantsContractTrade {

    /**
     * Handler
     */
    private Handler mHandler;

    /**
     * Leaves mHandler null, while the click listeners set up by getView dereference it.
     */
    public AdapterSellContractForPickup(Context context, ArrayList<T> list) {
        super(context, list);
    }

    public AdapterSellContractForPickup(Context context, ArrayList<T> list,
                                        Handler handler) {
        super(context, list);
        this.mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // No view to recycle, so inflate one, look up each child once and keep the holder as the
        // view's tag, so that later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // mContext must be an Activity, since the layout inflater is taken through this cast.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.sell_contract_for_pick_up_list_item, null);
            viewHolder.layout_contract_details = (LinearLayout) convertView
                    .findViewById(R.id.layout_contract_details);
            viewHolder.tv_set_no = (TextView) convertView.findViewById(R.id.tv_set_no);
            viewHolder.tv_wset_date = (TextView) convertView.findViewById(R.id.tv_wset_date);
            viewHolder.tv_ware_id = (TextView) convertView.findViewById(R.id.tv_ware_id);
            viewHolder.tv_ware_name = (TextView) convertView.findViewById(R.id.tv_ware_name);
            viewHolder.tv_set_price = (TextView) convertView.findViewById(R.id.tv_set_price);
            viewHolder.tv_set_num = (TextView) convertView.findViewById(R.id.tv_set_num);
            viewHolder.tv_set_money = (TextView) convertView.findViewById(R.id.tv_set_money);
            viewHolder.btn_details = (TextView) convertView.findViewById(R.id.btn_details);
            viewHolder.tv_b_fimrid = (TextView) convertView.findViewById(R.id.tv_b_fimrid);
            viewHolder.tv_b_firmname = (TextView) convertView.findViewById(R.id.tv_b_firmname);

            viewHolder.btn_buy_confirm_pay = (Button) convertView
                    .findViewById(R.id.btn_buy_confirm_pay);
            viewHolder.btn_buy_refuse_pay = (Button) convertView
                    .findViewById(R.id.btn_buy_refuse_pay);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder stored when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item skips all binding and returns the view unchanged.
        Map<String, String> map = (Map<String, String>) this
                .getItem(position);
        if (map != null) {

            // Each text field is written only when its key passes UtilMap.mapContainName.
            if (UtilMap.mapContainName(map, "WSETNO")) {
                viewHolder.tv_set_no.setText(map.get("WSETNO"));
            }

            // The map is put into the tag on every bind and read back from the clicked view. A
            // recycled row therefore reports the item it shows now, not the one it was first
            // inflated for.
            viewHolder.layout_contract_details.setTag(map);
            viewHolder.layout_contract_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> map = (Map<String, String>) v.getTag();
                    // A tap on the row body sends code 10021 with the row map under "MAP"; the
                    // Handler decides what follows.
                    Message message = mHandler
                            .obtainMessage(10021);
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    message.getData().putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });

            if (UtilMap.mapContainName(map, "WSETDATE")) {
                viewHolder.tv_wset_date.setText(map.get("WSETDATE"));
            }
            if (UtilMap.mapContainName(map, "WAREID")) {
                viewHolder.tv_ware_id.setText(map.get("WAREID"));
            }
            if (UtilMap.mapContainName(map, "WARENAME")) {
                viewHolder.tv_ware_name.setText(map.get("WARENAME"));
            }
            if (UtilMap.mapContainName(map, "SETPRICE")) {
                viewHolder.tv_set_price.setText(map.get("SETPRICE"));
            }
            if (UtilMap.mapContainName(map, "SETNUM")) {
                // SETNUM is reformatted through numBigDecimaStr with a second argument of 2, while
                // SETPRICE above is shown as received.
                viewHolder.tv_set_num.setText(UtilNumber.numBigDecimaStr(
                        map.get("SETNUM"), 2));
            }
            // The amount is written only when both inputs are present. For example, SETPRICE
            // "12.5" and SETNUM "4" pass through str2Double, mul2String gives their product 50,
            // and that string goes to numBigDecimaStr with 2.
            if (UtilMap.mapContainName(map, "SETPRICE")
                    && UtilMap.mapContainName(map, "SETNUM")) {
                // 合同金额就等于～成交价与数量的乘积
                viewHolder.tv_set_money.setText(UtilNumber.numBigDecimaStr(
                        UtilArith.mul2String(
                                // 定单单价
                                UtilNumber.str2Double(map.get("SETPRICE")),
                                // 定单数量
                                UtilNumber.str2Double(map.get("SETNUM"))), 2));
            }
            if (UtilMap.mapContainName(map, "B_FIRMID")) {
                viewHolder.tv_b_fimrid.setText(map.get("B_FIRMID"));
            }
            if (UtilMap.mapContainName(map, "B_FIRMNAME")) {
                viewHolder.tv_b_firmname.setText(map.get("B_FIRMNAME"));
            }

            viewHolder.btn_details.setTag(map);
            viewHolder.btn_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> map = (Map<String, String>) v.getTag();
                    // The details view sends code 10010 with the same "MAP" payload as a row tap.
                    Message message = mHandler
                            .obtainMessage(10010);
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    message.getData().putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });

            // 合同状态
            if (map.containsKey("SETSTATE") && map.containsKey("SETREQSTATE")) {
                // The checks run in order, so SETSTATE "201" wins. A row with SETSTATE "201" and
                // SETREQSTATE "101" gets the "配货" label and both buttons, not "确认". When either
                // key is absent, this block changes neither button.
                viewHolder.btn_buy_confirm_pay.setVisibility(View.GONE);
                if ("201".equals(map.get("SETSTATE"))) {
                    viewHolder.btn_buy_confirm_pay.setText("配货");
                    viewHolder.btn_buy_confirm_pay.setVisibility(View.VISIBLE);
                    // This is the only state in which the refuse button is made visible.
                    viewHolder.btn_buy_refuse_pay.setVisibility(View.VISIBLE);
                } else if ("101".equals(map.get("SETREQSTATE"))) {
                    viewHolder.btn_buy_confirm_pay.setText("确认");
                    viewHolder.btn_buy_confirm_pay.setVisibility(View.VISIBLE);
                    viewHolder.btn_buy_refuse_pay.setVisibility(View.GONE);
                } else if ("201".equals(map.get("SETREQSTATE"))) {
                    viewHolder.btn_buy_confirm_pay.setText("撤消");
                    viewHolder.btn_buy_confirm_pay.setVisibility(View.VISIBLE);
                    viewHolder.btn_buy_refuse_pay.setVisibility(View.GONE);
                } else {
                    // 无对应按钮
                    viewHolder.btn_buy_confirm_pay.setVisibility(View.GONE);
                    viewHolder.btn_buy_refuse_pay.setVisibility(View.GONE);
                }
            }
            viewHolder.btn_buy_confirm_pay.setTag(map);
            viewHolder.btn_buy_confirm_pay
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = (Map<String, String>) v.getTag();
                            // Whichever label the confirm button shows, its click sends 10015 with
                            // the row map. The label itself is not sent, so the Handler can tell
                            // the cases apart only from the map's state values.
                            Message message = mHandler
                                    .obtainMessage(10015);
                            SerializableMap serializableMap = new SerializableMap();
                            serializableMap.setMap(map);
                            message.getData().putSerializable("MAP", serializableMap);
                            message.sendToTarget();
                        }
                    });
            viewHolder.btn_buy_refuse_pay.setTag(map);
            viewHolder.btn_buy_refuse_pay
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = (Map<String, String>) v.getTag();
                            // The refuse button sends 10012.
                            Message message = mHandler
                                    .obtainMessage(10012);
                            SerializableMap serializableMap = new SerializableMap();
                            serializableMap.setMap(map);
                            message.getData().putSerializable("MAP", serializableMap);
                            message.sendToTarget();
                        }
                    });

        }

        return convertView;
    }

    /**
     * Holds one item view's children so they are looked up once per inflation; btn_details is
     * typed as a TextView, not a Button.
     */
    private static class ViewHolder {
        LinearLayout layout_contract_details;
        TextView tv_set_no;
        TextView tv_wset_date;
        TextView tv_ware_id;
        TextView tv_ware_name;
        TextView tv_set_price;
        TextView tv_set_num;
        TextView tv_set_money;
        TextView btn_details;

        TextView tv_b_fimrid;
        TextView tv_b_firmname;

        Button btn_buy_confirm_pay;
        Button btn_buy_refuse_pay;
    }
}

/*
 * Binds each contract row, a map of string fields, into a list row with ten text fields and three
 * buttons. It reuses the recycled convertView through a ViewHolder kept in the view's tag. Each
 * clickable view carries the row's map as its tag. Its listener reads the map back from the
 * clicked view, wraps it in a SerializableMap under the key MAP, and posts it to the handler with
 * a code specific to that view. Which buttons show depends on whether the app's member id matches
 * the row's buyer or seller id, and on status codes in the map.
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Title: 申请摘牌—合同列表适配器
 */
public class AdapterBuyContractForApply<T> extends BaseArrayListAdapter<T> implements ConstantsContractTrade {

    /**
     * Set only by the three-argument constructor; every click listener below takes its Message
     * from this handler.
     */
    private Handler mHandler;

    public AdapterBuyContractForApply(Context context, ArrayList<T> _List) {
        super(context, _List);

    }

    public AdapterBuyContractForApply(Context context, ArrayList<T> _List, Handler handler) {
        super(context, _List);

        this.mHandler = handler;
    }

    /**
     * Builds or reuses the row, clears and refills the text fields from the item map, then re-tags
     * every clickable view with that map and recomputes button visibility. All of this runs on
     * every call, so a recycled row bound to a non-null map shows nothing left from an earlier
     * contract.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 创建每个条目实例的容器
        ViewHolder holder;
        // Views are recycled, so each text field below is cleared first and then set only when its
        // key exists. A row missing a key shows an empty field.
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with a null parent, so the list does not supply layout params to the row's
            // root while inflating.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.buy_contract_for_apply_list_item,
                    null);

            holder.layout_contract_details = (LinearLayout) convertView.findViewById(R.id.layout_contract_details);

            holder.tv_wset_no = (TextView) convertView.findViewById(R.id.tv_wset_no);        // 合同编号
            holder.tv_wset_date = (TextView) convertView.findViewById(R.id.tv_wset_date);    // 交货日期
            holder.tv_ware_id = (TextView) convertView.findViewById(R.id.tv_ware_id);        // 品种号
            holder.tv_ware_name = (TextView) convertView.findViewById(R.id.tv_ware_name);    // 品种名称
            holder.tv_set_price = (TextView) convertView.findViewById(R.id.tv_set_price);    // 结算价格
            holder.tv_wset_num = (TextView) convertView.findViewById(R.id.tv_wset_num);    // 合同数量
            holder.tv_set_money = (TextView) convertView.findViewById(R.id.tv_set_money);    // 结算金额
            holder.tv_set_num = (TextView) convertView.findViewById(R.id.tv_set_num);        // 结算数量
            holder.tv_s_fimrid = (TextView) convertView.findViewById(R.id.tv_s_fimrid);    // 卖方编号
            holder.tv_s_firmname = (TextView) convertView.findViewById(R.id.tv_s_firmname);// 卖方名称

            holder.btn_buy_apply = (Button) convertView.findViewById(R.id.btn_buy_apply);            // 申请摘牌
            holder.btn_buy_transfer = (Button) convertView.findViewById(R.id.btn_buy_transfer);        // 转让摘牌
            holder.btn_change_price = (Button) convertView.findViewById(R.id.btn_change_price);        // 改价 支付按钮

            // The holder goes into the view's tag so the else branch can recover these lookups
            // when the view comes back as convertView, avoiding findViewById on every bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The adapter is generic, but this cast assumes each item is a Map<String, String> of
        // contract fields keyed by upper-case names such as WSETNO. A null item skips all binding
        // and the view is returned unchanged.
        Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null) {
            holder.tv_wset_no.setText("");
            holder.tv_wset_date.setText("");
            holder.tv_ware_id.setText("");
            holder.tv_ware_name.setText("");
            holder.tv_set_price.setText("");
            holder.tv_wset_num.setText("");
            holder.tv_set_money.setText("");
            holder.tv_set_num.setText("");
            holder.tv_s_fimrid.setText("");
            holder.tv_s_firmname.setText("");
            if (UtilMap.mapContainName(map, "WSETNO")) {
                holder.tv_wset_no.setText(map.get("WSETNO"));
            }

            // Tagging with the current map on every bind, instead of capturing it in the listener,
            // makes a click report the contract most recently bound to this row, even after
            // recycling.
            holder.layout_contract_details.setTag(map);
            holder.layout_contract_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> objMap = (Map<String, String>) v.getTag();

                    // Each of the four listeners uses its own code (10021 for the details area),
                    // which is how the handler tells the clicks apart; the map travels in the
                    // message's data bundle under the key MAP.
                    Message msg = mHandler.obtainMessage(10021);

                    SerializableMap serMap = new SerializableMap();
                    serMap.setMap(objMap);

                    msg.getData().putSerializable("MAP", serMap);
                    msg.sendToTarget();
                }
            });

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
            if (UtilMap.mapContainName(map, "WSETNUM")) {
                // The three quantity and money fields go through UtilNumber.numBigDecimaStr with 2
                // as its second argument; the other fields show the raw string from the map.
                holder.tv_wset_num.setText(UtilNumber.numBigDecimaStr(map.get("WSETNUM"), 2));
            }
            if (UtilMap.mapContainName(map, "SETMONEY")) {
                holder.tv_set_money.setText(UtilNumber.numBigDecimaStr(map.get("SETMONEY"), 2));
            }
            if (UtilMap.mapContainName(map, "SETNUM")) {
                holder.tv_set_num.setText(UtilNumber.numBigDecimaStr(map.get("SETNUM"), 2));
            }
            if (UtilMap.mapContainName(map, "S_FIRMID")) {
                holder.tv_s_fimrid.setText(map.get("S_FIRMID"));
            }
            if (UtilMap.mapContainName(map, "S_FIRMNAME")) {
                holder.tv_s_firmname.setText(map.get("S_FIRMNAME"));
            }

            holder.btn_buy_apply.setTag(map);
            holder.btn_buy_apply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> objMap = (Map<String, String>) v.getTag();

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

            // 改价 支付按钮
            holder.btn_change_price.setTag(map);
            // Hidden by default so a recycled row that showed the pay or change-price button does
            // not keep it; the branches below show it only when their conditions hold.
            holder.btn_change_price.setVisibility(View.GONE);

            // The buyer test runs first, so if the member id equals both B_FIRMID and S_FIRMID the
            // row is treated as a buyer row. Example: PAYNUM "5", ISPAYMONEY "1", PAYAGT "3" shows
            // the button as pay and hides apply and transfer, while PAYAGT "1" falls to the else
            // branch. A missing PAYNUM is null, which is not "0", so it passes that test.
            if (ATradeApp.memberId.equals(map.get("B_FIRMID"))) { // 买家
                // 满足以下条件时可以支付
                if (!"0".equals(map.get("PAYNUM")) &&
                        !"3".equals(map.get("ISPAYMONEY")) &&  // 延期发票不能支付
                        ("2".equals(map.get("PAYAGT")) || "3".equals(map.get("PAYAGT")))) { // 异地预提、异地交付可以根据非单据提货
                    // 支付
                    holder.btn_change_price.setVisibility(View.VISIBLE);
                    // The same button acts as pay here and as change price in the seller branch,
                    // so its text is set every time it is shown.
                    holder.btn_change_price.setText("支付");

                    holder.btn_buy_apply.setVisibility(View.GONE);
                    holder.btn_buy_transfer.setVisibility(View.GONE);
                } else {
                    // 改价
                    holder.btn_change_price.setVisibility(View.GONE);

                    holder.btn_buy_apply.setVisibility(View.VISIBLE);
                    holder.btn_buy_transfer.setVisibility(View.VISIBLE);
                }

                // 如果 是延期交付 的不能申请摘牌
                if ("2".equals(map.get("SETTYPE"))) {
                    // Runs after the pay check and overrides it: with SETTYPE "2" only transfer
                    // remains visible, even when the pay conditions above were met.
                    holder.btn_change_price.setVisibility(View.GONE);
                    holder.btn_buy_apply.setVisibility(View.GONE);
                    holder.btn_buy_transfer.setVisibility(View.VISIBLE);
                }
            } else if (ATradeApp.memberId.equals(map.get("S_FIRMID"))) { // 卖家

                // All three conditions must hold, compared as exact strings: ISEDITPRICE "2",
                // ISPAYMONEY "1" and SETNUM exactly "0". A SETNUM of "0.00" does not qualify, so
                // that row keeps apply and transfer instead.
                if (map.containsKey("ISEDITPRICE") && "2".equals(map.get("ISEDITPRICE")) // 需要改价已经改价
                        && map.containsKey("ISPAYMONEY") && "1".equals(map.get("ISPAYMONEY"))  // 所有款已经到账
                        && "0".equals(map.get("SETNUM"))) { // 可提数量是0
                    holder.btn_change_price.setVisibility(View.VISIBLE);
                    holder.btn_change_price.setText("改价");

                    holder.btn_buy_apply.setVisibility(View.GONE);
                    holder.btn_buy_transfer.setVisibility(View.GONE);
                } else {
                    // 改价
                    holder.btn_change_price.setVisibility(View.GONE);

                    holder.btn_buy_apply.setVisibility(View.VISIBLE);
                    holder.btn_buy_transfer.setVisibility(View.VISIBLE);
                }
            }

            // 改价 支付按钮 点击事件
            holder.btn_change_price.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> objMap = (Map<String, String>) v.getTag();

                    // Both the pay and change-price modes post code 10020 with the same map, so a
                    // receiver can tell them apart only from the map's fields.
                    Message msg = mHandler.obtainMessage(10020);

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
     * Holds the row's child views, looked up once per inflated row. The buttons are re-tagged and
     * re-wired on each bind, so their tags are the only link from a click back to its contract.
     */
    private static class ViewHolder {
        LinearLayout layout_contract_details;        // 合同详情

        TextView tv_wset_no;         // 合同编号
        TextView tv_wset_date;         // 交货日期
        TextView tv_ware_id;         // 品种号
        TextView tv_ware_name;         // 品种名称
        TextView tv_set_price;         // 结算价格
        TextView tv_wset_num;     // 合同数量
        TextView tv_set_money;     // 结算金额
        TextView tv_set_num;         // 结算数量
        TextView tv_s_fimrid;         // 卖方编号
        TextView tv_s_firmname;         // 卖方名称

        Button btn_buy_apply;        // 申请摘牌
        Button btn_buy_transfer;        // 转让摘牌
        Button btn_change_price;        // 改价 支付
    }
}

/*
 * Fills each row of a contract list from a String-to-String map item and turns row clicks into
 * Handler messages. getView inflates or recycles a row, caches its child views in a ViewHolder
 * kept as the row's tag, then copies map values into the text views. It picks the seller or buyer
 * firm fields by buyOrSale, and a state label from SETSTATE and SETREQSTATE. Four click targets
 * each carry the row map as their view tag. On click, each wraps the map in a SerializableMap
 * under "MAP" and sends it to mHandler with its own what code.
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
 * 所有合同列表适配器
 */
public class AdapterContractAll<T> extends BaseArrayListAdapter<T> implements
        ConstantsContractTrade {

    // Handler
    private Handler mHandler;
    // 买入或者卖出标识
    private String buyOrSale;

    /**
     * Leaves mHandler null, so rows built through this constructor have no Handler to receive
     * click messages; the three-argument form is needed when clicks must be handled.
     */
    public AdapterContractAll(Context context, ArrayList<T> _List) {
        super(context, _List);
    }

    /**
     * Stores the Handler that every click listener in getView posts to; those messages are handled
     * on that Handler's thread.
     */
    public AdapterContractAll(Context context, ArrayList<T> _List, Handler _Handler) {
        super(context, _List);
        this.mHandler = _Handler;
    }

    public String getBuyOrSale() {
        return buyOrSale;
    }

    /**
     * Only the exact value "0" selects the seller columns in getView; null or any other string
     * selects the buyer columns. Rows already drawn keep their old firm values until getView runs
     * again for them.
     */
    public void setBuyOrSale(String buyOrSale) {
        this.buyOrSale = buyOrSale;
    }

    /**
     * Holds the row's child views, found once when the row is inflated, so a recycled row skips
     * the findViewById calls.
     */
    private static class ViewHolder {
        LinearLayout layout_contract_details;
        TextView tv_set_no;

        TextView tv_wset_date;
        TextView tv_ware_id;
        TextView tv_ware_name;

        TextView tv_set_price;
        TextView tv_set_req_state;
        TextView tv_set_money;
        TextView tv_set_num;
        TextView btn_details;
        TextView tv_s_fimrid;
        TextView tv_s_firmname;

        Button btn_buy_apply;
        Button btn_buy_transfer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle: inflate one, look up every child
        // once, and park the holder in the view tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.all_contract_list_item, null);

            viewHolder.layout_contract_details = (LinearLayout) convertView
                    .findViewById(R.id.layout_contract_details);
            viewHolder.tv_set_no = (TextView) convertView.findViewById(R.id.tv_set_no);
            viewHolder.tv_wset_date = (TextView) convertView.findViewById(R.id.tv_wset_date);
            viewHolder.tv_ware_id = (TextView) convertView.findViewById(R.id.tv_ware_id);
            viewHolder.tv_ware_name = (TextView) convertView.findViewById(R.id.tv_ware_name);
            viewHolder.tv_set_price = (TextView) convertView.findViewById(R.id.tv_set_price);
            viewHolder.tv_set_req_state = (TextView) convertView
                    .findViewById(R.id.tv_set_req_state);
            viewHolder.tv_set_money = (TextView) convertView.findViewById(R.id.tv_set_money);
            viewHolder.tv_set_num = (TextView) convertView.findViewById(R.id.tv_set_num);
            viewHolder.btn_details = (TextView) convertView.findViewById(R.id.btn_details);
            viewHolder.tv_s_fimrid = (TextView) convertView.findViewById(R.id.tv_s_fimrid);
            viewHolder.tv_s_firmname = (TextView) convertView.findViewById(R.id.tv_s_firmname);

            viewHolder.btn_buy_apply = (Button) convertView.findViewById(R.id.btn_buy_apply);
            viewHolder.btn_buy_transfer = (Button) convertView.findViewById(R.id.btn_buy_transfer);
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: its tag is the holder created when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is cast unchecked, so T must in practice be Map<String, String>, and any other
        // item type fails with ClassCastException here. A null item returns the row without
        // filling it or rebinding any listener.
        final Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null) {
            if (UtilMap.mapContainName(map, "WSETNO")) {
                viewHolder.tv_set_no.setText(map.get("WSETNO"));
            }
            // The map goes in the tag so the listener reads the item bound by the latest getView,
            // even after the view is recycled for another position.
            viewHolder.layout_contract_details.setTag(map);
            // 合同详情
            viewHolder.layout_contract_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Wraps the row map in a SerializableMap so it can travel in the message's
                    // Bundle under "MAP"; the receiver tells this click apart by what code 10021.
                    Map<String, String> mapItem = (Map<String, String>) v.getTag();
                    Message detailMessage = mHandler
                            .obtainMessage(10021);
                    SerializableMap serMap = new SerializableMap();
                    serMap.setMap(mapItem);
                    detailMessage.getData().putSerializable("MAP", serMap);
                    detailMessage.sendToTarget();
                }
            });
            // 交收日期
            if (UtilMap.mapContainName(map, "WSETDATE")) {
                viewHolder.tv_wset_date.setText(map.get("WSETDATE"));
            }
            // 商品代码
            if (UtilMap.mapContainName(map, "WAREID")) {
                viewHolder.tv_ware_id.setText(map.get("WAREID"));
            }
            // 商品名称
            if (UtilMap.mapContainName(map, "WARENAME")) {
                viewHolder.tv_ware_name.setText(map.get("WARENAME"));
            }
            // 交收单价
            if (UtilMap.mapContainName(map, "SETPRICE")) {
                viewHolder.tv_set_price.setText(map.get("SETPRICE"));
            }
            // Example: buyOrSale "0" shows S_FIRMID and S_FIRMNAME, while "1" or a never-set null
            // shows B_FIRMID and B_FIRMNAME, in the same two views.
            if ("0".equals(buyOrSale)) {

                if (UtilMap.mapContainName(map, "S_FIRMID")) {
                    viewHolder.tv_s_fimrid.setText(map.get("S_FIRMID"));
                }
                // 卖方公司名称
                if (UtilMap.mapContainName(map, "S_FIRMNAME")) {
                    viewHolder.tv_s_firmname.setText(map.get("S_FIRMNAME"));
                }
            } else {
                if (UtilMap.mapContainName(map, "B_FIRMID")) {
                    viewHolder.tv_s_fimrid.setText(map.get("B_FIRMID"));
                }
                // 买方公司名称
                if (UtilMap.mapContainName(map, "B_FIRMNAME")) {
                    viewHolder.tv_s_firmname.setText(map.get("B_FIRMNAME"));
                }
            }

            // 合同状态&申请类状态
            viewHolder.tv_set_req_state.setText("");
            // The label stays blank from the reset above unless both keys exist and the code
            // matches a case. SETSTATE "0" means the label comes from the request state; any other
            // SETSTATE is itself the settlement code.
            if (UtilMap.mapContainName(map, "SETSTATE")
                    && UtilMap.mapContainName(map, "SETREQSTATE")) {
                // 交收申请
                if ("0".equals(map.get("SETSTATE"))) {
                    // When SETSTATE is "0", the label comes from SETREQSTATE. The value must be an
                    // integer string, or Integer.valueOf throws NumberFormatException. Codes not
                    // listed leave the label blank.
                    switch (Integer.valueOf(map.get("SETREQSTATE"))) {
                    // 申请状态类型
                        // 买方申请状态
                        case 101:
                            viewHolder.tv_set_req_state.setText("买方申请");
                            break;
                        // 买方申请状态
                        case 102:
                            viewHolder.tv_set_req_state.setText("买方确认");
                            break;
                        // 买方申请状态
                        case 103:
                            viewHolder.tv_set_req_state.setText("买方驳回");
                            break;
                        // 卖方申请状态
                        case 201:
                            viewHolder.tv_set_req_state.setText("卖方申请");
                            break;
                        // 卖方申请状态
                        case 202:
                            viewHolder.tv_set_req_state.setText("卖方确认");
                            break;
                        // 卖方申请状态
                        case 203:
                            viewHolder.tv_set_req_state.setText("卖方驳回");
                            break;

                        default:
                            break;
                    }
                } // 交收状态
                else {
                    // Example: SETSTATE "211" shows "卖方配货". Code 201 appears in both switches with
                    // different labels, so the branch decides its meaning. A SETSTATE that is not
                    // an integer string throws NumberFormatException here as well.
                    switch (Integer.valueOf(map.get("SETSTATE"))) {
                    // 交收状态类型
                        case 201:
                            viewHolder.tv_set_req_state.setText("买方已付款");
                            break;
                        case 211:
                            viewHolder.tv_set_req_state.setText("卖方配货");
                            break;
                        case 221:
                            viewHolder.tv_set_req_state.setText("通知提货");
                            break;
                        case 231:
                            viewHolder.tv_set_req_state.setText("收货确认");
                            break;
                        case 241:
                            viewHolder.tv_set_req_state.setText("收款确认");
                            break;
                        case 251:
                            viewHolder.tv_set_req_state.setText("开具货款发票");
                            break;
                        case 261:
                            viewHolder.tv_set_req_state.setText("收票确认");
                            break;
                        case 901:
                            viewHolder.tv_set_req_state.setText("交收完成");
                            break;
                        default:
                            break;
                    }
                }
            }
            // 合同金额&数量
            if (UtilMap.mapContainName(map, "SETPRICE")
                    && UtilMap.mapContainName(map, "SETNUM")) {
                // Shown only when both price and number exist. Each string is parsed by
                // UtilNumber.str2Double, the two doubles go to UtilArith.mul2String, and its
                // string result is passed to numBigDecimaStr with the argument 2.
                viewHolder.tv_set_money.setText(UtilNumber.numBigDecimaStr(UtilArith.mul2String(
                        UtilNumber.str2Double(map.get("SETPRICE")),
                        UtilNumber.str2Double(map.get("SETNUM"))), 2));
            }
            if (UtilMap.mapContainName(map, "SETNUM")) {
                // The number column passes the raw SETNUM string to the same formatter with the
                // same argument 2 as the amount.
                viewHolder.tv_set_num.setText(UtilNumber.numBigDecimaStr(
                        map.get("SETNUM"), 2));
            }
            // 详情按钮
            viewHolder.btn_details.setTag(map);
            // Details button: same payload as the row tap but with what code 10010, so the Handler
            // can tell the two apart.
            viewHolder.btn_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> mapItem = (Map<String, String>) v.getTag();
                    Message detailMessage = mHandler
                            .obtainMessage(10010);
                    SerializableMap serMap = new SerializableMap();
                    serMap.setMap(mapItem);
                    detailMessage.getData().putSerializable("MAP", serMap);
                    detailMessage.sendToTarget();
                }
            });
            // 买方申请按钮
            viewHolder.btn_buy_apply.setTag(map);
            // Apply button: sends the row map with what code 10008.
            viewHolder.btn_buy_apply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> mapItem = (Map<String, String>) v.getTag();

                    Message detailMessage = mHandler
                            .obtainMessage(10008);
                    SerializableMap serMap = new SerializableMap();
                    serMap.setMap(mapItem);
                    detailMessage.getData().putSerializable("MAP", serMap);
                    detailMessage.sendToTarget();
                }
            });
            // 买方转让按钮
            viewHolder.btn_buy_transfer.setTag(map);
            // Transfer button: sends the row map with what code 10009. All four listeners
            // dereference mHandler on click, so it must be non-null by then.
            viewHolder.btn_buy_transfer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> mapItem = (Map<String, String>) v.getTag();

                    Message detailMessage = mHandler
                            .obtainMessage(10009);
                    SerializableMap serMap = new SerializableMap();
                    serMap.setMap(mapItem);
                    detailMessage.getData().putSerializable("MAP", serMap);
                    detailMessage.sendToTarget();
                }
            });
        }
        // The same view is returned whether freshly inflated or recycled; the hosting list may
        // pass it back later as convertView.
        return convertView;
    }
}

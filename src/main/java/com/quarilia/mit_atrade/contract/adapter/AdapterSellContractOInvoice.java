/*
 * Binds each row of a sell-contract invoice list into a recycled list item view and routes taps to
 * the Handler passed in by the owning screen. getView inflates the layout only for a new view and
 * caches the children in a ViewHolder kept as the view's tag. It then fills the text fields from
 * the row's String map. The contract amount is price times quantity, adjusted by PRICE_DIFF in a
 * direction chosen by DIFF_BUYORSAL. Each clickable view is tagged with the current row map and
 * sends it, wrapped in a SerializableMap under "MAP", with its own message code. The confirm
 * button shows only for SETSTATE "241".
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
 * Each list item must be a Map<String, String>, since getView casts items to that type.
 */
public class AdapterSellContractOInvoice<T> extends BaseArrayListAdapter<T>
        implements ConstantsContractTrade {

    /**
     * Handler
     */
    private Handler mHandler;

    /**
     * Leaves mHandler null, while the click listeners set up by getView use it.
     */
    public AdapterSellContractOInvoice(Context context, ArrayList<T> list) {
        super(context, list);
    }

    public AdapterSellContractOInvoice(Context context, ArrayList<T> list,
                                       Handler handler) {
        super(context, list);
        this.mHandler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new view is inflated and its children are looked up once; the holder is stored as the
        // tag so reused views skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Requires mContext to be an Activity for the inflater cast.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.sell_contract_o_invoice_list_item, null);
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
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the view unbound.
        Map<String, String> map = (Map<String, String>) this
                .getItem(position);
        if (map != null) {

            if (UtilMap.mapContainName(map, "WSETNO")) {
                viewHolder.tv_set_no.setText(map.get("WSETNO"));
            }

            // The map is re-tagged on each bind and read from the clicked view, so a recycled row
            // reports its current item.
            viewHolder.layout_contract_details.setTag(map);
            viewHolder.layout_contract_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> map = (Map<String, String>) v.getTag();
                    // A row tap sends code 10021.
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
                // Quantity passes through numBigDecimaStr with a second argument of 2; price is
                // shown raw.
                viewHolder.tv_set_num.setText(UtilNumber.numBigDecimaStr(
                        map.get("SETNUM"), 2));
            }
            if (UtilMap.mapContainName(map, "B_FIRMID")) {
                viewHolder.tv_b_fimrid.setText(map.get("B_FIRMID"));
            }
            if (UtilMap.mapContainName(map, "B_FIRMNAME")) {
                viewHolder.tv_b_firmname.setText(map.get("B_FIRMNAME"));
            }
            // 有升贴水时：合同金额 = 定单单价*定单数量 ± 升贴水
            if (UtilMap.mapContainName(map, "DIFF_BUYORSAL") && (!"".equals(map.get("DIFF_BUYORSAL")))) {

                // Reached only when DIFF_BUYORSAL is present and not the empty string. The base
                // amount is computed from SETPRICE and SETNUM without checking that those keys
                // exist. It stays a String that is converted back with str2Double before the
                // difference is applied.
                String set_money = UtilArith.mul2String(
                        // 定单单价
                        UtilNumber.str2Double(map.get("SETPRICE")),
                        // 定单数量
                        UtilNumber.str2Double(map.get("SETNUM")));
                // 买升水
                if ("1".equals(map.get("DIFF_BUYORSAL"))) {
                    // "1" adds PRICE_DIFF and "2" subtracts it. For example, SETPRICE 10, SETNUM 3
                    // and PRICE_DIFF 2 give 32 for "1" and 28 for "2". The "" + turns the
                    // UtilArith result into the String that numBigDecimaStr takes with 2. Any
                    // other non-empty DIFF_BUYORSAL writes no amount at all.
                    viewHolder.tv_set_money
                            .setText("" + UtilNumber.numBigDecimaStr(""
                                    + UtilArith.add(
                                            UtilNumber.str2Double(set_money),
                                            // 升贴水
                                            UtilNumber.str2Double(map.get("PRICE_DIFF"))), 2));
                } else if ("2".equals(map.get("DIFF_BUYORSAL"))) {
                    // 卖升水
                    viewHolder.tv_set_money
                            .setText("" + UtilNumber.numBigDecimaStr(""
                                    + UtilArith.sub(
                                            UtilNumber.str2Double(set_money),
                                            // 升贴水
                                            UtilNumber.str2Double(map.get("PRICE_DIFF"))), 2));
                }
            } else {
                // An absent or empty DIFF_BUYORSAL falls back to plain price times quantity,
                // written only when both keys are present.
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
            }


            viewHolder.btn_details.setTag(map);
            viewHolder.btn_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> map = (Map<String, String>) v.getTag();
                    // The details view sends 10010.
                    Message message = mHandler
                            .obtainMessage(10010);
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    message.getData().putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });

            // 合同状态
            if (map.containsKey("SETSTATE")) {
                // Only SETSTATE "241" shows the confirm button; other values hide it. Without
                // SETSTATE, its visibility is left as it was. The refuse button's visibility is
                // never changed here.
                viewHolder.btn_buy_confirm_pay.setVisibility(View.GONE);
                if ("241".equals(map.get("SETSTATE"))) {
                    viewHolder.btn_buy_confirm_pay.setVisibility(View.VISIBLE);
                } else {
                    // 无对应按钮
                    viewHolder.btn_buy_confirm_pay.setVisibility(View.GONE);
                }
            }
            viewHolder.btn_buy_confirm_pay.setTag(map);
            viewHolder.btn_buy_confirm_pay
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = (Map<String, String>) v.getTag();
                            // The confirm button sends 10017.
                            Message message = mHandler
                                    .obtainMessage(10017);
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
     * Holds the children of one item view so they are found once per inflation; btn_details is a
     * TextView.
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

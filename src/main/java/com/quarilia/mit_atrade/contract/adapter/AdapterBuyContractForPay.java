package com.quarilia.mit_atrade.contract.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
 * @Title: 支付货款—合同列表适配器
 */
public class AdapterBuyContractForPay<T> extends BaseArrayListAdapter<T> implements ConstantsContractTrade {

    /**
     * Receives clicks as Messages carrying the row map in a SerializableMap under "MAP". The codes
     * are 10021 for row details, 10010 for the details link, 10011 for pay, confirm or cancel, and
     * 10012 for refuse pay.
     */
    private Handler mHandler;

    /**
     * Without a handler, every click throws NullPointerException.
     */
    public AdapterBuyContractForPay(Context context, ArrayList<T> _List) {
        super(context, _List);

    }

    public AdapterBuyContractForPay(Context context, ArrayList<T> _List, Handler handler) {
        super(context, _List);

        this.mHandler = handler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 创建每个条目实例的容器
        ViewHolder holder;
        // Views are recycled, so text fields and the buttons below keep earlier values when their
        // keys are absent.
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflates through LayoutInflater.from, so unlike the other contract adapters any
            // Context works here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.buy_contract_for_pay_list_item, null);

            holder.layout_contract_details = (LinearLayout) convertView.findViewById(R.id.layout_contract_details);

            holder.tv_set_no = (TextView) convertView.findViewById(R.id.tv_set_no);        // 合同编号
            holder.tv_wset_date = (TextView) convertView.findViewById(R.id.tv_wset_date);    // 交货日期
            holder.tv_ware_id = (TextView) convertView.findViewById(R.id.tv_ware_id);        // 品种号
            holder.tv_ware_name = (TextView) convertView.findViewById(R.id.tv_ware_name);    // 品种名称
            holder.tv_set_price = (TextView) convertView.findViewById(R.id.tv_set_price);    // 结算价格
            holder.tv_set_num = (TextView) convertView.findViewById(R.id.tv_set_num);        // 结算数量
            holder.tv_set_money = (TextView) convertView.findViewById(R.id.tv_set_money);    // 结算金额
            holder.btn_details = (TextView) convertView.findViewById(R.id.btn_details);        // 详情
            holder.tv_s_fimrid = (TextView) convertView.findViewById(R.id.tv_s_fimrid);    // 卖方编号
            holder.tv_s_firmname = (TextView) convertView.findViewById(R.id.tv_s_firmname);// 卖方名称

            holder.btn_buy_confirm_pay = (Button) convertView.findViewById(R.id.btn_buy_confirm_pay);                // 确认支付
            holder.btn_buy_refuse_pay = (Button) convertView.findViewById(R.id.btn_buy_refuse_pay);                    // 拒绝支付

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = (Map<String, String>) getItem(position);
        if (map != null) {
            if (UtilMap.mapContainName(map, "WSETNO")) {
                holder.tv_set_no.setText(map.get("WSETNO"));
            }

            holder.layout_contract_details.setTag(map);
            holder.layout_contract_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> objMap = (Map<String, String>) v.getTag();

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
            if (UtilMap.mapContainName(map, "SETNUM")) {
                holder.tv_set_num.setText(UtilNumber.numBigDecimaStr(map.get("SETNUM"), 2));
            }
            // The amount is computed here as SETPRICE × SETNUM instead of read from SETMONEY, and
            // both keys must be present. For example, SETPRICE "12.5" and SETNUM "4" give 50,
            // which is then formatted with 2 as the second argument.
            if (UtilMap.mapContainName(map, "SETPRICE") && UtilMap.mapContainName(map, "SETNUM")) {
                holder.tv_set_money.setText(UtilNumber.numBigDecimaStr(UtilArith.mul2String(
                        UtilNumber.str2Double(map.get("SETPRICE")), UtilNumber.str2Double(map.get("SETNUM"))), 2));
            }
            if (UtilMap.mapContainName(map, "S_FIRMID")) {
                holder.tv_s_fimrid.setText(map.get("S_FIRMID"));
            }
            if (UtilMap.mapContainName(map, "S_FIRMNAME")) {
                holder.tv_s_firmname.setText(map.get("S_FIRMNAME"));
            }

            // btn_details is a TextView. Its click sends 10010, which is separate from the 10021
            // sent by the whole details layout.
            holder.btn_details.setTag(map);
            holder.btn_details.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> objMap = (Map<String, String>) v.getTag();

                    Message msg = mHandler.obtainMessage(10010);

                    SerializableMap serMap = new SerializableMap();
                    serMap.setMap(objMap);

                    msg.getData().putSerializable("MAP", serMap);
                    msg.sendToTarget();
                }
            });

            // 合同状态和合同申请状态都存在时才设置按钮
            if (map.containsKey("SETSTATE") && map.containsKey("SETREQSTATE")) {
                // Buttons change only when both SETSTATE and SETREQSTATE are present, and
                // SETSTATE's value is never read. Without both keys, the buttons keep the state
                // the recycled view had.
                holder.btn_buy_confirm_pay.setVisibility(View.GONE); // 先隐藏支付或者确认按钮

                // 202 and 102 show pay plus refuse. 201 shows confirm and 101 shows cancel, both
                // with refuse hidden.
                if ("202".equals(map.get("SETREQSTATE"))) {
                    holder.btn_buy_confirm_pay.setText("支付");
                    holder.btn_buy_confirm_pay.setVisibility(View.VISIBLE);
                    holder.btn_buy_refuse_pay.setVisibility(View.VISIBLE);// 拒绝支付可见

                } else if ("102".equals(map.get("SETREQSTATE"))) {
                    holder.btn_buy_confirm_pay.setText("支付");
                    holder.btn_buy_confirm_pay.setVisibility(View.VISIBLE);
                    holder.btn_buy_refuse_pay.setVisibility(View.VISIBLE);// 拒绝支付可见

                } else if ("201".equals(map.get("SETREQSTATE"))) {
                    holder.btn_buy_confirm_pay.setText("确认");
                    holder.btn_buy_confirm_pay.setVisibility(View.VISIBLE);
                    holder.btn_buy_refuse_pay.setVisibility(View.GONE);// 拒绝支付不可见

                } else if ("101".equals(map.get("SETREQSTATE"))) {
                    holder.btn_buy_confirm_pay.setText("撤消");
                    holder.btn_buy_confirm_pay.setVisibility(View.VISIBLE);
                    holder.btn_buy_refuse_pay.setVisibility(View.GONE);// 拒绝支付不可见

                } else {
                    // Refuse is not touched here, so for any other state it keeps the recycled
                    // view's visibility.
                    holder.btn_buy_confirm_pay.setVisibility(View.GONE); // 支付或者确认不可见

                }
            }

            // Pay, confirm and cancel all send 10011, so the handler must branch on SETREQSTATE
            // from the map.
            holder.btn_buy_confirm_pay.setTag(map);
            holder.btn_buy_confirm_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> objMap = (Map<String, String>) v.getTag();

                    Message msg = mHandler.obtainMessage(10011);

                    SerializableMap serMap = new SerializableMap();
                    serMap.setMap(objMap);

                    msg.getData().putSerializable("MAP", serMap);
                    msg.sendToTarget();
                }
            });

            holder.btn_buy_refuse_pay.setTag(map);
            holder.btn_buy_refuse_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> objMap = (Map<String, String>) v.getTag();

                    Message msg = mHandler.obtainMessage(10012);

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
     * Keeps the row's views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        LinearLayout layout_contract_details;

        TextView tv_set_no;         // 合同编号
        TextView tv_wset_date;         // 交货日期
        TextView tv_ware_id;         // 品种号
        TextView tv_ware_name;         // 品种名称
        TextView tv_set_price;         // 结算价格
        TextView tv_set_num;        // 结算数量
        TextView tv_set_money;         // 结算金额
        TextView btn_details;         // 详情
        TextView tv_s_fimrid;         // 卖方编号
        TextView tv_s_firmname;         // 卖方名称

        Button btn_buy_confirm_pay;        // 确认支付
        Button btn_buy_refuse_pay;        // 拒绝支付
    }
}

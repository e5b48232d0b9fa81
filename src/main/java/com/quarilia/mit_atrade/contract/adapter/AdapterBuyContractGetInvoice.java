/*
 * Binds a list of string maps, one per settlement record, to rows that show the record's number,
 * date, ware, price, quantity, computed amount and counterparty firm, and turns taps into Handler
 * messages. getView inflates a row once, caches its children in a ViewHolder stored as the view's
 * tag, and on every bind refills the texts and re-attaches the row's map as the tag of each
 * clickable view. Each of the four click listeners reads that tag back, wraps it in a
 * SerializableMap under the key "MAP" and sends it to mHandler with its own what code. The
 * listeners use mHandler, which only the three-argument constructor sets.
 */
package com.quarilia.mit_atrade.contract.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
 * getView casts every item to Map<String, String>, so the list must hold such maps whatever T is
 * declared as.
 */
public class AdapterBuyContractGetInvoice<T> extends BaseArrayListAdapter<T> implements ConstantsContractTrade {

    /**
     * Receives every click message from the rows; the two-argument constructor leaves it null.
     */
    private Handler mHandler;

    public AdapterBuyContractGetInvoice(Context _Context, ArrayList<T> _List) {
        super(_Context, _List);
    }

    public AdapterBuyContractGetInvoice(Context _Context, ArrayList<T> _List, Handler _Handler) {
        super(_Context, _List);
        mHandler = _Handler;
    }

    /**
     * Reuses the recycled view when the list passes one in, so inflation and findViewById run only
     * for new rows; mContext is cast to Activity to reach its layout inflater, so the adapter must
     * be built with an Activity.
     */
    @Override
    public View getView(int _nPosition, View _View, ViewGroup _ViewGroup) {

        ViewHolder mViewHolder;
        if (_View == null) {
            mViewHolder = new ViewHolder();
            _View = ((Activity) mContext).getLayoutInflater().inflate(R.layout.buy_contract_for_get_invoice, null);

            mViewHolder.layout_contract_details = (LinearLayout) _View.findViewById(R.id.layout_contract_details);
            mViewHolder.tv_set_no = (TextView) _View.findViewById(R.id.tv_set_no);
            mViewHolder.tv_wset_date = (TextView) _View.findViewById(R.id.tv_wset_date);
            mViewHolder.tv_ware_id = (TextView) _View.findViewById(R.id.tv_ware_id);
            mViewHolder.tv_ware_name = (TextView) _View.findViewById(R.id.tv_ware_name);
            mViewHolder.tv_set_price = (TextView) _View.findViewById(R.id.tv_set_price);
            mViewHolder.tv_set_num = (TextView) _View.findViewById(R.id.tv_set_num);
            mViewHolder.tv_set_money = (TextView) _View.findViewById(R.id.tv_set_money);
            mViewHolder.btn_details = (TextView) _View.findViewById(R.id.btn_details);
            mViewHolder.tv_s_fimrid = (TextView) _View.findViewById(R.id.tv_s_fimrid);
            mViewHolder.tv_s_firmname = (TextView) _View.findViewById(R.id.tv_s_firmname);
            mViewHolder.btn_buy_confirm_pay = (Button) _View.findViewById(R.id.btn_buy_confirm_pay);
            mViewHolder.btn_buy_refuse_pay = (Button) _View.findViewById(R.id.btn_buy_refuse_pay);

            // The holder is stored on the row view so that a recycled row recovers its children
            // from getTag instead of looking them up again.
            _View.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) _View.getTag();
        }

        // A null item skips every binding step below, and the row is returned as it is.
        Map<String, String> mapSetOfDay = (Map<String, String>) this.getItem(_nPosition);
        if (mapSetOfDay != null) {

            // Each text is set only when UtilMap.mapContainName accepts the key; otherwise the
            // TextView keeps whatever it already showed, which for a recycled row is the previous
            // record's value.
            if (UtilMap.mapContainName(mapSetOfDay, "WSETNO")) {
                mViewHolder.tv_set_no.setText(mapSetOfDay.get("WSETNO"));
            }

            // The record map is stored on the clicked view and re-stored on every bind, so the
            // listener reads back the record currently shown in this row, not one from an earlier
            // bind.
            mViewHolder.layout_contract_details.setTag(mapSetOfDay);
            mViewHolder.layout_contract_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _View) {
                    Map<String, String> map = (Map<String, String>) _View.getTag();
                    // obtainMessage targets mHandler and takes a pooled Message; getData creates
                    // the message's Bundle when it has none, so the map put into it travels with
                    // sendToTarget. The four listeners differ only in this what code, here 10021.
                    Message message = mHandler.obtainMessage(10021);

                    // The plain Map is wrapped because Bundle.putSerializable needs a Serializable
                    // value and the Map interface does not guarantee one.
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    Bundle bundle = message.getData();
                    bundle.putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });

            if (UtilMap.mapContainName(mapSetOfDay, "WSETDATE")) {
                mViewHolder.tv_wset_date.setText(mapSetOfDay.get("WSETDATE"));
            }

            if (UtilMap.mapContainName(mapSetOfDay, "WAREID")) {
                mViewHolder.tv_ware_id.setText(mapSetOfDay.get("WAREID"));
            }

            if (UtilMap.mapContainName(mapSetOfDay, "WARENAME")) {
                mViewHolder.tv_ware_name.setText(mapSetOfDay.get("WARENAME"));
            }

            if (UtilMap.mapContainName(mapSetOfDay, "SETPRICE")) {
                mViewHolder.tv_set_price.setText(mapSetOfDay.get("SETPRICE"));
            }

            if (UtilMap.mapContainName(mapSetOfDay, "SETNUM")) {
                // The quantity goes through numBigDecimaStr with 2, while the price is shown as
                // received.
                mViewHolder.tv_set_num.setText(UtilNumber.numBigDecimaStr(mapSetOfDay.get("SETNUM"), 2));
            }

            // The amount needs both keys: for example, SETPRICE "12.5" and SETNUM "3" are read as
            // doubles, multiplied to 37.5 by UtilArith.mul2String, and that result is passed to
            // numBigDecimaStr with 2.
            if (UtilMap.mapContainName(mapSetOfDay, "SETPRICE") && UtilMap.mapContainName(mapSetOfDay, "SETNUM")) {
                mViewHolder.tv_set_money.setText(UtilNumber
                        .numBigDecimaStr(UtilArith.mul2String(UtilNumber.str2Double(mapSetOfDay.get("SETPRICE")),
                                                              UtilNumber.str2Double(mapSetOfDay.get("SETNUM"))), 2));
            }

            if (UtilMap.mapContainName(mapSetOfDay, "S_FIRMID")) {
                mViewHolder.tv_s_fimrid.setText(mapSetOfDay.get("S_FIRMID"));
            }

            if (UtilMap.mapContainName(mapSetOfDay, "S_FIRMNAME")) {
                mViewHolder.tv_s_firmname.setText(mapSetOfDay.get("S_FIRMNAME"));
            }

            mViewHolder.btn_details.setTag(mapSetOfDay);
            mViewHolder.btn_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _View) {
                    Map<String, String> map = (Map<String, String>) _View.getTag();
                    // Same payload as the details-area tap, sent under code 10010.
                    Message message = mHandler.obtainMessage(10010);

                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    Bundle bundle = message.getData();
                    bundle.putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });

            // Label and visibility are reset on every bind, so a recycled row always shows this
            // button with this text.
            mViewHolder.btn_buy_confirm_pay.setText("确认收票");
            mViewHolder.btn_buy_confirm_pay.setVisibility(View.VISIBLE);

            mViewHolder.btn_buy_confirm_pay.setTag(mapSetOfDay);
            mViewHolder.btn_buy_confirm_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _View) {
                    Map<String, String> map = (Map<String, String>) _View.getTag();
                    Message message = mHandler.obtainMessage(10018);

                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    Bundle bundle = message.getData();
                    bundle.putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });

            // Only the tag and listener of the refuse button are refreshed here, and it sends code
            // 10012; its visibility is whatever the layout gives it.
            mViewHolder.btn_buy_refuse_pay.setTag(mapSetOfDay);
            mViewHolder.btn_buy_refuse_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View _View) {
                    Map<String, String> map = (Map<String, String>) _View.getTag();
                    Message message = mHandler.obtainMessage(10012);

                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(map);
                    Bundle bundle = message.getData();
                    bundle.putSerializable("MAP", serializableMap);
                    message.sendToTarget();
                }
            });

        }

        return _View;
    }

    /**
     * Caches the row's children for reuse; btn_details is held as a TextView, so any TextView in
     * the layout, Button included, satisfies the cast.
     */
    private static class ViewHolder {
        private LinearLayout layout_contract_details;
        private TextView    tv_set_no;
        private TextView    tv_wset_date;
        private TextView    tv_ware_id;
        private TextView    tv_ware_name;
        private TextView    tv_set_price;
        private TextView    tv_set_num;
        private TextView    tv_set_money;
        private TextView    tv_s_fimrid;
        private TextView    tv_s_firmname;
        private TextView    btn_details;
        private Button      btn_buy_confirm_pay;
        private Button      btn_buy_refuse_pay;
    }
}

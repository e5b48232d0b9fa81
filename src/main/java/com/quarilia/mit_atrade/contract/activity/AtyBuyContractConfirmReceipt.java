/*
 * Shows one settlement order passed in the intent extra "MAP", loads its fee flow rows and shipped
 * quantity from the server, and sends the buyer's receipt confirmation. onResume refills the
 * header from the map and starts two background requests, whose results land separately in the fee
 * list and the shipment row. The confirm button reads the over/short choice and amount and asks
 * for confirmation in a dialog; only the dialog's positive button starts the receipt request. Each
 * task reads a result map by its STATE, MSG and DATAS keys, and "000000" marks success.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilListView;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.adapter.AdapterBuyContractPayFee;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买方确认收货: the order, its fees and the quantity shipped; an over/short delivery is settled
 * by a price difference (DIFF_BUYORSAL 1 追收买方货款, 2 退买方货款, read back by the seller's
 * confirm-payment screen); whether an invoice is wanted.
 */
public class AtyBuyContractConfirmReceipt extends AtyBase {
    /**
     * Tag for the log lines written by the request tasks.
     */
    public static final String TAG = "AtyBuyContractConfirmReceipt";

    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.tv_ware_id)
    TextView tvWareId;
    @BindView(R.id.tv_ware_name)
    TextView tvWareName;
    @BindView(R.id.tv_set_price)
    TextView tvSetPrice;
    @BindView(R.id.tv_set_num)
    TextView tvSetNum;
    @BindView(R.id.lv_fee_dtails)
    ListView lvFeeDtails;
    @BindView(R.id.tv_set_money)
    TextView tvSetMoney;
    @BindView(R.id.tbtn_show_overflow)
    ToggleButton tbtnShowOverflow;
    @BindView(R.id.rbtn_back_none)
    RadioButton rbtnBackNone;
    @BindView(R.id.rbtn_back_buy_money)
    RadioButton rbtnBackBuyMoney;
    @BindView(R.id.rbtn_pay_sale_money)
    RadioButton rbtnPaySaleMoney;
    @BindView(R.id.edit_pay_money)
    EditText editPayMoney;
    @BindView(R.id.layout_show_overflow)
    LinearLayout layoutShowOverflow;
    @BindView(R.id.btn_confirm_receipt)
    Button btnConfirmReceipt;
    @BindView(R.id.tbtn_is_invoice)
    ToggleButton tbtnIsInvoice;
    @BindView(R.id.ll_invoice)
    LinearLayout llInvoice;
    @BindView(R.id.ll_pay_money)
    LinearLayout llPayMoney;
    @BindView(R.id.ll_shipments)
    LinearLayout llShipments;
    @BindView(R.id.text_shipment)
    TextView tvTagShipment;
    @BindView(R.id.tv_shipment)
    TextView tvShipment;

    // 流水数据
    private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
    /**
     * Adapter over mDataList. The list is cleared and refilled in place, then notified, so the
     * adapter keeps seeing the same object.
     */
    private AdapterBuyContractPayFee mAdapter;
    // 传递的 Map
    private Map<String, String> _mapItem;
    /**
     * Built lazily on the first confirm tap and reused afterwards. Its message and both buttons
     * are set again on every tap, so each tap's values replace the last ones.
     */
    private WidgetCommonDialog.Builder mOperatebuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_contract_confirm_receipt);
        // Binding must come before any use of a @BindView field; the title and listeners below
        // rely on it.
        ButterKnife.bind(this);
        txtTitle.setText("买方合同-确认收货");

        mAdapter = new AdapterBuyContractPayFee<>(this, mDataList);
        lvFeeDtails.setAdapter(mAdapter);

        // 溢短: the difference choices show only when the delivery was over or short
        tbtnShowOverflow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses GONE rather than INVISIBLE so the hidden choices take no space.
                layoutShowOverflow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        rbtnBackNone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 无差价时不需要输入金额
                llPayMoney.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than in onCreate, so returning to the screen reloads the
        // header, fee rows and shipment. Without the extra nothing is shown or loaded, and
        // _mapItem is not set.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MAP") != null) {
            _mapItem = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();

            // Each field is set only when the map has that key, so a missing key leaves the
            // layout's own text.
            if (UtilMap.mapContainName(_mapItem, "WAREID")) {
                tvWareId.setText(_mapItem.get("WAREID"));
            }
            if (UtilMap.mapContainName(_mapItem, "WARENAME")) {
                tvWareName.setText(_mapItem.get("WARENAME"));
            }
            if (UtilMap.mapContainName(_mapItem, "SETPRICE")) {
                tvSetPrice.setText(UtilNumber.parseStrHasZero(_mapItem.get("SETPRICE"), 1));
            }
            if (UtilMap.mapContainName(_mapItem, "SETNUM")) {
                tvSetNum.setText(UtilNumber.numBigDecimaStr(_mapItem.get("SETNUM"), 2));
            }
            // Amount is price × quantity, computed only when both are present. For example,
            // SETPRICE "12.5" and SETNUM "4" give 50, which is then passed to numBigDecimaStr with
            // 2.
            if (UtilMap.mapContainName(_mapItem, "SETPRICE") && UtilMap.mapContainName(_mapItem, "SETNUM")) {
                tvSetMoney.setText(UtilNumber.numBigDecimaStr(UtilArith.mul2String(
                        UtilNumber.str2Double(_mapItem.get("SETPRICE")),
                        UtilNumber.str2Double(_mapItem.get("SETNUM"))), 2));
            }

            //交收合同流水查询
            mDataList.clear();
            // Empties the fee list at once so that rows from an earlier resume do not show while
            // the new query runs.
            mAdapter.notifyDataSetChanged();
            // Both tasks start from the same SETNO and write to different views, so neither
            // depends on the other's result.
            new LoadContractWaterAsyncTask().execute(_mapItem.get("SETNO"));
            //已配仓单查询（实发数量）
            new LoadShipmentAsyncTask().execute(_mapItem.get("SETNO"));
        }
    }

    @OnClick({R.id.ibtnBack, R.id.btn_confirm_receipt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                finish();
                break;
            case R.id.btn_confirm_receipt:
                final String diffBuyOrSal;
                final String priceDiff;
                // A price difference is sent only when the over/short toggle is on and a choice
                // other than none is picked. The amount must then be non-empty and numeric, or the
                // tap stops with a toast.
                if (tbtnShowOverflow.isChecked() && !rbtnBackNone.isChecked()) {
                    if (TextUtils.isEmpty(editPayMoney.getText().toString().trim())
                            || !UtilNumber.isNumeric(editPayMoney.getText().toString().trim())) {
                        showToast("请输入正确的差价金额");
                        return;
                    }
                    // Anything but the pay-seller radio gives "2", including the case where none
                    // of the three radios is checked.
                    diffBuyOrSal = rbtnPaySaleMoney.isChecked() ? "1" : "2";
                    priceDiff = editPayMoney.getText().toString().trim();
                } else {
                    // Without a difference, the direction is an empty string and the amount is
                    // "0".
                    diffBuyOrSal = "";
                    priceDiff = "0";
                }
                if (mOperatebuilder == null) {
                    mOperatebuilder = new WidgetCommonDialog.Builder(this);
                }
                mOperatebuilder.setMessage("确认已收到货物？");
                mOperatebuilder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // Direction and amount are captured as finals at the confirm tap. The invoice
                // toggle, however, is read only when 确定 is pressed, so changing it while the
                // dialog is open still counts.
                mOperatebuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // SETNO comes from the map read in onResume, so this flow relies
                                // on the intent extra having been present.
                                new BuyContractReceiptAsyncTask().execute(_mapItem.get("SETNO"), diffBuyOrSal, priceDiff,
                                        tbtnIsInvoice.isChecked() ? "1" : "0");
                            }
                        });
                mOperatebuilder.create(true).show();
                break;
        }
    }

    /**
     * 功    能:发起买方确认收货请求
     */
    private class BuyContractReceiptAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            // Starts as an empty map so that, if the request throws, onPostExecute sees size 0 and
            // shows 操作失败 instead of reading keys.
            Map<String, Object> mapRslt = new HashMap<String, Object>();
            Map<String, Object> mapReqData = new HashMap<String, Object>();
            mapReqData.put("SETNO", strings[0]);//交收单号
            mapReqData.put("DIFF_BUYORSAL", strings[1]);//差价方向
            mapReqData.put("PRICE_DIFF", strings[2]);//差价
            mapReqData.put("ISINVOICE", strings[3]);//是否需要发票
            try {
                mapRslt = new ContractAdapter().buyContractReceipt(mapReqData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapRslt;
        }

        @Override
        protected void onPostExecute(Map<String, Object> rsltMap) {
            // Success needs STATE to be exactly "000000". Any other state shows the server's MSG
            // when present, and the generic failure otherwise.
            if (rsltMap.size() > 0 && rsltMap.containsKey("STATE")) {
                Log.e(TAG, "买方确认收货响应结果：" + rsltMap.toString());
                if ("000000".equals(rsltMap.get("STATE"))) {
                    myDialog(AtyBuyContractConfirmReceipt.this, "确认收货成功！", true);
                } else if (rsltMap.containsKey("MSG")) {
                    myDialog(AtyBuyContractConfirmReceipt.this, rsltMap.get("MSG").toString());
                } else {
                    myDialog(AtyBuyContractConfirmReceipt.this, "操作失败");
                }
            } else {
                myDialog(AtyBuyContractConfirmReceipt.this, "操作失败");
            }
            super.onPostExecute(rsltMap);
        }
    }

    /**
     * 功    能:发起获取交收订单流水查询请求
     */
    private class LoadContractWaterAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            Map<String, Object> mapRslt = new HashMap<String, Object>();
            Map<String, Object> mapReqData = new HashMap<String, Object>();
            mapReqData.put("SETNO", strings[0]);//合同合约号
            mapReqData.put("ORDERNO", "");//订单编号
            mapReqData.put("FLOWID", "");//流水号
            mapReqData.put("ORDERSTATE", "1");//流水状态
            try {
                mapRslt = new ContractAdapter().requestContractWater(mapReqData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapRslt;
        }

        @Override
        protected void onPostExecute(Map<String, Object> rsltMap) {
            if (rsltMap.size() > 0 && rsltMap.containsKey("STATE")) {
                if ("000000".equals(rsltMap.get("STATE"))) {
                    try {
                        // DATAS holds a JSON object as text, and its DATA member is the array of
                        // rows, e.g. {"DATA":[{...},{...}]}.
                        JSONArray jsonArray = new JSONArray(new JSONObject(rsltMap.get("DATAS").toString()).get("DATA").toString());
                        // Cleared again here because several resumes can each start a query, and
                        // without this their rows would pile up.
                        mDataList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> mapItem = new HashMap<String, String>();
                            JSONObject jsonItem = new JSONObject(jsonArray.get(i).toString());
                            // Every key of a row is copied with its value turned into a string, so
                            // numbers arrive as text and JSON null as the text "null".
                            Iterator it = jsonItem.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                mapItem.put(key, jsonItem.get(key).toString());
                            }
                            mDataList.add(mapItem);
                        }
                        mAdapter.notifyDataSetChanged();
                        // the list sits in a ScrollView: give it the height of all its rows
                        UtilListView.setListViewHeightBasedOnChildren(lvFeeDtails);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (rsltMap.containsKey("MSG")) {
                    showToast(rsltMap.get("MSG").toString());
                }
            } else {
                // A reply without STATE, including the empty map from a failed request, is only
                // logged; no toast is shown.
                Log.e(TAG, "获取交收订单流水查询响应异常：" + rsltMap.toString());
            }
            super.onPostExecute(rsltMap);
        }
    }

    /**
     * 功    能:查询已配仓单，合计实发数量
     */
    private class LoadShipmentAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            Map<String, Object> mapRslt = new HashMap<String, Object>();
            Map<String, Object> mapReqData = new HashMap<String, Object>();
            mapReqData.put("SETNO", strings[0]);
            try {
                mapRslt = new ContractAdapter().hasStorageQuery(mapReqData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapRslt;
        }

        @Override
        protected void onPostExecute(Map<String, Object> rsltMap) {
            // Hidden first so that a failed or empty query leaves no old total showing.
            llShipments.setVisibility(View.GONE);
            // Calling equals on the constant copes with a missing STATE, so no containsKey check
            // is needed here.
            if (rsltMap.size() > 0 && "000000".equals(rsltMap.get("STATE"))) {
                try {
                    JSONArray jsonArray = new JSONArray(new JSONObject(rsltMap.get("DATAS").toString()).get("DATA").toString());
                    // Sums DELNUM over all rows with UtilArith.add. For example, "10.5" and "4.5"
                    // give 15.0, which is passed on as "15.0" with scale 2.
                    double num = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        num = UtilArith.add(num, UtilNumber.str2Double(jsonArray.getJSONObject(i).get("DELNUM").toString()));
                    }
                    // With no rows the total stays hidden rather than showing 0.
                    if (jsonArray.length() > 0) {
                        tvShipment.setText(UtilNumber.numBigDecimaStr(num + "", 2));
                        llShipments.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(rsltMap);
        }
    }
}

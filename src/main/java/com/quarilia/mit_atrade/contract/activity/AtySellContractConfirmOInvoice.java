/*
 * Lets the seller submit an invoice for a settlement. The order map arrives as a SerializableMap
 * under the extra "MAP". onResume fills the read-only goods fields from it and pre-fills the
 * invoice amount and bill-to unit. The confirm button checks the required fields, asks for
 * confirmation, then runs SellContractOpenInvoiceAsyncTask with the map's SETNO and the seven form
 * values. That task posts them through ContractAdapter and shows a dialog chosen from the
 * response's STATE and MSG. _mapItem is shared between onResume and the confirm dialog's positive
 * button.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 卖方开具货款发票: the order (extra "MAP") and the invoice data, the same fields the flow details
 * screen shows for the invoice step (JS0023).
 */
public class AtySellContractConfirmOInvoice extends AtyBase implements View.OnClickListener {
    public static final String TAG = "AtySellContractConfirmOInvoice";

    private TextView tvWareId, tvWareName, tvSetPrice, tvSetNum, tvSetMoney;
    private EditText editInvMoney, editInvoiceNo, editBilltoUnit, editTaxNo, editReceiver, editConnPhone, editAddress;

    /**
     * Set only in onResume when the intent carries "MAP"; read for SETNO when the user confirms.
     */
    private Map<String, String> _mapItem;
    /**
     * Built on the first confirm and reused afterwards; each confirm sets its message and both
     * buttons again.
     */
    private WidgetCommonDialog.Builder mOperatebuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_contract_confirm_o_invoice);

        findViewById(R.id.ibtnBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.txtTitle)).setText("卖方合同-开具发票");
        tvWareId = findViewById(R.id.tv_ware_id);
        tvWareName = findViewById(R.id.tv_ware_name);
        tvSetPrice = findViewById(R.id.tv_set_price);
        tvSetNum = findViewById(R.id.tv_set_num);
        tvSetMoney = findViewById(R.id.tv_set_money);
        editInvMoney = findViewById(R.id.edit_inv_money);
        editInvoiceNo = findViewById(R.id.edit_invoice_no);
        editBilltoUnit = findViewById(R.id.edit_billto_unit);
        editTaxNo = findViewById(R.id.edit_tax_no);
        editReceiver = findViewById(R.id.edit_receiver);
        editConnPhone = findViewById(R.id.edit_conn_phone);
        editAddress = findViewById(R.id.edit_address);
        findViewById(R.id.btn_confirm_invoice).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the map in onResume re-applies it every time the screen returns. The edit fields
        // are filled only while empty, so text the user typed is kept.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MAP") != null) {
            _mapItem = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();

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
            if (UtilMap.mapContainName(_mapItem, "SETPRICE") && UtilMap.mapContainName(_mapItem, "SETNUM")) {
                // The goods amount is price × quantity via UtilArith.mul2String, then passed to
                // numBigDecimaStr with 2. For example, SETPRICE "12.5" and SETNUM "3" multiply to
                // 37.5 before formatting.
                String strMoney = UtilNumber.numBigDecimaStr(UtilArith.mul2String(
                        UtilNumber.str2Double(_mapItem.get("SETPRICE")),
                        UtilNumber.str2Double(_mapItem.get("SETNUM"))), 2);
                tvSetMoney.setText(strMoney);
                // 发票金额默认为货款金额
                if (TextUtils.isEmpty(editInvMoney.getText())) {
                    editInvMoney.setText(strMoney);
                }
            }
            // 开票单位默认为买方
            if (UtilMap.mapContainName(_mapItem, "B_FIRMNAME") && TextUtils.isEmpty(editBilltoUnit.getText())) {
                editBilltoUnit.setText(_mapItem.get("B_FIRMNAME"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.btn_confirm_invoice:
                // Amount and invoice number are captured as final locals, so the positive button
                // submits the values that passed the check. The optional fields are read again
                // when the button is pressed.
                final String invMoney = editInvMoney.getText().toString().trim();
                final String invoiceNo = editInvoiceNo.getText().toString().trim();
                // Only the amount (which must be numeric), the invoice number and the bill-to unit
                // are required. Tax number, receiver, phone and address may be empty and are sent
                // as empty strings.
                if (!UtilNumber.isNumeric(invMoney) || TextUtils.isEmpty(invoiceNo)
                        || TextUtils.isEmpty(editBilltoUnit.getText().toString().trim())) {
                    showToast("请填写发票金额、发票号和开票单位");
                    return;
                }
                if (mOperatebuilder == null) {
                    mOperatebuilder = new WidgetCommonDialog.Builder(this);
                }
                mOperatebuilder.setMessage("确认要提交？");
                mOperatebuilder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                mOperatebuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The arguments are positional and must stay in the order of the
                                // strings[0..7] indexes in doInBackground.
                                new SellContractOpenInvoiceAsyncTask().execute(_mapItem.get("SETNO"), invMoney, invoiceNo,
                                        editBilltoUnit.getText().toString().trim(), editTaxNo.getText().toString().trim(),
                                        editReceiver.getText().toString().trim(), editConnPhone.getText().toString().trim(),
                                        editAddress.getText().toString().trim());
                            }
                        });
                mOperatebuilder.create(true).show();
                break;
        }
    }

    /**
     * 功    能:发起卖方开票请求
     */
    private class SellContractOpenInvoiceAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            // Starts empty, so if the adapter call throws, an empty map reaches onPostExecute and
            // is treated as a failure.
            Map<String, Object> mapRslt = new HashMap<String, Object>();
            Map<String, Object> mapReqData = new HashMap<String, Object>();
            mapReqData.put("SETNO", strings[0]);//交收单号
            mapReqData.put("S_INVMONEY", strings[1]);//发票金额
            mapReqData.put("INVOICENO", strings[2]);//发票号
            mapReqData.put("BILLTO_UNIT", strings[3]);//开票单位
            mapReqData.put("TAXNO", strings[4]);//税号
            mapReqData.put("RECEIVER", strings[5]);//收票人
            mapReqData.put("CONNPHONE", strings[6]);//联系电话
            mapReqData.put("ADDRESS", strings[7]);//地址
            try {
                mapRslt = new ContractAdapter().sellContractConfirmOpenInvoice(mapReqData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapRslt;
        }

        @Override
        protected void onPostExecute(Map<String, Object> rsltMap) {
            // An empty map or one without STATE gives "操作失败". STATE "000000" gives the success
            // dialog through the three-argument myDialog. Any other state shows the server's MSG
            // if present, otherwise "操作失败".
            if (rsltMap.size() > 0 && rsltMap.containsKey("STATE")) {
                Log.e(TAG, "卖方开票响应结果：" + rsltMap.toString());
                if ("000000".equals(rsltMap.get("STATE"))) {
                    myDialog(AtySellContractConfirmOInvoice.this, "开票成功！", true);
                } else if (rsltMap.containsKey("MSG")) {
                    myDialog(AtySellContractConfirmOInvoice.this, rsltMap.get("MSG").toString());
                } else {
                    myDialog(AtySellContractConfirmOInvoice.this, "操作失败");
                }
            } else {
                myDialog(AtySellContractConfirmOInvoice.this, "操作失败");
            }
            super.onPostExecute(rsltMap);
        }
    }
}

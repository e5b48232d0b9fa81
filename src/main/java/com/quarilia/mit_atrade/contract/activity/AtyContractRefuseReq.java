/*
 * Shows a settlement order from the intent extra "MAP" and sends a refusal with the entered
 * reason. onResume fills the header from the map. The submit button checks the reason and asks for
 * confirmation, and only the dialog's positive button starts RefusePayReqAsyncTask. Its result map
 * is turned into a success or failure dialog.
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
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 拒绝申请: refuses a settlement order (extra "MAP") with a reason; the order then goes to the
 * objection list (异议).
 */
public class AtyContractRefuseReq extends AtyBase implements View.OnClickListener {
    public static final String TAG = "AtyContractRefuseReq";

    /**
     * Looked up once in onCreate; onResume writes into them, so the lookup must come first.
     */
    private TextView tvSetNo, tvWareId, tvWareName, tvSetPrice, tvSetNum;
    private EditText editRefuseReason;

    /**
     * The order map from the intent; its SETNO is the key of the refusal request.
     */
    private Map<String, String> _mapItem;
    private WidgetCommonDialog.Builder mOperatebuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_refuse_req);

        // The activity itself handles both the back and submit clicks, telling them apart by view
        // id in onClick.
        findViewById(R.id.ibtnBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.txtTitle)).setText("拒绝申请");
        tvSetNo = findViewById(R.id.tv_set_no);
        tvWareId = findViewById(R.id.tv_ware_id);
        tvWareName = findViewById(R.id.tv_ware_name);
        tvSetPrice = findViewById(R.id.tv_set_price);
        tvSetNum = findViewById(R.id.tv_set_num);
        editRefuseReason = findViewById(R.id.edit_refuse_reason);
        findViewById(R.id.btn_refuse_submit).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled on each resume. Without the extra, the fields keep their layout text and
        // _mapItem is not set.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MAP") != null) {
            _mapItem = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();

            if (UtilMap.mapContainName(_mapItem, "SETNO")) {
                tvSetNo.setText(_mapItem.get("SETNO"));
            }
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
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                // Back only closes the screen; nothing is sent.
                finish();
                break;
            case R.id.btn_refuse_submit:
                // Trimmed first, so a reason of only spaces counts as empty and is refused with a
                // toast.
                final String reason = editRefuseReason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请输入拒绝原因");
                    return;
                }
                // One builder per screen, reused. Its message and buttons are reset on each
                // submit, so the positive button sends the reason from the latest tap.
                if (mOperatebuilder == null) {
                    mOperatebuilder = new WidgetCommonDialog.Builder(this);
                }
                mOperatebuilder.setMessage("确认要拒绝该申请？");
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
                                // reason is the final captured at the submit tap, so edits made
                                // while the dialog is open are not sent.
                                new RefusePayReqAsyncTask().execute(_mapItem.get("SETNO"), reason);
                            }
                        });
                mOperatebuilder.create(true).show();
                break;
        }
    }

    /**
     * 功    能:发起拒绝申请请求
     */
    private class RefusePayReqAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            // Empty default, so a thrown request reaches onPostExecute with size 0 and shows 操作失败.
            Map<String, Object> mapRslt = new HashMap<String, Object>();
            Map<String, Object> mapReqData = new HashMap<String, Object>();
            mapReqData.put("SETNO", strings[0]);//交收单号
            mapReqData.put("REASON", strings[1]);//拒绝原因
            try {
                // Runs on the background thread; an exception here is printed and swallowed,
                // leaving the empty map.
                mapRslt = new ContractAdapter().refusePayReqSubContract(mapReqData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapRslt;
        }

        @Override
        protected void onPostExecute(Map<String, Object> rsltMap) {
            // Any reply without STATE, including an empty map, ends in the generic failure dialog.
            if (rsltMap.size() > 0 && rsltMap.containsKey("STATE")) {
                Log.e(TAG, "拒绝申请响应结果：" + rsltMap.toString());
                // Only STATE "000000" counts as success; other states show MSG when the server
                // sent one.
                if ("000000".equals(rsltMap.get("STATE"))) {
                    myDialog(AtyContractRefuseReq.this, "拒绝申请已提交！", true);
                } else if (rsltMap.containsKey("MSG")) {
                    myDialog(AtyContractRefuseReq.this, rsltMap.get("MSG").toString());
                } else {
                    myDialog(AtyContractRefuseReq.this, "操作失败");
                }
            } else {
                myDialog(AtyContractRefuseReq.this, "操作失败");
            }
            super.onPostExecute(rsltMap);
        }
    }
}

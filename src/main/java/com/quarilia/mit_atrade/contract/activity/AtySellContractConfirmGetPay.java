/*
 * Shows a seller's settlement contract that arrives as a serialized map, computes the amount due
 * from price and quantity plus or minus any price difference, loads the contract's flow records
 * into a list, and sends a confirm-receipt request once the user agrees in a dialog. onCreate sets
 * up the window and the list adapter. onResume reads the Intent map into _mapItem, fills the views
 * and starts LoadContractWaterAsyncTask. The confirm button opens a dialog whose positive button
 * starts SellContractConfirmGetPayAsyncTask. Both tasks send SETNO from _mapItem and read a result
 * map in which STATE "000000" counts as success and DATAS holds a JSON payload.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.adapter.AdapterBuyContractPayFee;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖方确认收款（无进度）
 */
public class AtySellContractConfirmGetPay extends AtyBase {
    public static final String TAG = "AtySellContractConfirmGetPay";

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

    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;

    @BindView(R.id.btn_confirm_pay)
    Button btnConfirmPay;

    /**
     * Row passed in through the Intent extra "MAP". onResume sets it and the confirm dialog reads
     * SETNO from it, so it must have been filled by onResume before a confirm request is started.
     */
    private Map<String, String> _mapItem;
    /**
     * Created on the first confirm click and reused on later clicks; its message and both buttons
     * are set again each time.
     */
    private WidgetCommonDialog.Builder mOperatebuilder;

    @BindView(R.id.tv_set_money)
    TextView tvSetMoney;
    @BindView(R.id.layout_pay_money)
    LinearLayout layoutPayMoney;
    /*  差价(款)
     *  DIFF_BUYORSAL 	.... 1：追收买方货款；其他的为退买方货款
		 PRICE_DIFF 	.... 追收/退还的差价
     * */
    @BindView(R.id.tv_diff_buyorsal_tip)
    TextView tvDiffBuyorsalTip;

    @BindView(R.id.tv_diff_buyorsal)
    TextView tvDiffBuyorsal;
    @BindView(R.id.layout_diff_buyorsal)
    LinearLayout layoutDiffBuyorsal;

    /**
     * The same list instance is handed to mAdapter in onCreate, so rows change by mutating this
     * list and then calling notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
    private AdapterBuyContractPayFee mAdapter;
    /**
     * Price times quantity as a string, set only when both SETPRICE and SETNUM are present; the
     * price-difference branch in onResume starts from this value.
     */
    private String strPayMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and up the status bar is tinted red through SystemBarTintManager; on API 21
        // and up the status bar is made transparent instead, with content laid out beneath it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.red); //通知栏所需颜色

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        setContentView(R.layout.activity_sell_contract_confirm_get_pay);
        // Binding must come after setContentView because the generated binding looks up every view
        // in the inflated layout and fails on a missing one.
        ButterKnife.bind(this);

        mAdapter = new AdapterBuyContractPayFee(this, mDataList);
        lvFeeDtails.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen redraws all fields and reloads the flow
        // list; any exception stops the remaining steps and is only printed.
        try {
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MAP") != null) {
                SerializableMap serMapHeader = (SerializableMap) getIntent().getExtras().getSerializable("MAP");
                _mapItem = (Map<String, String>) serMapHeader.getMap();

                // Each field is set only when UtilMap.mapContainName accepts the key; otherwise
                // the view keeps the text it already had.
                if (UtilMap.mapContainName(_mapItem, "WAREID")) {
                    tvWareId.setText(_mapItem.get("WAREID"));
                }

                if (UtilMap.mapContainName(_mapItem, "WARENAME")) {
                    tvWareName.setText(_mapItem.get("WARENAME"));
                }

                if (UtilMap.mapContainName(_mapItem, "SETPRICE")) {
                    tvSetPrice.setText(UtilNumber.parseStrHasZero(_mapItem.get("SETPRICE"),1));
                }

                if (UtilMap.mapContainName(_mapItem, "SETNUM")) {
                    tvSetNum.setText(UtilNumber.numBigDecimaStr(_mapItem.get("SETNUM"),2));
                }

                // Example: SETPRICE "12.5" and SETNUM "4" give strPayMoney =
                // UtilArith.mul2String(12.5, 4), which is 50, and that value is passed to
                // numBigDecimaStr with 2 for display.
                if (UtilMap.mapContainName(_mapItem, "SETPRICE") && UtilMap.mapContainName(_mapItem, "SETNUM")) {
                    //计算需要支付的货款
                    double dSetPrice = UtilNumber.str2Double(_mapItem.get("SETPRICE"));
                    double dSetNum = UtilNumber.str2Double(_mapItem.get("SETNUM"));
                    strPayMoney = UtilArith.mul2String(dSetPrice, dSetNum);
                    tvPayMoney.setText(UtilNumber.numBigDecimaStr(strPayMoney,2));
                }

                //差价(款)
                //DIFF_BUYORSAL .... 1：追收买方货款；其他的为退买方货款
                //PRICE_DIFF .... 追收/退还的差价
                if (UtilMap.mapContainName(_mapItem, "DIFF_BUYORSAL") && !"".equals(_mapItem.get("DIFF_BUYORSAL"))) {//有差价
                    // Reached when DIFF_BUYORSAL is present and non-empty. It starts from
                    // strPayMoney, so it relies on SETPRICE and SETNUM having been present above,
                    // and it overwrites the amount shown there.
                    layoutDiffBuyorsal.setVisibility(View.VISIBLE);
                    // Continuing the example with PRICE_DIFF "3": a value of "1" shows 50 + 3 =
                    // 53, and any other non-empty value takes the else branch and shows 50 − 3 =
                    // 47.
                    if ("1".equals(_mapItem.get("DIFF_BUYORSAL"))) {//是追收买方差价
                        tvDiffBuyorsalTip.setText("追收买方货款");
                        tvDiffBuyorsal.setText(UtilNumber.parseStrHasZero(_mapItem.get("PRICE_DIFF"), 2));
                        tvPayMoney.setText(UtilNumber.numBigDecimaStr(
                                UtilArith.add(UtilNumber.str2Double(strPayMoney), UtilNumber.str2Double(_mapItem.get("PRICE_DIFF"))) + "", 2));
                    } else {//退买方差价
                        tvDiffBuyorsalTip.setText("退买方货款");
                        tvDiffBuyorsal.setText(UtilNumber.parseStrHasZero(_mapItem.get("PRICE_DIFF"), 2));
                        tvPayMoney.setText(UtilNumber.numBigDecimaStr(
                                UtilArith.sub(UtilNumber.str2Double(strPayMoney), UtilNumber.str2Double(_mapItem.get("PRICE_DIFF"))) + "", 2));
                    }
                } else {//没有差价
                    layoutDiffBuyorsal.setVisibility(View.GONE);
                }

                //交收合同流水查询
                mDataList.clear();
                // The list is emptied and redrawn before the new load starts, so rows from an
                // earlier resume are not shown while the request runs.
                mAdapter.notifyDataSetChanged();
                // Each resume starts a new load for this SETNO; the rows reach mDataList through
                // the task's onPostExecute.
                new LoadContractWaterAsyncTask().execute(_mapItem.get("SETNO"));

                // Only the presence of the key matters, not its value. It switches the title and
                // the button text and shows the amount-due row.
                if (_mapItem.containsKey("SETREQSTATE")) {
                    txtTitle.setText("卖方合同-确认收款");
                    layoutPayMoney.setVisibility(View.VISIBLE);
                    btnConfirmPay.setText("确认");
                }

                // tvSetMoney shows plain price times quantity without the difference, while
                // tvPayMoney above may include it.
                if (UtilMap.mapContainName(_mapItem, "SETPRICE") && UtilMap.mapContainName(_mapItem, "SETNUM")) {
                    double dSetPrice = UtilNumber.str2Double(_mapItem.get("SETPRICE"));
                    double dSetNum = UtilNumber.str2Double(_mapItem.get("SETNUM"));
                    tvSetMoney.setText(UtilNumber.numBigDecimaStr(UtilArith.mul2String(dSetPrice, dSetNum),2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ibtnBack, R.id.btn_confirm_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                finish();
                break;
            case R.id.btn_confirm_pay:
                // The builder is created lazily and reused. Setting both buttons again replaces
                // the listeners from the previous click.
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
                                // The dialog is dismissed first, then the confirm request is
                                // started for the contract's SETNO; the task reports the outcome
                                // in its own dialog.
                                dialog.dismiss();
                                //执行服务请求
                                new SellContractConfirmGetPayAsyncTask().execute(_mapItem.get("SETNO"));
                            }
                        });
                mOperatebuilder.create(true).show();
                break;
        }
    }

    /**
     * 功    能:发起卖方确认收款请求
     */
    private class SellContractConfirmGetPayAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        /**
         * Sends only SETNO. If the adapter call throws, the empty map is returned and
         * onPostExecute reports a failure.
         */
        @Override
        protected Map<String, Object> doInBackground(String... strings) {
            Map<String, Object> mapRslt = new HashMap<String, Object>();
            Map<String, Object> mapReqData = new HashMap<String, Object>();
            mapReqData.put("SETNO", strings[0]);
            try {
                ContractAdapter adapter = new ContractAdapter();
                mapRslt = adapter.sellContractConfirmGetPay(mapReqData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapRslt;
        }

        @Override
        protected void onPostExecute(Map<String, Object> rsltMap) {
            // Success needs a non-empty map with STATE equal to "000000". A failed STATE shows the
            // server's MSG when present and a generic failure text otherwise. A map without STATE
            // gets the same generic text.
            if (rsltMap.size() > 0 && rsltMap.containsKey("STATE")) {
                Log.e(TAG, "卖方确认收款响应结果：" + rsltMap.toString());
                if ("000000".equals(rsltMap.get("STATE"))) {
                    //请求成功
                    myDialog(AtySellContractConfirmGetPay.this, "操作成功！", true);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(rsltMap.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (rsltMap.containsKey("MSG")) {
                        myDialog(AtySellContractConfirmGetPay.this, rsltMap.get("MSG").toString());
                    } else {
                        myDialog(AtySellContractConfirmGetPay.this, "操作失败");
                    }
                }
            } else {
                myDialog(AtySellContractConfirmGetPay.this, "操作失败");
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
            // Queries flow records for this contract with ORDERSTATE "1" and blank order and flow
            // ids.
            Map<String, Object> mapReqData = new HashMap<String, Object>();
            mapReqData.put("SETNO", strings[0]);//合同合约号
            mapReqData.put("ORDERNO", "");//订单编号
            mapReqData.put("FLOWID", "");//流水号
            mapReqData.put("ORDERSTATE", "1");//流水状态
            try {
                ContractAdapter adapter = new ContractAdapter();
                mapRslt = adapter.requestContractWater(mapReqData);
                // A null reply is replaced by an empty map so onPostExecute can call toString and
                // size on it.
                if (mapRslt == null) {
                    mapRslt = new HashMap<String, Object>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapRslt;
        }

        @Override
        protected void onPostExecute(Map<String, Object> rsltMap) {
            Log.e(TAG, "获取交收订单流水查询响应：" + rsltMap.toString());
            if (rsltMap.size() > 0 && rsltMap.containsKey("STATE")) {
                if ("000000".equals(rsltMap.get("STATE"))) {
                    //请求成功
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    try {
                        // DATAS is a JSON object string. Its COUNT is only logged, and its DATA
                        // array supplies the rows.
                        jsonObject = new JSONObject(rsltMap.get("DATAS").toString());
                        Log.e(TAG, "交收订单流水查询列表数目：" + jsonObject.get("COUNT").toString());
                        jsonArray = new JSONArray(jsonObject.get("DATA").toString());
                        //列表数据解析及显示
                        mDataList.clear();
                        // The list was cleared just before, so a repeated reply does not add
                        // duplicate rows. Every value of a row is stored via toString, so numbers
                        // and nested objects end up as their JSON text.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> mapItem = new HashMap<String, String>();
                            JSONObject jsonItem = new JSONObject(jsonArray.get(i).toString());
                            Iterator it = jsonItem.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                mapItem.put(key, jsonItem.get(key).toString());
                            }
                            mDataList.add(mapItem);
                        }

                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed payload is handed to mUtilHandleErrorMsg together with the
                        // raw result map, and the list keeps whatever was parsed before the error.
                        mUtilHandleErrorMsg.setCallback(null, AtySellContractConfirmGetPay.this, rsltMap, true);
                    }
                } else {
                    if (rsltMap.containsKey("MSG")) {
                        // A failed STATE shows MSG as a toast; without MSG the failure is only
                        // logged and the list stays empty.
                        showToast(rsltMap.get("MSG").toString());
                    } else {
                        Log.e(TAG, "获取交收订单流水查询响应失败：" + rsltMap.toString());
                    }
                }
            } else {
                Log.e(TAG, "获取交收订单流水查询响应异常：" + rsltMap.toString());
            }
            super.onPostExecute(rsltMap);
        }
    }
}

/*
 * Shows one buyer-side settlement contract and lets the buyer either pay it or confirm it. The
 * contract arrives as the "MAP" extra, a SerializableMap. onResume copies it into _mapItem and
 * fills the header. It then clears the fee list and starts LoadContractWaterAsyncTask, which asks
 * ContractAdapter.requestContractWater (code JS0005) for the flow rows and the amount to pay, and
 * refills the shared mDataList. SETREQSTATE decides the mode: 102 or 202 means pay, any other
 * value means confirm. The button opens a confirmation dialog whose OK button starts
 * BuyContractConfirmPayAsyncTask. That task calls buyContractPay (JS0008) or
 * confirmOtherSideSubContract (JS0007). The click handler reads _mapItem, so it relies on onResume
 * having run first.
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
 * 描    述：买方支付活动类
 */
public class AtyBuyContractConfirmPay extends AtyBase {
    /**
     * Tag used by both async tasks when they log the server responses.
     */
    public static final String TAG = "AtyBuyContractConfirmPay";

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
    @BindView(R.id.tv_set_money)
    TextView tvSetMoney;
    @BindView(R.id.layout_pay_money)
    LinearLayout layoutPayMoney;

    // 流水数据
    private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
    // 数据适配器
    private AdapterBuyContractPayFee mAdapter;
    // 传递的 Map
    private Map<String, String> _mapItem;
    // 自定义对话框构造器
    private WidgetCommonDialog.Builder mOperatebuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 状态栏颜色配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // From KitKat onward the status bar is made translucent, and the tint manager paints
            // the red resource behind it.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
            // From Lollipop the translucent flag is cleared again. The window is instead laid out
            // full-screen-stable with a transparent status bar colour, so content draws under the
            // bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // The content view must be set before ButterKnife.bind, because the binding looks its
        // views up in the window's decor view.
        setContentView(R.layout.activity_buy_contract_confirm_pay);
        // 绑定
        ButterKnife.bind(this);

        // The adapter keeps this same mDataList instance. The tasks change the list in place and
        // then call notifyDataSetChanged, so assigning a new list to the field would leave the
        // adapter on the old one.
        mAdapter = new AdapterBuyContractPayFee<>(this, mDataList);
        lvFeeDtails.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so each return to the screen re-reads the extra, redraws the
        // header and starts a new flow query.
        if (getIntent() != null) {
            // 获取 Map 对象
            _mapItem = ((SerializableMap) getIntent().getExtras().getSerializable("MAP")).getMap();

            // Each header field is written only when mapContainName accepts the key; otherwise the
            // layout's own text remains.
            if (UtilMap.mapContainName(_mapItem, "WAREID")) {
                tvWareId.setText( _mapItem.get("WAREID"));
            }

            if (UtilMap.mapContainName( _mapItem, "WARENAME")) {
                tvWareName.setText( _mapItem.get("WARENAME"));
            }

            if (UtilMap.mapContainName( _mapItem, "SETPRICE")) {
                tvSetPrice.setText(UtilNumber.parseStrHasZero(_mapItem.get("SETPRICE"),1));
            }

            if (UtilMap.mapContainName( _mapItem, "SETNUM")) {
                tvSetNum.setText(UtilNumber.numBigDecimaStr(_mapItem.get("SETNUM"),2));
            }

            if (
                    UtilMap.mapContainName( _mapItem, "SETPRICE") &&
                            UtilMap.mapContainName(_mapItem, "SETNUM")) {
                // The amount is price times quantity, multiplied as doubles by
                // UtilArith.mul2String and then formatted by numBigDecimaStr with 2. For example,
                // SETPRICE "12.5" and SETNUM "4" give a product of 50 before formatting.
                tvSetMoney.setText(UtilNumber.numBigDecimaStr(UtilArith.mul2String(
                        UtilNumber.str2Double(_mapItem.get("SETPRICE")),
                        UtilNumber.str2Double(_mapItem.get("SETNUM"))),2));
            }

            // 更新获取流水数据
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            // SETNO becomes params[0] of the task.
            new LoadContractWaterAsyncTask().execute(_mapItem.get("SETNO"));

            // If SETREQSTATE is absent, the title, button text and pay-amount row keep their
            // layout defaults.
            if (_mapItem.containsKey("SETREQSTATE")) {
                if ("102".equals(_mapItem.get("SETREQSTATE")) || "202".equals(_mapItem.get("SETREQSTATE"))) {
                    txtTitle.setText("买方合同-支付");
                    layoutPayMoney.setVisibility(View.VISIBLE);
                    btnConfirmPay.setText("支付");
                } else {
                    txtTitle.setText("买方合同-确认");
                    layoutPayMoney.setVisibility(View.GONE);
                    btnConfirmPay.setText("确认");
                }
            }


            if (
                    UtilMap.mapContainName( _mapItem, "SETPRICE") &&
                            UtilMap.mapContainName(_mapItem, "SETNUM")) {
                tvSetMoney.setText(UtilNumber.numBigDecimaStr(UtilArith.mul2String(
                        UtilNumber.str2Double(_mapItem.get("SETPRICE")),
                        UtilNumber.str2Double(_mapItem.get("SETNUM"))),2));
            }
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
                // The builder is created once and reused. Every click sets its message and both
                // buttons again before building a new dialog.
                if (mOperatebuilder == null) {
                    mOperatebuilder = new WidgetCommonDialog.Builder(this);
                }
                // This is the same state test as in onResume, so the dialog text matches the
                // button label.
                if (("102".equals(_mapItem.get("SETREQSTATE")) || "202".equals(_mapItem.get("SETREQSTATE")))) {
                    mOperatebuilder.setMessage("确认要支付？");
                } else {
                    mOperatebuilder.setMessage("确认要提交？");
                }

                mOperatebuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mOperatebuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 按钮执行的方法
                        dialog.dismiss();
                        // The state is read again when OK is pressed. The first task argument "0"
                        // selects payment and "1" selects confirmation; the second argument is
                        // SETNO.
                        if ("102".equals(_mapItem.get("SETREQSTATE")) || "202".equals(_mapItem.get("SETREQSTATE"))) {
                            new BuyContractConfirmPayAsyncTask().execute("0", _mapItem.get("SETNO"));
                        } else {
                            new BuyContractConfirmPayAsyncTask().execute("1", _mapItem.get("SETNO"));
                        }
                    }
                });
                mOperatebuilder.create(true).show();

                break;
        }
    }

    /**
     * 描    述：异步任务，防止界面阻寒，查询交收订单流水
     */
    private class LoadContractWaterAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        /**
         * Sends SETNO with empty ORDERNO and FLOWID and ORDERSTATE "1". If the response is null or
         * a call throws, an empty map is returned, so onPostExecute always gets a non-null map and
         * treats an empty one as a failure.
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> hashMap = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            map.put("SETNO", params[0]);
            map.put("ORDERNO", "");
            map.put("FLOWID", "");
            map.put("ORDERSTATE", "1");//订单状态(步骤)
            try {
                ContractAdapter adapter = new ContractAdapter();
                hashMap = adapter.requestContractWater(map);
                if (hashMap == null) {
                    hashMap = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return hashMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            Log.e(TAG, "获取交收订单流水查询响应：" + result.toString());
            // Success requires STATE to equal "000000". DATAS must then be a JSON string holding
            // COUNT, MONEY and a DATA array.
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        JSONObject resultObj = new JSONObject(result.get("DATAS").toString());
                        Log.e(TAG, "交收订单流水查询列表数目：" + resultObj.get("COUNT").toString());
                        // MONEY is shown exactly as the server sent it, with no number formatting.
                        tvPayMoney.setText(resultObj.get("MONEY").toString());
                        JSONArray listObj = new JSONArray(resultObj.get("DATA").toString());
                        mDataList.clear();
                        for (int i = 0; i < listObj.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject listItemObj = new JSONObject(listObj.get(i).toString());
                            // Every key of a row is copied as its toString value, so each list row
                            // is a flat string map for the adapter.
                            Iterator iterator = listItemObj.keys();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                map.put(key, listItemObj.get(key).toString());
                            }
                            mDataList.add(map);
                        }
                        // The adapter is notified once, after all rows are added.
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();// 异常处理
                        // If DATAS or a row fails to parse, the raw result is handed to
                        // mUtilHandleErrorMsg. Rows added before the failure stay in mDataList.
                        mUtilHandleErrorMsg.setCallback(null, AtyBuyContractConfirmPay.this, result, true);
                    }
                } else {
                    // On a non-success STATE, the server's MSG is shown as a toast; without MSG
                    // the response is only logged.
                    if (result.containsKey("MSG")) {
                        showToast(result.get("MSG").toString());
                    } else {
                        Log.e(TAG, "获取交收订单流水查询响应失败：" + result.toString());
                    }
                }
            } else {
                // An empty response, or one without STATE, is only logged and the list stays
                // empty.
                Log.e(TAG, "获取交收订单流水查询响应异常：" + result.toString());
            }

            super.onPostExecute(result);
        }
    }

    /**
     *描    述：异步任务，防止界面阻寒,买方支付
     */
    private class BuyContractConfirmPayAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        /**
         * params[0] is the mode and params[1] is SETNO. Both modes send the same single-key
         * request and differ only in which ContractAdapter call is made.
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> hashMap = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            if ("0".equals(params[0])) {
                // 买方合同支付
                map.put("SETNO", params[1]);
            } else {
                // 买方合同确认
                map.put("SETNO", params[1]);
            }
            try {
                ContractAdapter adapter = new ContractAdapter();
                if ("0".equals(params[0])) {
                    // 买方合同支付
                    hashMap = adapter.buyContractPay(map);
                } else {
                    // 买方合同确认
                    hashMap = adapter.confirmOtherSideSubContract(map);
                }
                if (hashMap == null) {
                    hashMap = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return hashMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Every outcome ends in a dialog: "操作成功！" on STATE "000000", otherwise the server MSG
            // or "操作失败". An empty map from doInBackground also lands on "操作失败".
            if (result.size() > 0 && result.containsKey("STATE")) {
                Log.e(TAG, "确认支付响应结果：" + result.toString());
                if ("000000".equals(result.get("STATE"))) {
                    myDialog(AtyBuyContractConfirmPay.this, "操作成功！", true);
                    try {
                        JSONObject resultObj = new JSONObject(result.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();// 异常处理
                    }
                } else {
                    if (result.containsKey("MSG")) {
                        myDialog(AtyBuyContractConfirmPay.this, result.get("MSG").toString());
                    } else {
                        myDialog(AtyBuyContractConfirmPay.this, "操作失败");
                    }
                }
            } else {
                myDialog(AtyBuyContractConfirmPay.this, "操作失败");
            }

            super.onPostExecute(result);
        }
    }
}

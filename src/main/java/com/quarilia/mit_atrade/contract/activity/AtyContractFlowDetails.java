/*
 * Shows the settlement flow steps for one settlement number and lets the user expand a step to see
 * its order entries or its invoice details. On each resume the activity reads the selected row
 * from the "MAP" extra and starts GetContractFlowListAsyncTask with its SETNO. The reply fills
 * mListMapData, which AdapterBuyContractDetails renders. When a row is tapped, the adapter posts a
 * comma-separated string to mHandler, and handleMsg either loads or toggles the invoice panel, or
 * loads the step's entries into that row under "SUB_DATAS". Each task calls ContractAdapter off
 * the main thread and treats STATE "000000" as success in onPostExecute.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilHandleErrorMsg;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.adapter.AdapterBuyContractDetails;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class description：交收流程详情
 */
public class AtyContractFlowDetails extends AtyBase {
    public static final String TAG = "AtyContractFlowDetails";

    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;
    @BindView(R.id.list_contract_flow)
    PullToRefreshListView listContractFlow;
    @BindView(R.id.ll_kpxx)
    LinearLayout llKpxx;
    @BindView(R.id.tv_info1)
    TextView tvInfo1;
    @BindView(R.id.tv_info2)
    TextView tvInfo2;
    @BindView(R.id.tv_info3)
    TextView tvInfo3;
    @BindView(R.id.tv_info4)
    TextView tvInfo4;
    @BindView(R.id.tv_info5)
    TextView tvInfo5;
    @BindView(R.id.tv_info6)
    TextView tvInfo6;
    @BindView(R.id.tv_info7)
    TextView tvInfo7;
    @BindView(R.id.tv_info8)
    TextView tvInfo8;
    @BindView(R.id.tv_info9)
    TextView tvInfo9;

    /**
     * Row handed over by the previous screen. It is re-read from the intent extras on every
     * onResume, and its SETNO keys the flow-list request.
     */
    private Map<String, String> _mapItem;/*选中的list单条数据item*/
    private AdapterBuyContractDetails mAdapter;
    /**
     * Backing list shared with the adapter, so it must only be changed on the main thread and
     * followed by notifyDataSetChanged. The position field in handler messages indexes into it,
     * and a row may gain a "SUB_DATAS" list of string maps.
     */
    private ArrayList<Map<String, Object>> mListMapData;
    /**
     * Created in initViews on the main thread, so handleMsg also runs on the main thread.
     */
    private Handler mHandler;

    /**
     * Cached invoice fields info1 to info9. Null means they are not loaded yet or the last parse
     * failed. Once set, taps on the invoice step only toggle llKpxx and send no new request.
     */
    private Map<String, String> kpxx;/*开票信息*/
    private Map<Integer, String> openClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is tinted with R.color.red. From Lollipop on, the
        // translucent flag is cleared again and the bar is drawn transparent, with the layout
        // extending beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);//状态栏
            tintManager.setStatusBarTintEnabled(true);//状态栏管理
            tintManager.setNavigationBarTintEnabled(true);//导航栏管理
            tintManager.setStatusBarTintResource(R.color.red);//状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//内容延伸到透明状态栏下
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        setContentView(R.layout.activity_buy_contract_details);//跟买入合约详情是同一个布局
        // Binding must follow setContentView, and initViews must follow binding, because it uses
        // txtTitle, listContractFlow and the other bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume empties the list first, so rows from an earlier visit are not shown while
        // the new request runs; the list is then rebuilt from scratch.
        mListMapData.clear();
        mAdapter.notifyDataSetChanged();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            SerializableMap mapSerializable = (SerializableMap) bundle.getSerializable("MAP");
            _mapItem = mapSerializable.getMap();
            /*请求并获取交收订单流程列表*/
            GetContractFlowListAsyncTask getContractFlowListAsyncTask = new GetContractFlowListAsyncTask();
            // The SETNO becomes params[0] in doInBackground.
            getContractFlowListAsyncTask.execute(_mapItem.get("SETNO"));
        }
    }

    /*绑定视图及变量的赋值、初始化配置等*/
    private void initViews() {
        txtTitle.setText("交收流程详情");
        mListMapData = new ArrayList<>();
        // Pull-to-refresh is turned off, so the list reloads only through onResume.
        listContractFlow.setMode(PullToRefreshBase.Mode.DISABLED);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        // The adapter receives mHandler so it can report row taps back to handleMsg.
        mAdapter = new AdapterBuyContractDetails(AtyContractFlowDetails.this,
                mListMapData, mHandler);
        listContractFlow.setAdapter(mAdapter);
        mUtilHandleErrorMsg = new UtilHandleErrorMsg();
    }

    /**
     * Splits the tapped row's string on commas. Field 0 is SETNO, 1 is the row position, 3 is
     * FLOWID and 4 is the step state. For example, "S1,2,a,F9,05" is not state "11", so row 2 is
     * checked for "SUB_DATAS" and, if it has none, entries are requested with S1 and F9 for
     * position 2.
     */
    private void handleMsg(Message msg) {
        if (msg.obj != null) {
            Log.e(TAG, "列表点击项：" + msg.obj.toString());
            /*msg.obj.toString() => SETNO, position, ..., FLOWID, STATE*/
            String[] kpxxAttr = msg.obj.toString().split(",");
            if ("11".equals(kpxxAttr[4])) {/*是开票信息判断*/
                // The first tap starts a request, and the task's onPostExecute shows the panel.
                // Later taps flip the panel between VISIBLE and GONE.
                if (kpxx == null) {
                    LoadKaipiaoInfoAsyncTask loadKaipiaoInfoAsyncTask = new LoadKaipiaoInfoAsyncTask();
                    loadKaipiaoInfoAsyncTask.execute(kpxxAttr[0], kpxxAttr[3]);/*SETNO, FLOWID*/
                } else {
                    if (llKpxx.getVisibility() == View.VISIBLE) {
                        llKpxx.setVisibility(View.GONE);
                    } else {
                        llKpxx.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //之前没有加载过，就加载子标题数据
                if (mListMapData.get(Integer.valueOf(kpxxAttr[1])).containsKey("SUB_DATAS")) {
                    // Entries are already attached to this row, so only the adapter is refreshed.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The position travels with the task, so the reply is attached to the row that
                    // was tapped.
                    LoadContractWaterAsyncTask loadContractWaterAsyncTask = new LoadContractWaterAsyncTask(kpxxAttr[1]);
                    loadContractWaterAsyncTask.execute(kpxxAttr[0], kpxxAttr[3]);
                }
            }
        }
    }

    @OnClick(R.id.ibtnBack)
    public void onViewClicked() {
        this.onBackPressed();
    }

    /**
     * Requests the flow steps for a SETNO, sending ORDERSTATE and FLOWID as empty strings. A null
     * reply or an exception yields an empty map, which onPostExecute sends to its log-only branch.
     */
    private class GetContractFlowListAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();

            Map<String, Object> getContractFlowListInfo = new HashMap<>();
            getContractFlowListInfo.put("SETNO", params[0]);//请求参数 SETNO-交收单号
            getContractFlowListInfo.put("ORDERSTATE", "");
            getContractFlowListInfo.put("FLOWID", "");
            try {
                result = new ContractAdapter().requestContractFlow(getContractFlowListInfo);
                if (result == null) {
                    result = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            android.util.Log.e(TAG, "获取交收流程状态列表响应：" + result.toString());
            // Three outcomes. On "000000" the DATAS string is parsed, COUNT is logged and each
            // DATA element becomes a row. Any other STATE shows MSG as a toast if present,
            // otherwise it is logged. An empty map or a missing STATE is only logged.
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {//请求成功
                    try {
                        JSONObject responseObject = new JSONObject(result.get("DATAS").toString());
                        Log.e(TAG, "交收流程状态列表数目：" + responseObject.get("COUNT").toString());
                        JSONArray jsonArray = new JSONArray(responseObject.get("DATA").toString());
                        // The clear happens only after DATAS and DATA have parsed, so a malformed
                        // envelope keeps the current rows. An error inside the loop leaves the
                        // rows added so far.
                        mListMapData.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            JSONObject propertyObject = new JSONObject(jsonArray.get(i).toString());
                            Iterator<String> iterator = propertyObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // Every value is stored via toString, so numbers and nested JSON
                                // reach the adapter as strings.
                                map.put(key, propertyObject.get(key).toString());
                            }
                            mListMapData.add(map);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures are handed to the shared error helper along with the raw
                        // reply.
                        mUtilHandleErrorMsg.setCallback(null, AtyContractFlowDetails.this, result, true);
                    }
                } else {
                    if (result.containsKey("MSG")) {
                        showToast(result.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "交收流程状态列表响应失败：" + result.toString());
                    }
                }
            } else {
                android.util.Log.e(TAG, "交收流程状态列表响应异常：" + result.toString());
            }
        }
    }

    /**
     * Fetches invoice details for one step, sending SETNO and the tapped step's FLOWID with an
     * empty ORDERNO.
     */
    private class LoadKaipiaoInfoAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();
            Map<String, Object> getContractFlowListInfo = new HashMap<>();
            getContractFlowListInfo.put("SETNO", params[0]);//请求参数 SETNO-收单号
            getContractFlowListInfo.put("ORDERNO", "");
            getContractFlowListInfo.put("FLOWID", params[1]);
            try {
                result = new ContractAdapter().requestKaipiaoInfo(getContractFlowListInfo);
                if (result == null) {
                    result = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            android.util.Log.e(TAG, "获取开票信息响应：" + result.toString());
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {//请求成功
                    try {
                        JSONObject responseObject = new JSONObject(result.get("DATAS").toString());
                        JSONArray jsonArray = new JSONArray(responseObject.get("DATA").toString());
                        // Only the first DATA element is used. An empty array throws
                        // JSONException, which the catch below handles.
                        JSONObject objItem = jsonArray.getJSONObject(0);

                        /*设置开票信息*/
                        kpxx = new HashMap<>();
                        // Each getString throws if its key is absent. That aborts the whole
                        // mapping, and the catch discards the partly filled map.
                        kpxx.put("info1", objItem.getString("SETNO"));
                        kpxx.put("info2", objItem.getString("FLOWID"));
                        kpxx.put("info3", objItem.getString("S_INVMONEY"));
                        kpxx.put("info4", objItem.getString("INVOICENO"));
                        kpxx.put("info5", objItem.getString("BILLTO_UNIT"));
                        kpxx.put("info6", objItem.getString("TAXNO"));
                        kpxx.put("info7", objItem.getString("RECEIVER"));
                        kpxx.put("info8", objItem.getString("CONNPHONE"));
                        kpxx.put("info9", objItem.getString("ADDRESS"));
                        AtyContractFlowDetails.this.setInfoTxt(kpxx);
                        llKpxx.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Resetting to null makes the next tap on the invoice step request the
                        // data again instead of toggling an empty panel.
                        kpxx = null;
                        mUtilHandleErrorMsg.setCallback(null, AtyContractFlowDetails.this, result, true);
                    }
                } else {
                    if (result.containsKey("MSG")) {
                        showToast(result.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "获取开票信息响应失败：" + result.toString());
                    }
                }
            } else {
                android.util.Log.e(TAG, "获取开票信息响应异常：" + result.toString());
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the order entries of one flow step and stores them in that step's row under
     * "SUB_DATAS".
     */
    private class LoadContractWaterAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

        private int position;

        public LoadContractWaterAsyncTask(String position) {
            // Integer.valueOf throws NumberFormatException if the position field is not numeric.
            this.position = Integer.valueOf(position);
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();

            Map<String, Object> requestContractWaterInfo = new HashMap<>();
            requestContractWaterInfo.put("SETNO", params[0]);//请求参数 SETNO-收单号
            requestContractWaterInfo.put("ORDERNO", "");
            requestContractWaterInfo.put("FLOWID", params[1]);

            try {
                result = new ContractAdapter().requestContractWater(requestContractWaterInfo);
                if (result == null) {
                    result = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            android.util.Log.e(TAG, "获取交收订单流水列表响应：" + result.toString());
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {//请求成功
                    try {
                        JSONObject responseObject = new JSONObject(result.get("DATAS").toString());
                        Log.e(TAG, "交收订单流水列表数目：" + responseObject.get("COUNT").toString());
                        JSONArray jsonArray = new JSONArray(responseObject.get("DATA").toString());

                        // Entries are collected in a separate list and attached only if it is
                        // non-empty. With no entries the row gets no "SUB_DATAS", so the next tap
                        // requests again and shows R.string.no_data once more.
                        List<Map<String, String>> _listMap = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject propertyObject = new JSONObject(jsonArray.get(i).toString());
                            Iterator<String> iterator = propertyObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                map.put(key, propertyObject.get(key).toString());
                            }
                            _listMap.add(map);
                        }
                        if (_listMap.size() > 0) {
                            // Rows are Map<String, Object>, so the list can be stored in place.
                            // From then on handleMsg's containsKey check skips the request.
                            mListMapData.get(position).put("SUB_DATAS", _listMap);
                        } else {
                            showToast(R.string.no_data);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mUtilHandleErrorMsg.setCallback(null, AtyContractFlowDetails.this, result, true);
                    }
                } else {
                    if (result.containsKey("MSG")) {
                        showToast(result.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "获取交收订单流水列表响应失败：" + result.toString());
                    }
                }
            } else {
                android.util.Log.e(TAG, "获取交收订单流水列表响应异常：" + result.toString());
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Copies each present key to the TextView with the same number, info1 to tvInfo1 through info9
     * to tvInfo9. A missing key leaves that view's previous text.
     */
    private void setInfoTxt(Map<String, String> kpxx) {
        if (kpxx.containsKey("info1"))
            tvInfo1.setText(kpxx.get("info1"));
        if (kpxx.containsKey("info2"))
            tvInfo2.setText(kpxx.get("info2"));
        if (kpxx.containsKey("info3"))
            tvInfo3.setText(kpxx.get("info3"));
        if (kpxx.containsKey("info4"))
            tvInfo4.setText(kpxx.get("info4"));
        if (kpxx.containsKey("info5"))
            tvInfo5.setText(kpxx.get("info5"));
        if (kpxx.containsKey("info6"))
            tvInfo6.setText(kpxx.get("info6"));
        if (kpxx.containsKey("info7"))
            tvInfo7.setText(kpxx.get("info7"));
        if (kpxx.containsKey("info8"))
            tvInfo8.setText(kpxx.get("info8"));
        if (kpxx.containsKey("info9"))
            tvInfo9.setText(kpxx.get("info9"));
    }
}

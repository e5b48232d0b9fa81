/*
 * Lets the seller of a contract choose how goods are prepared for settlement and then submit that
 * choice. onResume reads the contract map passed in the launching intent under "MAP", fills the
 * header fields and starts TaskGetPrepareStorageTask, which loads warehouse-receipt rows into
 * mDataList, the list the picking adapter also holds. The spinner switches between picking from
 * that list (hasGoods "0") and typing a single quantity (hasGoods "1"). The confirm button checks
 * the active mode and asks for confirmation in a dialog. It then runs
 * SellContractConfirmPrepareAsyncTask with SETNO, the mode, the picking text and, in typed mode,
 * the quantity, and the server's reply is shown in a dialog.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.adapter.AtyBuyContractPickingAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtySellContractConfirmPrepare extends AtyBase {
    private static final String TAG = Log.makeTag(AtySellContractConfirmPrepare.class, true);
    @BindView(R.id.rg_picking)
    RadioGroup rgPicking;
    @BindView(R.id.lv_picking)
    ListView lvPicking;
    @BindView(R.id.btn_confirm_picking)
    Button btnConfirmPicking;
    @BindView(R.id.buy_contract_picking_back)
    ImageButton buyContractPickingBack;
    @BindView(R.id.tv_ware_id)
    TextView tvWareId;
    @BindView(R.id.tv_ware_name)
    TextView tvWareName;
    @BindView(R.id.tv_set_price)
    TextView tvSetPrice;
    @BindView(R.id.tv_set_num)
    TextView tvSetNum;
    @BindView(R.id.buy_contract_picking_title)
    TextView buyContractPickingTitle;
    @BindView(R.id.trade_more_top_layout)
    RelativeLayout tradeMoreTopLayout;
    @BindView(R.id.layout_list_header)
    LinearLayout layoutListHeader;
    @BindView(R.id.et_prepare_num)
    EditText etPrepareNum;
    @BindView(R.id.ll_prepare_num)
    LinearLayout llPrepareNum;
    @BindView(R.id.spin_distribution_way)
    Spinner spinDistributionWay;

    TextView settleMentNum;

    /**
     * Spinner labels, whose order matters: onItemSelected maps position 0 to hasGoods "0" and any
     * other position to "1", and the confirm check compares the selected item with entry 0.
     */
    final String[] DISTRIBUTION_WAY = {"仓单配货", "线下配货"};

    /**
     * Mode flag sent to the server as ISGOODS: "0" for list picking and "1" for a typed quantity.
     * Only the spinner listener sets it, so it stays empty until the spinner reports a selection.
     */
    private String hasGoods = "";
    /**
     * Picking text read from the adapter when confirming in list mode. In typed mode it is not
     * read again and keeps its last value, which is the empty string if list mode has never been
     * confirmed.
     */
    private String phxx = "";

    /**
     * Contract fields from the intent. Its SETNO keys both server calls, so onResume must have
     * filled it before the confirm dialog can submit.
     */
    private Map<String, String> _mapItem;
    /**
     * Rows from the storage query. The adapter holds this same list object, so it is cleared and
     * refilled in place, never replaced.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
    private AtyBuyContractPickingAdapter mAdapter;
    private String totalSelectNum = "";

    private WidgetCommonDialog.Builder mOperatebuilder;
    /**
     * Handed to the adapter in onCreate. what 0 toasts that the entered amount exceeds the stored
     * amount, what 1 toasts that it exceeds the settlement amount, and any other value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(AtySellContractConfirmPrepare.this, "输入数量不能大于入库量",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(AtySellContractConfirmPrepare.this, "输入数量不能大于交收量",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {// Android系统版本号
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 绘制系统栏背景
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 激活导航栏设置
            tintManager.setNavigationBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.red);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                // Translucent status bar
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // ButterKnife.bind must follow setContentView, because the bound views only exist once
        // this layout is inflated.
        setContentView(R.layout.aty_buy_contract_picking);
        ButterKnife.bind(this);

        // Repeats the window setup above, this time with the top_bg tint resource instead of red.
        setTitleBg();

        // 配货方式选择
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, DISTRIBUTION_WAY);
        spinDistributionWay.setAdapter(arrayAdapter);
        // 为下拉列表设置各种点击的响应事件
        spinDistributionWay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // List mode: show the receipt rows and their header, hide the quantity field and
                // close the keyboard.
                if (position == 0) {
                    hasGoods = "0";
                    lvPicking.setVisibility(View.VISIBLE);
                    layoutListHeader.setVisibility(View.VISIBLE);
                    llPrepareNum.setVisibility(View.GONE);

                    hideWindowSoftInput();
                } else {
                    hasGoods = "1";
                    lvPicking.setVisibility(View.GONE);
                    layoutListHeader.setVisibility(View.GONE);
                    llPrepareNum.setVisibility(View.VISIBLE);
                    showWindowSoftInput(etPrepareNum);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinDistributionWay.setSelection(0);

        // The adapter gets the handler for its limit messages and the shared list, which stays
        // empty until the storage query returns.
        mAdapter = new AtyBuyContractPickingAdapter(this, mHandler, mDataList);
        lvPicking.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen refreshes the header and fetches the
        // rows again. The extras must carry a SerializableMap under "MAP".
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("MAP");
            _mapItem = serializableMap.getMap();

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

            // SETNUM is passed to the adapter even when the map lacks it, in which case the value
            // passed is null.
            mAdapter.setTotalNum(_mapItem.get("SETNUM"));

            // The query runs off the main thread, and its result replaces the contents of
            // mDataList.
            new TaskGetPrepareStorageTask().execute(_mapItem.get("SETNO"));
        }
    }

    private void setTitleBg() {
        if (Build.VERSION.SDK_INT >= 19) {// Android系统版本号
            // 透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 绘制系统栏背景
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 激活导航栏设置
            tintManager.setNavigationBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.top_bg);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                // Translucent status bar
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    @OnClick({R.id.btn_confirm_picking, R.id.buy_contract_picking_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_picking:
                // Checks here follow the spinner's current item, while the submit below follows
                // hasGoods; both come from the same selection.
                if (DISTRIBUTION_WAY[0].equals(spinDistributionWay.getSelectedItem())) {
                    phxx = mAdapter.getPhxx();
                    if (TextUtils.isEmpty(phxx)) {
                        Toast.makeText(this, "配货数量不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    String prepareNum = etPrepareNum.getText().toString();
                    if (TextUtils.isEmpty(prepareNum)) {
                        Toast.makeText(this, "配货数量不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The typed text must parse to a value above zero, so "0" or "-2" is
                        // rejected here with its own message.
                        if (UtilNumber.DoubleValueOf(prepareNum) <= 0) {
                            Toast.makeText(this, "配货数量必须大于0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // The builder is created once and reused. Each click sets the message and both
                // buttons again before building a new dialog.
                if (null == mOperatebuilder) {
                    mOperatebuilder = new WidgetCommonDialog.Builder(AtySellContractConfirmPrepare.this);
                }
                mOperatebuilder.setMessage("确认要提交？");
                mOperatebuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mOperatebuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // List mode sends three arguments. Typed mode adds the quantity as a
                        // fourth, which the task turns into the NUM key.
                        if ("0".equals(hasGoods)) {
                            new SellContractConfirmPrepareAsyncTask().execute(_mapItem.get("SETNO"), hasGoods, phxx);
                        } else {
                            new SellContractConfirmPrepareAsyncTask().execute(_mapItem.get("SETNO"), hasGoods, phxx, etPrepareNum.getText().toString());
                        }
                    }
                });
                mOperatebuilder.create(true).show();

                break;
            case R.id.buy_contract_picking_back:
                finish();
                break;
        }
    }

    /**
     * 卖方配货
     */
    private class SellContractConfirmPrepareAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Builds the request from positional arguments: SETNO, ISGOODS and PHXX, plus NUM only
         * when a fourth argument exists. An exception leaves map as the initial empty map, and a
         * null reply is also swapped for an empty map, so onPostExecute always gets a non-null map
         * and reports failure in both cases.
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> parmas = new HashMap<>();
            parmas.put("SETNO", params[0]);
            parmas.put("ISGOODS", params[1]);
            parmas.put("PHXX", params[2]);
            if (params.length > 3) {
                parmas.put("NUM", params[3]);
            }
            try {
                ContractAdapter adapter = new ContractAdapter();
                map = adapter.sellPrepareGoods(parmas);
                if (null == map) {
                    map = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return map;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            // Success needs a non-empty reply whose STATE equals "000000". Any other STATE shows
            // the server's MSG when present and a generic failure text otherwise; a missing STATE
            // also gives the generic text.
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
                Log.e(TAG, "确认配货响应结果：" + resultMap.toString());
                // 000000 表示操作成功
                if ("000000".equals(resultMap.get("STATE"))) {
                    myDialog(AtySellContractConfirmPrepare.this, "操作成功！", true);
                    try {
                        JSONObject json = new JSONObject(resultMap.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (resultMap.containsKey("MSG")) {
                        myDialog(AtySellContractConfirmPrepare.this, resultMap.get("MSG").toString());
                    } else {
                        myDialog(AtySellContractConfirmPrepare.this, "操作失败");
                    }
                }
            } else {
                myDialog(AtySellContractConfirmPrepare.this, "操作失败");
            }
            super.onPostExecute(resultMap);
        }
    }

    /**
     * 配货仓单查询
     */
    private class TaskGetPrepareStorageTask extends AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends only SETNO and returns the reply map from prepareStorageQuery unchanged.
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> resultMap;
            Map<String, Object> request = new HashMap<>();
            request.put("SETNO", params[0]);

            ContractAdapter adapter = new ContractAdapter();
            resultMap = adapter.prepareStorageQuery(request);

            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            android.util.Log.e(TAG, "配货仓单查询响应：" + resultMap.toString());
            if (resultMap.size() > 0 && resultMap.containsKey("STATE")) {
                // 000000 表示查询成功
                if ("000000".equals(resultMap.get("STATE"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultMap
                                .get("DATAS").toString());
                        JSONArray jsonArray = new JSONArray(jsonObject.get(
                                "DATA").toString());

                        // Cleared only after DATAS and DATA have parsed, so repeated resumes do
                        // not stack duplicate rows.
                        mDataList.clear();

                        // Each element of DATA becomes a flat string map, with every value stored
                        // through toString. For example {"NUM":5,"NAME":"A"} becomes NUM="5",
                        // NAME="A", and nested objects or arrays are kept as their JSON text.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject jsonObjectItem = new JSONObject(jsonArray.get(i).toString());
                            @SuppressWarnings("unchecked")
                            Iterator<String> iterator = jsonObjectItem.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                map.put(key, jsonObjectItem.get(key).toString());
                            }

                            mDataList.add(map);
                        }

                        Log.e(TAG, "------" + mDataList.size() + ";---" + mDataList.toString());

                        // The adapter already holds mDataList, so notifying it is enough to redraw
                        // the rows.
                        mAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error hands the whole reply to the error handler inherited from
                        // the base activity.
                        mUtilHandleErrorMsg.setCallback(null, AtySellContractConfirmPrepare.this, resultMap, true);
                    }
                } else {
                    // A non-success STATE shows MSG as a toast when present; otherwise only a log
                    // line is written.
                    if (resultMap.containsKey("MSG")) {
                        showToast(resultMap.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "获取配货仓单查询响应失败：" + resultMap.toString());
                    }
                }
            } else {
                android.util.Log.e(TAG, "获取配货仓单查询响应异常：" + resultMap.toString());
            }
        }
    }
}

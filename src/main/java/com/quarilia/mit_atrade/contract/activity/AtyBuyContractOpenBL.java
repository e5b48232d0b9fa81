/*
 * Shows one buyer contract's goods, price and quantity, lists the warehouse receipts already
 * allocated to it, and submits a bill-of-lading request using one of three pickup types. onCreate
 * binds the views and wires the three radio buttons that show or hide the self-pickup and
 * agent-pickup input panels. onResume reads the contract map from the "MAP" extra into _mapItem,
 * starts GetHasPrepareStorageTask with its SETNO and selects agent pickup. onViewClicked checks
 * the fields of the checked mode and starts BuyContractOpenBLAsyncTask, whose reply is shown in a
 * dialog. The address picker's result comes back through onActivityResult and fills the agent
 * fields.
 */
package com.quarilia.mit_atrade.contract.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilListView;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.adapter.AtyBuyContractHasStorage;
import com.quarilia.mit_atrade.pickup.AtyPickUpReceiveAdr;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************************************************************
 * 类描述：买方合同-开具提单
 * 类名称：AtyBuyContractOpenBL
 *******************************************************************/

public class AtyBuyContractOpenBL extends AtyBase implements ConstantsResult {

    /**
     * Log tag used by both background tasks.
     */
    public static final String TAG = "AtyBuyContractOpenBL";

    @BindView(R.id.ibtnBack)
    ImageButton ibtnBack;
    @BindView(R.id.imgMarket_logo)
    ImageView imgMarketLogo;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.top_rlyt)
    RelativeLayout topRlyt;

    @BindView(R.id.tv_ware_id)
    TextView tvWareId;              // 商品代码
    @BindView(R.id.tv_ware_name)
    TextView tvWareName;            // 商品名称
    @BindView(R.id.tv_set_price)
    TextView tvSetPrice;          // 执行价格
    @BindView(R.id.tv_set_num)
    TextView tvSetNum;            // 可执行数量
    @BindView(R.id.lv_pick_store)
    ListView lvPickStore;           // 提货仓库
    @BindView(R.id.edit_pick_pwd)
    EditText editPickPwd;           // 提货密码
    @BindView(R.id.edit_pick_card_no)
    EditText editPickCardNo;        // 提货卡号
    @BindView(R.id.edit_person)
    EditText editPerson;            // 姓名
    @BindView(R.id.edit_tel)
    EditText editTel;              // 电话号码
    @BindView(R.id.layout_self_pick)
    LinearLayout layoutSelfPick;
    @BindView(R.id.btn_pick_address)
    Button btnPickAddress;
    @BindView(R.id.edit_agent_person)
    EditText editAgentPerson;
    @BindView(R.id.edit_agent_tel)
    EditText editAgentTel;
    @BindView(R.id.layout_agent_pick)
    LinearLayout layoutAgentPick;
    @BindView(R.id.layout_show_overflow)
    LinearLayout layoutShowOverflow;
    @BindView(R.id.btn_open_bl)
    Button btnOpenBl;
    /**
     * The checked radio button sets the PICKTYPE sent to the server: self pickup sends "1", agent
     * pickup sends "2" and rbtnTrans sends "3".
     */
    @BindView(R.id.rbtn_self_pick)
    RadioButton rbtnSelfPick;
    @BindView(R.id.rbtn_agent_pick)
    RadioButton rbtnAgentPick;
    @BindView(R.id.edit_agent_adrs)
    EditText editAgentAdrs;
    @BindView(R.id.rbtn_trans)
    RadioButton rbtnTrans;

    /**
     * Filled in onResume from the intent's "MAP" extra. Its SETNO is sent by both tasks, so the
     * submit button relies on onResume having run first.
     */
    private Map<String, String> _mapItem;       // 接收购买方的合同信息
    /**
     * Shared by reference with mAdapter. GetHasPrepareStorageTask clears and refills this list in
     * place, so the adapter shows the new rows without a new adapter being built.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
    private AtyBuyContractHasStorage mAdapter;
    /**
     * The last map returned by the address picker. It is only read in onActivityResult.
     */
    private Map<String, String> addrInfo;    // 保存获取后的地址信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and above, the status bar is made translucent and tinted red through
        // SystemBarTintManager. On API 21 and above, the translucent flag is cleared again and the
        // content is laid out behind a transparent status bar instead.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            // 自定义颜色
            tintManager.setStatusBarTintResource(R.color.red);

            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                // 取消设置透明状态栏，让内容延伸到状态栏下方
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // setContentView must come before ButterKnife.bind, because binding looks up every
        // annotated view by id in the inflated layout and fails if a view is missing.
        setContentView(R.layout.activity_buy_contract_open_bl);
        ButterKnife.bind(this);
        // 设置Title
        txtTitle.setText("买方合同-开具提单");

        /** 切换提货方式时显示对应的输入区域 */
        rbtnSelfPick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only when this button becomes checked and ignores the unchecked event. The
                // panels shown are therefore decided by whichever pickup button was checked last.
                if (isChecked) {
                    layoutSelfPick.setVisibility(View.VISIBLE);
                    layoutAgentPick.setVisibility(View.GONE);
                }
            }
        });
        rbtnAgentPick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutSelfPick.setVisibility(View.GONE);
                    layoutAgentPick.setVisibility(View.VISIBLE);
                }
            }
        });
        // Transport pickup hides both panels, because no fields are collected for type "3".
        rbtnTrans.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutSelfPick.setVisibility(View.GONE);
                    layoutAgentPick.setVisibility(View.GONE);
                }
            }
        });

        // The adapter is created once over mDataList and reused after each storage query.
        mAdapter = new AtyBuyContractHasStorage(this, mDataList);
        lvPickStore.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the address picker returns. Each time, the contract is re-read,
        // the storage query runs again, and the pickup type is reset to agent pickup.
        if (getIntent() != null) {
            SerializableMap _serializableMap = (SerializableMap) getIntent().getExtras()
                    .getSerializable("MAP");
            _mapItem = _serializableMap.getMap();
            // 商品代码
            if (UtilMap.mapContainName(_mapItem, "WAREID")) {
                tvWareId.setText(_mapItem.get("WAREID"));
            }
            // 商品名称
            if (UtilMap.mapContainName(_mapItem, "WARENAME")) {
                tvWareName.setText(_mapItem.get("WARENAME"));
            }
            // 价格
            if (UtilMap.mapContainName(_mapItem, "SETPRICE")) {
                tvSetPrice.setText(UtilNumber.parseStrHasZero(_mapItem.get("SETPRICE"), 1));
            }
            // 合约量
            if (UtilMap.mapContainName(_mapItem, "SETNUM")) {
                tvSetNum.setText(UtilNumber.numBigDecimaStr(_mapItem.get("SETNUM"), 2));
            }
            // 已配货仓单查询
            new GetHasPrepareStorageTask().execute(_mapItem.get("SETNO"));
        }
        // The panels are also set directly below. setChecked(true) on a button that is already
        // checked does not fire its listener, so the listener alone would not restore the panels.
        rbtnAgentPick.setChecked(true);
        layoutSelfPick.setVisibility(View.GONE);
        layoutAgentPick.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ibtnBack, R.id.btn_pick_address, R.id.btn_open_bl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                onBackPressed();
                finish();
                break;
            case R.id.btn_pick_address:
                Intent _showInfoView = new Intent(AtyBuyContractOpenBL.this,
                        AtyPickUpReceiveAdr.class);
                _showInfoView.putExtra("PICKUP", "true");
                // Request code 1002 is matched in onActivityResult together with result code 2.
                // The "PICKUP" extra is passed to the picker as the string "true".
                startActivityForResult(_showInfoView, 1002);
                break;
            case R.id.btn_open_bl:
                // For self pickup, the password, name, card number and phone must all be non-blank
                // after trimming, or a toast is shown and nothing is sent.
                if (rbtnSelfPick.isChecked()) {
                    if (TextUtils.isEmpty(editPickPwd.getText().toString().trim())
                            || TextUtils.isEmpty(editPerson.getText().toString().trim())
                            || TextUtils.isEmpty(editPickCardNo.getText().toString().trim())
                            || TextUtils.isEmpty(editTel.getText().toString().trim())) {
                        showToast("填写信息不完整，请检查后重试！");
                        return;
                    }
                    // The seven arguments are positional and are read by index 0–6 in
                    // doInBackground: SETNO, PICKTYPE, PICKPWD, PERSON, PICKCARDNO, TEL,
                    // REC_ADDRESS. Slots that do not apply to this mode are sent as "".
                    new BuyContractOpenBLAsyncTask().execute(_mapItem.get("SETNO"), "1",
                            editPickPwd.getText().toString().trim(),
                            editPerson.getText().toString().trim(),
                            editPickCardNo.getText().toString().trim(),
                            editTel.getText().toString().trim(),
                            "");
                } else if (rbtnAgentPick.isChecked()) {
                    if (TextUtils.isEmpty(editAgentAdrs.getText().toString().trim())
                            || TextUtils.isEmpty(editAgentPerson.getText().toString().trim())
                            || TextUtils.isEmpty(editAgentTel.getText().toString().trim())) {
                        showToast("填写信息不完整，请检查后重试！");
                        return;
                    }
                    // Agent pickup leaves the password and card-number slots empty and puts the
                    // receiving address in slot 6.
                    new BuyContractOpenBLAsyncTask().execute(_mapItem.get("SETNO"), "2",
                            "",
                            editAgentPerson.getText().toString().trim(),
                            "",
                            editAgentTel.getText().toString().trim(),
                            editAgentAdrs.getText().toString().trim());
                } else if (rbtnTrans.isChecked()) {
                    // Transport pickup has no form to check and sends only SETNO and type "3". If
                    // no radio button is checked, the submit button does nothing.
                    new BuyContractOpenBLAsyncTask().execute(_mapItem.get("SETNO"), "3", "", "", "",
                            "", "");
                }
                break;
        }
    }

    /**
     * 设置获取后的地址信息
     */
    private void setAddrInfo(Map<String, String> map) {
        // The address is shown only when "address" is present. It joins province, city, district
        // and address in that order with no separator.
        if (map.containsKey("address"))
            editAgentAdrs.setText(map.get("province") + map.get("city") + map.get("district") +
                    map.get("address"));
        // Name and phone are each filled on their own, whether or not the map has an address.
        if (map.containsKey("name"))
            editAgentPerson.setText(map.get("name"));
        if (map.containsKey("phoneNumber"))
            editAgentTel.setText(map.get("phoneNumber"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 for request 1002 is handled. The "map" extra is cast to a String map
        // without a type check.
        if (requestCode == 1002 && resultCode == 2) {
            // 拿到传回来的数据
            Map<String, String> mapAddrInfo = (Map<String, String>) data.getSerializableExtra("map");
            addrInfo = mapAddrInfo;
            if (addrInfo != null) {
                setAddrInfo(addrInfo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 买方合同-开具提单
     * ****************************************************************
     */
    private class BuyContractOpenBLAsyncTask extends AsyncTask<String, Void, Map<String, Object>> {
        /**
         * Builds the request map from the positional params, using the current user's name as
         * B_FIRMID. A thrown exception leaves mapRet as the empty map created above, and a null
         * reply is also turned into an empty map. This method therefore never returns null, and
         * onPostExecute shows "操作失败" in both cases.
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> mapRet = new HashMap<>();
            Map<String, Object> _map = new HashMap<>();
            _map.put("SETNO", params[0]);
            _map.put("B_FIRMID", ATradeApp.mAppMode.getCurrentUserInfo().getUserName());
            _map.put("PICKTYPE", params[1]);
            _map.put("PICKPWD", params[2]);
            _map.put("PERSON", params[3]);
            _map.put("PICKCARDNO", params[4]);
            _map.put("TEL", params[5]);
            _map.put("REC_ADDRESS", params[6]);
            try {
                mapRet = new ContractAdapter().buyContractOpenBl(_map);
                if (mapRet == null) {
                    mapRet = new HashMap<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapRet;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // A reply counts only if it is non-empty and has STATE. Among those, only the STATE
            // value "000000" is treated as success.
            if (result.size() > 0 && result.containsKey("STATE")){
                Log.e(TAG, "买方开具提单响应结果：" + result.toString());
                if("000000".equals(result.get("STATE"))){
                    myDialog(AtyBuyContractOpenBL.this,"操作成功！",true);
                    try {
                        JSONObject object = new JSONObject(result.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure, the server's MSG is shown when present; otherwise a generic
                    // failure message is shown.
                    if (result.containsKey("MSG")){
                        myDialog(AtyBuyContractOpenBL.this,result.get("MSG").toString());
                    } else {
                        myDialog(AtyBuyContractOpenBL.this,"操作失败");
                    }
                }
            } else {
                myDialog(AtyBuyContractOpenBL.this,"操作失败");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 已配货仓单查询
     * ****************************************************************
     */
    private class GetHasPrepareStorageTask extends
            AsyncTask<String, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Unlike the submit task, this method has no try/catch and passes the hasStorageQuery
         * result straight to onPostExecute.
         */
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> _map = new HashMap<>();
            _map.put("SETNO", params[0]);
            return new ContractAdapter().hasStorageQuery(_map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            android.util.Log.e(TAG, "已配货仓单查询响应：" + result.toString());
            // Same reply rule as the submit task: a non-empty map with STATE, where "000000" means
            // success.
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        // DATAS is parsed as a JSON object whose DATA field is an array. Each
                        // element is flattened into a String map by calling toString on every
                        // value. For example, {"A":1,"B":"x"} becomes {"A":"1","B":"x"}, and a
                        // nested object becomes its JSON text.
                        JSONObject object = new JSONObject(result.get("DATAS").toString());
                        JSONArray array = new JSONArray(object.get("DATA").toString());
                        // The list is cleared only after DATAS and DATA have parsed, so a
                        // malformed DATAS keeps the previous rows. Clearing before refilling stops
                        // repeated onResume calls from duplicating rows.
                        mDataList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            JSONObject _itemObj = new JSONObject(array.get(i).toString());
                            Iterator<String> iterator = _itemObj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = _itemObj.get(key).toString();
                                map.put(key, value);
                            }
                            mDataList.add(map);
                        }
                        Log.e(TAG, "------" + mDataList.size() + ";---" + mDataList.toString());
                        // Setting the same adapter again makes the ListView rebuild its rows from
                        // the refilled mDataList. The height helper is called after this so it
                        // works on the new rows.
                        lvPickStore.setAdapter(mAdapter);
                        UtilListView.setListViewHeightBasedOnChildren(lvPickStore);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 处理异常消息
                        mUtilHandleErrorMsg.setCallback(null, AtyBuyContractOpenBL.this,
                                result, true);
                    }
                } else {
                    // A non-success reply with MSG is shown as a toast. Without MSG, it is only
                    // logged.
                    if (result.containsKey("MSG")) {
                        // 显示提示框，提示错误消息
                        showToast(result.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "获取已配货仓单查询响应失败：" + result.toString());
                    }
                }
            } else {
                android.util.Log.e(TAG, "获取已配货仓单查询响应异常：" + result.toString());
            }
        }
    }
}

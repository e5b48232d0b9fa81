/*
 * Shows the user's receiving addresses in a list and lets them add, edit, delete, mark one as
 * default or pick one. onResume starts TakeOverGoodsAddressTask, which fetches the list through
 * PickUpAdapter and refills mapList, the list given to AdapterReceiveAdr. Row actions come back as
 * Messages on mHandler and handleMsg turns them into delete, set-default, edit or select. Delete
 * and set-default each run their own AsyncTask behind a non-cancelable progress dialog and, on
 * success, rerun the query so the list shows the change. Picking a row returns it to the caller
 * with result code 2 and closes the screen.
 */
package com.quarilia.mit_atrade.pickup;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.pickup.adapter.AdapterReceiveAdr;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyPickUpReceiveAdr extends AtyBase implements View.OnClickListener {
    private static final String TAG = Log.makeTag(AtyPickUpReceiveAdr.class, true);
    private TextView txtTitle;
    private ImageButton ibtnBack;
    private Button ibtnAddAddress;
    /**
     * Given to mLvAdapter at creation; the query task clears and refills this same instance and
     * then calls notifyDataSetChanged, so it is filled in place rather than reassigned.
     */
    private ArrayList<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
    private ListView mLvAddressList;
    private AdapterReceiveAdr mLvAdapter;
    private WidgetCommonProgressDialog mProgressDialog;
    private ProgressBar pro_loadding;
    /**
     * An AsyncTask instance can execute only once, so the start methods below replace these fields
     * with new instances after a task has FINISHED.
     */
    private DeleteAddressTask mDeleteAddressTask;
    private Handler mHandler;
    private TakeOverGoodsAddressTask takeOverGoodsAddressTask;
    private SetDefaultAddressTask mSetDefaultAddressTask;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏透明
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the status bar is tinted through SystemBarTintManager; from API 21 the
            // translucent flag is cleared again and the status bar made transparent while the
            // layout still extends under it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarTintManager mTintManager;//沉浸式状态栏
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            // This is a color resource id, not an ARGB value, which is why it goes to
            // setStatusBarTintResource.
            int color = R.color.red;
            mTintManager.setStatusBarTintResource(color);//通知栏所需颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//适配5.0及5.0以上
                final Window window = getWindow();
                //取消半透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //布局延伸到状态栏下方
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // Must run before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_pick_up_receive_adr);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("收货地址列表");

        // Created here so that the first startQueryAddress from onResume finds it PENDING and runs
        // it directly.
        takeOverGoodsAddressTask = new TakeOverGoodsAddressTask();

        ibtnBack = (ImageButton) findViewById(R.id.ibtnBack);
        ibtnAddAddress = (Button) findViewById(R.id.btn_add_new_receive_adr);
        ibtnBack.setOnClickListener(this);
        pro_loadding= (ProgressBar) findViewById(R.id.pbar_loadding);

        ibtnAddAddress.setOnClickListener(this);

        // Created on the main thread, so handleMsg runs on the UI thread; the handler is given to
        // the adapter so that row buttons report their actions here.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        mLvAddressList = (ListView) findViewById(R.id.lv_receive_adr);
        mLvAdapter = new AdapterReceiveAdr<Map<String,String>>(this,mapList,mHandler);
        mLvAddressList.setAdapter(mLvAdapter);

        // The dialog has to exist before any task's onPreExecute, because showProgressDialog and
        // hideProgressDialog use it without a null check.
        initProgressDialog();
    }

    /**
     * Each case reads a SerializableMap stored under "MAP" in the message bundle. A missing map or
     * missing "id" throws inside the try, and the catch only prints it, so that action is skipped
     * without any message to the user.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            case 10010000:  //默认
                if (msg.getData() != null){
                    try {
                        SerializableMap map = (SerializableMap) msg.getData().getSerializable("MAP");
                        String id = map.getMap().get("id").toString();
                        setDefaultAddress(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10010001:  //编辑
                if (msg.getData() != null){
                    try {
                        SerializableMap map = (SerializableMap) msg.getData().getSerializable("MAP");
                        Map<String, String> cMap = map.getMap();
                        Intent intent = new Intent();
                        Bundle mapbundle = new Bundle();
                        // The same serializable goes to the edit screen under "map"; when that
                        // screen closes, onResume reloads the list.
                        mapbundle.putSerializable("map", msg.getData().getSerializable("MAP"));
                        intent.putExtras(mapbundle);
                        intent.setClass(this, AtyPickUpAddReceiveAdr.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10010002:  //删除
                if (msg.getData() != null){
                    try {
                        SerializableMap map = (SerializableMap) msg.getData().getSerializable("MAP");
                        Map<String, String> cMap = map.getMap();
                        String id = map.getMap().get("id").toString();
                        deleteAddress(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10010003:  //点击了条目
                if (msg.getData() != null){
                    try {
                        SerializableMap map = (SerializableMap) msg.getData().getSerializable("MAP");
                        Map<String, String> cMap = map.getMap();
                        Intent intent = new Intent();
                        // The caller gets the row's column map under "map" with result code 2;
                        // finish follows so the selection ends this screen.
                        intent.putExtra("map", (Serializable) map.getMap());
                        setResult(2, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets result code 2 without data whenever a started activity reports back; a later row
        // pick replaces it with one that carries data.
        setResult(2);
    }

    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the add or edit screen, so changes
        // made there show up.
        startQueryAddress();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.btn_add_new_receive_adr:
                Intent intent = new Intent();
                intent.setClass(this, AtyPickUpAddReceiveAdr.class);
                startActivity(intent);
                break;
        }
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
        mProgressDialog.setTitile("操作提交中");
        mProgressDialog.setMessage("请稍候……");
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // The isShowing guards let show and hide be called from every task callback without
        // showing the dialog twice or dismissing one that is not shown.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 查询地址列表
     */
    private void startQueryAddress() {
        // PENDING runs the task, RUNNING leaves the current load alone, and FINISHED needs a new
        // instance, because calling execute on a finished AsyncTask throws IllegalStateException.
        if (isNetworkAvailable(this)) {
            if (takeOverGoodsAddressTask.getStatus() == AsyncTask.Status.PENDING) {
                takeOverGoodsAddressTask.execute();
            } else if (takeOverGoodsAddressTask.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "startQueryAddress() is running");
            } else if (takeOverGoodsAddressTask.getStatus() == AsyncTask.Status.FINISHED) {
                takeOverGoodsAddressTask = new TakeOverGoodsAddressTask();
                takeOverGoodsAddressTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 设置地址为默认地址
     *
     * @param addressId
     */
    private void setDefaultAddress(String addressId) {
        // Created lazily on the first request, then handled with the same PENDING, RUNNING and
        // FINISHED pattern as the query.
        if (mSetDefaultAddressTask == null) {
            mSetDefaultAddressTask = new SetDefaultAddressTask();
        }
        if (isNetworkAvailable(this)) {
            if (mSetDefaultAddressTask.getStatus() == AsyncTask.Status.PENDING) {
                mSetDefaultAddressTask.execute(addressId);
            } else if (mSetDefaultAddressTask.getStatus() == AsyncTask.Status.RUNNING) {
                // A request that arrives while the previous one is still running is dropped, not
                // queued, so its addressId is not sent.
                Log.d(TAG, "startQueryAddress() is running");
            } else if (mSetDefaultAddressTask.getStatus() == AsyncTask.Status.FINISHED) {
                mSetDefaultAddressTask = new SetDefaultAddressTask();
                mSetDefaultAddressTask.execute(addressId);
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * 删除地址
     *
     * @param addressId
     */
    private void deleteAddress(String addressId) {
        // Created lazily; a delete tapped while another delete is running is dropped in the same
        // way.
        if (mDeleteAddressTask == null) {
            mDeleteAddressTask = new DeleteAddressTask();
        }
        if (isNetworkAvailable(this)) {
            if (mDeleteAddressTask.getStatus() == AsyncTask.Status.PENDING) {
                mDeleteAddressTask.execute(addressId);
            } else if (mDeleteAddressTask.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "startQueryAddress() is running");
            } else if (mDeleteAddressTask.getStatus() == AsyncTask.Status.FINISHED) {
                mDeleteAddressTask = new DeleteAddressTask();
                mDeleteAddressTask.execute(addressId);
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * params[0] is the address id, sent as {"id": id}; the returned map is read for STATE and MSG
     * on the UI thread.
     */
    private class DeleteAddressTask extends AsyncTask<String, Void, Map<String, Object>> {
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> requestParamMap = new HashMap<String, Object>();
            requestParamMap.put("id", params[0]);
            PickUpAdapter adapter = new PickUpAdapter();
            return adapter.deleteAddress(requestParamMap);
        }

        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            hideProgressDialog();
            pro_loadding.setVisibility(View.GONE);
            // result.toString() is called before any check, so this relies on PickUpAdapter
            // returning a map and never null.
            Log.e(TAG, "删除交收地址响应：" + result.toString());
            // STATE "000000" is treated as success and reloads the list so the deleted row goes
            // away; otherwise the server's MSG is shown, and an empty map or one without STATE
            // gets the fixed failure text.
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    startQueryAddress();
                } else if (result.containsKey("MSG")) {
                    showToast(result.get("MSG").toString());
                } else {
                    showToast("删除交收地址失败，请检查后重试！");
                }
            } else {
                showToast("删除交收地址失败，请检查后重试！");
            }
        }
    }

    /**
     * Works like DeleteAddressTask; a successful change reloads the list, so the adapter shows the
     * new default from server data.
     */
    private class SetDefaultAddressTask extends AsyncTask<String, Void, Map<String, Object>> {
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> requestParamMap = new HashMap<String, Object>();
            requestParamMap.put("id", params[0]);
            PickUpAdapter adapter = new PickUpAdapter();
            return adapter.setDefaultAddress(requestParamMap);
        }

        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            hideProgressDialog();
            pro_loadding.setVisibility(View.GONE);
            Log.e(TAG, "设置默认交收地址响应：" + result.toString());
            if (result.size() > 0 && result.containsKey("STATE")) {
                // Success reloads the list rather than changing rows locally; failure shows MSG or
                // one of two fixed texts.
                if ("000000".equals(result.get("STATE"))) {
                    startQueryAddress();
                } else if (result.containsKey("MSG")) {
                    showToast(result.get("MSG").toString());
                } else {
                    showToast("设置默认交收地址响应失败，请检查后重试！");
                }
            } else {
                showToast("设置默认交收地址请求响应失败，请检查后重试！");
            }

        }
    }

    /**
     * Sends an empty request map and shows no progress dialog; only pro_loadding is hidden when
     * the response arrives.
     */
    private class TakeOverGoodsAddressTask extends AsyncTask<Void, Void, Map<String, Object>> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> requestParamMap = new HashMap<String, Object>();
            PickUpAdapter adapter = new PickUpAdapter();
            return adapter.qureyGoodsAddress(requestParamMap);
        }

        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            pro_loadding.setVisibility(View.GONE);
            Log.e(TAG, "查询收货地址请求响应：" + result.toString());

            // The list is cleared before the status is checked, so any failure leaves it empty
            // once notifyDataSetChanged runs at the end.
            mapList.clear();
            if (result.size() > 0 && result.containsKey("STATE")) {
                if ("000000".equals(result.get("STATE"))) {
                    try {
                        // DATAS is JSON text holding "nameList", the column names, and
                        // "valueList", an array of rows that line up with those names by index.
                        // For example, nameList ["id","name"] with valueList [["7","A"]] gives one
                        // row {id=7, name=A}.
                        JSONObject tempJsonObject = new JSONObject(result.get("DATAS").toString());
                        String nameList = tempJsonObject.get("nameList").toString();
                        String valueList = tempJsonObject.get("valueList").toString();
                        JSONArray nameListJsonArray = new JSONArray(nameList);
                        JSONArray valueListJsonArray = new JSONArray(valueList);
                        // This local list hides the field of the same name; the rows shown on
                        // screen are added through AtyPickUpReceiveAdr.this.mapList.
                        ArrayList<SerializableMap> mapList = new ArrayList<SerializableMap>();
                        // If either array is empty no rows are added, and the list stays empty.
                        if (nameListJsonArray.length() > 0 && valueListJsonArray.length() > 0) {
                            for (int i = 0; i < valueListJsonArray.length(); i++) {
                                SerializableMap map = new SerializableMap();
                                Map<String, String> cMap = new HashMap<String, String>();
                                JSONArray tempArray = new JSONArray(valueListJsonArray.get(i).toString());
                                // Each row is read up to its own length and indexed into nameList.
                                // A row longer than nameList throws JSONException, which is
                                // caught, and the rows added so far are shown.
                                for (int j = 0; j < tempArray.length(); j++) {
                                    cMap.put(nameListJsonArray.get(j).toString(), tempArray.get(j).toString());
                                }
                                map.setMap(cMap);
                                mapList.add(map);

                                // This add is the one that reaches the list the adapter was given.
                                AtyPickUpReceiveAdr.this.mapList.add(cMap);
                            }
                        }
                        mLvAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (result.containsKey("MSG")) {
                    showToast(result.get("MSG").toString());
                } else {
                    showToast("查询收货地址请求响应，请检查后重试！");
                }
            } else {
                showToast("查询收货地址请求响应，请检查后重试！");
            }
            // This second notify also runs on the failure paths, so the cleared list is drawn even
            // when no data was parsed.
            mLvAdapter.notifyDataSetChanged();
        }
    }


}

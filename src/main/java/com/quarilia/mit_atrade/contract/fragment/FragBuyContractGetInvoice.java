/*
 * Shows the buyer's settlement contracts that are waiting for invoice-receipt confirmation in a
 * pull-to-refresh list, and lets the user act on each row. TaskGetBuyContractGetInvoice fetches
 * pages of rows through ContractAdapter and appends them to mDataList, or replaces the list when
 * page 1 is asked for. The first visible load, both pull gestures and a successful confirmation
 * all go through loadPassedData. Row actions arrive as Messages on mHandler, which the list
 * adapter is given. handleMsg then opens a details, flow or refusal screen, or asks for
 * confirmation and runs BuyContractConfirmGetInvoiceAsyncTask. mIntPage is the state the list task
 * and the refresh listeners share.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsContractTrade;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.adapter.AdapterBuyContractGetInvoice;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName FragBuyContractGetInvoice
 * @Description 收票确认列表fragment
 */
public class FragBuyContractGetInvoice extends FragmentBase implements ConstantsContractTrade, ConstantsResult{

    private static final String TAG = Log.makeTag(FragBuyContractGetInvoice.class, true);

    private Handler mHandler;
    private UserInfo mUserInfo;
    private PullToRefreshListView mListView;
    /**
     * Backing list that the adapter displays, so it is mutated in place and never reassigned; each
     * row is one server record flattened to string values.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
    private View mContentView;
    private AdapterBuyContractGetInvoice<Map<String,String>> mAdapter;
    /**
     * One-based number of the last page loaded, set from each successful reply. A reset to 0
     * followed by ++ asks for page 1, which the list task treats as a full replace rather than an
     * append.
     */
    private int mIntPage = 0;
    /**
     * Kept so loadPassedData can tell whether a fetch is pending, running or finished, because one
     * AsyncTask instance can be executed only once.
     */
    private TaskGetBuyContractGetInvoice mTaskGetBuyContractGetInvoice;
    private WidgetCommonDialog.Builder mOperatebuilder;
    /**
     * Row taken from the most recent handler message; the confirm dialog's positive button reads
     * it when clicked, not when the dialog is built.
     */
    private Map<String,String> _mapItem;

    /**
     * Stores the type under the "type" argument key; the context parameter is not used here.
     */
    public static FragBuyContractGetInvoice newInstance(Context context, int type) {
        Log.e(TAG, "newInstance IS CALLED .");
        FragBuyContractGetInvoice fragmentSubContractApply = new FragBuyContractGetInvoice();
        final Bundle args = new Bundle();
        args.putInt("type", type);
        fragmentSubContractApply.setArguments(args);
        return fragmentSubContractApply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate IS CALLED .");
        // A Handler created with no arguments binds to the Looper of the thread running onCreate,
        // so handleMsg runs on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        // Captured once per fragment creation; a later change of user is not picked up by this
        // field.
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
        initListView();
        // Set before lazyLoadData so its readiness check can pass on the first creation if the
        // fragment is already visible.
        isViewPrepared = true;
        lazyLoadData();
        return mContentView;
    }

    @Override
    protected void lazyLoadData() {
        // The view must exist because the refresh callbacks touch mListView; the visibility flag
        // comes from FragmentBase.
        if(!isFragmentVisible || !isViewPrepared) return; // 若当前Fragment不可见，则不进行查询
        // Reset then pre-increment requests page 1, which the list task treats as a full replace.
        mIntPage = 0;
        loadPassedData(++mIntPage);
    }

    private void handleMsg(Message msg) {
        Intent intent;
        Bundle dBuilder;
        SerializableMap myMap;
        // Message codes come from rows in the adapter; unknown codes fall through and do nothing.
        switch (msg.what) {
            case 10021:   // 补单列表详情：
                // Each case expects a SerializableMap under "MAP" in the message data; only a
                // missing Bundle is checked here.
                if ((null != msg.getData())) {
                    _mapItem = ((SerializableMap) msg.getData()
                            .getSerializable("MAP")).getMap();

                    intent = new Intent();
                    dBuilder = new Bundle();
                    myMap = new SerializableMap();
                    myMap.setMap(_mapItem);
                    // The details screen receives the row under "DATAS", while the flow and
                    // refusal cases below pass it under "MAP".
                    dBuilder.putSerializable("DATAS", myMap); // 传递数据
                    dBuilder.putString("BUYORSAL", "B");
                    dBuilder.putString("SUB_CONTRACT", "SUB_CONTRACT");
                    intent.putExtras(dBuilder);
                    intent.setClass(mContext, AtyContractDetails.class);
                    mContext.startActivity(intent);
                }
                break;
            case 10010: // 流转信息
                if ((null != msg.getData())) {
                    _mapItem = ((SerializableMap) msg.getData()
                            .getSerializable("MAP")).getMap();

                    intent = new Intent();
                    dBuilder = new Bundle();
                    myMap = new SerializableMap();
                    myMap.setMap(_mapItem);
                    dBuilder.putSerializable("MAP", myMap); // 传递数据
                    dBuilder.putString("OPT", "transfer");
                    dBuilder.putString("BUYORSAL", "B");
                    intent.putExtras(dBuilder);
                    intent.setClass(mContext, AtyContractFlowDetails.class);
                    mContext.startActivity(intent);
                }
                break;
            case 10012: // 拒绝补单
                if ((null != msg.getData())) {
                    _mapItem = ((SerializableMap) msg.getData()
                            .getSerializable("MAP")).getMap();

                    intent = new Intent();
                    dBuilder = new Bundle();
                    myMap = new SerializableMap();
                    myMap.setMap(_mapItem);
                    dBuilder.putSerializable("MAP", myMap); // 传递数据
                    dBuilder.putString("OPT", "applyfor");
                    dBuilder.putString("BUYORSAL", "B");
                    intent.putExtras(dBuilder);
                    intent.setClass(mContext, AtyContractRefuseReq.class);
                    mContext.startActivity(intent);
                }
                break;
            // Confirmation runs only after the user accepts the dialog; cancel just dismisses it.
            case 10018: // 收票确认
                if ((null != msg.getData())) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    // The builder is created lazily and reused, and each message overwrites its
                    // message text and both buttons before showing.
                    if (mOperatebuilder == null) {
                        mOperatebuilder = new WidgetCommonDialog.Builder(getActivity());
                    }
                    mOperatebuilder.setMessage("确认要对该笔交收合同进行收票确认么？");
                    mOperatebuilder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    mOperatebuilder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Sends only the row's SETNO to the confirm task; the task
                                    // reloads page 1 when the server reports success.
                                    new BuyContractConfirmGetInvoiceAsyncTask().execute(_mapItem.get("SETNO"));
                                }
                            });
                    mOperatebuilder.create(true).show();
                }
                break;
        }
    }

    private void loadPassedData(int pageIndex) {
        if (mTaskGetBuyContractGetInvoice == null)
            mTaskGetBuyContractGetInvoice = new TaskGetBuyContractGetInvoice();

        // With no network, the refresh is ended right away so the pull indicator does not stay
        // spinning.
        if (isNetworkAvailable(mContext)) {
            if (mTaskGetBuyContractGetInvoice.getStatus() == AsyncTask.Status.PENDING) {
                mTaskGetBuyContractGetInvoice.execute(new String[] { pageIndex+"" });
            } else if (mTaskGetBuyContractGetInvoice.getStatus() == AsyncTask.Status.RUNNING) {
                // A request made while a fetch runs is dropped, including its page number, so a
                // pull during a load has no effect.
                Log.d(TAG, "mGetHisDealTask() is running");
            } else if (mTaskGetBuyContractGetInvoice.getStatus() == AsyncTask.Status.FINISHED) {
                // A finished task cannot be re-executed, so a fresh instance replaces it.
                mTaskGetBuyContractGetInvoice = new TaskGetBuyContractGetInvoice();
                mTaskGetBuyContractGetInvoice.execute(new String[] { pageIndex+"" });
            }
        } else {
            showToast(R.string.network_except);
            mListView.onRefreshComplete();
        }
    }

    private void initListView() {
        // The adapter gets mHandler so its row actions can reach handleMsg.
        mAdapter = new AdapterBuyContractGetInvoice<>(mContext, mDataList,mHandler);
        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.tzp_subscribe_listview);
        mListView.setAdapter(mAdapter);
        // 刷新模式
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 上拉下拉监听器
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Asks for page 1 without touching mIntPage; the list task sets mIntPage back to 1
                // when the reply arrives.
                loadPassedData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with pages 1 and 2 loaded, mIntPage is 2 and the pull asks for page 3;
                // mIntPage moves to 3 only if that page returns rows.
                loadPassedData(mIntPage + 1);
            }
        });
    }

    /**
     * @ClassName BuyContractConfirmGetInvoiceAsyncTask
     * @Description 买方收票确认数据处理
     */
    private class BuyContractConfirmGetInvoiceAsyncTask extends AsyncTask<String, Void,  Map<String,Object>> {
        /**
         * Runs on a worker thread; any exception from the call leaves resultMap empty, which
         * onPostExecute reports as a failure.
         */
        @Override
        protected  Map<String,Object> doInBackground(String... params) {
            Map<String,Object> resultMap =  new HashMap<>();
            Map<String,Object> keyMapValue = new HashMap<>();
            keyMapValue.put("SETNO",params[0]);
            try {
                resultMap = new ContractAdapter().buyContractConfirmGetInvoice(keyMapValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultMap;
        }
        @Override
        protected void onPostExecute( Map<String,Object> resultMap) {
            // The reply counts as valid only if it is non-empty and carries STATE; only "000000"
            // is treated as success.
            if ((resultMap.size() > 0) && resultMap.containsKey("STATE")) {
                Log.e(TAG, "买方确认收票响应结果：" + resultMap.toString());
                if (("000000").equals(resultMap.get("STATE"))) {
                    myDialog(getActivity(), "操作成功！");
                    // The parsed object is not kept; a JSONException here is only printed and does
                    // not stop the reload below.
                    try {
                        new JSONObject(resultMap.get("DATAS").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After success the list is refetched from page 1 so the confirmed row's
                    // changed state shows up.
                    mIntPage = 0;
                    loadPassedData(++mIntPage); // 重新加载
                } else if (resultMap.containsKey("MSG")) {
                    // A server-supplied MSG is shown when present; otherwise a generic failure
                    // text.
                    myDialog(getActivity(), resultMap.get("MSG").toString());
                } else {
                    myDialog(getActivity(), "操作失败");
                }
            } else {
                myDialog(getActivity(), "操作失败");
            }
            super.onPostExecute(resultMap);
        }
    }

    /**
     * @ClassName TaskGetBuyContractGetInvoice
     * @Description 获取买方待收票确认列表
     */
    private class TaskGetBuyContractGetInvoice extends AsyncTask<String, Void,  Map<String,Object>> {
        /**
         * Page this run asked for, parsed from params[0] in doInBackground and read in
         * onPostExecute to decide between replace and append.
         */
        private int mReqPage;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected  Map<String,Object> doInBackground(String... params) {
            // A non-numeric page string would throw here; loadPassedData always passes an int
            // converted to text.
            mReqPage = Integer.parseInt(params[0]);
            Map<String, Object> reqMap = new HashMap<>();
            // Empty strings leave those filters open; only SEARCHTYPE, STATE and DIFFSTATE carry
            // fixed values.
            reqMap.put("SETNO", ""); // 合同编号
            reqMap.put("WSETNO", "");    // 原合同编号
            reqMap.put("WSETDATE", "");      // 原成交日期
            reqMap.put("PLATSYSID", "");      // 交易市场
            reqMap.put("WAREID", "");         // 品种编号
            reqMap.put("WARENAME", ""); // 品种名称
            reqMap.put("WAREKINDID", "");  // 品种分类
            reqMap.put("SEARCHTYPE", "B"); // B\S
            reqMap.put("BAILTYPE", "");                 // 保证金扣收方式
            reqMap.put("SETTLEFLAG", "");        // 结算组织形式
            reqMap.put("SETREQSTATE", "");  // 合同结算状态
            reqMap.put("STATE", "103");       // 票据状态
            reqMap.put("DIFFSTATE", "1");          // 差异状态
            reqMap.put("SETSTATE", "");           // 票据状态
            reqMap.put("AGT_BUYORSAL", "");      // 代买代卖
            reqMap.put("SOURCEBILLID", "");
            reqMap.put("PAGEINDEX", params[0]); // 第几页
            // Page size is fixed at 40 rows, so each pull-up adds at most 40 rows.
            reqMap.put("PAGESIZE", "40"); // 每页最大显示的行数
            // Unlike the confirm task, exceptions from this call are not caught here.
            return new ContractAdapter().getContractSub(reqMap);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            super.onPostExecute(resultMap);
            // The refresh indicator is stopped before the result is checked, so it ends on success
            // and on failure alike.
            mListView.onRefreshComplete();
            android.util.Log.e(TAG, "获取待收票确认列表响应：" + resultMap.toString());
            if ((resultMap.size() > 0) && resultMap.containsKey("STATE")) {
                if (("000000").equals(resultMap.get("STATE"))) {
                    JSONObject jsonDataAll;
                    try {
                        // DATAS holds a JSON string with COUNT, which is only logged, and DATA,
                        // the array of row objects.
                        jsonDataAll = new JSONObject(resultMap.get("DATAS").toString());
                        Log.e(TAG, "待收票确认列表数目：" + jsonDataAll.get("COUNT").toString());
                        // 将 DATA 中的数据项转化为 JSONArray 的数组列表
                        JSONArray jsonDATAS = new JSONArray(jsonDataAll.get("DATA").toString());
                        Map<String,String> myMap;
                        // The list is cleared only after DATAS and DATA parsed, so a malformed
                        // reply leaves the old rows in place.
                        if(mReqPage == 1) mDataList.clear();// 如果为第一页则清除并重新给 mDataList 赋值
                        JSONObject jsonObj2;
                        for (int i = 0; i < jsonDATAS.length(); i++) {
                            myMap = new HashMap<>();
                            // Each element is re-parsed from its string form, and every value is
                            // stored through toString, so nested objects become JSON text and
                            // numbers become digits.
                            jsonObj2 = new JSONObject(jsonDATAS.get(i).toString());
                            Iterator<String> iterator = jsonObj2.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                myMap.put(key, jsonObj2.get(key).toString());
                            }
                            mDataList.add(myMap); // 增加
                        }
                        // One notification after the whole batch is added, not one per row.
                        mAdapter.notifyDataSetChanged(); // 更新
                        // An empty later page leaves mIntPage alone, while page 1 always sets it,
                        // even when empty. Example: page 1 with 0 rows gives mIntPage 1, so the
                        // next pull-up asks for page 2.
                        if (jsonDATAS.length() > 0 || mReqPage == 1) mIntPage = mReqPage;
                        // 查询结果为空时提示
                        if (jsonDATAS.length() == 0) {
                            // An empty page 1 means there are no pending rows. An empty later page
                            // means the end has been reached, and mIntPage stays on the last
                            // loaded page, so the next pull-up asks for the same page again.
                            if (mReqPage == 1) {
                                showToast("暂无数据");
                            } else {
                                showToast("没有更多数据了");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultMap.containsKey("MSG")
                        && resultMap.get("MSG") != null) {
                    // Non-success replies with a non-null MSG show it; the current list is left
                    // unchanged.
                    showToast(resultMap.get("MSG").toString());
                } else {
                    android.util.Log.e(TAG, "获取待收票确认列表响应失败：" + resultMap.toString());
                }
            } else {
                // An empty map or a reply without STATE is only logged; the user sees nothing
                // beyond the ended refresh.
                android.util.Log.e(TAG, "获取待收票确认列表响应异常：" + resultMap.toString());
            }

        }

    }
}

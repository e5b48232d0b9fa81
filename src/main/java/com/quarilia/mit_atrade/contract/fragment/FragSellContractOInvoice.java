/*
 * Lists contract rows from ContractAdapter.getContractSub with SEARCHTYPE "S" and STATE "203", 40
 * per page, in a pull-to-refresh list, and opens a screen when a row message arrives. Loads come
 * from lazyLoadData, run from onCreateView once the view is ready and the fragment visible, and
 * from both pull gestures; all go through loadPassedData, which allows one
 * TaskGetSellContractForOInvoice at a time. The task's onPostExecute sets mIntPage to the page it
 * fetched, then fills mDataList, the list the adapter shares, replacing it for page 1 and
 * appending otherwise. Row actions come in through mHandler to handleMsg.
 */
package com.quarilia.mit_atrade.contract.fragment;

import android.content.Context;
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
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtySellContractConfirmOInvoice;
import com.quarilia.mit_atrade.contract.adapter.AdapterSellContractOInvoice;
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
 * 卖方流程 -》 待开票
 */

public class FragSellContractOInvoice extends FragmentBase implements ConstantsContractTrade,ConstantsResult {

    private static final String TAG = Log.makeTag(FragSellContractOInvoice.class , true);

    private View mContentView;

    /**
     * Shared in place with the adapter: page 1 clears it, later pages append to it, and it is
     * never replaced by a new list.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
    private AdapterSellContractOInvoice<Map<String, String>> mAdapter;
    private PullToRefreshListView mListView;

    /**
     * 1-based page number: set to 1 before a lazy or pull-down load, and otherwise written by the
     * task from the page it fetched, so pull-up requests mIntPage + 1.
     */
    private int mIntPage = 0;
    private Handler mHandler;

    private Map<String, String> _mapItem;

    private UserInfo mUserInfo;
    /**
     * Reusable task slot; loadPassedData builds a new task after the previous one has finished,
     * since an AsyncTask executes once.
     */
    private TaskGetSellContractForOInvoice mTaskGetSellContractForOInvoice;

    public static FragSellContractOInvoice newInstance(Context context, int page) {
        FragSellContractOInvoice fragment = new FragSellContractOInvoice();
        Bundle args = new Bundle();
        args.putInt("type", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView passes it to the adapter; its messages run on the main
        // thread in handleMsg.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        mContext = getActivity();
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.sell_contract_frag_apply, container, false);

        initListView();

        // Set ahead of lazyLoadData so its guard can pass; loading still waits if the fragment is
        // not visible yet.
        isViewPrepared = true;

        lazyLoadData();

        return mContentView;
    }

    @Override
    protected void lazyLoadData() {
        if (!isFragmentVisible || !isViewPrepared) {
            return;
        }

        // Restarts at page 1, so the task clears the existing rows when it finishes.
        mIntPage = 0;
        mIntPage++;

        loadPassedData(mIntPage);
    }

    /**
     * For each handled msg.what, reads the row map under "MAP", keeps it in _mapItem, rewraps it
     * and starts a screen through mContext; other values are ignored. 10017 and 10010 pass "MAP"
     * with BUYORSAL "B", 10017 with OPT "applyfor" and 10010 with OPT "transfer"; 10021 passes
     * "DATAS" with BUYORSAL "S" and SUB_CONTRACT.
     */
    private void handleMsg(Message msg) {
        Intent intent;
        Bundle bundle;
        SerializableMap serializableMap;
        switch (msg.what) {
            case 10017:
                if (msg.getData() != null) {
                    serializableMap = (SerializableMap) msg.getData().getSerializable("MAP");
                    _mapItem = serializableMap.getMap();

                    intent = new Intent();
                    bundle = new Bundle();

                    serializableMap = new SerializableMap();
                    serializableMap.setMap(_mapItem);

                    bundle.putSerializable("MAP", serializableMap);
                    bundle.putString("OPT", "applyfor");
                    bundle.putString("BUYORSAL", "B");

                    intent.putExtras(bundle);
                    intent.setClass(mContext, AtySellContractConfirmOInvoice.class);
                    mContext.startActivity(intent);
                }
                break;
            case 10021:
                if (msg.getData() != null) {
                    serializableMap = (SerializableMap) msg.getData().getSerializable("MAP");
                    _mapItem = serializableMap.getMap();

                    intent = new Intent();
                    bundle = new Bundle();
                    SerializableMap serializableMapdata = new SerializableMap();
                    serializableMapdata.setMap(_mapItem);
                    bundle.putSerializable("DATAS", serializableMapdata);
                    bundle.putString("BUYORSAL", "S");
                    bundle.putString("SUB_CONTRACT", "SUB_CONTRACT");
                    intent.putExtras(bundle);
                    intent.setClass(mContext, AtyContractDetails.class);
                    mContext.startActivity(intent);
                }
                break;
            case 10010:
                if (msg.getData() != null) {
                    serializableMap = (SerializableMap) msg.getData().getSerializable("MAP");
                    _mapItem = serializableMap.getMap();

                    intent = new Intent();
                    bundle = new Bundle();

                    serializableMap = new SerializableMap();
                    serializableMap.setMap(_mapItem);

                    bundle.putSerializable("MAP", serializableMap);
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");

                    intent.putExtras(bundle);
                    intent.setClass(mContext, AtyContractFlowDetails.class);
                    mContext.startActivity(intent);
                }
                break;
        }

    }

    /**
     * Runs a task for intPage when the network is up and no task is running; a call made during a
     * RUNNING task only logs and is lost. Offline, a toast is shown and the pull indicator is
     * ended here, because no task will reach onPostExecute.
     */
    private void loadPassedData(int intPage) {
        if (null == mTaskGetSellContractForOInvoice) {
            mTaskGetSellContractForOInvoice = new TaskGetSellContractForOInvoice();
        }
        if (isNetworkAvailable(mContext)) {
            if (mTaskGetSellContractForOInvoice.getStatus() == AsyncTask.Status.PENDING) {
                mTaskGetSellContractForOInvoice.execute( "" + intPage);
            } else if (mTaskGetSellContractForOInvoice.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "mGetHisDealTask() is running");
            } else if (mTaskGetSellContractForOInvoice.getStatus() == AsyncTask.Status.FINISHED) {
                // A FINISHED task cannot be executed again, so it is replaced before the new page
                // is requested.
                mTaskGetSellContractForOInvoice = new TaskGetSellContractForOInvoice();
                mTaskGetSellContractForOInvoice.execute("" + intPage);
            }
        } else {
            showToast(R.string.network_except);
            mListView.onRefreshComplete();
        }
    }

    private void initListView() {
        // The adapter receives mDataList and mHandler, the route by which its row actions reach
        // handleMsg.
        mAdapter = new AdapterSellContractOInvoice<>(mContext, mDataList, mHandler);

        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.tzp_subscribe_listview);
        mListView.setAdapter(mAdapter);

        // BOTH gives a pull-down that reloads page 1 and a pull-up that asks for the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mIntPage = 0;
                mIntPage++;

                loadPassedData(mIntPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The following page is requested, and the result is added below the rows already shown.
                loadPassedData(mIntPage + 1);
            }
        });
    }

    /**
     * 获取卖方待开票列表
     */
    private class TaskGetSellContractForOInvoice extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Page passed to execute, kept so onPostExecute decides clearing and sets mIntPage from
         * the request, not from mIntPage's current value. Example: mIntPage is 1, pull-up sends
         * "2", mPage becomes 2, rows are appended, and mIntPage becomes 2.
         */
        private int mPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // All filters are blank except SEARCHTYPE "S", STATE "203" and DIFFSTATE "1";
            // PAGEINDEX is the page string, and PAGESIZE fixes 40 rows per request.
            Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("SETNO", "");
            mapParams.put("WSETNO", "");
            mapParams.put("WSETDATE", "");
            mapParams.put("PLATSYSID", "");
            mapParams.put("WAREID", "");
            mapParams.put("WARENAME", "");
            mapParams.put("WAREKINDID", "");
            mapParams.put("SEARCHTYPE", "S");
            mapParams.put("BAILTYPE", "");
            mapParams.put("SETTLEFLAG", "");
            mapParams.put("SETREQSTATE", "");
            //待开票
            mapParams.put("STATE", "203");

            mapParams.put("DIFFSTATE", "1");
            mapParams.put("SETSTATE", "");
            mapParams.put("AGT_BUYORSAL", "");
            mapParams.put("SOURCEBILLID", "");
            mapParams.put("PAGEINDEX", params[0]);
            // loadPassedData only ever passes "" + intPage, so this parses a plain decimal
            // integer.
            mPage = Integer.parseInt(params[0]);
            mapParams.put("PAGESIZE", "40");
            return new ContractAdapter().getContractSub(mapParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> value) {
            super.onPostExecute(value);

            // Ends the pull indicator before any checks, so it stops alike on success, on an error
            // state and on a JSON failure.
            mListView.onRefreshComplete();
            // A non-empty map with STATE is required; STATE "000000" parses rows, and any other
            // value shows MSG as a toast if present, or else is logged.
            if (value.size() > 0 && value.containsKey("STATE")) {
                if ("000000".equals(value.get("STATE"))) {
                    try {

                        // DATAS is JSON text whose COUNT is only logged and whose DATA is the row
                        // array.
                        JSONObject jsonObject = new JSONObject(value.get("DATAS").toString());
                        Log.e(TAG, "卖方待开票列表数目：" + jsonObject.get("COUNT").toString());

                        JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());
                        Map<String, String> mapItem;
                        // This uses the page this task requested. Page 1 replaces the
                        // list, and later pages append to it.
                        if(mPage ==1){
                            mDataList.clear();
                        }
                        // Updated before the rows are read, so a page whose parsing later throws
                        // still counts as loaded and the next pull-up goes on to the following
                        // page.
                        mIntPage = mPage;
                        // Each JSON row becomes a map of key to the toString of its value, so all
                        // fields are strings.
                        for (int intFor = 0; intFor < jsonArray.length(); intFor++) {
                            mapItem = new HashMap();
                            JSONObject jsonItem = new JSONObject(jsonArray.get(intFor).toString());
                            Iterator it = jsonItem.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                mapItem.put(key, jsonItem.get(key).toString());
                            }
                            mDataList.add(mapItem);
                        }

                        mAdapter.notifyDataSetChanged();

                        // An empty page 1 shows "no data" on the cleared list; an empty later page
                        // shows "no more data" and the existing rows stay.
                        if (jsonArray.length() == 0) {
                            if (mIntPage == 1) {
                                showToast("暂无数据");
                            } else {
                                showToast("没有更多数据了");
                            }
                        }

                    } catch (JSONException e) {
                        // JSON errors are only printed; rows appended before the error stay in
                        // mDataList.
                        e.printStackTrace();
                    }
                } else {
                    if (value.containsKey("MSG") && value.get("MSG") != null) {
                        showToast(value.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "获取待开票列表响应失败：" + value.toString());
                    }
                }
            } else {
                // An empty response, or one lacking STATE, is only logged.
                android.util.Log.e(TAG, "获取待开票列表响应异常：" + value.toString());
            }
        }
    }
}

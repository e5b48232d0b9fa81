/*
 * Shows a pull-to-refresh list of contract rows fetched page by page through
 * ContractAdapter.getContractSub with a fixed filter (SEARCHTYPE "S", STATE "202", 40 rows a
 * page), and opens a detail or action screen for row messages. Loads start from lazyLoadData, on
 * view creation and on each resume, or from a pull gesture; all of them go through loadPassedData,
 * which lets one TaskGetSellContractForApply run at a time. The task's onPostExecute flattens the
 * JSON rows into mDataList, the list the adapter shares, then sets mIntPage to the page it loaded.
 * Row actions reach handleMsg through mHandler, which the adapter is given.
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
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.activity.AtySellContractConfirmGetPay;
import com.quarilia.mit_atrade.contract.adapter.AdapterSellContractGetPay;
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
 * 卖方流程 -》 待收款
 */

public class FragSellContractGetPay extends FragmentBase implements ConstantsContractTrade, ConstantsResult {

    private static final String TAG = Log.makeTag(FragSellContractApply.class, true);

    private View mContentView;

    /**
     * Rows shown by the list, one map per JSON row with every value as a string. The adapter was
     * built on this same instance, so it is only cleared and appended in place, never reassigned.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<>();
    private AdapterSellContractGetPay<Map<String, String>> mAdapter;
    private PullToRefreshListView mListView;

    /**
     * 1-based page counter. Pull-down and lazy loads set it to 1 before loading; pull-up asks for
     * mIntPage + 1 and leaves the task to advance it. Example: at 2, pull-up requests 3, and
     * mIntPage becomes 3 only after page 3 parses.
     */
    private int mIntPage = 0;
    private Handler mHandler;

    private Map<String, String> _mapItem;

    private UserInfo mUserInfo;
    /**
     * The single task slot that loadPassedData checks and refills; an AsyncTask runs only once, so
     * finished instances are replaced rather than reused.
     */
    private TaskGetSellContractForApply mTaskGetSellContractForApply;

    public static FragSellContractGetPay newInstance(Context context, int page) {
        FragSellContractGetPay fragment = new FragSellContractGetPay();
        Bundle args = new Bundle();
        args.putInt("type", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here, before onCreateView creates the adapter with it, so the adapter receives a
        // live handler. Its messages run on the main thread and go straight to handleMsg.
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

        // Set before lazyLoadData, whose guard needs both this flag and visibility; if the
        // fragment is not visible yet, nothing loads until a later call such as onResume.
        isViewPrepared = true;

        lazyLoadData();

        return mContentView;
    }

    @Override
    protected void lazyLoadData() {
        if (!isFragmentVisible || !isViewPrepared) {
            return;
        }

        // Always restarts at page 1 (0, then incremented), so the task for this load clears the
        // old rows before adding new ones.
        mIntPage = 0;
        mIntPage++;

        loadPassedData(mIntPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including the return from any screen opened by
        // handleMsg; if a load is still running, loadPassedData drops this request.
        lazyLoadData();
    }

    private void initListView() {
        mAdapter = new AdapterSellContractGetPay<>(mContext, mDataList, mHandler);

        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.tzp_subscribe_listview);
        mListView.setAdapter(mAdapter);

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
                // The next page is requested and the counter advances only once it has loaded, so
                // loaded rows stay and the new page is appended.
                loadPassedData(mIntPage + 1);
            }
        });
    }

    /**
     * Every handled msg.what reads a SerializableMap under "MAP" from the message data, keeps its
     * map in _mapItem, wraps it in a fresh SerializableMap and starts one screen; unhandled values
     * do nothing. Cases 10016, 10010 and 10012 pass it as "MAP" with an OPT value and BUYORSAL
     * "B"; case 10021 passes it as "DATAS" with BUYORSAL "S" and a SUB_CONTRACT flag.
     */
    private void handleMsg(Message msg) {
        Intent intent;
        Bundle bundle;
        SerializableMap serializableMap;
        switch (msg.what) {
            case 10016:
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
                    intent.setClass(mContext, AtySellContractConfirmGetPay.class);
                    startActivity(intent);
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
                    startActivity(intent);
                }

                break;
            case 10012:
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
                    intent.setClass(mContext, AtyContractRefuseReq.class);
                    startActivity(intent);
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
                    // Started through the activity context, while the other three cases call the
                    // fragment's own startActivity.
                    mContext.startActivity(intent);
                }
                break;
        }

    }


    /**
     * Starts the task for intPage only when the network is available and no load is running; a
     * call made while a task is RUNNING is dropped with just a log line, so pulls during a load
     * are not queued. Without network it shows a toast and ends the pull indicator itself, because
     * no onPostExecute will.
     */
    private void loadPassedData(int intPage) {
        if (null == mTaskGetSellContractForApply) {
            mTaskGetSellContractForApply = new TaskGetSellContractForApply();
        }
        if (isNetworkAvailable(mContext)) {
            if (mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.PENDING) {
                mTaskGetSellContractForApply.execute("" + intPage);
            } else if (mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "mGetHisDealTask() is running");
            } else if (mTaskGetSellContractForApply.getStatus() == AsyncTask.Status.FINISHED) {
                // A finished AsyncTask cannot be executed again, so a new one takes the slot.
                mTaskGetSellContractForApply = new TaskGetSellContractForApply();
                mTaskGetSellContractForApply.execute("" + intPage);
            }
        } else {
            showToast(R.string.network_except);
            mListView.onRefreshComplete();
        }
    }

    /**
     * 获取卖方待收款列表
     */
    private class TaskGetSellContractForApply extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Page this task was started with, read in onPostExecute, so clearing, appending and the
         * mIntPage update follow the requested page even if mIntPage changed meanwhile.
         */
        private int mPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Every filter is blank except SEARCHTYPE "S", STATE "202" and DIFFSTATE "1";
            // PAGEINDEX carries the page string as passed, and PAGESIZE is fixed at 40 rows.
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
            mapParams.put("STATE", "202");

            mapParams.put("DIFFSTATE", "1");
            mapParams.put("SETSTATE", "");
            mapParams.put("AGT_BUYORSAL", "");
            mapParams.put("SOURCEBILLID", "");
            mPage = Integer.parseInt(params[0]);
            mapParams.put("PAGEINDEX", params[0]);
            mapParams.put("PAGESIZE", "40");
            return new ContractAdapter().getContractSub(mapParams);
        }

        @Override
        protected void onPostExecute(Map<String, Object> value) {
            super.onPostExecute(value);

            // Stops the pull indicator first, so it ends whether the response then succeeds, fails
            // or throws while parsing.
            mListView.onRefreshComplete();

            android.util.Log.e(TAG, "获取卖方待收款列表响应：" + value.toString());

            // Only a non-empty map with a STATE key is read; only STATE "000000" leads to parsing
            // rows, and any other STATE shows MSG as a toast when present.
            if (value.size() > 0 && value.containsKey("STATE")) {
                if ("000000".equals(value.get("STATE"))) {
                    try {

                        // DATAS is JSON text holding COUNT, which is only logged, and DATA, an
                        // array of row objects.
                        JSONObject jsonObject = new JSONObject(value.get("DATAS").toString());
                        Log.e(TAG, "卖方待收款列表数目：" + jsonObject.get("COUNT").toString());

                        JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());
                        Map<String, String> mapItem;
                        // This reads the page this task was started with. On page 1 the list is
                        // replaced, and any later page is appended.
                        if(mPage ==1){
                            mDataList.clear();
                        }
                        // Each row object becomes a map of key to the toString of its value, so
                        // numbers and nested JSON are kept as strings.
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
                        // Moved only after the rows parsed; if parsing throws first, mIntPage
                        // keeps its value and the next pull-up asks for the same page again.
                        mIntPage = mPage;

                        // An empty page 1 shows "no data" over the just-cleared list; an empty
                        // later page shows "no more data" and leaves the rows as they were.
                        if (jsonArray.length() == 0) {
                            if (mIntPage == 1) {
                                showToast("暂无数据");
                            } else {
                                showToast("没有更多数据了");
                            }
                        }

                    } catch (JSONException e) {
                        // A JSON error is only printed; rows added before it remain in mDataList.
                        e.printStackTrace();
                    }
                } else {
                    if (value.containsKey("MSG") && value.get("MSG") != null) {
                        showToast(value.get("MSG").toString());
                    } else {
                        android.util.Log.e(TAG, "获取待收款列表响应失败：" + value.toString());
                    }
                }
            } else {
                android.util.Log.e(TAG, "获取待收款列表响应异常：" + value.toString());
            }
        }
    }
}

/*
 * Shows one side's contracts as a paged pull-to-refresh list, and opens the apply, details or flow
 * screen for a chosen row. The side comes from the "type" argument. lazyLoadData and a pull-down
 * request page 1, and a pull-up requests the next page, each through loadPassedData. That method
 * runs one background task at a time, which queries with blank filters and 40 rows per page. The
 * result replaces or extends mDataList, which is given to the list adapter along with mHandler,
 * whose messages handleMsg turns into activity launches.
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
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonDialog;
import com.quarilia.mit_atrade.contract.ContractAdapter;
import com.quarilia.mit_atrade.contract.activity.AtyContractApply;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.adapter.AdapterContractAll;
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

public class FragAllContract extends FragmentBase implements
        ConstantsContractTrade, ConstantsResult {
    private static final String TAG = Log.makeTag(FragTransferContract.class,
            true);
    private View mContentView;
    private PullToRefreshListView mListView;
    private AdapterContractAll<Map<String, String>> mAdapter;
    /**
     * Given to mAdapter in initListView. onPostExecute, on the main thread, clears or appends to
     * it and then calls notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
    private UserInfo mUserInfo;
    /**
     * Page number of the last request, 0 before any. Callers pre-increment it before calling
     * loadPassedData, which steps it back when the request is not sent.
     */
    private int mIntPage = 0;
    private TaskGetContractForTransfer mTaskGetContractForTransfer;// 获取待转让合同任务（异步）
    private Handler mHandler;
    private Map<String, String> _mapItem;
    private WidgetCommonDialog.Builder mOperatebuilder;
    /**
     * The "type" argument. The task treats 0 as side B and any other value as side S, while
     * handleMsg maps only 1 to S.
     */
    private int mIntBuyOrSale;

    /**
     * Stores type under "type" in the arguments, where onCreateView reads it back; fragment
     * arguments are kept when Android recreates the fragment.
     */
    public static FragAllContract newInstance(Context context, int type) {
        Log.e(TAG, "newInstance IS CALLED .");

        FragAllContract fragment = new FragAllContract();
        Bundle args = new Bundle();

        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate IS CALLED .");

        // Created in onCreate, so it is bound to the main thread's looper, and messages sent to it
        // are handled there by handleMsg.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The side is read before initListView, which passes it to the adapter with setBuyOrSale.
        mIntBuyOrSale = getArguments().getInt("type");

        mContentView = inflater.inflate(R.layout.buy_contract_frag_apply,
                container, false);
        // Must come after the inflate and before lazyLoadData, because loadPassedData and the task
        // use mListView and mAdapter.
        initListView();
        // Set before lazyLoadData so a fragment that is already visible loads page 1 now;
        // otherwise lazyLoadData returns without loading.
        isViewPrepared = true;
        lazyLoadData();
        return mContentView;
    }

    @Override
    protected void lazyLoadData() {
        if (!isFragmentVisible || !isViewPrepared)
            return;

        // Resetting to 0 then pre-incrementing requests page 1 and leaves mIntPage at 1, the same
        // steps a pull-down takes.
        mIntPage = 0;
        loadPassedData(++mIntPage);
    }

    private void handleMsg(Message msg) {
        switch (msg.what) {
        // Each message code unwraps the item map from "MAP" and forwards it under the same key, but
        // CONTRACT_DETAILS (a row) forwards it as DATAS, with the tab's side, to the contract details.
        // 10009 opens the apply screen and 10010 opens the flow details screen.
        case 10009:
            if (msg.getData() != null) {
                _mapItem = ((SerializableMap) msg.getData().getSerializable(
                        "MAP")).getMap();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                SerializableMap mybundleMap = new SerializableMap();
                mybundleMap.setMap(_mapItem);// 把map集合传入MYbundleMap
                bundle.putSerializable("MAP", mybundleMap);
                bundle.putString("OPT", "transfer");
                // For 10009 the side sent is S only when type is 1, and B for any other type.
                bundle.putString("BUYORSAL", mIntBuyOrSale == 1 ? "S" : "B");
                intent.putExtras(bundle);
                intent.setClass(mContext, AtyContractApply.class);
                mContext.startActivity(intent);
            }
            break;
        case 10010:
        case CONTRACT_DETAILS:
            if (msg.getData() != null) {
                _mapItem = ((SerializableMap) msg.getData().getSerializable(
                        "MAP")).getMap();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                SerializableMap mybundleMap = new SerializableMap();
                mybundleMap.setMap(_mapItem);// 把map集合传入MYbundleMap
                bundle.putSerializable(msg.what == CONTRACT_DETAILS ? "DATAS" : "MAP", mybundleMap);
                bundle.putString("OPT", "transfer");
                // With type 1, CONTRACT_DETAILS sends S but 10010 sends B. With type 0, both send
                // B.
                bundle.putString("BUYORSAL", msg.what == CONTRACT_DETAILS && mIntBuyOrSale == 1 ? "S" : "B");
                intent.putExtras(bundle);
                intent.setClass(mContext, msg.what == CONTRACT_DETAILS ? AtyContractDetails.class : AtyContractFlowDetails.class);
                mContext.startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

    /** 加载数据 */
    private void loadPassedData(int intPage) {
        // An AsyncTask can execute only once, so a finished task is replaced with a new one. A
        // page 1 request made while a task is running replaces that task; any other such request
        // is dropped and the page counter the caller advanced is stepped back.
        if (null == mTaskGetContractForTransfer) {
            mTaskGetContractForTransfer = new TaskGetContractForTransfer();
        }
        if (isNetworkAvailable(mContext)) {
            if (mTaskGetContractForTransfer.getStatus() == AsyncTask.Status.PENDING) {
                // The only task still PENDING is one just created above, because every other new
                // task is executed at once. The params are the side, then the page, both as
                // strings.
                mTaskGetContractForTransfer.execute("" + mIntBuyOrSale, ""
                        + intPage);
            } else if (mTaskGetContractForTransfer.getStatus() == AsyncTask.Status.RUNNING) {
                Log.d(TAG, "mGetHisDealTask() is running");
                if (intPage == 1) {
                    // cancel(false) lets the old background call finish but makes AsyncTask call
                    // onCancelled instead of onPostExecute, so its stale page is never written
                    // into mDataList after the new page 1.
                    mTaskGetContractForTransfer.cancel(false);
                    mTaskGetContractForTransfer = new TaskGetContractForTransfer();
                    mTaskGetContractForTransfer.execute("" + mIntBuyOrSale, ""
                            + intPage);
                } else {
                    // Undoes the caller's pre-increment. For example, a pull-up moves 2 to 3, the
                    // dropped request puts it back to 2, and the next pull-up asks for page 3
                    // again. onRefreshComplete stops the pull spinner.
                    mIntPage--;
                    mListView.onRefreshComplete();
                }
            } else if (mTaskGetContractForTransfer.getStatus() == AsyncTask.Status.FINISHED) {
                mTaskGetContractForTransfer = new TaskGetContractForTransfer();
                mTaskGetContractForTransfer.execute("" + mIntBuyOrSale, ""
                        + intPage);
            }
        } else {
            showToast(R.string.network_except);
            // Same rollback when offline, so no page is skipped once the network returns.
            mIntPage--;
            mListView.onRefreshComplete();
        }
    }

    private class TaskGetContractForTransfer extends
            AsyncTask<String, Void, Map<String, Object>> {
        /**
         * The page this task was asked for, set in doInBackground and read in onPostExecute.
         */
        private int mRequestPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Runs off the main thread. Every filter is sent as an empty string; only the side,
            // page and page size carry values.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("SETNO", "");
            map.put("WSETNO", "");
            map.put("WSETDATE", "");
            map.put("PLATSYSID", "");
            map.put("WAREID", "");
            map.put("WARENAME", "");
            map.put("WAREKINDID", "");
            // Only "0" searches side B; any other type, not just 1, searches side S.
            if ("0".equals(params[0])) {
                map.put("SEARCHTYPE", "B");
            } else {
                map.put("SEARCHTYPE", "S");
            }
            map.put("BAILTYPE", "");
            map.put("SETTLEFLAG", "");
            map.put("SETREQSTATE", "");
            map.put("STATE", "");
            map.put("DIFFSTATE", "");
            map.put("SETSTATE", "");
            map.put("AGT_BUYORSAL", "");
            map.put("SOURCEBILLID", "");
            map.put("PAGEINDEX", params[1]);
            // params[1] always comes from an int in loadPassedData, so this parse gets a valid
            // number.
            mRequestPage = Integer.parseInt(params[1]);
            map.put("PAGESIZE", "40");
            ContractAdapter mContractAdapter = new ContractAdapter();
            return mContractAdapter.getContractSub(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> map) {
            super.onPostExecute(map);
            // Stops the refresh spinner first, so it ends whatever the response holds, failures
            // included.
            mListView.onRefreshComplete();
            // A response is handled only when it is non-empty and has STATE. "000000" means
            // success; any other STATE shows MSG when present, or is logged.
            if (map.size() > 0 && map.containsKey("STATE")) {
                if ("000000".equals(map.get("STATE"))) {
                    try {
                        // The success payload is nested: DATAS holds an object whose DATA member
                        // holds the row array. A JSONException while reading these two leaves
                        // mDataList as it was, since the clear comes after.
                        JSONObject myJsonObject = new JSONObject(map
                                .get("DATAS").toString());

                        JSONArray myJsonArray = new JSONArray(myJsonObject.get(
                                "DATA").toString());
                        // This reads the page this task requested, not the field at
                        // completion time.
                        if (mRequestPage == 1) {
                            mDataList.clear();
                        }
                        for (int i = 0; i < myJsonArray.length(); i++) {
                            Map<String, String> myMap = new HashMap<String, String>();
                            JSONObject myDataJsonObject = new JSONObject(
                                    myJsonArray.get(i).toString());
                            // Each row becomes a flat map of strings. toString turns numbers into
                            // text, nested objects or arrays into JSON text, and a JSON null into
                            // "null".
                            Iterator it = myDataJsonObject.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                String value = myDataJsonObject.get(key)
                                        .toString();
                                myMap.put(key, value);
                            }
                            mDataList.add(myMap);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty-result message follows mIntPage, the current counter, rather
                        // than mRequestPage. An empty first page shows that there is no data; an
                        // empty later page shows that there is no more.
                        if (myJsonArray.length() == 0) {
                            if (mIntPage == 1) {
                                showToast("暂无数据");
                            }else{
                                showToast("没有更多数据了");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (map.containsKey("MSG")
                        && null != map.get("MSG")) {
                    showToast(map.get("MSG").toString());
                    return;
                } else {
                    android.util.Log.e(TAG, "获取待申请列表响应失败：" + map.toString());
                }
            } else {
                android.util.Log.e(TAG, "获取待申请列表响应异常：" + map.toString());
            }
        }
    }

    /** 初始化listivew */
    private void initListView() {

        // onPostExecute edits this same mDataList and then calls notifyDataSetChanged. mHandler is
        // handed over so the adapter can send the messages that handleMsg handles.
        mAdapter = new AdapterContractAll<Map<String, String>>(mContext,
                mDataList, mHandler);
        mAdapter.setBuyOrSale(mIntBuyOrSale + "");
        mListView = (PullToRefreshListView) mContentView
                .findViewById(R.id.tzp_subscribe_listview);
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase refreshView) {
                        mIntPage = 0;
                        loadPassedData(++mIntPage);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                        // Advances the counter before the request. loadPassedData steps it back if
                        // the request is dropped or the network is unavailable.
                        loadPassedData(++mIntPage);
                    }

                });
    }

}

/*
 * Shows a paged list of the buyer's contracts, fetched 40 rows per page with a fixed filter
 * (SEARCHTYPE "B", STATE "102", DIFFSTATE "1"), and opens other screens for row actions. Loading
 * starts in lazyLoadData once the view is built and the fragment is visible. Pull-down and pull-up
 * gestures go through loadForPayData, which runs at most one TaskGetBuyContractReceipt at a time.
 * The task's reply fills mDataList, which the adapter shows, and advances mIntPage. The adapter is
 * given mHandler, and messages arriving on it go to handleMsg, which wraps the row's map in an
 * Intent and starts the matching activity.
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
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractConfirmReceipt;
import com.quarilia.mit_atrade.contract.activity.AtyBuyContractOpenBL;
import com.quarilia.mit_atrade.contract.activity.AtyContractDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractFlowDetails;
import com.quarilia.mit_atrade.contract.activity.AtyContractRefuseReq;
import com.quarilia.mit_atrade.contract.adapter.AdapterBuyContractReceipt;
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
 * 买方--合同--待收货
 *
 */
public class FragBuyContractReceipt extends FragmentBase implements
        ConstantsContractTrade,ConstantsResult {
    private static final String TAG = Log.makeTag(FragBuyContractReceipt.class, true);
    private View mContentView; //父布局

    private Handler mHandler; //handle

    private UserInfo mUserInfo; //用户信息

    private PullToRefreshListView mListView;
    /**
     * Rows built by the task, one map per contract with every field as a string. Page 1 clears it
     * and later pages append to it, then mAdapter is told to refresh.
     */
    private ArrayList<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
    /**
     * Last page whose reply was accepted, 0 before any load; pull-up requests mIntPage + 1.
     */
    private int mIntPage = 0;

    private AdapterBuyContractReceipt<Map<String, String>> mAdapter; //列表适配器
    /**
     * Kept between loads so loadForPayData can check its status before starting another fetch.
     */
    private TaskGetBuyContractReceipt mTaskGetBuyContractReceipt; //待收货 列表task

    /**************************
     * 参数
     *************************/
    private Map<String, String> _mapItem;

    /**
     * 获取实例
     */
    public static FragBuyContractReceipt newInstance(Context mContext, int _position){
        // The tab position is stored under "type" in the arguments Bundle, so it survives
        // re-creation of the fragment.
        FragBuyContractReceipt mIntent = new FragBuyContractReceipt();
        Bundle bundle = new Bundle();
        bundle.putInt("type", _position);
        mIntent.setArguments(bundle);
        return mIntent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate with no Looper argument, so it binds to the main thread and handleMsg
        // can start activities directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        // Set here, before onCreateView, because initListView, loadForPayData and handleMsg all
        // use mContext.
        mContext = getActivity();
        mUserInfo = ATradeApp.mAppMode.getCurrentUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.buy_contract_frag_apply, container, false);
        initListView();

        // Set only after initListView, because loading can call mListView.onRefreshComplete;
        // lazyLoadData still waits for visibility.
        isViewPrepared = true;
        lazyLoadData();
        return mContentView;
    }

    /**
     * 懒加载初始化数据
     */
    @Override
    protected void lazyLoadData(){
        // If the fragment is hidden or the view is not built yet, nothing loads here.
        if (!isFragmentVisible || !isViewPrepared){
            return;
        }
        // Reset, then pre-increment, so page 1 is always requested: for example mIntPage 3 becomes
        // 0, and page 1 is sent. The reply sets mIntPage back to 1.
        mIntPage = 0;
        loadForPayData(++mIntPage);
    }

    /**
     * 消息处理
     * @param msg
     */
    private void handleMsg(Message msg){
        // Each case needs a SerializableMap under "MAP" in the message data. Its map is copied
        // into a fresh SerializableMap and sent with "BUYORSAL" "B" to the target activity.
        switch (msg.what){
            case 10012: //拒绝请求界面
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent _bundleToData = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(_mapItem);
                    bundle.putSerializable("MAP", serializableMap);
                    bundle.putString("OPT", "applyfor");
                    bundle.putString("BUYORSAL", "B");
                    _bundleToData.putExtras(bundle);
                    _bundleToData.setClass(mContext, AtyContractRefuseReq.class);
                    mContext.startActivity(_bundleToData);
                }
                break;
            case 10013: //确认收货信息界面
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent _bundleToData = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(_mapItem);
                    bundle.putSerializable("MAP", serializableMap);
                    bundle.putString("OPT", "applyfor");
                    bundle.putString("BUYORSAL", "B");
                    _bundleToData.putExtras(bundle);
                    _bundleToData.setClass(mContext, AtyBuyContractConfirmReceipt.class);
                    mContext.startActivity(_bundleToData);
                }
                break;
            case 10014: //开具提货单界面
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent _bundleToData = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(_mapItem);
                    bundle.putSerializable("MAP", serializableMap);
                    bundle.putString("OPT", "applyfor");
                    bundle.putString("BUYORSAL", "B");
                    _bundleToData.putExtras(bundle);
                    _bundleToData.setClass(mContext, AtyBuyContractOpenBL.class);
                    mContext.startActivity(_bundleToData);
                }
                break;
            case 10021: //查看子合同详情
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent _bundleToData = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(_mapItem);
                    // This case sends the row under "DATAS" instead of "MAP", and passes
                    // "SUB_CONTRACT" in place of an "OPT" value.
                    bundle.putSerializable("DATAS", serializableMap);
                    bundle.putString("BUYORSAL", "B");
                    bundle.putString("SUB_CONTRACT", "SUB_CONTRACT");
                    _bundleToData.putExtras(bundle);
                    _bundleToData.setClass(mContext, AtyContractDetails.class);
                    mContext.startActivity(_bundleToData);
                }
                break;
            case 10010:
                if (msg.getData() != null) {
                    _mapItem = ((SerializableMap) msg.getData().getSerializable("MAP")).getMap();
                    Intent _bundleToData = new Intent();
                    Bundle bundle = new Bundle();
                    SerializableMap serializableMap = new SerializableMap();
                    serializableMap.setMap(_mapItem);
                    bundle.putSerializable("MAP", serializableMap);
                    // Same routing as the other cases, but OPT is "transfer" instead of
                    // "applyfor".
                    bundle.putString("OPT", "transfer");
                    bundle.putString("BUYORSAL", "B");
                    _bundleToData.putExtras(bundle);
                    _bundleToData.setClass(mContext, AtyContractFlowDetails.class);
                    mContext.startActivity(_bundleToData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取指定页数据
     * @param index
     */
    private void loadForPayData(int index){
        // Created lazily on the first load.
        if(mTaskGetBuyContractReceipt == null){
            mTaskGetBuyContractReceipt = new TaskGetBuyContractReceipt();
        }
        // With no network nothing is sent, and the else branch stops the pull animation itself.
        if(isNetworkAvailable(mContext)){
            //待收货 异步请求
            if (mTaskGetBuyContractReceipt.getStatus() == AsyncTask.Status.PENDING) {
                mTaskGetBuyContractReceipt.execute(index +"");
            } else if (mTaskGetBuyContractReceipt.getStatus() == AsyncTask.Status.RUNNING) {
                // A request that arrives while a fetch runs is dropped, not queued. The running
                // task still calls onRefreshComplete, so the refresh indicator stops.
                Log.d(TAG, "mGetHisDealTask() is running");
            } else if (mTaskGetBuyContractReceipt.getStatus() == AsyncTask.Status.FINISHED) {
                // An AsyncTask can execute only once, so a finished task is replaced before
                // loading again.
                mTaskGetBuyContractReceipt = new TaskGetBuyContractReceipt();
                mTaskGetBuyContractReceipt.execute(index +"");
            }

        } else {
            showToast(R.string.network_except);
            // No task will run to end the pull animation, so it is ended here.
            mListView.onRefreshComplete();
        }
    }

    private void initListView(){
        mAdapter = new AdapterBuyContractReceipt<Map<String, String>>(mContext, mDataList, mHandler);
        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.tzp_subscribe_listview);
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Requests page 1 without touching mIntPage; the reply clears the list and sets
                // mIntPage to 1.
                loadForPayData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Fetches the following page to append; its reply advances the page counter.
                loadForPayData(mIntPage + 1);
            }
        });
    }

    /**
     * 获取待收货列表异步
    */
    private class TaskGetBuyContractReceipt extends AsyncTask<String, Void, Map<String, Object>> {
        /**
         * Page this task requested, kept for onPostExecute.
         */
        private int mPage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Runs on the worker thread. Every key is sent, but only SEARCHTYPE, STATE, DIFFSTATE
            // and the paging keys carry non-empty values.
            Map<String, Object> mMapChannel = new HashMap<String, Object>();
            mMapChannel.put("SETNO", "");
            mMapChannel.put("WSETNO", "");
            mMapChannel.put("WSETDATE", "");
            mMapChannel.put("PLATSYSID", "");
            mMapChannel.put("WAREID", "");
            mMapChannel.put("WARENAME", "");
            mMapChannel.put("WAREKINDID", "");
            mMapChannel.put("SEARCHTYPE", "B");
            mMapChannel.put("BAILTYPE", "");
            mMapChannel.put("SETTLEFLAG", "");
            mMapChannel.put("SETREQSTATE", "");
            mMapChannel.put("STATE", "102");
            mMapChannel.put("DIFFSTATE", "1");
            mMapChannel.put("SETSTATE", "");
            mMapChannel.put("AGT_BUYORSAL", "");
            mMapChannel.put("SOURCEBILLID", "");
            // params[0] must be a decimal page number or parseInt throws. The same string is sent
            // as PAGEINDEX.
            mPage = Integer.parseInt(params[0]);
            mMapChannel.put("PAGEINDEX", params[0]);
            // Page size is fixed at 40 rows per request.
            mMapChannel.put("PAGESIZE", "40");

            ContractAdapter adapter = new ContractAdapter();
            // getContractSub runs on the worker thread, and its result map is passed to
            // onPostExecute on the main thread.
            return adapter.getContractSub(mMapChannel);
        }

        @Override
        protected void onPostExecute(Map<String, Object> mapResult) {
            super.onPostExecute(mapResult);
            // Called first, so the pull indicator stops on every outcome, errors included.
            mListView.onRefreshComplete();
            android.util.Log.e(TAG, "获取待收货列表响应：" + mapResult.toString());
            // Success needs a non-empty map whose STATE equals "000000". Otherwise MSG is shown as
            // a toast, or the reply is only logged.
            if (mapResult.size() > 0 && mapResult.containsKey("STATE")) {
                if ("000000".equals(mapResult.get("STATE"))) {
                    try {
                        // DATAS holds JSON text with COUNT, which is only logged, and DATA, an
                        // array of row objects.
                        JSONObject object = new JSONObject(mapResult.get("DATAS").toString());
                        Log.e(TAG, "待收货列表数目：" + object.get("COUNT").toString());
                        JSONArray array = new JSONArray(object.get("DATA").toString());
                        Map<String, String> mapData = null;
                        // Only page 1 replaces the list; any later page appends. The check reads
                        // the index that was sent, not mIntPage when the response arrives.
                        if(mPage == 1){
                            mDataList.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            mapData = new HashMap<String, String>();
                            JSONObject arrayDatas = new JSONObject(array.get(i).toString());
                            // Each key of the row object becomes a map entry with its value turned
                            // into a string. Nested objects or arrays stay as JSON text, and JSON
                            // null becomes "null".
                            Iterator iterator = arrayDatas.keys();
                            String strKey = "";
                            while (iterator.hasNext()) {
                                strKey = (String) iterator.next();
                                mapData.put(strKey, arrayDatas.get(strKey).toString());
                            }
                            mDataList.add(mapData);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Advance the page only when rows came back or this was page 1. Example:
                        // mIntPage is 2, pull-up sends 3 and the reply is empty, so mIntPage stays
                        // 2 and the next pull-up asks for 3 again.
                        if (array.length() > 0 || mPage == 1) mIntPage = mPage;

                        // An empty reply on page 1 means the list is now empty; on a later page it
                        // means the end was reached.
                        if(array.length() == 0){
                            if(mPage == 1){
                                showToast("暂无数据");
                            } else {
                                showToast("没有更多数据了");
                            }
                        }

                    } catch (JSONException e) {
                        // A parse failure is only printed, and no toast appears.
                        e.printStackTrace();
                    }

                } else {
                    // On a failure STATE, the server's MSG is shown when present; otherwise the
                    // reply is only logged.
                    if (mapResult.containsKey("MSG") && mapResult.get("MSG") != null){
                        showToast(mapResult.get("MSG").toString());
                    }else {
                        android.util.Log.e(TAG, "获取待收货列表响应失败：" + mapResult.toString());
                    }
                }
            } else {
                android.util.Log.e(TAG, "获取待收货列表响应异常：" + mapResult.toString());
            }
        }
    }
}

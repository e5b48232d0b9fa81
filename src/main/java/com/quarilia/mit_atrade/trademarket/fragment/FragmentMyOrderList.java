/*
 * Shows the user's orders in a pull-to-refresh list with expandable rows, inside an AtyMyOrder.
 * lazyLoadData checks the activity's network state, then upDateData runs getOrderList on
 * AsyncTask's thread pool while the fragment is visible and prepared. getOrderList first fills the
 * shared ATradeApp.wareInfos map through getPoints, then fetches the orders, and parseResult
 * replaces mListMarkets on the main thread. The adapter can ask for a reload by sending
 * UPDATE_DATA to handler, while a "SOCKET_PUSH_DATA_ACTION" local broadcast only redraws the rows
 * already loaded. onAttach must run before onCreateView, because the view and adapter are built
 * with the activity it stores.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterMyOrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyOrderList extends FragmentBase {
    public static final String TAG = FragmentMyOrderList.class.getSimpleName();
    /**
     * The message code that handler treats as a reload request; the adapter receives handler, so
     * it can trigger upDateData.
     */
    public static final int UPDATE_DATA = 100;
    private Handler handler;
    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;
    private ArrayList<Map<String, String>> mListMarkets;
    private AdapterMyOrderList mAdapter;

    private TradeMarketAdapter tradeMarketAdapter;
    private AtyMyOrder activity;
    private MessageBackReciver mReciver;
    View emptyView;
    /**
     * Read and set under synchronized(this), so at most one load runs at a time; a load asked for
     * while one is running is dropped, not queued.
     */
    boolean isRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with the activity saved in onAttach; the container passed in is not used as the
        // parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_my_order, null);
        ButterKnife.bind(this, view);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_DATA) {
                    upDateData();
                }
            }
        };
        mListMarkets = new ArrayList<>();
        mAdapter = new AdapterMyOrderList<>(activity, mListMarkets, handler);
        mLvContent.setAdapter(mAdapter);
        mLvContent.setOnItemClickListener((parent, view1, position, id) -> {
            // A row tap makes the adapter toggle that row's expanded part.
            mAdapter.updateExpandable(view1, position);
        });
        mLvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lazyLoadData();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Only attached to the list after a load returns no rows or fails.
        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);
        tradeMarketAdapter = new TradeMarketAdapter();
        isViewPrepared = true;
        mReciver = new MessageBackReciver();

        IntentFilter filter = new IntentFilter();
        //接收所有符合条件的广播
        //添加action
        filter.addAction("SOCKET_PUSH_DATA_ACTION");
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciver, filter);
        return view;
    }

    private class MessageBackReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //在接收方 获取广播消息
            String action = intent.getAction();
            if ("SOCKET_PUSH_DATA_ACTION".equals(action) && mAdapter != null) {
                // A push only re-renders the current rows; it does not fetch the list again.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any activity other than AtyMyOrder throws ClassCastException here.
        activity = (AtyMyOrder) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads, subject to the same visibility and preparation checks.
        lazyLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciver);
    }

    @Override
    protected void lazyLoadData() {
        if (isFragmentVisible && isViewPrepared) {
            // A value of -1 shows the activity's network error dialog and skips the load.
            if (((AtyMyOrder) getActivity()).getNetMobile() == -1) {
                ((AtyMyOrder) getActivity()).showNetWorkErrorDialog();
                return;
            } else {
                upDateData();
            }
        }
    }

    private void upDateData() {
        if (isFragmentVisible && isViewPrepared) {
            // The requests in getOrderList return their results directly, so they run on a pool
            // thread rather than the main thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                getOrderList();
            });
        }
    }

    private void getOrderList() {
        synchronized (this) {
            // The check and the set happen under one lock, so two threads cannot both pass the
            // check.
            if (isRequest) return;
            isRequest = true;
        }
        // Shows the list's own refreshing indicator; the UI work is posted to the main thread.
        showProgressDialog();
        if (tradeMarketAdapter == null) tradeMarketAdapter = new TradeMarketAdapter();
        // Runs and completes before the order request, so ATradeApp.wareInfos is refreshed by the
        // time the new rows are drawn.
        getPoints();
        Map<String, String> data = (Map) tradeMarketAdapter.getOrderList(new HashMap<>());
        parseResult(data);
        hideProgressDialog();
        synchronized (this) {
            isRequest = false;
        }
    }

    private void parseResult(final Map<String, String> data) {
        if ("000000".equals(data.get("result"))) {
            ArrayList<Map<String, String>> dataList = new ArrayList<>();
            // A missing "data" or the literal text "null" both leave dataList empty, which still
            // clears the list below.
            if (data.get("data") != null && !"null".equals(data.get("data"))) {
                Map<String, String> tempData = UtilJSON.parseKeyAndValueToMap(data.get("data"));
                if (tempData.get("DATA") != null) {
                    try {
                        JSONArray arryStr = new JSONArray(tempData.get("DATA"));
                        for (int i = 0; i < arryStr.length(); i++) {
                            JSONObject jsonObject = arryStr.getJSONObject(i);
                            Map<String, String> item = UtilJSON.parseKeyAndValueToMap(jsonObject);
                            dataList.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // When the fragment is detached, the parsed rows are dropped.
            if (getActivity() != null)
                activity.runOnUiThread(() -> {
                    synchronized (mAdapter) {
                        mListMarkets.clear();
                        mListMarkets.addAll(dataList);
                        // Told at once, before setEmptyView lays the list out.
                        mAdapter.notifyDataSetChanged();
                        // emptyView is only attached when no rows came back; once attached it
                        // stays set on the list.
                        if (mListMarkets.isEmpty())
                            mLvContent.setEmptyView(emptyView);
                        mAdapter.notifyDataSetChanged();
                    }
                });
        } else {
            if (getActivity() != null)
                activity.runOnUiThread(() -> {
                    // On failure the old rows stay in mListMarkets; the empty view is attached and
                    // the server's "msg" is shown.
                    mLvContent.setEmptyView(emptyView);
                    Toast.makeText(getContext(), data.get("msg"), Toast.LENGTH_SHORT).show();
                });
        }
    }

    private void getPoints() {
        // Each "DATA" entry is stored in ATradeApp.wareInfos under its WAREID, replacing any older
        // entry with that id; ids no longer returned keep their old entries.
        Map<String, String> data = (Map) tradeMarketAdapter.getAvailableKindList(new HashMap<>());
        if ("000000".equals(data.get("result"))) {
            if (data.get("data") != null && !"null".equals(data.get("data"))) {
                Map<String, String> tempData = UtilJSON.parseKeyAndValueToMap(data.get("data"));
                if (tempData.get("DATA") != null) {
                    try {
                        JSONArray arryStr = new JSONArray(tempData.get("DATA"));
                        for (int i = 0; i < arryStr.length(); i++) {
                            Map<String, String> wareInfo = new HashMap<>();
                            JSONObject jsonObject = arryStr.getJSONObject(i);
                            wareInfo.putAll(UtilJSON.parseKeyAndValueToMap(jsonObject));
                            // Also stores the WAREID value as a key mapped to itself; for example,
                            // an id "X" adds "X" -> "X" to that entry.
                            wareInfo.put(jsonObject.getString("WAREID"), jsonObject.getString("WAREID"));
                            ATradeApp.wareInfos.put(jsonObject.getString("WAREID"), wareInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A failure here only shows "msg"; getOrderList still goes on to fetch the orders.
            if (getActivity() != null)
                activity.runOnUiThread(() -> {
                    Toast.makeText(getContext(), data.get("msg"), Toast.LENGTH_SHORT).show();
                });
        }
    }

    private void showProgressDialog() {
        if (getActivity() != null)
            activity.runOnUiThread(() -> {
                // Posted from the pool thread; the null check skips the call when the list view is
                // absent.
                if (mLvContent != null)
                    mLvContent.setRefreshing();
            });
    }

    private void hideProgressDialog() {
        if (getActivity() != null)
            activity.runOnUiThread(() -> {
                if (mLvContent != null)
                    mLvContent.onRefreshComplete();
            });
    }
}

/*
 * Shows pick-up orders in a pull-to-refresh list with expandable rows, hosted by AtyMyOrder.
 * lazyLoadData runs at the end of onCreateView and on pull-down; it checks visibility, preparation
 * and the activity's network state, then runs getOrderList on AsyncTask's thread pool.
 * getOrderList fetches the orders under the isRequest guard. parseResult turns the "DATA" array
 * into row maps, reverses them and replaces mListMarkets on the main thread. Unlike the order
 * list, this fragment takes no handler messages from its adapter and does not reload on resume.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPickUpOrderList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPickUpOrderList extends FragmentBase {
    public static final String TAG = FragmentPickUpOrderList.class.getSimpleName();
    /**
     * Guarded by synchronized(this); a load asked for while one is running is dropped, not queued.
     */
    boolean isRequest;
    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;
    private ArrayList<Map<String, String>> mListMarkets;
    AdapterPickUpOrderList mAdapter;
    private TradeMarketAdapter tradeMarketAdapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment; getOrderList creates it again if it is null.
        tradeMarketAdapter = new TradeMarketAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pick_up, null);
        ButterKnife.bind(this, view);
        mListMarkets = new ArrayList<>();
        mAdapter = new AdapterPickUpOrderList<>(getActivity(), mListMarkets);
        mLvContent.setAdapter(mAdapter);
        mLvContent.setOnItemClickListener((parent, view1, position, id) -> {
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
        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);
        isViewPrepared = true;
        // Called after isViewPrepared is set, so the first load starts here only if the fragment
        // is already marked visible.
        lazyLoadData();
        return view;
    }

    @Override
    protected void lazyLoadData() {
        if (isFragmentVisible && isViewPrepared) {
            if (((AtyMyOrder) getActivity()).getNetMobile() == -1) {
                ((AtyMyOrder) getActivity()).showNetWorkErrorDialog();
                return;
            } else {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                    getOrderList();
                });
            }
        }
    }

    private void getOrderList() {
        synchronized (this) {
            if (isRequest) return;
            // The check and the set happen under one lock, so two threads cannot both start a
            // request.
            isRequest = true;
        }
        if (tradeMarketAdapter == null) tradeMarketAdapter = new TradeMarketAdapter();
        showProgressDialog();
        Map<String, String> data = (Map) tradeMarketAdapter.getPickUpOrderList(new HashMap<>());
        parseResult(data);
        hideProgressDialog();
        synchronized (this) {
            isRequest = false;
        }
    }

    private void parseResult(final Map<String, String> data) {
        if ("000000".equals(data.get("result"))) {
            ArrayList<Map<String, String>> dataList = new ArrayList<>();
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
                        // Reverses the server's order; for example, rows A, B, C are shown as C,
                        // B, A. A parse error skips the reversal, leaving the rows read so far in
                        // server order.
                        Collections.reverse(dataList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // When the fragment is detached, the parsed rows are dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    mListMarkets.clear();
                    mListMarkets.addAll(dataList);
                    // Told at once, before setEmptyView lays the list out.
                    mAdapter.notifyDataSetChanged();
                    // emptyView is only attached when no rows came back, and it stays attached
                    // afterwards.
                    if (mListMarkets.isEmpty())
                        mLvContent.setEmptyView(emptyView);
                    mAdapter.notifyDataSetChanged();
                });
            }
        } else {
            // On failure the previous rows stay in the list; the message is logged, the empty view
            // is attached and the message is shown.
            Log.e(TAG, "getData: " + data.get("msg"));
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    mLvContent.setEmptyView(emptyView);
                    Toast.makeText(getContext(), data.get("msg"), Toast.LENGTH_SHORT).show();
                });
        }
    }

    private void showProgressDialog() {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                // Posted to the main thread because getOrderList calls this from a pool thread.
                mLvContent.setRefreshing();
            });
    }

    private void hideProgressDialog() {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                mLvContent.onRefreshComplete();
            });
    }
}

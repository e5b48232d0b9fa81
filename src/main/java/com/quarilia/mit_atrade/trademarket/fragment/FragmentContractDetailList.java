/*
 * Shows the contract deal details list, loaded from TradeMarketAdapter.getDealsDetail with
 * OPENFLAT set to A. onCreateView builds the list, adapter and empty view, marks the view prepared
 * and calls lazyLoadData. lazyLoadData runs only when the fragment is visible and prepared and the
 * host AtyMyOrder reports a network. getOrderList makes the request on AsyncTask's thread pool,
 * and isRequest drops any load that overlaps one already running. parseResult turns the reply into
 * row maps and hands them to the UI thread. A pull down reloads; a pull up does nothing.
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
import com.quarilia.mit_atrade.trademarket.adapter.AdapterContractDetailList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentContractDetailList extends FragmentBase {
    public static final String TAG = "FragmentContractDetailList";
    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;
    /**
     * This list is shared with mAdapter and is only changed on the UI thread, each change followed
     * by a notify.
     */
    private ArrayList<Map<String, String>> mListMarkets;
    AdapterContractDetailList mAdapter;
    private TradeMarketAdapter tradeMarketAdapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeMarketAdapter = new TradeMarketAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_contract_detail,
                null);
        ButterKnife.bind(this, view);
        mListMarkets = new ArrayList<Map<String, String>>();
        mAdapter = new AdapterContractDetailList<Map<String, String>>(getActivity(), mListMarkets);
        mLvContent.setAdapter(mAdapter);
        /**
         * ListView Item 点击事件
         */
        mLvContent.setOnItemClickListener((parent, textView, position, id) -> {
            mAdapter.updateExpandable(textView, position);
        });
        mLvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lazyLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // This view is attached to the list only after a load ends empty or fails.
        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);
        isViewPrepared = true;
        lazyLoadData();
        return view;
    }

    @Override
    protected void lazyLoadData() {
        if (isFragmentVisible && isViewPrepared) {
            // A getNetMobile result of -1 is treated as no network: an error dialog is shown and
            // nothing loads. The host activity must be an AtyMyOrder or this cast fails.
            if (((AtyMyOrder) getActivity()).getNetMobile() == -1) {
                ((AtyMyOrder) getActivity()).showNetWorkErrorDialog();
                return;
            }
            // The network work runs off the main thread; getOrderList posts its own UI updates.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> getOrderList());
        }
    }

    /**
     * isRequest is read and set under the fragment's lock, so a second getOrderList call while one
     * is running returns at once.
     */
    boolean isRequest = false;

    private void getOrderList() {
        synchronized (this) {
            if(isRequest){
                return;
            }
            isRequest = true;
        }
        if (tradeMarketAdapter == null) {
            tradeMarketAdapter = new TradeMarketAdapter();
        }
        // showProgressDialog and hideProgressDialog post the refresh state to the UI thread, so
        // they can be called from this worker thread.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("OPENFLAT", "A");
        // This call blocks. The reply is read as string pairs under the keys result, data and msg.
        Map<String, String> result = (Map) tradeMarketAdapter.getDealsDetail(params);
        parseResult(result);
        hideProgressDialog();
        synchronized (this) {
            isRequest = false;
        }
    }

    private void parseResult(final Map<String, String> result) {
        String code = result.get("result");
        // Only result 000000 counts as success; any other value, null included, takes the failure
        // branch.
        if ("000000".equals(code)) {
            ArrayList<Map<String, String>> detailList = new ArrayList<>();
            // data may be absent or the literal text null. Either case gives an empty list and so
            // the empty view.
            if (result.get("data") != null && !"null".equals(result.get("data"))) {
                Map<String, String> map = UtilJSON.parseKeyAndValueToMap(result.get("data"));
                if (map.get("DATA") != null) {
                    JSONArray jsonArray;
                    try {
                        // A JSONException ends the loop, and the rows parsed before the bad
                        // element are kept.
                        jsonArray = new JSONArray(map.get("DATA"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final Map<String, String> map1 = UtilJSON
                                    .parseKeyAndValueToMap(jsonArray
                                            .getJSONObject(i));
                            detailList.add(map1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The fragment may have been detached while the request ran, in which case the result
            // is dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    mListMarkets.clear();
                    mListMarkets.addAll(detailList);
                    // Told at once, before setEmptyView lays the list out.
                    mAdapter.notifyDataSetChanged();
                    if (mListMarkets.isEmpty()) {
                        //显示空布局
                        mLvContent.setEmptyView(emptyView);
                    }
                    mAdapter.notifyDataSetChanged();
                });
            }
        } else {
            //请求失败，显示空View
            Log.e(TAG, "getData: " + result.get("msg"));
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    mLvContent.setEmptyView(emptyView);
                    Toast.makeText(getContext(), result.get("msg"), Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

    private void showProgressDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> mLvContent.setRefreshing());
        }
    }

    private void hideProgressDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> mLvContent.onRefreshComplete());
        }
    }
}

/*
 * Shows the user's revoked orders in a pull-to-refresh list. onCreate sizes the title area for the
 * status bar, builds the adapter over mListMarkets with ticking turned off, and starts
 * TaskGetRevoked; each pull-down starts another one. The task fetches the order list through
 * TradeMarketAdapter off the main thread. Then, on the main thread, it rebuilds mListMarkets in
 * place, keeping only rows whose STATUS is D, and notifies the adapter. The list object is shared
 * with the adapter, so it is cleared and refilled rather than replaced.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterUnfilledOrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史撤单: the orders of the BD2122 list (getRevokeHistoryList) that were revoked, STATUS "D".
 * Opened from the unfilled-order tab; a pull-down reloads.
 */
public class AtyRevokedHistory extends AtyBase {

    public static final String TAG = "AtyRevokedHistory";

    private PullToRefreshListView mLvContent;
    private View emptyView;
    /**
     * Shared with mAdapter by reference; the task refills this same instance, so assigning a new
     * list would disconnect it from the adapter.
     */
    private ArrayList<Map<String, String>> mListMarkets = new ArrayList<>();
    private AdapterUnfilledOrderList mAdapter;
    /**
     * Service wrapper that the background task uses for the order request.
     */
    private TradeMarketAdapter tradeMarketAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revoked_history);

        // The spacer takes the status bar height and the title bar grows by the same amount.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        View llEmpty = findViewById(R.id.ll_empty);
        ViewGroup.LayoutParams params = llEmpty.getLayoutParams();
        params.height = statusBarHeight;
        llEmpty.setLayoutParams(params);
        View llTitleBar = findViewById(R.id.rlayout_title_bar);
        ViewGroup.LayoutParams params1 = llTitleBar.getLayoutParams();
        // Example: with a 24 px status bar and a 48 px title_bar_height, the title bar becomes 72
        // px tall, and the spacer fills its top 24 px.
        params1.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);
        llTitleBar.setLayoutParams(params1);
        setTopBarTransparent();

        ((TextView) findViewById(R.id.trade_tv_title)).setText("历史撤单");
        findViewById(R.id.trade_ibtn_back).setOnClickListener(v -> finish());

        tradeMarketAdapter = new TradeMarketAdapter();
        // Inflated once with no parent, and attached as the list's empty view only when a load
        // fails or yields no rows.
        emptyView = getLayoutInflater().inflate(R.layout.listview_no_data_layout, null);
        mLvContent = findViewById(R.id.lv_content);
        mAdapter = new AdapterUnfilledOrderList(this, mListMarkets);
        // Revoked orders cannot be ticked.
        mAdapter.disableCheck(true);
        mLvContent.setAdapter(mAdapter);
        mLvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new TaskGetRevoked().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There is no paging, so pull-up only ends the refresh animation.
                mLvContent.onRefreshComplete();
            }
        });
        // First load on opening; later loads come only from pull-down.
        new TaskGetRevoked().execute();
    }

    /**
     * 查询撤单记录
     */
    private class TaskGetRevoked extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // An empty parameter map is sent; onPostExecute reads result, msg and data from the
            // returned map.
            return tradeMarketAdapter.getRevokeHistoryList(new HashMap<>());
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // The refresh indicator is stopped first, on success and failure alike.
            mLvContent.onRefreshComplete();
            // Any result code other than 000000 shows the server's msg as a toast and returns
            // before clearing, so the previous rows stay on screen.
            if (!"000000".equals(result.get("result"))) {
                mLvContent.setEmptyView(emptyView);
                UtilToast.show(mContext, (String) result.get("msg"));
                return;
            }
            // Cleared before parsing, so a parse error part-way through leaves only the D rows
            // read before it.
            mListMarkets.clear();
            // A data field that is absent or the text "null" leaves the list empty.
            if (result.get("data") != null && !"null".equals(result.get("data"))) {
                try {
                    // data holds a JSON object whose DATA array lists the orders. Each element
                    // becomes a flat string map; rows with STATUS A, D, C, D leave the two D rows,
                    // in their original order.
                    JSONArray jsonArray = new JSONObject(result.get("data").toString()).getJSONArray("DATA");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> map = UtilJSON.parseKeyAndValueToMap(jsonArray.getJSONObject(i));
                        // 已撤单
                        if ("D".equals(map.get("STATUS"))) {
                            mListMarkets.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Called even when nothing matched, so the rows of an earlier load disappear.
            mAdapter.notifyDataSetChanged();
            if (mListMarkets.isEmpty()) {
                mLvContent.setEmptyView(emptyView);
            }
        }
    }
}

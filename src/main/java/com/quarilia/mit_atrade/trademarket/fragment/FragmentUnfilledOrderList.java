/*
 * Shows the user's outstanding orders in a pull-to-refresh list and lets the user revoke the
 * checked ones. A load starts from onCreateView or a pull-down and passes through lazyLoadData's
 * visibility and network checks. It then runs getOrderList on the shared thread pool, which calls
 * TradeMarketAdapter, filters the rows in parseResult and hands them to the UI thread to replace
 * mListMarkets. doRevoke copies that list, sends one revoke request per checked row in the
 * background, then re-enables the button and reloads. mListMarkets is shared with
 * AdapterUnfilledOrderList, and this fragment only changes it on the UI thread.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.activity.AtyRevokedHistory;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterUnfilledOrderList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUnfilledOrderList extends FragmentBase {

    public static final String TAG = "FragmentUnfilledOrderList";

    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;

    @BindView(R.id.tv_view_history)
    TextView mTvViewHistory;

    @BindView(R.id.btn_revoke)
    Button mBtnReoke;

    private View emptyView;    //数据为空时填充的view

    /**
     * Rows backing the adapter; each row holds one order's string fields plus the isCheck flag
     * that parseResult adds.
     */
    private ArrayList<Map<String, String>> mListMarkets;

    AdapterUnfilledOrderList mAdapter;

    private TradeMarketAdapter tradeMarketAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeMarketAdapter = new TradeMarketAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unfilled_order, null);
        ButterKnife.bind(this, view);

        // Inflated here but attached as the list's empty view only after a load returns no rows or
        // fails, so before the first response nothing marks the list as empty.
        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);

        mListMarkets = new ArrayList<>();
        // The adapter holds this same list instance, so clearing and refilling mListMarkets and
        // then calling notifyDataSetChanged is how the list refreshes.
        mAdapter = new AdapterUnfilledOrderList(getActivity(), mListMarkets);
        mLvContent.setAdapter(mAdapter);
        // Only pull-down reloads; the pull-up callback does nothing here.
        mLvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lazyLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Must be set before lazyLoadData, which does nothing until both this flag and the
        // inherited isFragmentVisible are true.
        isViewPrepared = true;
        lazyLoadData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void lazyLoadData() {
        if (isFragmentVisible && isViewPrepared) {
            // Assumes the host activity is AtyMyOrder; a getNetMobile result of -1 shows the
            // network error dialog and sends no request.
            if (((AtyMyOrder) getActivity()).getNetMobile() == -1) {
                ((AtyMyOrder) getActivity()).showNetWorkErrorDialog();
                return;
            }

            // The request blocks, so it runs on AsyncTask's shared thread pool; parseResult brings
            // the results back through runOnUiThread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                getOrderList();
            });
        }
    }

    /**
     * Keeps overlapping triggers, such as a pull-down and the reloads after a revoke, from sending
     * concurrent requests; it is read and written only inside synchronized(this).
     */
    boolean isRequest;

    /**
     * 查询未成交委托单
     */
    private void getOrderList() {
        // A call made while a request is in flight returns at once instead of waiting, so that
        // trigger is dropped.
        synchronized (this) {
            if (isRequest) {
                return;
            }
            isRequest = true;
        }

        // onCreate normally sets this already; the check covers a call that reaches here without
        // it.
        if (tradeMarketAdapter == null) {
            tradeMarketAdapter = new TradeMarketAdapter();
        }

        // These two helpers drive the list's refresh indicator on the UI thread rather than a
        // dialog.
        showProgressDialog();
        // Blocking call with an empty parameter map; the result is read as a map with result, msg
        // and data entries.
        Map<String, String> resultFilledQuery = (Map) tradeMarketAdapter.getUnfilledOrderList(new HashMap<>());
        parseResult(resultFilledQuery);
        hideProgressDialog();

        synchronized (this) {
            // Cleared after the UI update is posted, so the next pull-down or reload can run.
            isRequest = false;
        }
    }

    /**
     * 未成交委托查询，解析返回结果
     *
     * @param resultFilledQuery 返回结果
     */
    private void parseResult(final Map<String, String> resultFilledQuery) {
        // Any result other than the string 000000 takes the else branch, which logs and toasts msg
        // and shows the empty view.
        if ("000000".equals(resultFilledQuery.get("result"))) {
            ArrayList<Map<String, String>> listFilled = new ArrayList<>();

            // If data is missing or is the literal text null, listFilled stays empty, so the list
            // is cleared and the empty view is shown.
            if (resultFilledQuery.get("data") != null && !"null".equals(resultFilledQuery.get("data"))) {
                String jsonString = resultFilledQuery.get("data");
                if (!TextUtils.isEmpty(jsonString)) {

                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(jsonString);
                        // The rows sit under the DATA array of the data object; a JSONException
                        // partway through keeps the rows already added.
                        JSONArray jsonArray = jsonObj.getJSONArray("DATA");
                        Map<String, String> mapFilled;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element becomes a flat string map; with statuses A, C and B,
                            // only the first and third rows are kept.
                            mapFilled = UtilJSON.parseKeyAndValueToMap(jsonArray.getJSONObject(i));

                            // 这里添加过滤
                            if ("A".equals(mapFilled.get("STATUS")) || "B".equals(mapFilled.get("STATUS"))) {
                                // Every kept row starts with isCheck 0; doRevoke acts only on rows
                                // whose isCheck is 1.
                                mapFilled.put("isCheck", "0");
                                listFilled.add(mapFilled);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // The list is replaced on the UI thread, together with the adapter's notification.

            if (getActivity() != null) {
                // The clear and addAll run together on the UI thread, so the adapter never sees a
                // half-filled list.
                getActivity().runOnUiThread(() -> {
                    mListMarkets.clear();
                    mListMarkets.addAll(listFilled);
                    // Told at once, before setEmptyView lays the list out.
                    mAdapter.notifyDataSetChanged();
                    if (mListMarkets.isEmpty()) {
                        // Set only when there are no rows; once set, the ListView shows or hides
                        // the empty view by itself as the adapter's count changes.
                        mLvContent.setEmptyView(emptyView);
                    }
                    mAdapter.notifyDataSetChanged();
                });
            }

        } else {
            // The failure branch leaves the old rows in place but sets the empty view, which the
            // ListView shows only if the adapter is empty.
            Log.e(TAG, "getData: " + resultFilledQuery.get("msg"));
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    mLvContent.setEmptyView(emptyView);
                    Toast.makeText(getContext(), resultFilledQuery.get("msg"), Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

    @OnClick(R.id.tv_view_history)
    public void onViewHistory() {
        // Opens the revoke history screen; this reads nothing from the list.
        Intent intent = new Intent(getContext(), AtyRevokedHistory.class);
        getActivity().startActivity(intent);
    }

    /**
     * 撤单
     */
    @OnClick(R.id.btn_revoke)
    public void doRevoke() {
        // Disabled until the background loop finishes, so a second tap cannot start a parallel
        // revoke run.
        mBtnReoke.setEnabled(false);
        // The background thread iterates a snapshot, so it does not read mListMarkets while a
        // reload replaces it on the UI thread.
        final ArrayList<Map<String, String>> rows = new ArrayList<>(mListMarkets);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            for (int i = 0; i < rows.size(); i++) {
                // Rows without isCheck, or whose value is not 1, are skipped; for example, flags
                // 0, 1, 1 send two requests, one after another in list order.
                if (rows.get(i).containsKey("isCheck")
                        && Integer.valueOf(rows.get(i).get("isCheck").toString()) == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    // The request keys differ from the row keys: WARE_ID becomes WAREID and DATE
                    // becomes FDATE.
                    map.put("WAREID", rows.get(i).get("WARE_ID"));
                    map.put("ORDNO", rows.get(i).get("ORDNO"));
                    map.put("FDATE", rows.get(i).get("DATE"));
                    Map<String, String> resultRevoke = (Map) tradeMarketAdapter.doRevoke(map);
                    if ("000000".equals(resultRevoke.get("result"))) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // 撤单成功
                                UtilToast.show(mContext, "申请成功");
                            });
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // 撤单失败
                                UtilToast.show(mContext, resultRevoke.get("msg"));
                                // A failed revoke reloads at once; if a load is still running,
                                // getOrderList drops this one.
                                lazyLoadData();
                            });
                        }
                    }
                }
            }
            // Runs after every row has been tried, whether each request succeeded or not.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    mBtnReoke.setEnabled(true);
                    // The final reload after the loop shows the list as it stands after all the
                    // revokes.
                    lazyLoadData();
                });
            }
        });
    }

    private void showProgressDialog() {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                // Puts the list into its refreshing state, which onRefreshComplete in
                // hideProgressDialog ends.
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

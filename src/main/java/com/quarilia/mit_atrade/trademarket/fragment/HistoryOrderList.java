/*
 * Shows a paged list of the user's orders from the last 15 days and reloads it on pull gestures
 * and after revokes. Pull-down sets pageNo to 1 and pull-up raises it, then lazyLoadData checks
 * the visibility and view-ready flags and the network state before running getOrderList on the
 * AsyncTask pool. getOrderList admits one request at a time and copies pageNo into requestPageNo
 * under the fragment's lock. It then calls TradeMarketAdapter synchronously and hands the response
 * to parseResult, which posts the rows to renewList on the UI thread. doRevoke sends one revoke
 * call per checked row and reloads. A bound-service callback asks for the market feed, and a
 * receiver redraws rows on socket pushes.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.time.UtilTime;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.activity.AtyMyOrder;
import com.quarilia.mit_atrade.trademarket.activity.AtyRevokedHistory;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterHistoryOrderList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderList extends FragmentBase {


    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "HistoryOrderList";

    /**
     * Redraws the list only for SOCKET_PUSH_DATA_ACTION; the other actions in mIntentFilter are
     * ignored by onReceive.
     */
    private MessageBackReciver mReciver;
    /**
     * 历史委托 数据集合。
     */
    private ArrayList<Map<String, String>> mListMarkets;

    /**
     * 历史委托 适配器。
     */
    AdapterHistoryOrderList mAdapter;

    /**
     * 历史委托 列表。
     */
    @BindView(R.id.lv_content)
    PullToRefreshListView mLvContent;

    private TradeMarketAdapter tradeMarketAdapter;

    /**
     * 跳转 历史撤单。
     */
    @BindView(R.id.tv_view_history)
    TextView mTvViewHistory;

    @BindView(R.id.btn_revoke)
    Button mBtnReoke;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private View emptyView;
    private IntentFilter mIntentFilter;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * pageNo is the page the UI wants next: pull-up raises it, pull-down resets it to 1, and
     * failed or empty later pages step it back. pageSize 99 is sent as PAGESIZE.
     */
    int pageSize = 99, pageNo = 1;
    /**
     * Set inside the synchronized block in getOrderList and cleared after parsing; volatile so the
     * UI-thread check in onPullUpToRefresh sees the worker's write.
     */
    volatile boolean isRequest;
    /**
     * Copy of pageNo taken under the lock, so parsing and renewList use the page actually
     * requested even if pageNo changes meanwhile.
     */
    private int requestPageNo = 1;
    /**
     * Holds the COUNT field of the last parsed response, or 0 when it is absent.
     */
    int allDataCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeMarketAdapter = new TradeMarketAdapter();
    }

    /**
     * Set in onCreateView so onResume can log how long startup took.
     */
    long startTs;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        startTs = System.currentTimeMillis();
        // Inflated with no parent, so the root's layout params from XML are not applied.
        View mView = inflater.inflate(R.layout.fragment_unfilled_order, null);
        ButterKnife.bind(this, mView);
        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);
        mListMarkets = new ArrayList<>();
        // The adapter wraps this same list instance, so renewList's edits appear after
        // notifyDataSetChanged.
        mAdapter = new AdapterHistoryOrderList<>(getActivity(), mListMarkets);
        mAdapter.disableCheck(true);
        mLvContent.setAdapter(mAdapter);
        mLvContent.setOnItemClickListener((parent, view, position, l) -> {

        });
        // BOTH turns on the pull-down and the pull-up gestures.
        mLvContent.setMode(PullToRefreshBase.Mode.BOTH);
        mLvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes renewList clear the old rows before adding new ones.
                pageNo = 1;
                lazyLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // While a load runs, pull-up only stops the indicator and leaves pageNo unchanged,
                // so no page is skipped.
                if (isRequest) {
                    mLvContent.onRefreshComplete();
                    return;
                }
                pageNo++;
                lazyLoadData();
            }
        });
        llBottom.setVisibility(View.GONE);
        // 本地广播。
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mReciver = new HistoryOrderList.MessageBackReciver();
        mServiceIntent = new Intent(getContext(), BackGoService.class);
        mIntentFilter = new IntentFilter();
        // 设置 广播 Message Type。--「Socket 覆盖式推送」
        mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        // 设置 广播 Message Type。--「分时数据」
        mIntentFilter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
        // 设置 广播 Message Type。--「K 线数据」
        mIntentFilter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
        // 设置 广播 Message Type。--「成交汇总」
        mIntentFilter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");
        // Must be set before the call below, because lazyLoadData returns early unless both this
        // and the visibility flag are true.
        isViewPrepared = true;
        lazyLoadData();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "启动耗时: "+ (System.currentTimeMillis() - startTs));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void lazyLoadData() {

        // Loads are skipped until the fragment is visible and its view exists; a later call does
        // the load.
        if (!isFragmentVisible || !isViewPrepared)
            return;
        // 检查网络状态
        if (((AtyMyOrder) getActivity()).getNetMobile() == -1) {
            ((AtyMyOrder) getActivity()).showNetWorkErrorDialog();
        } else {
            // getOrderList blocks on a network call, so it runs on the shared thread pool, not the
            // UI thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(this::getOrderList);
        }
    }

    private void getOrderList() {
        // Check-and-set under one lock so two pool tasks cannot both start; a call arriving while
        // one runs returns without loading.
        synchronized (this) {
            if (isRequest) return;
            isRequest = true;
            requestPageNo = pageNo;
        }
        if (tradeMarketAdapter == null) {
            tradeMarketAdapter = new TradeMarketAdapter();
        }
        long start = System.currentTimeMillis();
        // Posts the refreshing indicator to the UI thread, since this runs on a worker.
        showProgressDialog();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("QUERY_FLAG", "CJSJ");
        //默认查询15天历史委托
        mMap.put("BEGIN_DATE", getBegintDate());
        mMap.put("END_DATE", getCurrentDate());
        mMap.put("PAGENO", requestPageNo + "");
        mMap.put("PAGESIZE", pageSize + "");
        // Synchronous call on this worker thread; the result, data and msg keys of the returned
        // map are read by parseResult.
        Map<String, String> response = (Map) tradeMarketAdapter.getHistoryOrderList(mMap);
        Log.d(TAG, "数据请求用时" + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        parseResult(response);
        hideProgressDialog();
        // Cleared only after parseResult returns, so a pull-up during parsing is still refused.
        isRequest = false;
        Log.d(TAG, "数据解析用时" + (System.currentTimeMillis() - start));

    }

    private String getBegintDate() {
        // 15 days in milliseconds is 15*24*60*60*1000 = 1,296,000,000, subtracted from now and
        // formatted as a date.
        long begin = System.currentTimeMillis() - 15 * 24 * 60 * 60 * 1000L;
        return UtilTime.getTime(begin, UtilTime.DATE_FORMAT_DATE);

    }

    private String getCurrentDate() {
        return UtilTime.getCurrentTimeInString(UtilTime.DATE_FORMAT_DATE);

    }

    private void parseResult(final Map<String, String> response) {
        // "000000" marks success; any other result, including null, goes to the failure branch.
        if ("000000".equals(response.get("result"))) {
            JSONArray mArray;
            JSONObject mData;
            JSONObject mJson;
            ArrayList<Map<String, String>> nowList = new ArrayList<>();
            long start = System.currentTimeMillis();
            // A missing data field or the literal string "null" leaves nowList empty, and
            // renewList still runs, so page 1 then shows an empty list.
            if (null != response.get("data") && !"null".equals(response.get("data"))) {
                String ordersData = response.get("data");
                try {
                    mJson = new JSONObject(ordersData);
                    allDataCount = mJson.optInt("COUNT", 0);
                    // getJSONArray throws when DATA is absent, which lands in the catch below.
                    mArray = mJson.getJSONArray("DATA");
                    if (mArray != null) {
                        for (int i = 0; i < mArray.length(); i++) {
                            mData = mArray.getJSONObject(i);
                            nowList.add(UtilJSON.parseKeyAndValueToMap(mData));
                        }
                    }
                    Log.d(TAG, "Json解析耗时" + (System.currentTimeMillis() - start));
                    start = System.currentTimeMillis();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs even after a JSON error, with whatever rows were parsed before it.
            renewList(nowList);
            Log.d(TAG, "更新数据解析耗时" + (System.currentTimeMillis() - start));
        } else {
            //请求失败
            if (pageNo > 1) {
                pageNo--;
            }
            Log.e(TAG, "getData: " + response.get("msg"));
            // getActivity returns null once the fragment is detached, and the UI update is then
            // dropped.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    mLvContent.setEmptyView(emptyView);
                    Toast.makeText(getContext(), response.get("msg"), Toast.LENGTH_SHORT).show();
                });
        }
    }

    private void renewList(final ArrayList<Map<String, String>> list) {
        // Captured on the worker thread before posting, as the inline comment below relies on.
        final int page = requestPageNo;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // This uses the page the request was made for, not pageNo when the task runs.
                // An empty later page steps back so the next pull-up retries it.
                if (page == 1) {
                    mListMarkets.clear();
                } else if (list.isEmpty() && pageNo > 1) {
                    pageNo--;
                }
                mListMarkets.addAll(list);
                //根据时间倒序排序
                Collections.sort(mListMarkets, (o1, o2) -> o2.get("TIME_TRANS").compareTo(o1.get("TIME_TRANS")));
                if (mListMarkets.isEmpty()) {
                    mLvContent.setEmptyView(emptyView);
                }
                // Sorting and merging move rows to new positions, so position-based check marks
                // are reset.
                mAdapter.cleanCheckState();
                mAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * 行情
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so subscriptionMarket logs instead of calling a dead binder.
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the AIDL interface, then asks for the market feed at once.
            iBackService = IBackService.Stub.asInterface(service);
            subscriptionMarket();
        }
    };

    private IBackService iBackService;
    private Intent mServiceIntent;

    @OnClick(R.id.tv_view_history)
    public void onViewHistory() {
        Intent mIntent = new Intent(getContext(), AtyRevokedHistory.class);
        getActivity().startActivity(mIntent);
    }

    /**
     * 撤单。
     */
    @OnClick(R.id.btn_revoke)
    public void doRevoke() {
        mBtnReoke.setEnabled(false);
        // Snapshot taken on the UI thread, so the worker indexes fixed rows while renewList may
        // rewrite mListMarkets.
        final ArrayList<Map<String, String>> rows = new ArrayList<>(mListMarkets);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // Check states are keyed by list position; get(i, false) treats positions with no
            // entry as unchecked.
            SparseArray<Boolean> mArrays = mAdapter.getCheckStates();

            HashMap<String, String> parmMap;
            for (int i = 0, size = mArrays.size(); i < size; i++) {
                if (mArrays.get(i, false)) {
                    parmMap = new HashMap<>();
                    parmMap.put("WAREID", rows.get(i).get("WARE_ID"));
                    parmMap.put("ORDNO", rows.get(i).get("ORDNO"));
                    parmMap.put("FDATE", rows.get(i).get("DATE")); // 申报日期。
                    // One blocking revoke per checked row, sent in order on this worker thread.
                    Map<String, String> response = (Map) tradeMarketAdapter.doRevoke(parmMap);
                    if ("000000".equals(response.get("result"))) {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> UtilToast.show(mContext, "申请成功"));
                    } else {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> {
                                // On a failed revoke the server message is shown and the list
                                // reloads right away.
                                UtilToast.show(mContext, response.get("msg"));
                                lazyLoadData();
                            });
                    }
                }
            }
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    // Re-enabled only after every selected row has been sent.
                    mBtnReoke.setEnabled(true);
                    mAdapter.cleanCheckState();
                    // This reloads once more after all revokes, on the UI thread.
                    lazyLoadData();
                });
        });
    }

    /**
     * 进度条。
     **/
    private void showProgressDialog() {
        // These views may only be changed on the UI thread, and callers run on workers.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> mLvContent.setRefreshing());
    }

    private void hideProgressDialog() {
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> mLvContent.onRefreshComplete());
    }


    /**
     * 订阅行情。
     */
    private void subscriptionMarket() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                // Read once into a local, so the null check and the call use the same reference
                // even if onServiceDisconnected runs in between.
                IBackService service = iBackService;
                if (service != null) {
                    service.sendMessage("getAllWaresMarket");
                } else {
                    Log.i(TAG, "iBackService is null .");
                }
            } catch (RemoteException e) {
                Log.i(TAG, "2、行情订阅品种异常========>");
                e.printStackTrace();
            }
        });

    }

    private class MessageBackReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

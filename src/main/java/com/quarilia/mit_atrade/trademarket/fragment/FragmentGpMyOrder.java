/*
 * Shows a pull-to-refresh list of orders requested with "ZCTYPE" set to "D", and lets the user
 * revoke one of them. GetGpOrderTask makes the request off the main thread and reads the first
 * element of the JSON array it gets back. When "result" is "000000", it refills mDatas with the
 * "DATA" rows, sorts them by SET_NO and notifies mAdapter. The adapter is given mHandler; a 3333
 * message carrying a row sets selectItem and starts GetRevokeTask, which sends that row's keys and
 * reloads the list on success. Both tasks share the one progress dialog built in onCreateView, so
 * neither task may run before the view is created.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.FragmentBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterGpMyOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentGpMyOrder extends FragmentBase {
    public static final String TAG = FragmentGpMyOrder.class.getSimpleName();
    @BindView(R.id.lv_content)
    PullToRefreshListView lvContent;
    Unbinder unbinder;

    AdapterGpMyOrder mAdapter;
    private Handler mHandler;
    /**
     * The same list instance the adapter was built with; loads clear and refill it in place so the
     * adapter sees the new rows.
     */
    private ArrayList<Map<String, String>> mDatas;
    View emptyView;
    private WidgetCommonProgressDialog mProgressDialog;
    /**
     * The row passed with the most recent 3333 message; GetRevokeTask reads it later on a
     * background thread.
     */
    Map<String, String> selectItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gp_my_order, null);
        unbinder = ButterKnife.bind(this, view);

        initProgressDialog();

        mDatas = new ArrayList<>();
        // Created on the main thread, so handleMsg runs there; the adapter uses it to send row
        // actions back to this fragment.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        mAdapter = new AdapterGpMyOrder(getContext(), mDatas, mHandler);
        lvContent.setAdapter(mAdapter);
        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);
        lvContent.setEmptyView(emptyView);

        lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetGpOrderTask().execute();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads nothing more; it only ends the refresh indicator after 200 ms.
                lvContent.postDelayed(() -> lvContent.onRefreshComplete(), 200);
            }
        });

        // Set last, so lazyLoadData only starts a load once the list and adapter exist.
        isViewPrepared = true;
        return view;
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        // Not cancelable, so it stays up until a task's onPostExecute hides it.
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // The isShowing checks make show and hide harmless when called twice, as when a revoke
        // success hides the dialog and the reload shows it again.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void handleMsg(Message msg) {
        // Message code 3333 carries the row map in msg.obj.
        if (msg.what == 3333) {
            //撤单
            selectItem = (Map<String, String>) msg.obj;
            new GetRevokeTask().execute();
        }
    }

    private class GetRevokeTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Renames the row's keys for the request: WARE_ID is sent as WAREID, SET_DATE as
            // FDATE, and ORDNO keeps its name.
            Map<String, String> map = new HashMap<>();
            map.put("WAREID", selectItem.get("WARE_ID"));
            map.put("FDATE", selectItem.get("SET_DATE"));
            map.put("ORDNO", selectItem.get("ORDNO"));
            return new TradeMarketAdapter().getGpRevoke(map);
        }

        @Override
        protected void onPostExecute(String s) {
            hideProgressDialog();
            super.onPostExecute(s);
            Log.e(TAG, s);
            // The reply is a JSON array; only element 0 is read, and "result" equal to "000000"
            // means success, otherwise its "msg" is shown.
            JSONArray array = JSON.parseArray(s);
            JSONObject object = array.getJSONObject(0);
            if (object.get("result") != null && "000000".equals(object.get("result").toString())) {
                Toast.makeText(mContext, "撤单成功", Toast.LENGTH_SHORT).show();
                // Reloads the list so the revoked order's new state is shown.
                new GetGpOrderTask().execute();
            } else {
                Toast.makeText(mContext, object.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void lazyLoadData() {
        if (!isViewPrepared) {
            return;
        }
        new GetGpOrderTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, without the isViewPrepared check that lazyLoadData applies.
        new GetGpOrderTask().execute();
    }

    private class GetGpOrderTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> postParams = new HashMap<>();
            postParams.put("ZCTYPE", "D");
            return new TradeMarketAdapter().getGpOrders(postParams);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            // After onDestroyView has unbound the views, lvContent is null and the reply is
            // dropped; the dialog has already been hidden by then.
            if (lvContent == null) {
                return;
            }
            Log.e(TAG, s);
            JSONArray array = JSON.parseArray(s);
            JSONObject object = array.getJSONObject(0);
            if (object.get("result") != null && "000000".equals(object.get("result").toString())) {
                // "data" is an object whose "DATA" member is re-read from its string form as a
                // list of string maps.
                List<Map<String, String>> parse = (List<Map<String, String>>) JSON.parseObject(object.getJSONObject("data").get("DATA").toString(), new TypeReference<List<Map<String, String>>>() {
                });
                mDatas.clear();
                mDatas.addAll(parse);
                // SET_NO is compared by length, then as text, descending, so "10" sorts before "9".
                // Every row must carry SET_NO.
                Collections.sort(mDatas, (o1, o2) -> UtilNumber.compareDigits(o2.get("SET_NO"), o1.get("SET_NO")));
                mAdapter.notifyDataSetChanged();
                // Ends the pull-down indicator; the failure branch does the same before showing
                // the server's "msg".
                lvContent.onRefreshComplete();
            } else {
                lvContent.onRefreshComplete();
                Toast.makeText(mContext, object.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls lvContent, which GetGpOrderTask.onPostExecute checks.
        unbinder.unbind();
    }


}

/*
 * Lists the user's orders with the highest SET_NO first and revokes a single row on request.
 * GetXjOrderTask loads rows from getGpOrders with ZCTYPE C and replaces mDatas in place; it runs
 * from onResume, lazyLoadData, a pull-down and after a successful revoke. AdapterXjMyOrder is
 * given mHandler, and a message with what 3333 sent to it carries the row to revoke. handleMsg
 * stores that row in selectItem and starts GetRevokeTask, which sends the row's WARE_ID, SET_DATE
 * and ORDNO. Both tasks share one progress dialog, shown before the request and hidden when the
 * result arrives.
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
import com.quarilia.mit_atrade.trademarket.adapter.AdapterXjMyOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentXjMyOrder extends FragmentBase {
    public static final String TAG = "FragmentXjMyOrder";

    @BindView(R.id.lv_content)
    PullToRefreshListView lvContent;

    private ArrayList<Map<String, String>> mDatas;
    AdapterXjMyOrder mAdapter;

    View emptyView;    //数据为空时填充的view

    private WidgetCommonProgressDialog mProgressDialog;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gp_my_order, null);
        unbinder = ButterKnife.bind(this, view);
        initProgressDialog();

        mDatas = new ArrayList<>();
        // Built without a Looper argument, so it dispatches on the thread that runs onCreateView,
        // the main thread; handleMsg therefore starts its tasks from the UI thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                handleMsg(msg);
            }
        };
        // The adapter receives mHandler, which is the only route shown for a revoke to start.
        mAdapter = new AdapterXjMyOrder(getContext(), mDatas, mHandler);
        lvContent.setAdapter(mAdapter);

        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);
        lvContent.setEmptyView(emptyView);

        lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetXjOrderTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                lvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvContent.onRefreshComplete();
                    }
                }, 200);
            }
        });

        isViewPrepared = true;

        return view;
    }

    private void handleMsg(Message msg) {
        switch (msg.what) {
            case 3333:
                // obj is cast to a row map and kept in selectItem, which GetRevokeTask reads on
                // its background thread.
                selectItem = (Map<String, String>) msg.obj;
                new GetRevokeTask().execute();
                break;
            // Messages with any other what value are ignored.
            default:
                break;
        }
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        if (!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void lazyLoadData() {

        if (isViewPrepared){
            new GetXjOrderTask().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new GetXjOrderTask().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Overwritten by each 3333 message and read in GetRevokeTask.doInBackground.
     */
    Map<String, String> selectItem;
    private Handler mHandler;

    private class GetXjOrderTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> jsonParamMap = new HashMap<>();
            jsonParamMap.put("ZCTYPE", "C");
            // Each call uses a fresh TradeMarketAdapter; the result string is parsed on the UI
            // thread in onPostExecute.
            return new TradeMarketAdapter().getGpOrders(jsonParamMap);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();

            Log.e(TAG, result);

            // The first array element carries result, msg and data; data.DATA holds the rows as a
            // list of string maps.
            com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(result);

            JSONObject deal = jsonArray.getJSONObject(0);
            // Only a result of 000000 replaces the rows; any other result keeps them and toasts
            // msg.
            if (deal.get("result") != null && "000000".equals(deal.get("result").toString())) {
                List<Map<String, String>> deals = JSON.parseObject(deal.getJSONObject("data").get("DATA").toString()
                        , new TypeReference<List<Map<String, String>>>() {});
                mDatas.clear();
                mDatas.addAll(deals);
                // SET_NO is compared by length, then as text, descending, so "10" sorts before "9".
                Collections.sort(mDatas, (o1, o2) -> UtilNumber.compareDigits(o2.get("SET_NO"), o1.get("SET_NO")));
                mAdapter.notifyDataSetChanged();
                // Both paths end the pull-to-refresh state while the view is still bound.
                if (lvContent != null) {
                    lvContent.onRefreshComplete();
                }

            } else {
                // The failure path also ends the refresh state below, so the pull-down indicator
                // closes either way.
                Toast.makeText(mContext, deal.get("msg").toString(), Toast.LENGTH_SHORT).show();
                if (lvContent != null) {
                    lvContent.onRefreshComplete();
                }
            }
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
            Map<String, String> jsonParamMap = new HashMap<>();
            // The request keys differ from the row keys: WARE_ID becomes WAREID and SET_DATE
            // becomes FDATE.
            jsonParamMap.put("WAREID", selectItem.get("WARE_ID"));
            jsonParamMap.put("FDATE", selectItem.get("SET_DATE"));
            jsonParamMap.put("ORDNO", selectItem.get("ORDNO"));
            return new TradeMarketAdapter().getGpRevoke(jsonParamMap);
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is hidden before the result is parsed, so it closes whatever the outcome.
            hideProgressDialog();

            super.onPostExecute(result);
            Log.e(TAG, result);
            com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(result);

            JSONObject deal = jsonArray.getJSONObject(0);
            // Only a result of 000000 starts a reload; a failure leaves the list as it was and
            // toasts msg.
            if (deal.get("result") != null && "000000".equals(deal.get("result").toString())) {
                Toast.makeText(mContext, "撤单成功", Toast.LENGTH_SHORT).show();
                new GetXjOrderTask().execute();
            } else {
                Toast.makeText(mContext, deal.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows the user's deal list for ZCTYPE D, sorted by SET_NO. Each load is a new GetGpDealTask,
 * which shows a modal progress dialog and calls TradeMarketAdapter.getGpDeals off the main thread.
 * Back on the main thread it parses the JSON reply, refills mDatas and refreshes the adapter.
 * Loads start in onResume, in lazyLoadData once the view is prepared, and on a pull down.
 * onDestroyView unbinds the views, which sets lvContent to null so a late task result is ignored.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.quarilia.mit_atrade.trademarket.adapter.AdapterGpMyDeal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentGpMyDeal extends FragmentBase {

    public static final String TAG = "FragmentGpMyDeal";
    @BindView(R.id.lv_content)
    PullToRefreshListView lvContent;
    Unbinder unbinder;
    AdapterGpMyDeal mAdapter;
    View emptyView;
    private ArrayList<Map<String, String>> mDatas;
    private TradeMarketAdapter tradeMarketAdapter;
    private WidgetCommonProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gp_my_deal, null);
        unbinder = ButterKnife.bind(this, rootView);
        initProgressDialog();
        mDatas = new ArrayList<>();
        mAdapter = new AdapterGpMyDeal(getContext(), mDatas);
        lvContent.setAdapter(mAdapter);
        tradeMarketAdapter = new TradeMarketAdapter();
        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);
        // The empty view is set once, so the list shows it whenever mDatas is empty.
        lvContent.setEmptyView(emptyView);
        lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetGpDealTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There is no paging: a pull up only ends its own refresh, 200 ms later.
                lvContent.postDelayed(() -> lvContent.onRefreshComplete(), 200);
            }
        });
        isViewPrepared = true;
        return rootView;
    }

    @Override
    protected void lazyLoadData() {
        if (isViewPrepared) {
            new GetGpDealTask().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new GetGpDealTask().execute();
    }

    private void initProgressDialog() {
        // The dialog is not cancelable, so the user can't dismiss it while a task runs. mContext
        // comes from FragmentBase and must already be set by the time onCreateView runs.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        //show dialog
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private class GetGpDealTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> m = new HashMap<>();
            m.put("ZCTYPE", "D");
            // getGpDeals returns the raw reply string, which onPostExecute parses on the main
            // thread.
            String result = new TradeMarketAdapter().getGpDeals(m);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            // After onDestroyView's unbind, lvContent is null, so a result that arrives once the
            // view is gone is dropped.
            if (lvContent == null) {
                return;
            }
            Log.e(TAG, s);
            // The reply is a JSON array whose first element carries result, msg and data.
            JSONArray jArr = JSON.parseArray(s);
            JSONObject jo = jArr.getJSONObject(0);
            // Any result other than 000000, including a missing one, shows msg as a toast and
            // keeps the current rows.
            if (jo.get("result") == null || !"000000".equals(jo.get("result").toString())) {
                Toast.makeText(mContext, jo.get("msg").toString(), Toast.LENGTH_SHORT).show();
                lvContent.onRefreshComplete();
                return;
            }
            JSONObject jData = jo.getJSONObject("data");
            // data.DATA holds the row list, which is read back through its JSON text into string
            // maps.
            Object dataList = jData.get("DATA");
            List<Map<String, String>> list = JSON.parseObject(dataList.toString(),
                    new TypeReference<List<Map<String, String>>>() {
                    });
            mDatas.clear();
            mDatas.addAll(list);
            //按照SET_NO降序排序
            Collections.sort(mDatas, (lhs, rhs) -> UtilNumber.compareDigits(rhs.get("SET_NO"), lhs.get("SET_NO")));
            mAdapter.notifyDataSetChanged();
            lvContent.onRefreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

/*
 * Lists the user's deals in a pull-to-refresh list with the highest SET_NO first. Each load runs
 * GetXjDealTask: onPreExecute shows a non-cancelable progress dialog, and doInBackground calls
 * TradeMarketAdapter.getGpDeals with ZCTYPE C. onPostExecute then parses the returned JSON array,
 * replaces mDatas in place and notifies AdapterXjMyDeal. Loads start from onResume, lazyLoadData
 * and a pull-down, while a pull-up only ends the refresh state after 200 ms. The bindings made in
 * onCreateView are released in onDestroyView.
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
import com.quarilia.mit_atrade.trademarket.adapter.AdapterXjMyDeal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentXjMyDeal extends FragmentBase {
    public static final String TAG = "FragmentXjMyDeal";

    @BindView(R.id.lv_content)
    PullToRefreshListView lvContent;

    /**
     * The same list instance that the adapter holds; onPostExecute replaces its contents in place.
     */
    private ArrayList<Map<String, String>> mDatas;
    AdapterXjMyDeal mAdapter;

    View emptyView;    //数据为空时填充的view

    private WidgetCommonProgressDialog mProgressDialog;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gp_my_deal, null);
        unbinder = ButterKnife.bind(this, view);
        initProgressDialog();

        mDatas = new ArrayList<>();
        mAdapter = new AdapterXjMyDeal(getContext(), mDatas);
        lvContent.setAdapter(mAdapter);

        emptyView = inflater.inflate(R.layout.listview_no_data_layout, null);
        // The empty view is attached at once, so the ListView shows it whenever the adapter has no
        // rows, including before the first load.
        lvContent.setEmptyView(emptyView);

        lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                new GetXjDealTask().execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull-up loads nothing; the refresh state is simply ended 200 ms later.
                lvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvContent.onRefreshComplete();
                    }
                }, 200);
            }
        });

        // Lets lazyLoadData start a task; this method does not load by itself, because onResume
        // does.
        isViewPrepared = true;

        return view;
    }

    private void initProgressDialog() {
        mProgressDialog = WidgetCommonProgressDialog.createDialog(mContext);
        // Non-cancelable, so the dialog stays up until hideProgressDialog runs in onPostExecute.
        mProgressDialog.setCancelable(false);
    }

    private void showProgressDialog() {
        // Both helpers check isShowing, so overlapping tasks neither show the dialog twice nor
        // dismiss an already closed one.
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
        if (isViewPrepared) {
            new GetXjDealTask().execute();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new task on its own, regardless of lazyLoadData.
        new GetXjDealTask().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    private class GetXjDealTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> jsonParamMap = new HashMap<>();
            jsonParamMap.put("ZCTYPE", "C");
            // Each call uses a fresh TradeMarketAdapter; the returned string is parsed in
            // onPostExecute on the UI thread.
            return new TradeMarketAdapter().getGpDeals(jsonParamMap);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            hideProgressDialog();

            Log.e(TAG, result);

            // The response is a JSON array whose first element carries result, msg and data;
            // data.DATA holds the rows as a list of string maps.
            com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(result);

            JSONObject deal = jsonArray.getJSONObject(0);
            // Only a result of 000000 replaces the rows; any other result keeps the old rows and
            // toasts msg.
            if (deal.get("result") != null && "000000".equals(deal.get("result").toString())) {
                List<Map<String, String>> deals = JSON.parseObject(deal.getJSONObject("data").get("DATA").toString()
                        , new TypeReference<List<Map<String, String>>>() {});
                mDatas.clear();
                mDatas.addAll(deals);
                // SET_NO is compared by length, then as text, descending, so "10" sorts before "9".
                Collections.sort(mDatas, (o1, o2) -> UtilNumber.compareDigits(o2.get("SET_NO"), o1.get("SET_NO")));
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(mContext, deal.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
            // Both paths end the pull-to-refresh state while the view is still bound.
            if (lvContent != null) {
                lvContent.onRefreshComplete();
            }
        }
    }
}

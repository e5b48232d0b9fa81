/*
 * Shows a list of stock entries titled 我的额度 in a pull-to-refresh list. onCreate sizes the status
 * bar spacer and title bar, registers the screen with ATradeApp, binds AdapterMyStock to mlistData
 * and starts TaskGetMyStock. The task fetches the data through TradeMarketAdapter off the main
 * thread. Back on the main thread, it turns each JSON row into a string map with
 * parseKeyAndValueToMap and appends the maps to mlistData, which the adapter reads.
 */
package com.quarilia.mit_atrade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.util.string.UtilString;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.adapter.AdapterMyStock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  我的额度页面
 */

public class AtyMyStock extends AtyBase{

    private static final String TAG = Log.makeTag(AtyMyStock.class, true);

    @BindView(R.id.listview_my_stock)
    PullToRefreshListView listviewMyStock;// 列表控件
    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;

    private TradeMarketAdapter marketAdapter;
    private AdapterMyStock adapterMyStock;
    @OnClick(R.id.trade_ibtn_back)
    void clicked(){
        finish();
    }
    /**
     * Shared with AdapterMyStock, so rows appended here appear after notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> mlistData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stock);
        ButterKnife.bind(this);
        // As in AtyMall, the spacer takes the status bar height and the title bar adds that height
        // to title_bar_height, so the title clears the transparent status bar.
        int mStateBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = mStateBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = mLlTitleBar.getLayoutParams();
        layoutParams1.height = mStateBarHeight+(int)getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams1);
        setTopBarTransparent();
        ATradeApp.getInstance().addActivity(AtyMyStock.this);
        initView();
        // A new task is built for the request because an AsyncTask instance can be executed only
        // once.
        TaskGetMyStock task = new TaskGetMyStock();
        task.execute();
    }
    private void initView() {
        mTvTitle.setText("我的额度");
        // Shown by the list whenever the adapter has no rows.
        View noDataView = getLayoutInflater().inflate(R.layout.listview_no_data_layout, null);
        marketAdapter = new TradeMarketAdapter();
        adapterMyStock = new AdapterMyStock(this,mlistData);
        listviewMyStock.setAdapter(adapterMyStock);
        listviewMyStock.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置列表为空时显示的视图
        listviewMyStock.setEmptyView(noDataView);
    }
    /**
     * Returns null for a null object. Otherwise every key is read as text through getString with
     * an empty-string default and stored through UtilMap.putMapNotEmptyKey.
     */
    private Map<String, String> parseKeyAndValueToMap(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            UtilMap.putMapNotEmptyKey(map, key, getString(jsonObject, key, ""));
        }
        return map;
    }

    /**
     * 读取 JSON 中的字符串值，失败时返回默认值
     */
    public static String getString(JSONObject json, String mark, String defStr) {
        // A null object or an empty key returns the default without touching the JSON; a missing
        // key throws JSONException, which is caught and also yields the default.
        if ((json == null) || (UtilString.isEmpty(mark))) {
            return defStr;
        }
        try {
            return json.getString(mark);
        } catch (JSONException e) {
            // Controlled by the static isPrintException flag below.
            if (isPrintException) {
                e.printStackTrace();
            }
        }
        return defStr;
    }
    /** 是否打印处理过程中的Exception **/
    public static boolean isPrintException = true;
    /** 获取当前持仓信息请求  */
    private class TaskGetMyStock extends AsyncTask<String, Void, Map<String, Object>> {
        public TaskGetMyStock() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            HashMap<String, String> httpParam = new HashMap<>();
            return marketAdapter.getStockInfoList(httpParam);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // Only the result value "000000" takes the parsing path; any other value shows the msg
            // entry as a toast.
            if ("000000".equals(result.get("result"))) {
                List<Map<String, String>> listTemp = new ArrayList<>();
                try {
                    // data holds JSON object text whose DATA entry is the array of rows, and each
                    // row becomes one string map.
                    JSONObject map = new JSONObject(result.get("data").toString());
                    JSONArray jsonArray = new JSONArray(map.get("DATA").toString());
                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        Map<String, String> mapTemp = parseKeyAndValueToMap(jsonObj);
                        listTemp.add(mapTemp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listTemp.size() > 0) {
                    // Rows are appended to the existing list rather than replacing it.
                    mlistData.addAll(listTemp);
                    adapterMyStock.notifyDataSetChanged();
                } else {
                    Log.e(TAG,"暂无数据");
                }
            } else {
               AtyMyStock.this.showToast(result.get("msg").toString());
            }
        }
    }
}

package com.quarilia.mit_atrade.trademarket.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.data.CommonAdapter;
import com.quarilia.mit_atrade.third.chat.DataHelper;
import com.quarilia.mit_atrade.third.chat.MinuteChartAdapter;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterAgency;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.quarilia.mit_atrade.warehouse.ActMyOrderRechange;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import com.github.rensazo.kchartlib.chart.MinuteView;
import com.github.rensazo.kchartlib.chart.data.MinuteLineEntity;
import com.github.rensazo.kchartlib.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-placing screen for the current ware: minute chart, available funds, agency list and the
 * buy/sell limits. The current ware id lives in ATradeApp.mAppMode, and the background tasks
 * compare their results against it.
 */
public class AtyPlaceOrder extends AtyBase implements View.OnClickListener, View.OnTouchListener, ConstantsJqTrade,
        ConstantsResult, CandlestickChartView.KChartRefreshListener {
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);

    @BindView(R.id.minuteChartView)
    MinuteView mMinuteChartView;

    private List<LinearLayout> llview = new ArrayList<LinearLayout>();

    /**
     * Static, so it is shared by every instance of this screen and outlives a recreated activity.
     * It is reset to 1 whenever another ware is picked.
     */
    private static int mKlinePage = 1;

    Map<String, Map<String, String>> wareInfos = new HashMap<>();

    private WidgetSlidingTab mTab;

    MinuteChartAdapter adapter;

    List<Map<String, String>> listAll;

    AdapterAgency mAgencyAdapter;

    private ArrayList<Map<String, String>> mListCompany;

    private TextView mTitleView;

    private int miCount;

    TradeMarketAdapter tradeMarketAdapter;

    @BindView(R.id.tv_availableMoney)
    TextView tvavailableMoney;

    @BindView(R.id.tv_goods_name)
    TextView tvgoodsname;

    @BindView(R.id.tv_safeMoney)
    TextView tvsafeMoney;

    private int mKindPostion = 0;

    private String mChildWareId = "";

    volatile boolean boolShowAgreement = true;

    String maxBuy = "";

    String maxSale = "";

    /**
     * Reads the remaining buy/sell counts for the current ware. It also decides whether the
     * agreement screen has to be shown first.
     */
    private class GetCountTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is hidden in onPostExecute on every result path.
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());

            return tradeMarketAdapter.getAvailableCount(map);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            hideProgressDialog();

            // Only this result code leads to parsing; any other code just toasts the message.
            if ("000000".equals(result.get("result"))) {
                // The data field can arrive as the literal text "null", not only as a missing
                // value.
                if (result.get("data") != null && !"null".equals(result.get("data"))) {
                    Map<String, String> map = UtilJSON.parseKeyAndValueToMap((String) result.get("data"));
                    if (map.get("DATA") != null) {
                        try {
                            JSONArray mArrCount = new JSONArray(map.get("DATA"));
                            for (int i = 0; i < mArrCount.length(); i++) {
                                JSONObject object = mArrCount.getJSONObject(i);
                                // ISSIGN "Y" opens the agreement screen instead of the sale flow,
                                // and maxSale is left unchanged.
                                if ("Y".equals(object.getString("ISSIGN"))) {
                                    /** 弹出代销协议 */
                                    boolShowAgreement = true;
                                    Intent intent = new Intent(AtyPlaceOrder.this, AtyAgreement.class);
                                    // Without cached info for the ware, the agreement screen
                                    // starts with no url extra.
                                    Map<String, String> warInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
                                    if (warInfo != null) {
                                        intent.putExtra("url", "http://203.0.113.11:8085/fileServer/file/txt/F10/" +
                                                warInfo.get("KINDID") + "/" + warInfo.get("KINDID") + ".HTML");
                                    }
                                    intent.putExtra("title", "代销协议申请书");
                                    intent.putExtra("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
                                    startActivity(intent);
                                } else {
                                    boolShowAgreement = false;
                                    //卖出剩余数量
                                    maxSale = UtilNumber.parseStrHasZero(object.getString("SORDNUM"), 2);

                                    // turnToSale runs before maxBuy is read from this row, so it
                                    // sees the value from an earlier row or query.
                                    turnToSale();
                                }
                                //可买入剩余数量
                                maxBuy = UtilNumber.parseStrHasZero(object.getString("BORDNUM"), 2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.e(TAG, "getData: " + result.get("msg"));
                    showToast((String) result.get("msg"));
                }
            } else {
                UtilToast.show(AtyPlaceOrder.this, (String) result.get("msg"));
            }
        }
    }
    /**
     * 查询资金后跳转至出入金类
     */
    private class FundsTask extends AsyncTask<String, Void, Map<String, Object>> {
        // 入金or出金
        int positon;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<>();
            try {
                // params[0] must be an integer string; it is passed on unchanged as the "postion"
                // extra.
                positon = Integer.valueOf(params[0]);
                Map<String, String> map = new HashMap<>();
                map.put("TOKEN", ATradeApp.mAppMode
                        .getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getAuth_token());
                map.put("SIGNATURE", UtilPreferences.getString(AtyPlaceOrder.this, "SIGNATURE"));
                result = new CommonAdapter().fundsMobile(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(final Map<String, Object> result) {
            if (UtilCommon.isSuccessful(result)) {
                try {
                    try {
                        String array = (String) result.get("DATAS");
                        JSONArray jsonArray = new JSONArray(array);
                        // Only the first entry of DATAS is used for BFIRMID.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String bfirmid = jsonObject.getString("BFIRMID");
                        Intent intent = new Intent();
                        intent.setClass(AtyPlaceOrder.this, ActMyOrderRechange.class);
                        intent.putExtra("postion", positon);
                        intent.putExtra("bfirmid", bfirmid);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                Toast.makeText(AtyPlaceOrder.this,result.get("MSG").toString(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class FundsDetailTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            return doRequest();
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            Map<String, Object> map = new HashMap<>();
            // Anything other than this result code leaves the shown funds unchanged.
            if ("000000".equals(result.get("result"))) {
                try {
                    JSONObject jo = new JSONObject(result.get("data").toString());
                    JSONArray ja = new JSONArray(jo.get("DATA").toString());
                    JSONObject object = ja.getJSONObject(0);
                    UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
                    // The stored available money comes from USEMONEY, while the label shows
                    // OUTABLEMONEY, a different field.
                    userInfo.setAvailableMoney(object.getString("USEMONEY"));
                    // The view may already be unbound when the request returns.
                    if (null != tvavailableMoney) {
                        tvavailableMoney.setText("￥" + UtilNumber.parseStrNoZero(object.getString("OUTABLEMONEY"), 2));
                        /**查询安全比例*/
                        tvsafeMoney.setText(userInfo.getSafeRate() + "%");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private Map<String, Object> doRequest() {
            // The funds query is sent with no parameters.
            HashMap<String, String> params = new HashMap<>();
            Map<String, Object> result = new HashMap<>();

            TradeMarketAdapter tradeMarketAdapter = new TradeMarketAdapter();
            result = tradeMarketAdapter.getFundsInfo(params);

            return result;
        }

    }

    /**
     * lists[0] is the trading time table (BEGINTIME/ENDTIME rows); lists[1] is the minute data.
     * spaceTime collects the begin and end of each session, in table order.
     */
    private class MinuteTask extends AsyncTask<List<Map<String, String>>, Void, List<MinuteLineEntity>> {

        private List<Date> spaceTime;          //交易时间列表

        private Date mStartTime = null;        //交易时间表起始时间

        private Date mEndTime = null;          //交易时间表结束时间

        private List<Map<String, String>> mMapListTimes;    //交易时间表集合

        private List<Map<String, String>> mMapTimeList;     //分钟线数据结合

        @Override
        protected List<MinuteLineEntity> doInBackground(List<Map<String, String>>... lists) {

            List<MinuteLineEntity> values = new ArrayList<>();

            mMapListTimes = new ArrayList<>();

            mMapTimeList = new ArrayList<>();

            mMapListTimes.addAll(lists[0]);

            mMapTimeList.addAll(lists[1]);

            // With minute data, each session time is joined to that data's COUNTDATE. Without
            // data, only the time of day is parsed.
            if (mMapTimeList.size() > 0) {
                String wareID = mMapTimeList.get(0).get("WAREID");

                if (wareID != null) {
                    // Data that belongs to a ware other than the current one gives an empty list,
                    // so nothing is drawn.
                    if (wareID.equals(ATradeApp.mAppMode.getmCurrentWareId())) {
                        spaceTime = new ArrayList<>();
                        try {
                            for (Map<String, String> map : mMapListTimes) {
                                Date start = DateUtil.tradeTimeFormat
                                        .parse(mMapTimeList.get(0).get("COUNTDATE") + " " + map.get("BEGINTIME"));
                                Date end = DateUtil.tradeTimeFormat
                                        .parse(mMapTimeList.get(0).get("COUNTDATE") + " " + map.get("ENDTIME"));
                                spaceTime.add(start);
                                spaceTime.add(end);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        mStartTime = spaceTime.get(0);
                        mEndTime = spaceTime.get(spaceTime.size() - 1);

                        if (mStartTime != null) {
                            // 在日交易中 ，当开始时间大于结束时间，交易时间加1
                            if (mStartTime.getTime() > mEndTime.getTime()) {
                                Calendar calendar = new GregorianCalendar();
                                calendar.setTime(mEndTime);
                                calendar.add(Calendar.DAY_OF_YEAR, 1);// 把日期往后增加一天.整数往后推,负数往前移动
                                mEndTime = calendar.getTime(); // 这个时间就是日期往后推一天的结果
                            }
                            // MACD and KDJ are computed in place on the parsed points, still off
                            // the UI thread.
                            values = parseMinute(mMapTimeList);
                            if (values != null) {
                                DataHelper.calculateMacd(values);
                                DataHelper.calculateMinuteKDJ(values);
                            }
                        }
                    }
                }
            } else {
                spaceTime = new ArrayList<>();
                try {
                    for (Map<String, String> map : mMapListTimes) {
                        Date start = DateUtil.shortTimeFormat.parse(map.get("BEGINTIME"));
                        Date end = DateUtil.shortTimeFormat.parse(map.get("ENDTIME"));
                        spaceTime.add(start);
                        spaceTime.add(end);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mEndTime = spaceTime.get(spaceTime.size() - 1);
                mStartTime = spaceTime.get(0);

                if (mStartTime != null) {
                    // 在日交易中 ，当开始时间大于结束时间，交易时间加1
                    if (mStartTime.getTime() > mEndTime.getTime()) {
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(mEndTime);
                        calendar.add(Calendar.DAY_OF_YEAR, 1);// 把日期往后增加一天.整数往后推,负数往前移动
                        mEndTime = calendar.getTime(); // 这个时间就是日期往后推一天的结果
                    }
                    values = parseMinute(mMapTimeList);
                    if (values != null) {
                        DataHelper.calculateMacd(values);
                        DataHelper.calculateMinuteKDJ(values);
                    }
                }
            }
            return values;
        }


        @Override
        protected void onPostExecute(final List<MinuteLineEntity> datas) {
            if (isCancelled()) {
                return;
            }

            // The ware is checked again here because the selection can change while the task runs.
            if (datas != null && datas.size() > 0) {
                if (UtilCommon.isNetworkAvailable(AtyPlaceOrder.this)) {
                    mTab.setFlag(true);
                }

                if (mMapTimeList.get(0).get("WAREID")
                        .equals(ATradeApp.mAppMode.getmCurrentWareId())) {
                    // A list shorter than what the adapter already holds is ignored, so the chart
                    // never shrinks.
                    if (adapter.getCount() <= datas.size()) {
                        drawMinuteDraw(datas);
                    }
                }
            }
        }

        /**
         * 绘制分时图
         *
         * @param datas
         */
        private void drawMinuteDraw(final List<MinuteLineEntity> datas) {

            // 分时数据处理
            if (adapter.getCount() == datas.size()) {
                adapter.changeItem(datas.size() - 1, datas.get(datas.size() - 1));
            } else {
                adapter.addHeaderData(datas);
            }

            // The overall start and end are already in mStartTime/mEndTime, so only the inner
            // boundaries are passed as breaks. This mutates spaceTime. With exactly two entries
            // there is a single session and no breaks.
            if(spaceTime.size()>2){
                spaceTime.remove(0);
                spaceTime.remove(spaceTime.size()-1);
                mMinuteChartView.setTradeTime(mStartTime, mEndTime, spaceTime);
            }else if(spaceTime.size() == 2){
                mMinuteChartView.setTradeTime(mStartTime, mEndTime, null, null);
            }

            // The first point's price is the chart's reference start value.
            mMinuteChartView.setValueStart(datas.get(0).price);
            mMinuteChartView.setAdapter(adapter);
            mMinuteChartView.hideLoading();
            mMinuteChartView.refreshEnd();
        }
    }

    /**
     * params[0] is the ware id and params[1] is the side. Only entries whose BS equals that side
     * are listed.
     */
    public class GetMarket extends AsyncTask<String, Void, Map<String, Object>> {
        private String bs;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            TradeMarketAdapter adapter = tradeMarketAdapter;

            Map<String, String> map = new HashMap<>();
            map.put("WAREID", params[0]);

            Map<String, Object> dataMap = adapter.getMarketList(map);

            // The list is cleared on the background thread, before the result is parsed.
            mListCompany.clear();

            bs = params[1];

            return dataMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            if ("000000".equals(result.get("result")) && result.get("data") != null) {
                try {
                    Map<String, String> mapData = UtilJSON.parseKeyAndValueToMap((String) result.get("data"));
                    if (mapData.get("DATA") != null) {
                        JSONArray mArray = new JSONArray(mapData.get("DATA"));
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject object = mArray.getJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            map.putAll(UtilJSON.parseKeyAndValueToMap(object));
                            if(map.get("BS").equals(bs)) {
                                mListCompany.add(map);
                            }
                        }

                        // The adapter is created once and then reused through setList.
                        if (mAgencyAdapter == null) {
                            mAgencyAdapter = new AdapterAgency(AtyPlaceOrder.this, mListCompany);
                        }
                        mAgencyAdapter.setList(mListCompany);
                        mAgencyAdapter.notifyDataSetChanged();

                        showAgencyPop();
                    }

                } catch (JSONException jsone) {
                    jsone.printStackTrace();
                }
            }
        }
    }

    public class ActOrderLister implements View.OnClickListener{
        private int pos;
        public ActOrderLister(int position) {
            this.pos = position;
        }
        @Override
        public void onClick(View view) {
            // Nothing changes unless both network checks pass; otherwise the tab flag is cleared.
            if (-1 != getNetMobile() && UtilCommon.isNetworkAvailable(AtyPlaceOrder.this)) {
                // Every row is reset first, so only the picked row keeps the border.
                for (LinearLayout v : llview) {
                    v.setBackgroundResource(R.color.black_line);
                }
                llview.get(pos).setBackgroundResource(R.drawable.border);
                String warid = listAll.get(pos).get("WAREID");
                tvgoodsname.setText(listAll.get(pos).get("WARENAME"));
                mTitleView.setText(listAll.get(pos).get("KINDNAME"));
                miCount = 0;
                // The new ware id is stored before the refresh calls. Minute results that arrive
                // later for the old ware then fail the id check and are dropped.
                ATradeApp.mAppMode.setmCurrentWareId(warid);
                mKlinePage = 1;
                refreshData(warid);
                setRefreshPriceAndPayment(warid);
                initKlinedata();
                setKindItem();
                // Per-ware selection state is cleared so the next ware starts fresh.
                mChildWareId = "";
                boolShowAgreement = true;
                mKindPostion = 0;
            } else {
                showNetWorkErrorDialog();
                mTab.setFlag(false);
            }
        }
    }

}

package com.quarilia.mit_atrade.trademarket.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.data.CommonAdapter;
import com.quarilia.mit_atrade.third.GlideLoadUtils;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.quarilia.mit_atrade.warehouse.ActMyOrderRechange;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener, View.OnTouchListener,
        ConstantsJqTrade, ConstantsResult {
    private static final String TAG = Log
            .makeTag(com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder.class, true);

    private TextView mTitleView, mTxtName;

    private WidgetSlidingTab mTab;


    /**
     * 当前商品交易信息
     */
    private Map<String, String> currentWareInfo;


    /**
     * 当前交易商品在商品集合中的位置
     */
    private static int mWareIDPosition;


    /**
     * 默认当前K线页码
     */
    private static int mKlinePage = 1;


    private IBackService iBackService;

    private Timer mTimerBs;
    private Timer mProgrss;

    private ProgressBar proLoadding;

    private LinearLayout mTimeLineLayout;

    @BindView(R.id.tv_ware_name)
    TextView mTvWareName;
    @BindView(R.id.tv_goods_name)
    TextView tvgoodsname;
    @BindView(R.id.iv_path)
    ImageView ivpath;
    @BindView(R.id.rb_min)
    Button rbmin;
    @BindView(R.id.rb_mid)
    Button rbmid;
    @BindView(R.id.rb_max)
    Button rbmax;
    @BindView(R.id.tv_availableMoney)
    TextView tvavailableMoney;
    @BindView(R.id.tv_safeMoney)
    TextView tvsafeMoney;

    private int miCount;

    private List<LinearLayout> llview = new ArrayList<LinearLayout>();

    List<Map<String, String>> listAll;

    TradeMarketAdapter tradeMarketAdapter;

    FundsTask mFundsTask;

    private int mKindPostion = 0;
    private Map<String, List<KindItem>> mKindMap;

    Map<String, Map<String, String>> wareInfos = new HashMap<>();

    /**
     * Returns early when the current ware has no cached info or no KINDID. The buttons are posted
     * to the UI thread because this may be called from elsewhere. Up to three kinds are shown and
     * further entries are ignored. Buttons are only ever made visible here, never hidden.
     */
    private void setKindItem() {
        final Map<String, String> infos = wareInfos.get(ATradeApp.mAppMode
                .getmCurrentWareId());
        if (infos == null || !UtilMap.mapContainName(infos, "KINDID")) {
            return;
        }
        final List<KindItem> list = mKindMap.get(infos.get("KINDID"));
        runOnUiThread(() -> {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        rbmin.setVisibility(View.VISIBLE);
                        rbmin.setText(UtilNumber.parseHasZero(list.get(0).getPOINT())
                                + infos.get("UNITNA"));
                    }
                    if (i == 1) {
                        rbmid.setVisibility(View.VISIBLE);
                        rbmid.setText(UtilNumber.parseHasZero(list.get(1).getPOINT())
                                + infos.get("UNITNA"));
                    }
                    if (i == 2) {
                        rbmax.setVisibility(View.VISIBLE);
                        rbmax.setText(UtilNumber.parseHasZero(list.get(2).getPOINT())
                                + infos.get("UNITNA"));
                    }
                }
                mKindPostion = kindPostion(list);
                // Prices are refreshed for the first kind in the list, not for the current ware.
                setRefreshPriceAndPayment(list.get(0).getWAREID());
            }

            GlideLoadUtils.getInstance().glideLoad(AtyPlaceOrderOld.this,
                    infos.get("TPATH"), ivpath);
        });
    }

    /**
     * Returns -1 when the current ware is not in the list.
     */
    private int kindPostion(List<KindItem> mlist) {
        String wareId = ATradeApp.mAppMode.getmCurrentWareId();
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getWAREID().equals(wareId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Any other position, including -1, leaves all three backgrounds unchanged.
     */
    private void setRbKind(int postion) {
        switch (postion) {
            case 0://min
                rbmin.setBackgroundResource(R.drawable.border_corner);
                rbmid.setBackgroundResource(R.drawable.border_black);
                rbmax.setBackgroundResource(R.drawable.border_black);
                break;
            case 1://mid
                rbmin.setBackgroundResource(R.drawable.border_black);
                rbmid.setBackgroundResource(R.drawable.border_corner);
                rbmax.setBackgroundResource(R.drawable.border_black);
                break;
            case 2://max
                rbmin.setBackgroundResource(R.drawable.border_black);
                rbmid.setBackgroundResource(R.drawable.border_black);
                rbmax.setBackgroundResource(R.drawable.border_corner);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each timer is cancelled and set to null, so a later call skips it.
        if (null != mTimerBs) {
            mTimerBs.cancel();
            mTimerBs = null;
        }

        if (null != mProgrss) {
            mProgrss.cancel();
            mProgrss = null;
        }
    }

    /**
     * 刷新商品数据
     *
     * @param wareId 商品ID
     */
    private void refreshData(String wareId) {
        List<String> wareIdLists = ATradeApp.mAppMode.getWareIDs();

        Log.i(TAG, "商品代码集合:" + wareIdLists.toString());

        List<String> wareNameLists = ATradeApp.mAppMode.getWareNames();

        Log.i(TAG, "商品名称集合:" + wareNameLists.toString());

        // mWareIDPosition is static, so it is shared by every instance. It must be a valid index
        // into both the ID list and the name list.
        mTvWareName.setText(wareNameLists.get(mWareIDPosition));

        mTxtName.setText(wareIdLists.get(mWareIDPosition));
        Log.e(TAG, "切换前品种信息：" + currentWareInfo.toString());
        Log.e(TAG, "切换后品种信息：" + currentWareInfo.toString());

        // wareId must be a key of wareIdInfoMapList, otherwise the lookup of "KEY" throws. Its
        // "KEY" value selects the market info used for the rest of this refresh.
        currentWareInfo = ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList
                .get(wareId).get("KEY"));
        proLoadding.setVisibility(View.VISIBLE);
        mTimeLineLayout.setVisibility(View.GONE);

        // 保存当前选中商品的位置、ID和名称
        ATradeApp.mAppMode.setPositions(mWareIDPosition);
        ATradeApp.mAppMode.setmCurrentWareId(wareId);
        ATradeApp.mAppMode.setmCurrentWareName(wareNameLists.get(mWareIDPosition));

        clearKDetail();
        // 刷新委托板的内容
        refreshWareInfo(currentWareInfo);

        //刷新购买记录
        refreshStock5records(currentWareInfo, currentWareInfo.get("SETPRICE"));
        // 查询获取可以购买的数量
        initMaxBuyCount();

        // 重新定义K线
        initKlinedata();

        // 在线程池中向订阅服务请求行情数据
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            // This runs on the helper pool, not the UI thread. If the service is not bound yet,
            // nothing is requested. A RemoteException from the service call is only printed.
            try {
                if (null != iBackService) {

                    // 类型 0：分时
                    if (ATradeApp.mAppMode.getmTypePosition() != 0) {
                        // 指定交易品种ID以及商品周期
                        /**
                         * 第一次请求K线数据，才去订阅
                         */
                        if (AtyPlaceOrderOld.mKlinePage == 1) {
                            // Only page 1 subscribes. Later pages skip the request so a paged-back
                            // chart is not reset to its first page.
                            Log.e(TAG, "1872请求订阅K线数据——品种：" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                    + ",周期类型：" + ATradeApp.mAppMode.getLineType() + ",页码：" + AtyPlaceOrderOld.mKlinePage);

                            // The cached day K-lines are emptied before re-subscribing so bars
                            // from the previous ware are not mixed with the new one.
                            ATradeApp.wareMarketDaysKLinesList.clear();
                            // Line types E, F and G use the day-detail command and every other
                            // type uses the minute command. The key is appended with no separator,
                            // so key "K1", type "E" and page 1 give
                            // "getKLinesDayDetailsDetailsK1,E,1".
                            if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType())
                                    || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                iBackService.sendMessage("getKLinesDayDetailsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + "," + ATradeApp.mAppMode.getLineType() + "," + AtyPlaceOrderOld.mKlinePage);
                            } else {
                                iBackService.sendMessage("getKLinesMinuteDetailsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + "," + ATradeApp.mAppMode.getLineType() + "," + AtyPlaceOrderOld.mKlinePage);
                            }
                        } else {
                            Log.i(TAG, "k线不在第一页时，停止刷新=========>" + AtyPlaceOrderOld.mKlinePage);
                        }

                    } else {
                        iBackService
                                .sendMessage("getTimesDealsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()));
                    }
                } else {
                    Log.i(TAG, "1732订阅服务没初始化===" + iBackService);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    private FundsDetailTask mFundsDetailTask;

    /**
     * An AsyncTask can execute only once. A finished task is replaced with a new instance, and a
     * running one is left alone so only one query runs at a time.
     */
    private void getUserFunds() {
        if (mFundsDetailTask == null) {
            mFundsDetailTask = new FundsDetailTask();
        }
        if (mFundsDetailTask.getStatus() == AsyncTask.Status.PENDING) {
            mFundsDetailTask.execute();
        } else if (mFundsDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
            android.util.Log.e(TAG, "正在用户信息");
        } else if (mFundsDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
            mFundsDetailTask = new FundsDetailTask();
            mFundsDetailTask.execute();
        }
    }

    private void getFunds(int pos) {
        if (mFundsTask == null) {
            mFundsTask = new FundsTask();
        }
        // A request made while the previous task is still running is dropped without notice.
        if (mFundsTask.getStatus() == AsyncTask.Status.PENDING) {
            // The position is sent as a string and parsed back to an int in doInBackground.
            mFundsTask.execute("" + pos);
        } else if (mFundsTask.getStatus() == AsyncTask.Status.FINISHED) {
            mFundsTask = new FundsTask();
            mFundsTask.execute("" + pos);
        }
    }

    /**
     * 查询用户资金信息
     */
    private class FundsDetailTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(Void... voids) {

            return doRequest();
        }


        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // result must not be null. "000000" is the success code, and only the first element of
            // DATA is read.
            if (result.get("result") != null && "000000".equals(result.get("result"))) {

                try {
                    JSONObject jsonObject = new JSONObject(result.get("data").toString());

                    JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());

                    JSONObject jsonObjectDara = jsonArray.getJSONObject(0);

                    UserInfo patternMode = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
                    patternMode.setAvailableMoney(jsonObjectDara.getString("USEMONEY"));

                    // The two money views are updated only when the bound views exist.
                    if (tvavailableMoney != null) {
                        tvavailableMoney.setText("￥" + UtilNumber.parseStrNoZero(jsonObjectDara.getString("USEMONEY"), 2));
                        tvsafeMoney.setText(patternMode.getSafeRate() + "%");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private Map<String, Object> doRequest() {
            HashMap<String, String> params = new HashMap<String, String>();
            Map<String, String> extras = new HashMap<String, String>();
            return new TradeMarketAdapter().getFundsInfo(params);
        }

    }

    private class FundsTask extends AsyncTask<String, Void, Map<String, Object>> {

        int positon;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // On any failure an empty map is returned rather than null, and isSuccessful then
            // decides the outcome.
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                positon = Integer.valueOf(params[0]);
                Map<String, String> map = new HashMap<String, String>();
                map.put("TOKEN", ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString())
                        .getAuth_token());
                map.put("SIGNATURE", UtilPreferences.getString(AtyPlaceOrderOld.this, "SIGNATURE"));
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
                    String ja = (String) result.get("DATAS");
                    JSONArray jsonArray = new JSONArray(ja);
                    JSONObject jso = jsonArray.getJSONObject(0);
                    String bfirmid = jso.getString("BFIRMID");
                    Intent intent = new Intent();
                    intent.setClass(AtyPlaceOrderOld.this, ActMyOrderRechange.class);
                    intent.putExtra("postion", positon);
                    intent.putExtra("bfirmid", bfirmid);
                    AtyPlaceOrderOld.this.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // A toast is shown only when a non-empty MSG is present.
                if (result.containsKey("MSG") && result.get("MSG") != null &&
                        !TextUtils.isEmpty(result.get("MSG").toString())) {
                    Toast.makeText(AtyPlaceOrderOld.this, result.get("MSG").toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public class ActOrderLister implements View.OnClickListener {

        private int pos;

        /**
         * 商品列表项的点击事件
         */
        public ActOrderLister(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            // Without a network the tab is locked and nothing is refreshed.
            if (getNetMobile() == -1 || !UtilCommon.isNetworkAvailable(AtyPlaceOrderOld.this)) {
                showNetWorkErrorDialog();
                mTab.setFlag(false);
                return;
            }
            // pos indexes both llview and listAll, so the two lists must stay in the same order.
            for (LinearLayout llv : llview) {
                llv.setBackgroundResource(R.color.black_line);
            }
            llview.get(pos).setBackgroundResource(R.drawable.border);
            String wareId = listAll.get(pos).get("WAREID");
            tvgoodsname.setText(listAll.get(pos).get("WARENAME"));
            mTitleView.setText(listAll.get(pos).get("KINDNAME"));
            miCount = 0;

            // refreshData saves wareId as the current ware before setKindItem reads it.
            // mKindPostion is set to 0 afterwards, whatever kindPostion found.
            refreshData(wareId);
            setRefreshPriceAndPayment(wareId);
            initKlinedata();
            setKindItem();
            ATradeApp.mAppMode.setmCurrentWareId(wareId);
            mKindPostion = 0;
        }
    }

    /**
     * 查询当前商品的可用数量
     */
    private class GetCountTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {

            Map<String, String> parameters = new HashMap<>();
            parameters.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
            return tradeMarketAdapter.getAvailableCount(parameters);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            // The dialog opened in onPreExecute is closed before the result is checked, so it is
            // closed on every path.
            hideProgressDialog();

            if ("000000".equals(result.get("result"))) {// 调用查询商品可用量成功
                // A data value equal to the text "null" counts as missing, the same as a real
                // null.
                if (result.get("data") != null && !"null".equals(result.get("data"))) {

                    Map<String, String> map = UtilJSON.parseKeyAndValueToMap((String) result.get("data"));

                    if (map.get("DATA") != null) {
                        try {

                            JSONArray jsonArray = new JSONArray(map.get("DATA"));

                            // Every element is processed, so boolShowAgreement and maxBuy end up
                            // holding the last element's values. Each element marked "Y" starts
                            // its own agreement screen. maxSale changes only for elements not
                            // marked "Y".
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                if ("Y".equals(jsonObject.getString("ISSIGN"))) {
                                    boolShowAgreement = true;
                                    Intent intent = new Intent(AtyPlaceOrderOld.this, AtyAgreement.class);
                                    Map<String, String> infos = wareInfos.get(ATradeApp.mAppMode
                                            .getmCurrentWareId());
                                    if (infos != null) {
                                        // With KINDID "A1" the URL becomes FILE_SERVER +
                                        // "/file/txt/F10/A1/A1.HTML". When the ware has no cached
                                        // info, no url extra is sent.
                                        intent.putExtra("url", ATradeApp.FILE_SERVER + "/file/txt/F10/" + infos.get("KINDID")
                                                + "/" + infos.get("KINDID") + ".HTML");
                                    }
                                    intent.putExtra("title", "代销协议申请书");
                                    intent.putExtra("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
                                    startActivity(intent);
                                } else {
                                    boolShowAgreement = false;

                                    maxSale = UtilNumber.parseStrHasZero(jsonObject.getString("SORDNUM"), 2);

                                    turnToSale();
                                }

                                maxBuy = UtilNumber.parseStrHasZero(jsonObject.getString("BORDNUM"), 2);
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
                UtilToast.show(AtyPlaceOrderOld.this, (String) result.get("msg"));
            }
        }
    }


    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // -1 means no network. The tab is locked and cached day K-lines are cleared so stale bars
        // are not shown after reconnecting.
        if (netMobile == -1) {
            showNetWorkErrorDialog();
            mTab.setFlag(false);
            ATradeApp.wareMarketDaysKLinesList.clear();
        } else {
            mTab.setFlag(true);
        }
    }

    private void countAndHodeView(Map<String, String> market) {
    }

    /**
     * volatile because it is read and written outside this class's UI callbacks. It stays true
     * until the count query reports the ware as unsigned.
     */
    volatile boolean boolShowAgreement = true;
    String maxBuy = "";
    String maxSale = "";

}

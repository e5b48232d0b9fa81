package com.quarilia.mit_atrade.trademarket.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilTools;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.market.common.UtilOptional;
import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import com.github.rensazo.kchartlib.chart.MinuteView;
import com.github.rensazo.kchartlib.chart.data.KLineEntity;
import com.github.rensazo.kchartlib.chart.data.MinuteLineEntity;
import com.github.rensazo.kchartlib.utils.DateUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyPlaceOrder extends AtyBase implements View.OnClickListener, View.OnTouchListener,
        ConstantsJqTrade, ConstantsResult,
        CandlestickChartView.KChartRefreshListener {

    private static int mWareIDPosition;
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
    /**
     * This is static, so the page number is shared by every instance of this screen and survives
     * until the layout is rebuilt.
     */
    private static int mKlinePage = 1;

    private Map<String, String> currentWareInfo;
    private boolean isLoadingData;
    private Handler mHandler;
    private View mIbtnBack;
    private View mOptBack;
    private Map<String, List<KindItem>> mKindMap;
    private TextView mNewpriceTxtView;
    private TextView mOpenpriceTxtView;
    private TextView mRaiseloseTxtView;
    private TextView mSetpriceTxtview;
    private WidgetSlidingTab mTab;
    private TextView mTitleView;
    private TextView mTvCurrentPrice;
    TextView mTvDlgSaleNewPrice;
    private TextView mTvHighPrice;
    private TextView mTvLowPrice;
    @BindView(R.id.tv_ware_name)
    TextView mTvWareName;
    private TextView mTxtName;
    private UtilOptional mUtilOpt;
    private TextView mZDFTxtView;
    private int mKindPostion = 0;
    Map<String, Map<String, String>> wareInfos = new HashMap<>();
    /**
     * This is volatile, so a change made on another thread is seen by the next sale click.
     */
    volatile boolean boolShowAgreement = true;

    private IBackService iBackService;
    TextView tvmyprice;

    KDataTask kDataTask;

    private View mView5;

    private View mChartBtn, mChartBtn1;
    private RelativeLayout mViewMx;
    private LinearLayout mMyView;


    @BindView(R.id.kchart_view)
    CandlestickChartView mCandlestickChartView;

    @BindView(R.id.minuteChartView)
    MinuteView mMinuteChartView;

    private volatile ArrayList<Map<String, String>> mKLineLists;


    @Override
    public void onLoadMoreBegin(CandlestickChartView chart) {
        // The request runs on the helper pool, not the UI thread, because it is a remote call to
        // the service.
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            try {
                if (iBackService != null) {
                    // Line types E, F and G ask for day K-lines and first empty the shared day
                    // list. Every other type asks for minute history with the same message layout.
                    if ("E".equals(ATradeApp.mAppMode.getLineType())
                            || "F".equals(ATradeApp.mAppMode.getLineType())
                            || "G".equals(ATradeApp.mAppMode.getLineType())) {
                        ATradeApp.wareMarketDaysKLinesList.clear();
                        // The message is the command name, the ware key, the line type and the
                        // page, joined by commas. Key K, type E and page 2 give
                        // "getKLinesDayDetailsDetailsK,E,2".
                        iBackService.sendMessage(
                                "getKLinesDayDetailsDetails"
                                        + (String) ATradeApp.wareInfoKeyWareIdList.get(
                                        ATradeApp.mAppMode.getmCurrentWareId()
                                )
                                        + "," + ATradeApp.mAppMode.getLineType()
                                        + "," + mKlinePage
                        );
                    } else {
                        iBackService.sendMessage(
                                "getHistoryKLinesMinuteDetailsDetails"
                                        + (String) ATradeApp.wareInfoKeyWareIdList.get(
                                        ATradeApp.mAppMode.getmCurrentWareId()
                                )
                                        + "," + ATradeApp.mAppMode.getLineType()
                                        + "," + mKlinePage
                        );
                    }

                } else {
                    Log.e(TAG, "iBackService is null .");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
        // The pull-to-load indicator is closed after 3000 ms whether or not the service has
        // answered.
        mHandler.postDelayed(() -> mCandlestickChartView.refreshComplete(), 3000);
    }

    public int getContentViewLayoutResId() {
        // Building the layout restarts K-line paging at page 1 with an empty day list, so each new
        // screen or rotation reloads from the start.
        ATradeApp.wareMarketDaysKLinesList.clear();
        mKlinePage = 1;
        // Landscape uses a full-screen layout and sets Constant.numSpa to 70. Portrait sets it to
        // 50.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Constant.numSpa = 70;
            return R.layout.timesharingkline_horscreen;
        } else {
            Constant.numSpa = 50;
            return R.layout.activity_place_order;
        }

    }

    protected void initTask() {
        isLoadingData = false;

        initKlinedata();


        if (1 == ATradeApp.mAppMode.getmTypePosition())
            showOrHideDealsDetails();
        if ("3".equals(threeOrfive)) {
            btnSpeed1.setText("B/S");
            btnSpeed2.setText("B/S");
        } else {
            btnSpeed1.setText("B/S");
            btnSpeed2.setText("B/S");
        }

        // The ware info is looked up only on the first call. Its key comes from the current ware
        // id, and the key then selects the market map.
        if (null == currentWareInfo) {
            //取出当前合约信息
            currentWareInfo =
                    ATradeApp.wareMarketMapList.get(
                            ATradeApp.wareIdInfoMapList.get(
                                    ATradeApp.mAppMode.getmCurrentWareId()
                            ).get("KEY")
                    );

            // The five-level quotes are refreshed only on first load, using the settlement price
            // as the reference.
            refreshStock5records(currentWareInfo, currentWareInfo.get("SETPRICE"));
            setCurrentTimeInfo(currentWareInfo);
        } else
            setCurrentTimeInfo(currentWareInfo);

        refreshWareInfo(currentWareInfo);//刷新头部合约信息
    }


    @OnClick({R.id.btn_minutes, R.id.btn_day, R.id.btn_week, R.id.btn_month})
    public void onViewClicked(View view) {
        Map<String, String> wareinfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
        List list = mKindMap.get(wareinfo.get("KINDID"));
        // Nothing happens when the ware's kind has no item list.
        if (list == null) return;
        switch (view.getId()) {
            case R.id.rb_max:
                setRbKind(2);
                mKindPostion = 2;
                // The chosen kind index must exist in the list, so the list needs at least three
                // items for rb_max.
                setRefreshPriceAndPayment(((KindItem) list.get(mKindPostion)).getWAREID());
                break;
            case R.id.rb_mid:
                setRbKind(1);
                mKindPostion = 1;
                setRefreshPriceAndPayment(((KindItem) list.get(mKindPostion)).getWAREID());
                break;
            case R.id.rb_min:
                setRbKind(0);
                mKindPostion = 0;
                setRefreshPriceAndPayment(((KindItem) list.get(mKindPostion)).getWAREID());
                break;
        }
    }

    private String threeOrfive;
    private Button btnSpeed1, btnSpeed2;
    private EditText edtPriceDiff;
    private boolean isShowFiveSpeed;

    private void setWareInfo2TextView(EntyMarket selectedWareInfo) {

        if (null == selectedWareInfo) return;

        mTitleView.setText(selectedWareInfo.getMarketMap().get("KINDNAME"));//标题显示种类名称
        mTvWareName.setText(selectedWareInfo.getMarketMap().get("WARENAME"));

        mTxtName.setText(selectedWareInfo.getMarketMap().get("WAREID"));//订购页面显示合约ID而不是名称

        // The new price, change and change percent all take their color from comparing the new
        // price with the settlement price. High, low and open are each compared with the
        // settlement price on their own.
        int color_baseprice = UtilCommon.getColorByCompare(selectedWareInfo.getMarketMap().get("NEWPRICE"), selectedWareInfo.getMarketMap().get("SETPRICE"));//结算价

        mNewpriceTxtView.setTextColor(color_baseprice);//最新

        // With 4 decimal places the three-argument overload is used for formatting. Otherwise the
        // two-argument overload is used.
        if (4 == ATradeApp.DECIMAL_PLACE_COUNT) {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("NEWPRICE"),1, true));
        } else {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("NEWPRICE"),1));
            // The dialog price, my cost and the current price are updated only when the dialog
            // view exists and the price does not use 4 decimal places.
            if (null != mTvDlgSaleNewPrice) {
                mTvDlgSaleNewPrice.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("NEWPRICE"),1));
                //我的成本 = 最新价 + 价差
                tvmyprice.setText(UtilNumber.DoubleValueOf(selectedWareInfo.getMarketMap().get("NEWPRICE")) + UtilNumber.DoubleValueOf(edtPriceDiff.getText().toString()) + "");
                mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("NEWPRICE"),1)+"元");//现价

            }
        }


        int color_highprice = UtilCommon.getColorByCompare(selectedWareInfo.getMarketMap().get("HIGHPRICE"), selectedWareInfo.getMarketMap().get("SETPRICE"));
        mTvHighPrice.setTextColor(color_highprice);//最高
        mTvHighPrice.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("HIGHPRICE"),1));

        int color_lowprice = UtilCommon.getColorByCompare(selectedWareInfo.getMarketMap().get("LOWPRICE"), selectedWareInfo.getMarketMap().get("SETPRICE"));
        mTvLowPrice.setTextColor(color_lowprice);//最低
        mTvLowPrice.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("LOWPRICE"),1));

        mRaiseloseTxtView.setTextColor(color_baseprice);//涨跌-》涨跌价差
        if (4 == ATradeApp.DECIMAL_PLACE_COUNT) {

            mRaiseloseTxtView.setText(UtilNumber.numBigDecimaStr(selectedWareInfo.getMarketMap().get("RAISELOSE"),1, true));
        } else {
            mRaiseloseTxtView.setText(UtilNumber.numBigDecimaStr(selectedWareInfo.getMarketMap().get("RAISELOSE"),1));
        }


        mZDFTxtView.setTextColor(color_baseprice);//涨跌幅
        // 无涨跌幅时显示--，否则显示涨跌幅
        if ("--".equals(UtilNumber.numBigDecimaStr(selectedWareInfo.getMarketMap().get("ZDF"),1))) {
            mZDFTxtView.setText("--");
        } else {
            mZDFTxtView.setText(UtilNumber.numBigDecimaStr(selectedWareInfo.getMarketMap().get("ZDF"),1) + "%");//涨跌幅
        }

        int color_openprice = UtilCommon.getColorByCompare(selectedWareInfo.getMarketMap().get("OPENPRICE"), selectedWareInfo.getMarketMap().get("SETPRICE"));
        mOpenpriceTxtView.setTextColor(color_openprice);//今开
        countAndHodeView(selectedWareInfo.getMarketMap());

        if (4 == ATradeApp.DECIMAL_PLACE_COUNT) {
            mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("OPENPRICE"),1, true));
            mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("SETPRICE"),1, true));//昨结
        } else {
            mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("OPENPRICE"),1));
            mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("SETPRICE"),1));//昨结
        }

        //记录当前合约ID和名称
        UserInfo usrinf = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        usrinf.setCurrentWareId(selectedWareInfo.getWareID());
        usrinf.setCurrentWareName(selectedWareInfo.getMarketMap().get("WARENAME"));

        //back事件处理
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mOptBack = findViewById(R.id.optBack);
            mOptBack.setOnClickListener(this);
        } else {
            mIbtnBack = findViewById(R.id.ibtnBack);
            mIbtnBack.setOnClickListener(this);
        }
    }

    /**
     * 各组件按钮点击事件依据资源id判定
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // With no network, every button only shows the error dialog and nothing else runs.
        if (-1 == getNetMobile()) {
            showNetWorkErrorDialog();
            return;
        }

        Intent intent = new Intent();
        UserInfo usrinf = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);

        switch (v.getId()) {
            case R.id.optBack:
            case R.id.ibtnBack://返回按钮
                onBackPressed();
                break;
            case R.id.addoption_txt://添加自选
                mUtilOpt.addOptional(ATradeApp.mAppMode.getmCurrentWareId());
                break;
            case R.id.deloption_txt://删除自选
                mUtilOpt.delOptional(ATradeApp.mAppMode.getmCurrentWareId());
                break;
            case R.id.tv_set:
                Intent intent1 = new Intent();
                intent1.setClass(this, AtyMall.class);
                // The F10 page path uses the ware id at the static mWareIDPosition, not the
                // current ware id.
                String s = ATradeApp.mAppMode.getWareIDs().get(mWareIDPosition) + "";
                intent1.putExtra("url", "http://203.0.113.10:8085/fileServer/file/txt/F10/" + s + "/" + s + ".HTML");

                intent1.putExtra("title", mTvWareName.getText().toString());
                startActivity(intent1);
                break;
            case R.id.btn_buy:
                // Fast repeated taps on the same button are ignored, so at most one dialog or
                // login screen opens.
                if (!UtilTools.isFastDoubleClick(R.id.btn_buy)) {
                    // Without an auth token, the login screen opens instead, with trade mode 1 and
                    // mode "JQ" set first.
                    if (usrinf.getAuth_token() != null) {
                        turnToBuy();
                    } else {
                        ATradeApp.tradeMode = 1;
                        ATradeApp.CURRENT_TRADE_MODE = "JQ";
                        intent.putExtra("from", "other");

                        intent.setClass(AtyPlaceOrder.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_rechange:
                if (usrinf.getAuth_token() != null) {
                    getFunds(0);
                } else {
                    // 如果未登录，打开登录界面
                    ATradeApp.tradeMode = 1;
                    ATradeApp.CURRENT_TRADE_MODE = "JQ";
                    intent.putExtra("from", "other");

                    intent.setClass(AtyPlaceOrder.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_order:
                if (usrinf.getAuth_token() != null) {
                    // 如果已经登录，进入我的订单
                    intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
                } else {
                    // 如果未登录，打开登录界面
                    ATradeApp.tradeMode = 1;
                    ATradeApp.CURRENT_TRADE_MODE = "JQ";
                    intent.putExtra("from", "other");

                    intent.setClass(AtyPlaceOrder.this, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.btn_sale:
                if (!UtilTools.isFastDoubleClick(R.id.btn_sale)) {
                    if (usrinf.getAuth_token() != null) {
                        // While the agreement flag is set, the agreement is shown and the sale
                        // dialog is not opened on this click.
                        if (boolShowAgreement) {
                            showAgreement();
                            return;
                        }

                        turnToSale();
                    } else {
                        // 如果未登录，打开登录界面
                        ATradeApp.tradeMode = 1;
                        ATradeApp.CURRENT_TRADE_MODE = "JQ";

                        intent.putExtra("from", "other");

                        intent.setClass(AtyPlaceOrder.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.left:

                mTab.toLeft();
                break;
            case R.id.right:

                mTab.toRight();
                break;
            case R.id.chartRight1:
                mView5.setVisibility(View.GONE);
                mViewMx.setVisibility(View.VISIBLE);
                break;
            case R.id.chartRight2:
                mViewMx.setVisibility(View.GONE);
                mView5.setVisibility(View.VISIBLE);
                break;
            case R.id.chartBtn:
                // This hides the five-level panel and swaps to the other toggle button. chartBtn1
                // reverses it.
                isShowFiveSpeed = false;
                mChartBtn.setVisibility(View.GONE);
                mChartBtn1.setVisibility(View.VISIBLE);
                mMyView.setVisibility(View.GONE);
                break;
            case R.id.chartBtn1:
                isShowFiveSpeed = true;
                mChartBtn.setVisibility(View.VISIBLE);
                mChartBtn1.setVisibility(View.GONE);
                mMyView.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void turnToSale() {

        showBuyDialog("卖出摘牌", false);
    }

    private void turnToBuy() {
        showBuyDialog("买入摘牌", false);

    }


    private List<MinuteLineEntity> parseMinute(List<Map<String, String>> minuteMapList) {

        List<MinuteLineEntity> timeSharingList = new ArrayList<>();
        try {
            for (int i = 0; i < minuteMapList.size(); i++) {
                MinuteLineEntity timeSharing = new MinuteLineEntity();
                // The date and time fields are joined with one space to match the "yyyyMMdd
                // HH:mm:ss" pattern, so both must keep exactly these formats.
                Date date = DateUtil.stringToDate(minuteMapList.get(i).get("COUNTDATE") + " " + minuteMapList.get(i).get("HQTIME"), "yyyyMMdd HH:mm:ss");
                timeSharing.avg = Float.parseFloat(minuteMapList.get(i).get("AVGPRICE"));
                timeSharing.close = timeSharing.price = Float.parseFloat(minuteMapList.get(i).get("NEWPRICE"));
                // The first point opens at the settlement price, and each later point opens at the
                // previous point's new price. So with SETPRICE 100 and new prices 101, 103, the
                // opens are 100, 101.
                timeSharing.open = i == 0 ? Float.parseFloat(minuteMapList.get(i).get("SETPRICE")) : Float.parseFloat(minuteMapList.get(i - 1).get("NEWPRICE"));
                timeSharing.volume = Float.parseFloat(minuteMapList.get(i).get("CONTNUM"));
                timeSharing.heigh = Float.parseFloat(minuteMapList.get(i).get("HIGHPRICE"));
                timeSharing.low = Float.parseFloat(minuteMapList.get(i).get("LOWPRICE"));
                timeSharing.time = date;
                timeSharingList.add(timeSharing);
            }
            return timeSharingList;
        } catch (Exception e) {
            e.printStackTrace();
            // Any missing or unparsable field discards the whole series and returns null instead
            // of a partial list, so callers must handle null.
            return null;
        }
    }

    private void DrawKLine(List<Map<String, String>> kMapList) {

        // Type position 0 never draws the candlestick chart, even when data is present.
        if (0 == ATradeApp.mAppMode.getmTypePosition()) return;

        if (null != kMapList) {
            mCandlestickChartView.setVisibility(View.VISIBLE);
            mMinuteChartView.setVisibility(View.GONE);
            mCandlestickChartView.showLoading();
            if (null == kDataTask) {
                kDataTask = new KDataTask();
            }
            // An AsyncTask can execute only once. A pending task is started, a finished one is
            // replaced by a new instance, and while one is running this list is not drawn.
            if (kDataTask.getStatus() == AsyncTask.Status.PENDING) {
                kDataTask.execute(kMapList);
            } else if (kDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                // 任务执行中，不重复启动
            } else if (kDataTask.getStatus() == AsyncTask.Status.FINISHED) {
                kDataTask = new KDataTask();
                kDataTask.execute(kMapList);
            }
        }
    }

    private List<KLineEntity> parseKData(List<Map<String, String>> mKLineLists) {

        List<KLineEntity> bmv = new ArrayList<>();
        for (int i = 0; i < mKLineLists.size(); i++) {
            KLineEntity kline = new KLineEntity();
            try {
                kline.Close = Float.parseFloat(mKLineLists.get(i).get("CLOSEPRICE"));
                kline.Open = Float.parseFloat(mKLineLists.get(i).get("OPENPRICE"));
                kline.High = Float.parseFloat(mKLineLists.get(i).get("HIGHPRICE"));
                kline.Low = Float.parseFloat(mKLineLists.get(i).get("LOWPRICE"));
                kline.Date = mKLineLists.get(i).get("HQTIME");
                bmv.add(kline);
            } catch (Exception e) {
                e.printStackTrace();
                bmv = null;
            }
        }
        return bmv;
    }
}

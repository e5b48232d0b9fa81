package com.quarilia.mit_atrade.trademarket.activity;

import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPlaceOrder;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下单页面
 */
public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener, View.OnTouchListener, ConstantsJqTrade, ConstantsResult {

    /**
     * The tag is built from AtyPlaceOrder, so this screen logs under that class's tag.
     */
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);

    @BindView(R.id.btn_buy)
    Button mBtnBuy;// 买入按钮
    @BindView(R.id.btn_sale)
    Button mBtnSale;// 卖出按钮
    @BindView(R.id.tv_my_order)
    TextView mTvMyOrder;// 我的委托
    private boolean isLoadingData;
    private Button mLeft;
    private Button mRight;
    private WidgetSlidingTab mTab; // k线Tab
    private ArrayList<Map<String, String>> mTimeLists;  //分时K线数据列表
    private ArrayList<Map<String, String>> mKLineLists;
    private static Timer mTimer;
    private static String kLineSize;
    private long mlOprTime;    //上次操作时间

    private ProgressBar proLoadding; //加载
    private TextView mTitleView;
    private TextView mSetpriceTxtview;//结算价
    private TextView mTxtName;
    private TextView mNewpriceTxtView;
    private TextView mZDFTxtView;

    private TextView mRaiseloseTxtView;
    private TextView mOpenpriceTxtView;

    private TextView kLineTop01;
    private TextView kLineTop02;
    private TextView kLineTop03;
    private TextView kLineTop04;

    private TextView mTvHighPrice;
    private TextView mTvLowPrice;


    private View mChartBtn;
    private View mChartBtn1;

    private IBackService iBackService;

    private AdapterPlaceOrder mAdapterBuyFiveSpeed;
    private AdapterPlaceOrder mAdapterSaleFiveSpeed;
    private ArrayList<Map<String, Object>> mListMapBuy;
    private ArrayList<Map<String, Object>> mListMapSell;

    private TimerTask mTimerTask;
    /**
     * These paging fields are static, so every instance shares them and they outlive the activity.
     */
    private static int mKlinePage = 1;
    private static int mOldFirst = 0;
    private static int mOldLast = 0;
    private static boolean isAscending = true;
    private LinearLayout mMyView;
    private LinearLayout mTimeLineLayout;
    /*******分时图曲线群变量**********/
    private MyGraphicalView mChartView;         //画布View
    private MyGraphicalView mNumberView;
    private String endDate = "";
    private boolean mbIsClickKLine = true;
    private int miCount;

    private void findView() {

        String[] stringArray = getResources().getStringArray(R.array.time_kline);

        mTimeLists = new ArrayList<Map<String, String>>();
        mKLineLists = new ArrayList<Map<String, String>>();

        mTitleView = (TextView) findViewById(R.id.txtTitle);
        mTxtName = (TextView) findViewById(R.id.txtName);
        mNewpriceTxtView = (TextView) findViewById(R.id.newpriceTxtView);
        mRaiseloseTxtView = (TextView) findViewById(R.id.raiseloseTxtView);

        mZDFTxtView = (TextView) findViewById(R.id.ZDFTxtView);

        kLineTop01 = (TextView) findViewById(R.id.kLineTop01);
        kLineTop02 = (TextView) findViewById(R.id.kLineTop02);
        kLineTop03 = (TextView) findViewById(R.id.tv_name_price_high);
        kLineTop04 = (TextView) findViewById(R.id.tv_name_price_low);
        //setting k线TextView设置

        mOpenpriceTxtView = (TextView) findViewById(R.id.openpriceTxtView);
        mSetpriceTxtview = (TextView) findViewById(R.id.setpriceTxtview);
        mTvHighPrice = (TextView) findViewById(R.id.tv_price_high);

        mTvLowPrice = (TextView) findViewById(R.id.tv_price_low); //最低价
        mChartBtn = findViewById(R.id.chartBtn);
        mChartBtn1 = findViewById(R.id.chartBtn1);
        mMyView = (LinearLayout) findViewById(R.id.myView);
        mChartView = (MyGraphicalView) findViewById(R.id.chart);
        mNumberView = (MyGraphicalView) findViewById(R.id.chartNum);

        mChartView.setOnTouchListener(this);
        mNumberView.setOnTouchListener(this);
        mChartBtn.setOnClickListener(this);
        mChartBtn1.setOnClickListener(this);

        mTimeLineLayout = (LinearLayout) findViewById(R.id.time_line_layout);
        proLoadding = (ProgressBar) findViewById(R.id.proBar_quotation);

        //k线图Tab
        mTab = (WidgetSlidingTab) findViewById(R.id.tab11);
        // Tab positions index PlaceOrderTimesharingHelper.mKType, so R.array.time_kline must match
        // it in length and order.
        mTab.setDataList(stringArray);  //传入tab数据！
        mTab.setTextColor(UtilCommon.mWhite);
        mTab.setTextSize(getResources().getDimensionPixelSize(R.dimen.little_font_size));


        mLeft = (Button) findViewById(R.id.left);
        mRight = (Button) findViewById(R.id.right);

        //买入卖出按钮事件绑定
        mTvMyOrder.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        mBtnSale.setOnClickListener(this);
    }

    /**
     * 图表的滑动参数
     */
    private void chartViewAddPanListener() {
        //分时图点击/滑动时的OnClick事件
        mChartView.addPanListener(() -> {

            if (mChartView != null && mChartView.mRenderer != null &&
                    mChartView.mChart != null && mChartView.mChart.mDataset != null &&
                    mChartView.mMapList != null && mChartView.mMapList.size() > 0) {
                SortedMap<Double, Double> mapValue;
                double xStart = mChartView.mRenderer.getXAxisMin();
                double xEnd = mChartView.mRenderer.getXAxisMax();
                // These are the points of the first series between the current axis bounds.
                // firstKey and lastKey throw if the visible window holds no point.
                mapValue = mChartView.mChart.mDataset.getSeriesAt(0).getRange(
                        xStart,
                        xEnd,
                        ((XYSeriesRenderer) (mChartView.mRenderer.getSeriesRendererAt(0)))
                                .isDisplayBoundingPoints());
                String streStart = mapValue.firstKey().toString();
                String streEnd = mapValue.lastKey().toString();

                // Chart keys are doubles, so the integer part is cut from their text form; a key
                // of 37.0 prints as "37.0" and gives 37.
                final int mKLineLeft = UtilNumber.IntegerValueOf(streStart.substring(0,
                        streStart.indexOf(".")));
                int mKLineRight = UtilNumber.IntegerValueOf(streEnd.substring(0, streEnd
                        .indexOf(".")));
                int mKLineNumSize = UtilNumber.IntegerValueOf(kLineSize);
                int mKlineSize = Constant.numSpa * mKlinePage;


                // Pans are ignored for one second after the last load attempt; mlOprTime is
                // stamped only when a load is attempted or a refresh is flagged, never on every
                // pan.
                if (Math.abs(SystemClock.elapsedRealtime() - mlOprTime) < 1000) {
                    com.quarilia.mit_atrade.commons.base.log.Log.i(TAG, "操作时间间隔太短");
                    return;
                }
                // Points to the right of the visible window; 200 points with a right key of 180
                // gives 20.
                miCount = mChartView.mMapList.size() - mKLineRight;

                Log.e(TAG, "开始位置:" + mKLineLeft + ";结束位置:" + mKLineRight +
                        mChartView.mMapList.get(mKLineRight - 1).get("HQTIME") + ";总数:" + mChartView.mMapList.size()
                        + ";miCount:" + miCount);

                // K线返回往左滑动
                if (mKLineLeft <= 5
                        && (mChartView.mOldY < mChartView.oldY || (mChartView.isMove && mChartView.mOldX < mChartView.oldX))) {

                    // Reached when the left edge is within 5 points of the start and the drag went
                    // down or right. isLoadingData is set only after a request is sent, so this
                    // blocks a second request until the flag is cleared.
                    if (!isLoadingData) {

                        Log.d(TAG, "######firstkey:" + mKLineLeft + ";lastkey:"
                                + mKLineRight + ";mOldFirst:" + mOldFirst + ";mOldLast:"
                                + mOldLast + ";rowsNum:" + mKlineSize + ";size:" + mKLineNumSize
                                + ";mKlinePage:" + mKlinePage + ";mChartView.mOldY:"
                                + mChartView.mOldY + ";mChartView.oldY:" + mChartView.oldY
                                + ";mChartView.isMove:" + mChartView.isMove
                                + ";mChartView.mOldX:" + mChartView.mOldX + ";mChartView.oldX:"
                                + mChartView.oldX + ";mChartView.mMapList.size():" + mChartView.mMapList.size());
                        mOldFirst = mKLineLeft;

                        // The page is raised before the limit check and lowered again below when
                        // it is past the limit.
                        mKlinePage++;
                        isAscending = true;
                        showToast("正在加载更早的数据");
                        Log.e(TAG, "向左移动游标（加载更早的数据），加载第" + mKlinePage + "页数据");
                        float queryValue;
                        /**判断是否加载更多*/
                        if (ATradeApp.bidWidTradeIndexMap.containsKey(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()))) {
                            // The allowed page count is the ware's stored index plus 2; an index
                            // of 3 permits pages up to 5. A ware missing from bidWidTradeIndexMap
                            // keeps the raised page and sends nothing.
                            queryValue = Float.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()))) + 2;
                            Log.e(TAG, "向左移动游标（加载更早的数据），查询：" + queryValue);
                            if (mKlinePage <= queryValue) {

                                Log.e(TAG, "记录当前滑动位置：" + miCount);

                                // sendMessage is a remote call that can throw RemoteException, so
                                // it runs on the helper pool; isLoadingData is therefore set from
                                // a pool thread.
                                PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                                    try {
                                        if (iBackService != null) {
                                            // 发送消息到服务中，订阅K线数据
                                            if ("E".equals(ATradeApp.mAppMode.getLineType())
                                                    || "F".equals(ATradeApp.mAppMode.getLineType())
                                                    || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                                // Types E, F and G use the day request with endDate
                                                // appended. Other types use the history-minute
                                                // request without it. The ware id follows the
                                                // command name with no separator.
                                                iBackService.sendMessage("getKLinesDayDetailsDetails"
                                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + ","
                                                        + ATradeApp.mAppMode.getLineType() + "," + mKlinePage + "," + endDate);
                                            } else {
                                                iBackService.sendMessage("getHistoryKLinesMinuteDetailsDetails"
                                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + ","
                                                        + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                                            }
                                            isLoadingData = true;
                                        } else {
                                            Log.e(TAG, "iBackService is null .");
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                });

                            } else {
                                // Keeps the page at the last one allowed, so later pans can still
                                // load it.
                                mKlinePage = mKlinePage - 1;
                                showToast("没有更早的数据啦");
                            }
                        }

                        mlOprTime = SystemClock.elapsedRealtime();
                    }
                    // mbIsClickKLine is cleared on every branch once a pan is handled, so it stays
                    // true only until the first pan.
                    mbIsClickKLine = false;
                } else if (mKlinePage >= 1 && mChartView.mMapList.size() - mKLineRight < 2
                        && mChartView.mMapList.size() - mKLineRight >= 0
                        && (mChartView.mOldY > mChartView.oldY || (mChartView.isMove && mChartView.mOldX > mChartView.oldX))) {
                    // Reached when the right edge is at most one point from the end and the drag
                    // went up or left. Only position and order are recorded here; no request is
                    // sent.
                    mOldLast = mKLineRight;
                    isAscending = false;
                    showToast("加载最新数据");
                    Log.d(TAG, "向右移动游标（加载最新数据），加载第" + mKlinePage + "页数据");
                    mbIsClickKLine = false;
                    mlOprTime = SystemClock.elapsedRealtime();
                } else {
                    mbIsClickKLine = false;
                }
            }
        });
    }

    private void tabListener() {

        mTab.setOnTabItemClickListener((String tag, int pos) -> {

            proLoadding.setVisibility(View.VISIBLE);
            mTimeLineLayout.setVisibility(View.GONE);

            // K-line type
            if (ATradeApp.mAppMode.getLineType() == null || !PlaceOrderTimesharingHelper.mKType[pos].equals(ATradeApp.mAppMode.getLineType())) {
                // The cached K lines are cleared only when the type changes; both branches then
                // store the type.
                ATradeApp.wareMarketDaysKLinesList.clear();
                ATradeApp.mAppMode.setLineType(PlaceOrderTimesharingHelper.mKType[pos]);
            } else {
                ATradeApp.mAppMode.setLineType(PlaceOrderTimesharingHelper.mKType[pos]);
            }
            Log.e(TAG, PlaceOrderTimesharingHelper.mKType[pos] + "切换当前分时K线选项卡至：" + ATradeApp.mAppMode.getLineType());
            Log.e(TAG, ":分时K线选项卡上次位置至：：" + miCount);
            miCount = 0;

            // 如果是分时图
            if (tag.contains("分时")) {
                // Any tab labelled 分时 stores position 0, which the request below sends as the
                // timesharing request.
                ATradeApp.mAppMode.setmTypePosition(0);
            } else {
                ATradeApp.mAppMode.setmTypePosition(pos);
            }
            /**
             * 初始化数据
             */
            initKlinedata();
            // initKlinedata has just set the page back to 1, so a tab switch always requests page
            // 1.
            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                try {
                    if (iBackService != null) {
                        if (ATradeApp.mAppMode.getmTypePosition() != 0) { // 如果不是分时图
                            Log.e(TAG, "1425请求订阅K线数据——品种：" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + ",周期类型：" + ATradeApp.mAppMode.getLineType() +
                                    ",页码：" + mKlinePage);

                            ATradeApp.wareMarketDaysKLinesList.clear();
                            if ("E".equals(ATradeApp.mAppMode.getLineType())
                                    || "F".equals(ATradeApp.mAppMode.getLineType())
                                    || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                iBackService.sendMessage("getKLinesDayDetailsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + ","
                                        + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                            } else {
                                iBackService.sendMessage("getKLinesMinuteDetailsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + ","
                                        + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                            }
                        } else {
                            // The timesharing request carries only the ware id, with no type or
                            // page.
                            iBackService.sendMessage("getTimesDealsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()));
                        }
                    } else {
                        Log.e(TAG, "iBackService is null");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            });
        });

        // The left button is disabled at the scroll start and the right one at the end; both are
        // enabled in between.
        mTab.setOnTabScrollListener(new WidgetSlidingTab.OnTabScrollListener() {
            @Override
            public void onScrollStart() {
                mLeft.setEnabled(false);
            }

            @Override
            public void onScrollEnd() {
                mRight.setEnabled(false);
            }

            @Override
            public void onScrollMiddle() {
                mLeft.setEnabled(true);
                mRight.setEnabled(true);
            }
        });
    }

    private void startTimerTask() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                refreshTimeOrKLine();
            }
        };
        // First refresh after 6 s, then every 6 s, on the Timer's own thread rather than the UI
        // thread.
        mTimer.schedule(mTimerTask, 6000, 6000);
    }


    /**
     * Resets paging and hides the chart controls; it runs before each tab's first request.
     */
    private void initKlinedata() {
        mKlinePage = 1;
        mOldFirst = 0;
        mOldLast = 0;
        mKLineLists.clear();  //点击重置为0
        mChartBtn.setVisibility(View.GONE);
        mChartBtn1.setVisibility(View.GONE);
        mMyView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds both five-level lists from keys SALPRICE1..5, SALQTY1..5, BUYPRICE1..5 and
     * BUYQTY1..5; a missing key puts a null in its row.
     */
    private void refreshStock5records(Map<String, String> allWareInfoMap, String ysetprice) {
        mListMapSell.clear();
        // Sell rows run from level 5 down to level 1; buy rows run from 1 up to 5.
        for (int i = 5; i >= 1; i--) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "卖" + i);
            tempMap.put("PRICE", allWareInfoMap.get("SALPRICE" + i));
            tempMap.put("QTY", allWareInfoMap.get("SALQTY" + i));
            mListMapSell.add(tempMap);
        }
        // The adapter object itself is the lock for setting the price and notifying.
        synchronized (mAdapterBuyFiveSpeed) {
            mAdapterBuyFiveSpeed.setMfPriYestoday(ysetprice);
            mAdapterBuyFiveSpeed.notifyDataSetChanged();
        }
        // The yesterday price text is parsed to a double before it is shown.
        showDlgPrice(UtilNumber.DoubleValueOf(ysetprice));
        mListMapBuy.clear();
        for (int i = 1; i <= 5; i++) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "买" + i);
            tempMap.put("PRICE", allWareInfoMap.get("BUYPRICE" + i));
            tempMap.put("QTY", allWareInfoMap.get("BUYQTY" + i));
            mListMapBuy.add(tempMap);
        }

        synchronized (mAdapterSaleFiveSpeed) {
            mAdapterSaleFiveSpeed.setMfPriYestoday(ysetprice);
            mAdapterSaleFiveSpeed.notifyDataSetChanged();
        }

    }
}

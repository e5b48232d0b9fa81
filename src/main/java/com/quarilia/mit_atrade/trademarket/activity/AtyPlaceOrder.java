package com.quarilia.mit_atrade.trademarket.activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.CustomScrollView;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.market.common.UtilOptional;
import com.quarilia.mit_atrade.third.chat.KChartAdapter;
import com.quarilia.mit_atrade.third.chat.MinuteChartAdapter;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterAgency;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPlaceOrder;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import com.github.rensazo.kchartlib.chart.MinuteView;
import com.github.rensazo.kchartlib.chart.formatter.DefaultTimeFormatter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyPlaceOrder extends AtyBase implements View.OnClickListener, View.OnTouchListener,
        ConstantsJqTrade, ConstantsResult, CandlestickChartView.KChartRefreshListener {

    private static final int MIN_DELAY_TIME = 2000;
    /**
     * Static fields are shared by every instance of this activity and keep their values when it is
     * recreated.
     */
    private static String kLineSize;
    // 上次点击的时间
    private static long lastClickTime;
    private static final int mTimeRefresh = 6000;
    private static Timer mTimer;
    private static int mWareIDPosition;
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
    private static int mKlinePage = 1;
    private static int mOldFirst = 0;
    private static int mOldLast = 0;
    private static boolean isAscending = true;
    int Screen_x, Screen_y;
    MinuteChartAdapter adapter;
    private Button btnDetail1;
    private Button btnDetail2;
    private Button btnSpeed1;
    private Button btnSpeed2;
    private Map<String, String> currentWareInfo;
    @BindView(R.id.customScroll)
    CustomScrollView customScroll;
    EditText edtCount;
    EditText edtCountSell;
    TextView edtDayCount;
    EditText edtPriceBy;
    private EditText edtPriceDiff;
    EditText edtPriceSale;
    GetCountTask getCountTask;
    private GetMarket getMarket;
    private IBackService iBackService;
    boolean isBuyClick;
    private boolean isLoadingData;
    private boolean isShowFiveSpeed;
    boolean ischeckSale;
    @BindView(R.id.iv_green)
    ImageView ivgreen;
    @BindView(R.id.iv_path)
    ImageView ivpath;
    @BindView(R.id.iv_red)
    ImageView ivred;
    KDataTask kDataTask;
    private TextView kLineTop01;
    private TextView kLineTop02;
    private TextView kLineTop03;
    private TextView kLineTop04;
    List<Map<String, String>> listAll;
    private KChartAdapter mAdapter;
    private AdapterPlaceOrder mAdapterBuyFiveSpeed;
    private AdapterPlaceOrder mAdapterSaleFiveSpeed;
    AdapterAgency mAgencyAdapter;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    @BindView(R.id.btn_sale)
    Button mBtnSale;
    @BindView(R.id.kchart_view)
    CandlestickChartView mCandlestickChartView;
    private View mChartBtn;
    private View mChartBtn1;
    private FundsDetailTask mFundsDetailTask;
    FundsTask mFundsTask;
    private Handler mHandler;
    private View mIbtnBack;
    private Map<String, String> mInitTimeMap;
    private IntentFilter mIntentFilter;
    /**
     * Volatile so a new list reference assigned on one thread is seen by the others.
     */
    private volatile ArrayList<Map<String, String>> mKLineLists;
    private Map<String, List<KindItem>> mKindMap;
    private LinearLayout mKline_Detail_llyt;
    @BindView(R.id.ll_bs)
    LinearLayout mLLbs;
    private Button mLeft;
    private ArrayList<Map<String, String>> mListCompany;
    private ArrayList<Map<String, Object>> mListMapBuy;
    private ArrayList<Map<String, Object>> mListMapSell;
    private ArrayList<Map<String, String>> mListMarkets;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;
    private LocalBroadcastManager mLocalBroadcastManager;
    private LoginRoleTask mLoginRoleTask;
    private ListView mLviewBuyFiveSpeed;
    private ListView mLviewSaleFiveSpeed;
    private ArrayList<Map<String, String>> mMXLists;
    @BindView(R.id.minuteChartView)
    MinuteView mMinuteChartView;
    MinuteTask mMinuteTask;
    private LinearLayout mMyView;
    private TextView mNewpriceTxtView;
    private TextView mOpenpriceTxtView;
    private View mOptBack;
    private WidgetCommonProgressDialog mProgressDialog;
    private Timer mProgrss;
    private TextView mRaiseloseTxtView;
    private MessageBackReciver mReciver;
    private Button mRight;
    private Intent mServiceIntent;
    private TextView mSetpriceTxtview;
    private WidgetSlidingTab mTab;
    private PlaceOrderTimesharingHelper mTimeKlineHelper;
    private LinearLayout mTimeLineLayout;
    private ArrayList<Map<String, String>> mTimeLists;
    private Timer mTimerBs;
    private TimerTask mTimerTask;
    private TextView mTitleView;
    private TextView mTvCurrentPrice;
    TextView mTvDlgBuyNewPrice;
    TextView mTvDlgSaleNewPrice;
    private TextView mTvHighPrice;
    private TextView mTvLowPrice;
    @BindView(R.id.tv_my_order)
    TextView mTvMyOrder;
    @BindView(R.id.tv_trade_state)
    TextView mTvTradeState;
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;
    @BindView(R.id.tv_ware_name)
    TextView mTvWareName;
    private TextView mTxtName;
    private UtilOptional mUtilOpt;
    private View mView5;
    private RelativeLayout mViewMx;
    private TextView mZDFTxtView;
    private Animation[] maniIn;
    private Animation[] maniOut;
    DisplayMetrics metrics;
    private int miCount;
    private int miCurrAni;
    private int miDuration;
    @BindView(R.id.pbar_order_market)
    RelativeLayout miRlddle;
    private long mlOprTime;
    private ViewAnimator mvaFiveMx;
    @BindView(R.id.rb_max)  Button rbmax;
    @BindView(R.id.rb_mid)  Button rbmid;
    @BindView(R.id.rb_min)  Button rbmin;
    private String threeOrfive;
    TradeMarketAdapter tradeMarketAdapter;
    private TextView tvAgencyname;
    private TextView tvAllMoney;
    private TextView tvCountTitle;
    TextView tvDaysCount;
    TextView tvGuaranteeMoney;
    @BindView(R.id.tv_set)    TextView tvRight;
    TextView tvServiceFee;
    @BindView(R.id.pd_green)
    TextView tv_pd_green;
    @BindView(R.id.pb_red)
    TextView tv_pd_red;
    @BindView(R.id.tv_availableMoney)
    TextView tvavailableMoney;
    @BindView(R.id.tv_goods_name)
    TextView tvgoodsname;
    TextView tvmyprice;
    @BindView(R.id.tv_price)
    TextView tvprice;
    @BindView(R.id.tv_rechange)
    TextView tvrechage;
    @BindView(R.id.tv_safeMoney)
    TextView tvsafeMoney;
    private String endDate = "";
    private boolean mbIsClickKLine = true;
    /**
     * SimpleDateFormat instances are not thread-safe, so each of these should be used from one
     * thread at a time.
     */
    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    SimpleDateFormat dfDateFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private List<LinearLayout> llview = new ArrayList<>();
    private int mKindPostion = 0;
    private int mKindPostionChild = 0;
    private String mChildWareId = "";
    private String ticketId = "";
    private String priceTye = "A";
    private String bugType = "0";
    private boolean isKinditem = true;
    Map<String, Map<String, String>> wareInfos = new HashMap<>();
    private boolean isBind = false;
    /**
     * The service is bound again on every resume, so these callbacks can fire many times during
     * the activity's life.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so later code sees null instead of a binder to a service that is gone.
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Chart data is requested only once a binder is available, with initKlinedata before
            // getKlineData.
            iBackService = IBackService.Stub.asInterface(service);

            initKlinedata();
            getKlineData();
        }
    };
    private boolean isShowBuy = false;
    String orderno = "";
    private boolean isSaleShow = false;
    /**
     * Volatile because it is written on the pool thread in initMaxBuyCount and read elsewhere.
     */
    volatile boolean boolShowAgreement = true;
    String maxBuy = "";
    String maxSale = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutResId());
        // ButterKnife.bind must run before any @BindView field below is touched, or those fields
        // are still null.
        ButterKnife.bind(this);

        // The empty spacer takes the status bar height so content starts below the transparent
        // status bar.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        layoutParams = mLlTitleBar.getLayoutParams();
        // The title bar spans the status bar plus its own height, e.g. a 24 px status bar and a 48
        // px title_bar_height give 72 px.
        layoutParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);

        mLlTitleBar.setLayoutParams(layoutParams);


        // 设置透明状态栏
        setTopBarTransparent();

        // 初始化OnCreate需要使用的成员变量
        onCreatOverride(savedInstanceState);
        // 页面数据的加载和刷新
        mListCompany = new ArrayList<>();
        // tradeMarketAdapter must exist before initMaxBuyCount runs on the pool thread at the end
        // of onCreate.
        tradeMarketAdapter = new TradeMarketAdapter();

        // initView stores the current ware id app-wide, and initMaxBuyCount reads it, so this call
        // must come first.
        initView();
        initProgressDialog();
        tvRight.setCompoundDrawables(null, null, null, null);
        tvRight.setText("品种详情");
        tvRight.setVisibility(View.INVISIBLE);
        tvRight.setOnClickListener(this);

        tvrechage.setOnClickListener(this);


        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Screen_x = metrics.widthPixels;
        initMaxBuyCount();
    }

    /**
     * Runs on the shared helper pool, not the UI thread. If DATA holds several rows, the flag and
     * limits from the last row win. The kind list is fetched only while isKinditem is still true.
     */
    private void initMaxBuyCount() {
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
            Map<String, Object> maps = tradeMarketAdapter.getAvailableCount(params);
            // "000000" marks success, and a data value that is the literal text "null" counts as
            // missing.
            if ("000000".equals(maps.get("result")) && maps.get("data") != null && !"null".equals(maps.get("data"))) {
                Map<String, String> stringStringMap = UtilJSON.parseKeyAndValueToMap((String) maps.get("data"));
                String dataList = stringStringMap.get("DATA");
                if (dataList != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(dataList);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String signStatus = jsonObject.getString("ISSIGN");

                            if ("Y".equals(signStatus)) {
                                boolShowAgreement = true;
                            } else {
                                boolShowAgreement = false;
                            }
                            maxSale = UtilNumber.parseStrHasZero(jsonObject.getString("SORDNUM"), 2);
                            maxBuy = UtilNumber.parseStrHasZero(jsonObject.getString("BORDNUM"), 2);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // isKinditem turns false only after getPoints parses everything, so a failed load is
            // tried again on the next resume.
            if (isKinditem) {
                getPoints();
            }

        });
    }

    /**
     * Builds two lookups from one response: wareInfos keyed by WAREID, where a later row with the
     * same id replaces an earlier one, and mKindMap keyed by KINDID.
     */
    private void getPoints() {
        Map<String, Object> list = tradeMarketAdapter.getAvailableKindList(new HashMap<>());
        if ("000000".equals(list.get("result")) && list.get("data") != null && !"null".equals(list.get("data"))) {
            Map<String, String> dataMap = UtilJSON.parseKeyAndValueToMap((String) list.get("data"));
            String data = dataMap.get("DATA");
            if (data != null) {
                try {
                    JSONArray dataList = new JSONArray(data);
                    mKindMap = new HashMap<>();
                    List<String> oList = new ArrayList<>();
                    for (int i = 0; i < dataList.length(); i++) {

                        JSONObject jsonObject = dataList.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        map.putAll(UtilJSON.parseKeyAndValueToMap(jsonObject));
                        map.put("POINT", jsonObject.getString("POINT"));
                        map.put("BAILFLAG", jsonObject.getString("BAILFLAG"));
                        map.put("BBAIL", jsonObject.getString("BBAIL"));
                        map.put("SBAIL", jsonObject.getString("SBAIL"));
                        map.put("COMMFLAG", jsonObject.getString("COMMFLAG"));
                        map.put("BACOMM", jsonObject.getString("BACOMM"));
                        map.put("SACOMM", jsonObject.getString("SACOMM"));
                        map.put("TPATH", jsonObject.getString("TPATH"));
                        map.put("POINT", jsonObject.getString("POINT"));
                        map.put("KINDID", jsonObject.getString("KINDID"));
                        map.put("UNITNA", jsonObject.getString("UNITNA"));
                        wareInfos.put(jsonObject.getString("WAREID"), map);
                        oList.add(jsonObject.getString("KINDID"));

                    }
                    // Example: KINDID values [K1, K2, K1] give kinlist [K1, K2]. mKindMap then
                    // maps K1 to rows 0 and 2 and K2 to row 1, each list in server order.
                    List<String> kinlist = repeartList(oList);
                    for (String kindID : kinlist) {
                        for (int i = 0; i < dataList.length(); i++) {
                            if (kindID.equals(dataList.getJSONObject(i).getString("KINDID"))) {
                                KindItem kindItem = new KindItem();
                                kindItem.setPOINT(Float.valueOf(dataList.getJSONObject(i).getString("POINT")));
                                kindItem.setWAREID(dataList.getJSONObject(i).getString("WAREID"));
                                kindItem.setUnit(dataList.getJSONObject(i).getString("UNITNA"));
                                if (mKindMap.containsKey(kindID)) {
                                    mKindMap.get(kindID).add(kindItem);
                                } else {
                                    List<KindItem> temList = new ArrayList<>();
                                    temList.add(kindItem);
                                    mKindMap.put(kindID, temList);
                                }


                            }
                        }
                    }
                    // The flag flips only after setKindItem has run on the finished map.
                    setKindItem();
                    isKinditem = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * list去重复值
     */
    private List<String> repeartList(List<String> oList) {
        // HashSet.add returns false for a value already seen, so only first occurrences are copied
        // and first-seen order is kept. Empty input gives an empty list.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = oList.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element)) {
                newList.add(element);
            }
        }
        return newList;
    }


    private void getDiscoutCouponList() {
        // A fresh empty list is assigned on the calling thread before the fetch, so readers see it
        // empty until the background task fills it. Only entries with TYPE "A" are kept.
        mListMarkets = new ArrayList<>();

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Map coupon = new TradeMarketAdapter().getTicketList(new HashMap<>());
            if ("000000".equals(coupon.get("result"))) {
                mListMarkets.clear();
                if (coupon.get("data") != null && !"null".equals(coupon.get("data"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(coupon.get("data").toString());
                        JSONArray data = new JSONArray(jsonObject.get("DATA").toString());
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            Map<String, String> map = UtilJSON.parseKeyAndValueToMap(o);
                            if ("A".equals(map.get("TYPE"))) {
                                mListMarkets.add(map);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so push broadcasts reach this screen only
        // while it is in the foreground. The two calls must stay paired.
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
        // isBind is set together with the bind so onPause unbinds once per bind. Unbinding a
        // connection that is not bound throws IllegalArgumentException.
        bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
        isBind = true;
        initTask();
        getUserInfo();
        // Limits and the agreement flag are loaded again on every resume, in addition to the call
        // in onCreate.
        initMaxBuyCount();

    }
    private void getUserInfo() {
        // Funds and coupons are requested only when the current pattern holds an auth token.
        if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getAuth_token() != null) {
           getUserFunds();
            getDiscoutCouponList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The dialog is hidden before unbinding so it does not stay on screen once the activity is
        // paused.
        hideProgressDialog();
        Log.i(TAG, "6、分时k线===解除Service绑定和注销Receiver=====>onStop()");
        if (isBind) {
            unbindService(conn);
            isBind = false;
        }
        mLocalBroadcastManager.unregisterReceiver(mReciver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideProgressDialog();
    }

    protected void onCreatOverride(Bundle savedInstanceState) {
        mUtilOpt = new UtilOptional(this, ATradeApp.ATRADE_PATTERN);
        mInitTimeMap = new HashMap<>();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        mTimeKlineHelper = new PlaceOrderTimesharingHelper(mHandler);
        // elapsedRealtime is monotonic, so later intervals measured from it ignore wall-clock
        // changes.
        mlOprTime = SystemClock.elapsedRealtime();
    }

    protected void initView() {
        findView();
        tabListener();

        isShowFiveSpeed = false;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReciver = new MessageBackReciver();
        mServiceIntent = new Intent(this, BackGoService.class);
        mIntentFilter = new IntentFilter();
        // These four socket push actions are the only broadcasts mReciver gets while registered.
        mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");

        ViewGroup.LayoutParams layoutParams =miRlddle.getLayoutParams();
        // The cast applies to the screen height before the multiply, then integer division runs,
        // e.g. a 1920 px screen gives 1920*8/15 = 1024 px.
        layoutParams.height=(int) UtilScreen.getScreenHeight()*8/15;
        miRlddle.setLayoutParams(layoutParams);
        mCandlestickChartView.setOnTouchListener(this);
        mCandlestickChartView.setRefreshListener(this);
        if (getIntent() != null) {
            Intent intent = getIntent();
            mWareIDPosition = ATradeApp.mAppMode.getPositions();
            if (ATradeApp.mAppMode.getWareIDs() == null) {
                // Returning here also skips the animation and chart setup below.
                return;
            }

            EntyMarket ent;
            if (intent.getSerializableExtra("ListAll") != null) {
                listAll = (List<Map<String, String>>) intent.getSerializableExtra("ListAll");
                // The position passed in the intent replaces the app-wide position read above,
                // defaulting to 0.
                mWareIDPosition = intent.getIntExtra("position", 0);
                ent = intent.getParcelableExtra("ListArray");

                LayoutInflater layoutInflater = getLayoutInflater();

                for (int i = 0; i < listAll.size(); i++) {
                    LinearLayout lview = (LinearLayout) findViewById(R.id.ll_content);
                    View view = layoutInflater.inflate(R.layout.item_market, null);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    tv_name.setText(listAll.get(i).get("KINDNAME"));
                    ImageView iv_county = (ImageView) view.findViewById(R.id.iv_county);
                    lview.addView(view);
                    Glide.with(mContext).load(listAll.get(i).get("CPATH")).into(iv_county);
                    LinearLayout llitem = (LinearLayout) view.findViewById(R.id.llitem);
                    LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) llitem.getLayoutParams();
                    // Each item takes a quarter of the screen width, e.g. 1080 px gives 270 px,
                    // with zero margins.
                    layoutParam.width = (int) (UtilScreen.getScreenWidth() / 4f);
                    layoutParam.setMargins(0, 0, 0, 0);
                    llitem.setLayoutParams(layoutParam);
                    // Only the item at the selected position gets the border, and all others get
                    // the plain background.
                    if (mWareIDPosition == i) {
                        llitem.setBackgroundResource(R.drawable.border);

                    } else {
                        llitem.setBackgroundResource(R.color.black_line);

                    }
                    // llview keeps the items in listAll order, so index i in ActOrderLister
                    // matches llview.get(i).
                    llview.add(llitem);
                    llitem.setOnClickListener(new ActOrderLister(i));
                    tvgoodsname.setText(ent.getWareName());


                }
            } else {
                ent = intent.getParcelableExtra("ListArray");
            }
            // The ware id is stored app-wide here because initMaxBuyCount and other requests read
            // it from there.
            ATradeApp.mAppMode.setmCurrentWareId(ent.getWareID());
            setWareInfo2TextView(ent);
        }

        // 初始化动画
        viewAnimation();

        // K线
        mAdapter = new KChartAdapter();
        // Both charts hide the volume sub-graph and use a 4 by 4 grid.
        mCandlestickChartView.setVolumeSubGraphEnable(false);
        mCandlestickChartView.setAdapter(mAdapter);
        mCandlestickChartView.setGridRows(4);
        mCandlestickChartView.setGridColumns(4);
        mCandlestickChartView.setOnSelectedChangedListener((view, point, index) -> {});
        // 2、分时
        mMinuteChartView.setVolumeSubGraphEnable(false);
        mMinuteChartView.starAnim();
        mMinuteChartView.setGridRows(4);
        mMinuteChartView.setGridColumns(4);
        mMinuteChartView.setScaleEnable(true);
        mMinuteChartView.setDateTimeFormatter(new DefaultTimeFormatter());
        adapter = new MinuteChartAdapter();



    }
}

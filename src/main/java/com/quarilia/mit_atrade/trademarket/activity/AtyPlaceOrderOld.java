package com.quarilia.mit_atrade.trademarket.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.json.UtilJSON;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.CustomScrollView;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.commons.widget.dialog.WidgetCommonProgressDialog;
import com.quarilia.mit_atrade.market.common.UtilOptional;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.TradeMarketAdapter;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPlaceOrder;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单界面：设置界面，加载品种、K线和优惠券数据，并绑定后台行情服务。
 */
public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener,
        View.OnTouchListener, ConstantsJqTrade, ConstantsResult {
    /**
     * Static, so the K-line page survives this activity being recreated and is shared by every
     * instance. The subscription in the service connection only fires while it is 1.
     */
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
    private static int mKlinePage = 1;// K线页码
    private static String kLineSize;
    private static int mOldFirst = 0;
    private static int mOldLast = 0;
    private static Timer mTimer;
    private static int mWareIDPosition;
    private static boolean isAscending = true;// 升序和降序
    private static final int mTimeRefresh = 6000; // 刷新时间
    private View mOptBack;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;
    @BindView(R.id.pbar_order_market)
    RelativeLayout miRlddle;
    @BindView(R.id.ll_bs)
    LinearLayout mLLbs;
    @BindView(R.id.iv_path)
    ImageView ivpath;
    @BindView(R.id.iv_red)
    ImageView ivred;
    @BindView(R.id.iv_green)
    ImageView ivgreen;
    @BindView(R.id.tv_availableMoney)
    TextView tvavailableMoney;
    private LinearLayout mTimeLineLayout;
    private LinearLayout mMyView;
    private LinearLayout mKline_Detail_llyt;
    @BindView(R.id.tv_price)
    TextView tvprice;
    @BindView(R.id.rb_min)
    Button rbmin;
    @BindView(R.id.rb_mid)
    Button rbmid;
    @BindView(R.id.rb_max)
    Button rbmax;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    @BindView(R.id.btn_sale)
    Button mBtnSale;
    @BindView(R.id.tv_goods_name)
    TextView tvgoodsname;
    @BindView(R.id.tv_safeMoney)
    TextView tvsafeMoney;
    @BindView(R.id.tv_rechange)
    TextView tvrechage;
    @BindView(R.id.customScroll)
    CustomScrollView customScroll;
    @BindView(R.id.tv_my_order)
    TextView mTvMyOrder;
    @BindView(R.id.tv_trade_state)
    TextView mTvTradeState;
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;
    @BindView(R.id.tv_ware_name)
    TextView mTvWareName;
    @BindView(R.id.tv_set)
    TextView tvRight;
    @BindView(R.id.pd_green)
    TextView tv_pd_green;
    @BindView(R.id.pb_red)
    TextView tv_pd_red;
    int Screen_x;
    int Screen_y;
    DisplayMetrics metrics;
    private List<LinearLayout> llview = new ArrayList<>();
    private String threeOrfive;
    private int mKindPostion = 0;// 品种的集合下标
    TextView tvDaysCount;// 可做天数
    List<Map<String, String>> listAll;
    Map<String, Map<String, String>> wareInfos = new HashMap<String, Map<String, String>>();
    private String ticketId = "";
    private String priceTye = "A";
    private String bugType = "0";
    private boolean isKinditem = true;// 是否可以获取品种点差，单位，最小变动价位
    TextView tvGuaranteeMoney;
    // 交易数量、可做天数、保证金、手续费、市价、交易数量
    EditText edtCountSell;
    EditText edtCount;
    TextView edtDayCount;
    EditText edtPriceSale;
    EditText edtPriceBy;
    private EditText edtPriceDiff;
    TextView tvServiceFee;
    TextView tvmyprice;
    TextView mTvSjPrice;
    TextView mTvDlgBuyNewPrice;
    TextView mTvDlgSaleNewPrice;
    private TextView tvAllMoney;
    private TextView tvCountTitle;
    private Map<String, String> currentWareInfo;
    FundsTask mFundsTask;
    private FundsDetailTask mFundsDetailTask;// 请求资金数据
    GetCountTask getCountTask;
    private WidgetCommonProgressDialog mProgressDialog;
    private Timer mProgrss;
    private Timer mTimerBs;
    private TimerTask mTimerTask;
    private IBackService iBackService;
    private Map<String, String> mInitTimeMap;
    private Handler mHandler;
    private boolean isLoadingData;
    private ListView mLviewBuyFiveSpeed;// 五档选手买数据
    private ListView mLviewSaleFiveSpeed;// 五档选手卖数据
    private AdapterPlaceOrder mAdapterBuyFiveSpeed;
    private AdapterPlaceOrder mAdapterSaleFiveSpeed;
    private ArrayList<Map<String, Object>> mListMapBuy;
    private ArrayList<Map<String, Object>> mListMapSell;
    private Button btnSpeed1;// 五档买按钮
    private Button btnSpeed2;// 五档卖按钮
    private Button btnDetail1;// 交易明细买按钮
    private Button btnDetail2;// 交易明细卖按钮
    private TextView kLineTop01;// K线Top01
    private TextView kLineTop02;// K线Top02
    private TextView kLineTop03;// K线Top03
    private TextView kLineTop04;// K线Top04
    private boolean isShowFiveSpeed;
    private ArrayList<Map<String, String>> mMXLists;// 成交明细列表
    private ArrayList<Map<String, String>> mKLineLists;
    private ArrayList<Map<String, String>> mTimeLists;
    private ArrayList<Map<String, String>> mListCompany;
    private ArrayList<Map<String, String>> mListMarkets;
    private Intent mServiceIntent;
    private IntentFilter mIntentFilter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private MessageBackReciver mReciver;
    private Map<String, List<KindItem>> mKindMap;
    boolean ischeckSale;
    private View mChartBtn;
    private View mChartBtn1;
    private MyGraphicalView mChartView;
    private MyGraphicalView mNumberView;
    private View mIbtnBack;
    private Button mLeft;
    private Button mRight;
    private TextView mNewpriceTxtView;
    private TextView mOpenpriceTxtView;
    private TextView mRaiseloseTxtView;
    private TextView mSetpriceTxtview;
    private TextView mZDFTxtView;
    private TextView mTitleView;
    private TextView mTvCurrentPrice;
    private TextView mTvHighPrice;
    private TextView mTvLowPrice;
    private TextView mTxtName;
    private WidgetSlidingTab mTab;
    private PlaceOrderTimesharingHelper mTimeKlineHelper;
    private UtilOptional mUtilOpt;
    private View mView5;
    private RelativeLayout mViewMx;
    private Animation[] maniIn;
    private Animation[] maniOut;
    private int miCount;
    private int miCurrAni;
    private int miDuration;
    private long mlOprTime;
    private ViewAnimator mvaFiveMx;
    private ProgressBar proLoadding;
    TradeMarketAdapter tradeMarketAdapter;
    private String endDate = "";
    private boolean mbIsClickKLine = true;
    /**
     * Locale.CHINA fixes the digits and separators in these patterns whatever the device locale
     * is.
     */
    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    SimpleDateFormat dfDateFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private boolean isBind = false;
    /**
     * Callbacks arrive on the main thread. onServiceDisconnected clears the proxy, so code that
     * runs later must test iBackService for null again.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Store the proxy before initKlinedata and the pooled subscription run, since both
            // read it.
            iBackService = IBackService.Stub.asInterface(service);
            initKlinedata();
            // 订阅当前品种的分时或K线数据
            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                try {
                    if (iBackService != null) {
                        // A type position other than 0 selects K-line mode. Position 0 subscribes
                        // to time-sharing deals instead.
                        if (ATradeApp.mAppMode.getmTypePosition() != 0) {
                            // Only the first K-line page is requested here. Later pages are left
                            // alone, which the else branch logs.
                            if (mKlinePage == 1) {
                                Log.e(TAG,
                                        "534\u8bf7\u6c42\u8ba2\u9605K\u7ebf\u6570\u636e\u2014\u2014\u54c1\u79cd\uff1a"
                                        + (String) ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + ",\u5468\u671f\u7c7b\u578b\uff1a" + ATradeApp.mAppMode.getLineType()
                                        + ",\u9875\u7801\uff1a" + mKlinePage);
                                // Empty the shared day K-line list before the new request, so old
                                // bars of another ware or period are not mixed with the reply.
                                ATradeApp.wareMarketDaysKLinesList.clear();
                                // Line types E, F and G use the day request and every other type
                                // uses the minute request. The message is the command name
                                // followed directly by the ware key, then ",type,page". For
                                // example, key X, type A and page 1 give
                                // "getKLinesMinuteDetailsDetailsX,A,1".
                                if (!"E".equals(ATradeApp.mAppMode.getLineType())
                                        && !"F".equals(ATradeApp.mAppMode.getLineType())
                                        && !"G".equals(ATradeApp.mAppMode.getLineType())) {
                                    iBackService.sendMessage("getKLinesMinuteDetailsDetails"
                                            + (String) ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                            + "," + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                                } else {
                                    iBackService.sendMessage("getKLinesDayDetailsDetails"
                                            + (String) ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                            + "," + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                                }
                            } else {
                                Log.i(TAG,
                                        "k\u7ebf\u4e0d\u5728\u7b2c\u4e00\u9875\u65f6\uff0c\u505c\u6b62\u5237\u65b0=========>"
                                        + mKlinePage);
                            }
                        } else {
                            iBackService.sendMessage("getTimesDealsDetails"
                                    + (String) ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()));
                        }
                    } else {
                        Log.i(TAG, "iBackService is null .");
                    }
                } catch (RemoteException e) {
                    Log.i(TAG, "2\u3001\u884c\u60c5\u8ba2\u9605\u54c1\u79cd\u5f02\u5e38========>");
                    e.printStackTrace();
                }
            });
        }
    };
    private boolean isBuy = false;
    private boolean isShowBuy = false;
    String orderno = "";
    private boolean isSaleShow = false;
    /**
     * Volatile because it is written on a pool thread and read elsewhere. It starts true and stays
     * true until a reply says otherwise.
     */
    volatile boolean boolShowAgreement = true;
    String maxBuy = "";
    String maxSale = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutResId());
        ButterKnife.bind(this);
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);
        ViewGroup.LayoutParams tittleParams = mLlTitleBar.getLayoutParams();
        // The title bar grows by the status-bar height so its content sits below the transparent
        // status bar. For example, a 48 px title dimension plus a 24 px status bar gives 72 px.
        tittleParams.height = (int) getResources().getDimension(R.dimen.title_bar_height) + statusBarHeight;
        mLlTitleBar.setLayoutParams(tittleParams);
        setTopBarTransparent();
        // Runs after ButterKnife binding and the bar sizing, but before initView and the progress
        // dialog are set up.
        onCreatOverride(savedInstanceState);
        mListCompany = new ArrayList<Map<String, String>>();
        tradeMarketAdapter = new TradeMarketAdapter();// 交易模块适配器
        initView();// 设置UI
        initProgressDialog();// 初始化加载显示
        tvRight.setCompoundDrawables(null, null, null, null);
        tvRight.setText("品种详情");
        tvRight.setVisibility(View.INVISIBLE);
        tvRight.setOnClickListener(this);
        tvrechage.setOnClickListener(this);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Screen_x = metrics.widthPixels;
        // Also called from onResume, so on first start two of these requests run at once.
        initMaxBuyCount();
    }

    /**
     * Fetches the sell and buy limits and the contract-signed flag on the helper pool, then loads
     * the kind data if it has not loaded yet.
     */
    private void initMaxBuyCount() {
        // 获取卖出张数、买入张数，判断是否签电子合同
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            Map<String, String> sitMap = new HashMap<>();
            sitMap.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
            Map availableCount = tradeMarketAdapter.getAvailableCount(sitMap);
            // "000000" marks success. Data must be present and must not be the literal string
            // "null".
            if ("000000".equals(availableCount.get("result")) && availableCount.get("data") != null
                    && !"null".equals(availableCount.get("data"))) {
                Map<String, String> map = UtilJSON
                        .parseKeyAndValueToMap((String) availableCount.get("data"));
                if (map.get("DATA") != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(map.get("DATA"));
                        // Every element overwrites the flag and both limits, so the last element
                        // wins. An empty array keeps the earlier values. A JSONException partway
                        // through keeps the values from the elements already read.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if ("Y".equals(jsonObject.getString("ISSIGN"))) {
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
            // isKinditem turns false only after getPoints parses fully. A failed load is retried
            // on the next call, and a good one is never repeated. getPoints, including
            // setKindItem, runs on this pool thread.
            if (isKinditem)// 获取商品点差
                getPoints();
        });
    }

    /**
     * 获取商品点差等信息
     */
    private void getPoints() {
        // Loads point, margin, commission and unit settings for every ware. It fills wareInfos
        // keyed by WAREID and mKindMap keyed by KINDID.
        Map<String, String> receiveMap = new HashMap<String, String>();
        Map availableKindList = tradeMarketAdapter.getAvailableKindList(receiveMap);
        if ("000000".equals(availableKindList.get("result"))) {
            if (availableKindList.get("data") != null && !"null".equals(availableKindList.get("data"))) {
                Map<String, String> markMaps = UtilJSON.parseKeyAndValueToMap((String) availableKindList
                        .get("data"));
                if (markMaps.get("DATA") != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(markMaps.get("DATA"));
                        // mKindMap is replaced on every successful parse, so no stale groups
                        // survive a reload.
                        mKindMap = new HashMap<>();
                        List<String> strList = new ArrayList<String>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Map<String, String> kList = new HashMap<String, String>();
                            // All fields are copied first, then the named ones are set explicitly.
                            // getString throws if any of them is missing, and that aborts the
                            // whole parse with isKinditem left true.
                            kList.putAll(UtilJSON.parseKeyAndValueToMap(jsonObject));
                            kList.put("POINT", jsonObject.getString("POINT"));
                            kList.put("BAILFLAG", jsonObject.getString("BAILFLAG"));
                            kList.put("BBAIL", jsonObject.getString("BBAIL"));
                            kList.put("SBAIL", jsonObject.getString("SBAIL"));
                            kList.put("COMMFLAG", jsonObject.getString("COMMFLAG"));
                            kList.put("BACOMM", jsonObject.getString("BACOMM"));
                            kList.put("SACOMM", jsonObject.getString("SACOMM"));
                            kList.put("TPATH", jsonObject.getString("TPATH"));
                            kList.put("POINT", jsonObject.getString("POINT"));
                            kList.put("KINDID", jsonObject.getString("KINDID"));
                            kList.put("UNITNA", jsonObject.getString("UNITNA"));
                            // A repeated WAREID replaces the earlier entry.
                            wareInfos.put(jsonObject.getString("WAREID"), kList);
                            strList.add(jsonObject.getString("KINDID"));
                        }
                        // Groups wares by kind, keeping kinds in first-seen order and wares in
                        // array order. For example, KINDIDs [a, b, a] give a with two items and b
                        // with one.
                        for (String s : repeartList(strList)) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (s.equals(jsonArray.getJSONObject(i).getString("KINDID"))) {
                                    KindItem kindItem = new KindItem();
                                    kindItem.setPOINT(Float.valueOf(jsonArray.getJSONObject(i).getString("POINT")));
                                    kindItem.setWAREID(jsonArray.getJSONObject(i).getString("WAREID"));
                                    kindItem.setUnit(jsonArray.getJSONObject(i).getString("UNITNA"));
                                    if (mKindMap.containsKey(s)) {
                                        mKindMap.get(s).add(kindItem);
                                        continue;
                                    } else {
                                        ArrayList<KindItem> kindItems = new ArrayList();
                                        kindItems.add(kindItem);
                                        mKindMap.put(s, kindItems);
                                    }
                                }
                            }
                        }
                        // Only called after both maps are fully built.
                        setKindItem();
                        isKinditem = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "bd2120解析失败: " + e.toString());
                    }
                } else {
                    Log.e(TAG, "bd2120 获取失败DATA: " + availableKindList);
                }
            } else {
                Log.e(TAG, "bd2120 获取失败: " + availableKindList);
            }
        } else {
            Log.e(TAG, "getData: " + availableKindList.get("msg"));
        }
    }

    /**
     * Removes duplicates but keeps the first occurrence of each item in its original order. An
     * empty input gives an empty list.
     */
    private List<String> repeartList(List<String> strList) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (String item : strList) {
            if (set.add(item)) newList.add(item);
        }
        return newList;
    }

    private void getDiscoutCouponList() {
        // The field is replaced on the calling thread before the task starts, so readers see an
        // empty list until the background fill is done.
        mListMarkets = new ArrayList<>();
        Map<String, String> receiveMap = new HashMap<String, String>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // A local adapter, separate from the field of the same name.
            TradeMarketAdapter tradeMarketAdapter = new TradeMarketAdapter();
            Map map1 = tradeMarketAdapter.getTicketList(receiveMap);
            if ("000000".equals(map1.get("result"))) {
                // A successful reply replaces the whole list. A failed one leaves it empty.
                mListMarkets.clear();
                // 数据
                if ((map1.get("data") != null) && (!"null".equals(map1.get("data")))) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(map1.get("data").toString());
                        JSONArray jsonArray = new JSONArray(jsonObj.get("DATA")
                                .toString());
                        int i = 0;
                        while (i < jsonArray.length()) {
                            Map<String, String> kList = UtilJSON
                                    .parseKeyAndValueToMap(jsonArray
                                            .getJSONObject(i));
                            // Only coupons of TYPE "A" are kept.
                            if ("A".equals(kList.get("TYPE"))) {
                                mListMarkets.add(kList);
                            }
                            i++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register the receiver before binding, so broadcasts that the connection triggers are not
        // missed.
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
        Log.i(TAG, "bindService is called .");
        // Binding is asynchronous. The subscription runs later, in onServiceConnected.
        bindService(mServiceIntent, conn, BIND_AUTO_CREATE);
        isBind = true;
        initMaxBuyCount();
        initTask();
        getUserInfo();
    }


}

/*
 * Shows one ware's live quote, five-level book, trade details and minute or K-line chart, and lets
 * the user place buy or sell orders on it. onResume registers MessageBackReciver, binds
 * BackGoService and starts background fetches for order limits, kind specs, funds and coupons;
 * once the service connects, getKlineData sends a subscription string and pushed replies come back
 * as local broadcasts. MinuteTask and KDataTask turn those rows into chart entities off the UI
 * thread. Quote pushes are merged into currentWareInfo and redrawn in the header, the book lists
 * and any open order dialog. Order dialogs share fields such as mKindMap, wareInfos,
 * mKindPostionChild, ticketId and orderno, and submit through TradeMarketAdapter on
 * PlaceOrderTimesharingHelper.execTimeHelperPool, posting results back through mHandler.
 */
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
import com.quarilia.mit_atrade.MineFragment;
import com.quarilia.mit_atrade.funds.AucAdapter;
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
import android.content.res.Configuration;
import android.os.RemoteException;
import android.view.WindowManager;
import butterknife.OnClick;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.UtilTools;
import com.quarilia.mit_atrade.config.LoginActivity;
import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.github.rensazo.kchartlib.chart.data.KLineEntity;
import com.github.rensazo.kchartlib.chart.data.MinuteLineEntity;
import com.github.rensazo.kchartlib.utils.DateUtil;
import java.util.Date;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterDiscount;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.time.UtilTime;
import com.quarilia.mit_atrade.market.common.UtilAnimationRo3;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import java.text.ParseException;
import android.widget.Toast;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.data.CommonAdapter;
import com.quarilia.mit_atrade.third.chat.DataHelper;
import com.quarilia.mit_atrade.warehouse.ActMyOrderRechange;
import java.util.Calendar;
import java.util.GregorianCalendar;
import android.content.BroadcastReceiver;
import com.quarilia.mit_atrade.commons.socket.utils.KLineDatasUtils;
import com.github.rensazo.kchartlib.chart.formatter.DefaultDateFormatter;
import com.github.rensazo.kchartlib.chart.formatter.DefaultMinuteFormatter;

/**
 * 下单界面
 *
 */
/**
 * 报盘
 *
 */
public class AtyPlaceOrder extends AtyBase implements View.OnClickListener, View.OnTouchListener,
        ConstantsJqTrade, ConstantsResult, CandlestickChartView.KChartRefreshListener {

    private static final int MIN_DELAY_TIME = 2000;
    /**
     * Size of the last K-line batch, kept as a string: set from the SIZE entry of a handler reply
     * or from the row count of a pushed batch. Being static, it is shared by every instance of the
     * screen.
     */
    private static String kLineSize;
    // 上次点击的时间
    private static long lastClickTime;
    private static final int mTimeRefresh = 6000;
    /**
     * Static timer driving refreshTimeOrKLine every 6000 ms once startTimerTask has created it;
     * onStop and stopTimeAndKline cancel it and set it to null so the next start builds a fresh
     * one.
     */
    private static Timer mTimer;
	/**
	 * 当前商品在列表中的位置
	 */
    private static int mWareIDPosition;
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
   /**
    * Static page counter for K-line requests. It is reset to 1 whenever the layout is chosen, the
    * tab or ware changes, or a refresh runs, and it is raised by the broadcast receiver up to 2
    * plus the ware's trade index.
    */
   private static int mKlinePage = 1;//当前K线页码
    private static int mOldFirst = 0;
    private static int mOldLast = 0;
    private static boolean isAscending = true;
    int Screen_x, Screen_y;
    /**
     * Adapter for the minute chart; MinuteTask compares its item count with each new batch to
     * decide between replacing the last point and adding the whole batch.
     */
    MinuteChartAdapter adapter;
    /**
     * 五档/明细切换按钮
     */
    private Button btnDetail1;
    //换行后的按钮
    private Button btnDetail2;
    private Button btnSpeed1;
    private Button btnSpeed2;
    /**
     * Latest quote map for the current ware. initTask fills it from the ATradeApp market maps on
     * first resume, refreshWareInfo and refreshData replace it, and each pushed quote is merged on
     * top of it by MergeNewMap2OldMap so fields missing from a push keep their old values.
     */
    private Map<String, String> currentWareInfo;
    @BindView(R.id.customScroll)
    CustomScrollView customScroll;
    /**
     * Count field of the buy dialog; each showBuyDialog call replaces it, and the receiver updates
     * deposit and fee from it only while isShowBuy is true.
     */
    EditText edtCount;
    /**
     * Count field of the sale dialog built by showSaleDialog; the receiver reads it only while
     * isSaleShow is true.
     */
    EditText edtCountSell;
    /**
     * Days field of the sale dialog; setRefreshSellPrice overwrites it with the spec's TODAYS
     * value each time it recomputes.
     */
    TextView edtDayCount;
    /**
     * Appointed-price field of the buy dialog; submit sends its text as PRICE only on the
     * appointed-price path.
     */
    EditText edtPriceBy;
    //价差
    private EditText edtPriceDiff;
    EditText edtPriceSale;
    GetCountTask getCountTask;
    private GetMarket getMarket;
    /**
     * Remote interface of BackGoService, set when the binding connects and cleared on disconnect;
     * every method that sends a subscription string checks it for null first and only logs when it
     * is missing.
     */
    private IBackService iBackService;
    /**
     * Guards the buy dialog's submit: it is set false when the dialog opens and true only when one
     * of the three spec radios is chosen in onShowBuyDialogChecked.
     */
    boolean isBuyClick;
    /**
     * K线数据是否在加载中
     */
    private boolean isLoadingData;
    /**
     * 是否显示5档行情
     */
    private boolean isShowFiveSpeed;
    /**
     * Same guard for the sale dialog: false on open, true once a spec radio is chosen.
     */
    boolean ischeckSale;
    @BindView(R.id.iv_green)
    ImageView ivgreen;
    @BindView(R.id.iv_path)
    ImageView ivpath;
    @BindView(R.id.iv_red)
    ImageView ivred;
    /**
     * Single K-line parsing task; DrawKLine reuses it while pending, ignores new data while it
     * runs, and replaces it once finished because an AsyncTask can execute only once.
     */
    KDataTask kDataTask;
    private TextView kLineTop01;
    private TextView kLineTop02;
    private TextView kLineTop03;
    private TextView kLineTop04;
    /**
     * Kind list passed in the intent extra ListAll; initView inflates one tile per entry and
     * ActOrderLister reads WAREID, WARENAME and KINDNAME from it by tile index.
     */
    List<Map<String, String>> listAll;
    /**
     * Adapter of the candlestick chart; KDataTask compares its data size with each parsed batch to
     * replace the last candle or add the whole batch.
     */
    private KChartAdapter mAdapter;
    /**
     * Wraps mListMapSell, the five rows labelled 卖, and is shown in the list with id
     * listViewSFiveSpeed; its reference price, read by getMfPriYestoday, seeds the buy dialog
     * price.
     */
    private AdapterPlaceOrder mAdapterBuyFiveSpeed;//买五档显示
    /**
     * Wraps mListMapBuy, the five rows labelled 买, and is shown in the list with id
     * listViewBFiveSpeed.
     */
    private AdapterPlaceOrder mAdapterSaleFiveSpeed;//卖5档结果
    /**
     * Adapter of the counterparty list in showAgencyPop; GetMarket creates it if needed and pushes
     * the filtered mListCompany into it.
     */
    AdapterAgency mAgencyAdapter;
    //买入
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    //卖出
    @BindView(R.id.btn_sale)
    Button mBtnSale;
    /**
     * Original texts and backgrounds of the buy and sell buttons, captured in findView so
     * restoreTradeButtons can undo the grey closed look that setCurrentTimeInfo applies.
     */
    private CharSequence mBuyText;
    private CharSequence mSaleText;
    private Drawable mBuyBackground;
    private Drawable mSaleBackground;
    @BindView(R.id.kchart_view)
    CandlestickChartView mCandlestickChartView;
    private View mChartBtn;
    private View mChartBtn1;
	/**
	 * 获取用户资金详情任务
	 */
    private FundsDetailTask mFundsDetailTask;
	/**
	 * 获取用户资金任务
	 */
    FundsTask mFundsTask;
    /**
     * Handler on the main looper, created in onCreatOverride before anything can post to it; it
     * forwards every message to handleMsg and also carries the results of background order
     * submissions back to the UI thread.
     */
    private Handler mHandler;
    private View mIbtnBack;
    /**
     * Empty map appended to mTimeLists when a minute reply is not successful, so the list is
     * non-empty even without data.
     */
    private Map<String, String> mInitTimeMap;
    /**
     * Filter with the four push actions that MessageBackReciver.onReceive compares against;
     * registered in onResume and removed in onPause.
     */
    private IntentFilter mIntentFilter;
    /**
     * Rows of the K-line currently held, each a map with HQTIME and OHLC prices. handleMsg merges
     * pages into it and the receiver clears and refills it; volatile because the receiver and the
     * background request code both read it.
     */
    private volatile ArrayList<Map<String, String>> mKLineLists;
    /**
     * Maps each KINDID to its specs in the order they appear in the kind reply; indexes 0, 1 and 2
     * of a list drive the min, mid and max spec buttons. It stays null until getPoints parses a
     * reply.
     */
    private Map<String, List<KindItem>> mKindMap;
    private LinearLayout mKline_Detail_llyt;
    @BindView(R.id.ll_bs)
    LinearLayout mLLbs;
    private Button mLeft;
    /**
     * Counterparty entries for the current side, filled by GetMarket after filtering on BS and
     * shown by showAgencyPop, where choosing one sets orderno.
     */
    private ArrayList<Map<String, String>> mListCompany;
    /**
     * 买档
     */
    private ArrayList<Map<String, Object>> mListMapBuy;//买五档数据
    /**
     * 卖档
     */
    private ArrayList<Map<String, Object>> mListMapSell;//卖五档数据
    /**
     * Coupons of TYPE A, replaced by getDiscoutCouponList; showPop lists them and both dialogs
     * label the coupon row with 无 when the list is empty.
     */
    private ArrayList<Map<String, String>> mListMarkets;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;
    private LocalBroadcastManager mLocalBroadcastManager;
    private LoginRoleTask mLoginRoleTask;
    /**
     * 五档列表
     */
    private ListView mLviewBuyFiveSpeed;
    private ListView mLviewSaleFiveSpeed;
    /**
     * 明细数据
     */
    private ArrayList<Map<String, String>> mMXLists;
	/**
	 * 分时视图
	 */
    @BindView(R.id.minuteChartView)
    MinuteView mMinuteChartView;
    MinuteTask mMinuteTask;
    private LinearLayout mMyView;
    // 最新价
    private TextView mNewpriceTxtView;//最新价格
    // 今开
    private TextView mOpenpriceTxtView;//今开
    private View mOptBack;
    private WidgetCommonProgressDialog mProgressDialog;
    private Timer mProgrss;
    // 上涨量
    private TextView mRaiseloseTxtView;//涨跌
    /**
     * Receiver for the pushed quote, detail, minute and K-line broadcasts.
     */
    private MessageBackReciver mReciver;
    private Button mRight;
    /**
     * Points at BackGoService; bound with BIND_AUTO_CREATE in onResume and unbound in onPause.
     */
    private Intent mServiceIntent;
    // 昨收价
    private TextView mSetpriceTxtview;//昨收
    private WidgetSlidingTab mTab;
    /**
     * Helper built with mHandler; viewAnimation takes the empty five-level lists from it, so it
     * must exist before initView runs.
     */
    private PlaceOrderTimesharingHelper mTimeKlineHelper;
    private LinearLayout mTimeLineLayout;
    /**
     * Minute rows shown in the minute chart; the receiver clears and refills it and passes it to
     * DrawMinuteLine, which copies it before parsing in the background.
     */
    private ArrayList<Map<String, String>> mTimeLists;
    private Timer mTimerBs;
    /**
     * Task run by mTimer; startTimerTask creates it only when null, and onStop cancels and clears
     * it together with the timer.
     */
    private TimerTask mTimerTask;
    private TextView mTitleView;
    //现价
    private TextView mTvCurrentPrice;
    /**
     * Price label of the buy dialog; non-null only while a buy dialog has been built and not quit.
     * showDlgPrice does nothing while it is null.
     */
    TextView mTvDlgBuyNewPrice;
    /**
     * TextView 委托价格
     */
    TextView mTvDlgSaleNewPrice;
    // 最高
    private TextView mTvHighPrice;//最高
    // 最低
    private TextView mTvLowPrice;//最低
    @BindView(R.id.tv_my_order)
    TextView mTvMyOrder;
    // 交易状态
    @BindView(R.id.tv_trade_state)
    TextView mTvTradeState;
    //交易时间
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;
    @BindView(R.id.tv_ware_name)
    TextView mTvWareName;
    // 商品编号
    private TextView mTxtName;//品种
    private UtilOptional mUtilOpt;
    /**
     * 五档视图
     */
    private View mView5;
    /**
     * 明细视图
     */
    private RelativeLayout mViewMx;
    // 涨跌幅
    private TextView mZDFTxtView;//涨跌幅
    /**
     * 定义动画
     */
    private Animation[] maniIn;
    private Animation[] maniOut;
    DisplayMetrics metrics;
    /**
     * Row index recorded when handleMsg merges a new K-line page into the cached one; tab changes
     * and ware changes reset it to 0.
     */
    private int miCount;
    /**
     * Index into maniIn and maniOut selecting the pair the view animator uses; 1 selects the
     * UtilAnimationRo3 pair.
     */
    private int miCurrAni;
    private int miDuration;
    @BindView(R.id.pbar_order_market)
    RelativeLayout miRlddle;
    private long mlOprTime;
    /**
     * 体现动画效果
     */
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
	/**
	 * 可用资金
	 */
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
    /**
     * Starts true and is never changed in this class, so every condition that ORs it in is
     * satisfied on that term.
     */
    private boolean mbIsClickKLine = true;
    /**
     * Date patterns used by updateMXLists to turn detail times into milliseconds; the short one
     * supplies today's date for rows that carry only a time.
     */
    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    SimpleDateFormat dfDateFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Ware tiles in the same order as listAll, so ActOrderLister can highlight by its stored
     * index.
     */
    private List<LinearLayout> llview = new ArrayList<LinearLayout>();
    /**
     * Spec index chosen on the main page, 0 to 2, or -1 when kindPostion finds no match; both
     * dialogs copy it into mKindPostionChild when they open.
     */
    private int mKindPostion = 0;
    /**
     * Spec index chosen inside the open dialog; it selects the WAREID sent with the order and is
     * reset to 0 whenever a dialog is dismissed.
     */
    private int mKindPostionChild = 0;
    /**
     * WAREID of the spec chosen in the open dialog. Empty means no spec has been picked, and the
     * receiver then recomputes dialog costs for the current ware id instead.
     */
    private String mChildWareId = "";
    /**
     * TICKETID of the coupon picked in showPop, sent as TICKET with every order; it starts empty
     * and is not cleared after an order.
     */
    private String ticketId = "";
    /**
     * Price type of the sale dialog: A for the auto box, B for the price box, empty for the
     * appointed price. It is not reset when a dialog opens, so it keeps the previous choice until
     * a box is clicked.
     */
    private String priceTye = "A";
    /**
     * Price type of the buy dialog: 0 for the auto box, 2 for the all box and empty for the
     * appointed price; only the empty value with the auto box unchecked leads to the
     * appointed-price submission.
     */
    private String buyPriceType = "0";
    /**
     * getPoints runs from initMaxBuyCount only while this is true; it turns false after the first
     * kind list is parsed, so later resumes skip the kind fetch.
     */
    private boolean isKinditem = true;
	/**
	 * Per-WAREID fields from the kind list reply, including deposit, fee and unit settings;
	 * setRefreshPrice, setRefreshSellPrice and setRefreshPriceAndPayment read it by the spec's
	 * WAREID.
	 */
	Map<String,Map<String,String>> wareInfos = new HashMap<String, Map<String,String>>();
    /**
     * Records whether bindService was called, so onPause unbinds only once per resume.
     */
    private boolean isBind = false;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is wrapped first because getKlineData's background job reads iBackService
            // and sends nothing while it is null; requesting data here is what starts the first
            // chart load after each bind.
            iBackService = IBackService.Stub.asInterface(service);

            initKlinedata();
            getKlineData();
        }
    };
    /**
     * True while the buy dialog is showing; the receiver updates its price and costs only then.
     * The dismiss listener clears it.
     */
    private boolean isShowBuy = false;
    /**
     * ORDNO of the counterparty picked in showAgencyPop; the market-price buy path adds it when
     * non-empty, and it is cleared after every submission, quit or dismiss.
     */
    String orderno = "";
    /**
     * True while the sale dialog is showing; its dismiss listener clears it.
     */
    private boolean isSaleShow = false;
    /**
     * Written from a pool thread in initMaxBuyCount and read on the UI thread, hence volatile.
     * While true, the sell button runs showAgreement instead of opening the order dialog directly.
     */
    volatile boolean boolShowAgreement = true;
    /**
     * Buy and sell limits from BORDNUM and SORDNUM, passed through UtilNumber.parseStrHasZero with
     * 2; the last entry of the reply wins.
     */
    String maxBuy = "";
    String maxSale = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentViewLayoutResId is called before setContentView because it also picks the
        // orientation layout, clears the day K-line cache and resets mKlinePage to 1.
        setContentView(getContentViewLayoutResId());
        // Binding must come before the next lines, which read the injected mLlEmpty and
        // mLlTitleBar.
        ButterKnife.bind(this);

        // The spacer takes the status bar height and the title bar grows by the same amount; with
        // a 63 px status bar and a 144 px title dimension the title bar becomes 207 px.
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        layoutParams = mLlTitleBar.getLayoutParams();
        layoutParams.height = statusBarHeight + (int) getResources().getDimension(R.dimen.title_bar_height);

        mLlTitleBar.setLayoutParams(layoutParams);


        // 设置透明状态栏
        setTopBarTransparent();

        // 初始化OnCreate需要使用的成员变量
        onCreatOverride(savedInstanceState);
        // 页面数据的加载和刷新
        mListCompany = new ArrayList<>();
        // The shared adapter must exist before initMaxBuyCount and the order dialogs, which call
        // it from pool threads.
        tradeMarketAdapter = new TradeMarketAdapter();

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
        // initMaxBuyCount runs again in onResume, so the first start fetches the limits twice.
        initMaxBuyCount();
    }

    private void initMaxBuyCount() {
        // Runs on the helper pool because getAvailableCount and getAvailableKindList are blocking
        // calls; the fields it writes are read later on the UI thread.
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
            Map<String, Object> maps = tradeMarketAdapter.getAvailableCount(params);
            // data may be null or the literal string null, and both are skipped; only result
            // 000000 is parsed.
            if ("000000".equals(maps.get("result")) && maps.get("data") != null && !"null".equals(maps.get("data"))) {
                Map<String, String> stringStringMap = UtilJSON.parseKeyAndValueToMap((String) maps.get("data"));
                String dataList = stringStringMap.get("DATA");
                if (dataList != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(dataList);
                        // Every entry overwrites the flag and both limits, so with several entries
                        // the last one decides the values.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String signStatus = jsonObject.getString("ISSIGN");

                            // ISSIGN Y keeps boolShowAgreement true, which routes the next sell
                            // tap through GetCountTask; any other value lets it open the dialog
                            // directly.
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

            // Called on the same pool thread after the limit fetch, and only until one kind list
            // has been parsed.
            if (isKinditem) {
                getPoints();
            }

        });
    }

    /**
     * Fetches the kind list and builds two indexes: wareInfos keyed by WAREID with the fields used
     * for cost calculation, and mKindMap grouping specs by KINDID. For entries (K1,W1), (K2,W2),
     * (K1,W3), mKindMap becomes K1 to [W1,W3] and K2 to [W2]. setKindItem then shows the buttons
     * on the UI thread, and isKinditem is cleared only when no JSONException occurred.
     */
    private void getPoints() {
        Map<String, Object> list = tradeMarketAdapter.getAvailableKindList(new HashMap<>());
        if ("000000".equals(list.get("result")) && list.get("data") != null && !"null".equals(list.get("data"))) {
            Map<String, String> dataMap = UtilJSON.parseKeyAndValueToMap((String) list.get("data"));
            String data = dataMap.get("DATA");
            if (data != null) {
                try {
                    JSONArray dataList = new JSONArray(data);
                    // A new map replaces the old one at the start of each parse, so a failed parse
                    // leaves a partly filled map in place.
                    mKindMap = new HashMap<>();
                    List<String> oList = new ArrayList<>();
                    for (int i = 0; i < dataList.length(); i++) {

                        JSONObject jsonObject = dataList.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        // All fields are copied first, then the named ones are written again from
                        // getString, which throws JSONException if any of them is missing and ends
                        // the whole parse.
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
                    // Distinct KINDIDs in first-appearance order, so kinds are grouped in the
                    // order the server listed them.
                    List<String> kinlist = repeartList(oList);
                    for (String kindID : kinlist) {
                        // For each kind the whole reply is scanned again, so specs keep their
                        // reply order within the kind; that order is what indexes 0, 1 and 2 of
                        // the radios follow.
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
        // empty until the background task's list replaces it on the UI thread. Only entries with
        // TYPE "A" are kept.
        mListMarkets = new ArrayList<>();

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // A new TradeMarketAdapter is created for this call rather than using the shared
            // field.
            Map coupon = new TradeMarketAdapter().getTicketList(new HashMap<>());
            if ("000000".equals(coupon.get("result"))) {
                ArrayList<Map<String, String>> markets = new ArrayList<>();
                if (coupon.get("data") != null && !"null".equals(coupon.get("data"))) {
                    try {
                        JSONObject jsonObject = new JSONObject(coupon.get("data").toString());
                        // DATA is itself a JSON string inside the data object and is parsed a
                        // second time into an array.
                        JSONArray data = new JSONArray(jsonObject.get("DATA").toString());
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            Map<String, String> map = UtilJSON.parseKeyAndValueToMap(o);
                            if ("A".equals(map.get("TYPE"))) {
                                markets.add(map);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The list is swapped on the UI thread; if parsing threw, the entries parsed
                // before the exception are still published.
                runOnUiThread(() -> mListMarkets = markets);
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
        // The receiver is registered before binding so replies to the subscription sent from
        // onServiceConnected are not missed.
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
        bindService(mServiceIntent, conn, Context.BIND_AUTO_CREATE);
        isBind = true;
        // initTask fills the header and book from cached market data, then getUserInfo and
        // initMaxBuyCount fetch account data in the background.
        initTask();
        getUserInfo();
        initMaxBuyCount();

    }
    private void getUserInfo() {
        // Funds and coupons are fetched only when the user has an auth token.
        if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getAuth_token() != null) {
           getUserFunds();
            getDiscoutCouponList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hiding the progress dialog first avoids leaving it on screen while the screen is paused.
        hideProgressDialog();
        Log.i(TAG, "6、分时k线===解除Service绑定和注销Receiver=====>onStop()");
        // unbindService is called only when this resume bound the service, matching the isBind
        // flag set in onResume.
        if (isBind) {
            unbindService(conn);
            isBind = false;
        }
        // Unregistering stops pushes from updating views while the screen is not in front;
        // onResume registers it again.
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
        // A no-argument Handler built here uses the main looper, so handleMsg always runs on the
        // UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        mTimeKlineHelper = new PlaceOrderTimesharingHelper(mHandler);
        // Elapsed-realtime stamp taken at creation.
        mlOprTime = SystemClock.elapsedRealtime();
    }

    protected void initView() {
        // findView must run before tabListener, which uses mTab, mLeft and mRight found there.
        findView();
        tabListener();

        isShowFiveSpeed = false;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReciver = new MessageBackReciver();
        mServiceIntent = new Intent(this, BackGoService.class);
        mIntentFilter = new IntentFilter();
        // These action strings must match those compared in MessageBackReciver.onReceive.
        mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");

        ViewGroup.LayoutParams layoutParams =miRlddle.getLayoutParams();
        // The cast applies to the screen height before the integer arithmetic, so a 1920 px screen
        // gives 1920 * 8 / 15 = 1024 px.
        layoutParams.height=(int) UtilScreen.getScreenHeight()*8/15;
        miRlddle.setLayoutParams(layoutParams);
        mCandlestickChartView.setOnTouchListener(this);
        mCandlestickChartView.setRefreshListener(this);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // The position comes from the app mode first and is overridden by the intent's
            // position extra when a kind list is passed.
            mWareIDPosition = ATradeApp.mAppMode.getPositions();
            // Without ware ids the method returns here, so animations, the book lists and both
            // chart adapters are not set up.
            if (ATradeApp.mAppMode.getWareIDs() == null) {
                return;
            }

            EntyMarket ent;
            // With a kind list, one tile is inflated per kind, each a quarter of the screen wide,
            // so a 1080 px screen gives 270 px tiles.
            if (intent.getSerializableExtra("ListAll") != null) {
                listAll = (List<Map<String, String>>) intent.getSerializableExtra("ListAll");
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
                    layoutParam.width = (int) (UtilScreen.getScreenWidth() / 4f);
                    layoutParam.setMargins(0, 0, 0, 0);
                    llitem.setLayoutParams(layoutParam);
                    // The tile at the current position gets the border drawable and the rest the
                    // plain line colour; ActOrderLister repeats this on click.
                    if (mWareIDPosition == i) {
                        llitem.setBackgroundResource(R.drawable.border);

                    } else {
                        llitem.setBackgroundResource(R.color.black_line);

                    }
                    llview.add(llitem);
                    llitem.setOnClickListener(new ActOrderLister(i));
                    tvgoodsname.setText(ent.getWareName());


                }
            } else {
                ent = intent.getParcelableExtra("ListArray");
            }
            // The current ware id comes from the parcelled market entry, and the background
            // fetches and subscriptions read it from the app mode afterwards.
            ATradeApp.mAppMode.setmCurrentWareId(ent.getWareID());
            setWareInfo2TextView(ent);
        }

        // 初始化动画
        viewAnimation();

        // K线
        mAdapter = new KChartAdapter();
        // Candlestick chart without a volume graph on a 4 by 4 grid; the selection listener does
        // nothing.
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


    /**
     * Called by the chart when the user asks for older candles and by the receiver while pages
     * remain. It sends a page request on the pool: E, F and G clear the day cache and use the day
     * command, other types the history command. The string is command, key, line type and page
     * joined with commas, so key K1, type E, page 2 gives getKLinesDayDetailsDetailsK1,E,2.
     */
    @Override
    public void onLoadMoreBegin(CandlestickChartView chart) {
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            try {
                if (iBackService != null) {
                    if ("E".equals(ATradeApp.mAppMode.getLineType())
                            || "F".equals(ATradeApp.mAppMode.getLineType())
                            || "G".equals(ATradeApp.mAppMode.getLineType())) {
                        ATradeApp.wareMarketDaysKLinesList.clear();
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
        // The chart's refresh state ends after 3 seconds whether or not a reply has arrived.
        mHandler.postDelayed(() -> mCandlestickChartView.refreshComplete(), 3000);
    }

    public int getContentViewLayoutResId() {
        // Clearing the day cache and resetting the page here means a rotation also restarts K-line
        // loading from the first page.
        ATradeApp.wareMarketDaysKLinesList.clear();
        mKlinePage = 1;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // numSpa also sizes the K-line window kept in handleMsg, 150 plus numSpa rows, so 220
            // in landscape and 200 in portrait.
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

        // On the first resume the quote is found through two maps: wareIdInfoMapList gives the KEY
        // for the current id, and wareMarketMapList gives the market map for that KEY. Later
        // resumes keep the pushed quote.
        if (null == currentWareInfo) {
            //取出当前合约信息
            currentWareInfo =
                    ATradeApp.wareMarketMapList.get(
                            ATradeApp.wareIdInfoMapList.get(
                                    ATradeApp.mAppMode.getmCurrentWareId()
                            ).get("KEY")
                    );

            // SETPRICE serves as the reference price for the book colours and the buy dialog
            // price.
            refreshStock5records(currentWareInfo, currentWareInfo.get("SETPRICE"));
            setCurrentTimeInfo(currentWareInfo);
        } else
            setCurrentTimeInfo(currentWareInfo);

        refreshWareInfo(currentWareInfo);//刷新头部合约信息
    }


    @OnClick({R.id.rb_min, R.id.rb_mid, R.id.rb_max})
    public void onViewClicked(View view) {
        // Each of the three main-page spec buttons selects index 0, 1 or 2 of the current kind's
        // list, highlights itself, records mKindPostion for the next dialog, and shows the deposit
        // for that spec's WAREID.
        Map<String, String> wareinfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
        List list = mKindMap.get(wareinfo.get("KINDID"));
        if (list == null) return;
        switch (view.getId()) {
            case R.id.rb_max:
                setRbKind(2);
                mKindPostion = 2;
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

    /**
     * Fills the header from the entry passed in the intent. Price colours come from comparing each
     * price with SETPRICE, and a DECIMAL_PLACE_COUNT of 4 selects the three-argument formatting
     * overloads. When the sale dialog exists its price, cost and current price are updated too.
     */
    private void setWareInfo2TextView(EntyMarket selectedWareInfo) {

        if (null == selectedWareInfo) return;

        mTitleView.setText(selectedWareInfo.getMarketMap().get("KINDNAME"));//标题显示种类名称
        mTvWareName.setText(selectedWareInfo.getMarketMap().get("WARENAME"));

        mTxtName.setText(selectedWareInfo.getMarketMap().get("WAREID"));//订购页面显示合约ID而不是名称

        int color_baseprice = UtilCommon.getColorByCompare(selectedWareInfo.getMarketMap().get("NEWPRICE"), selectedWareInfo.getMarketMap().get("SETPRICE"));//结算价

        mNewpriceTxtView.setTextColor(color_baseprice);//最新

        if (4 == ATradeApp.DECIMAL_PLACE_COUNT) {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("NEWPRICE"),1, true));
        } else {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(selectedWareInfo.getMarketMap().get("NEWPRICE"),1));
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
        // The chosen ware is stored in the user info of the trade pattern as well as on screen.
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

        // A network state of -1 shows the error dialog and ignores the click entirely.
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
                // The detail page URL is built from the ware id at mWareIDPosition: id W1 gives
                // FILE_SERVER + /file/txt/F10/W1/W1.HTML.
                String s = ATradeApp.mAppMode.getWareIDs().get(mWareIDPosition) + "";
                intent1.putExtra("url", ATradeApp.FILE_SERVER + "/file/txt/F10/" + s + "/" + s + ".HTML");

                intent1.putExtra("title", mTvWareName.getText().toString());
                startActivity(intent1);
                break;
            case R.id.btn_buy:
                // isFastDoubleClick debounces each button by its id before any dialog opens.
                if (!UtilTools.isFastDoubleClick(R.id.btn_buy)) {
                    if (usrinf.getAuth_token() != null) {
                        turnToBuy();
                    } else {
                        // Without an auth token the login screen opens with tradeMode 1,
                        // CURRENT_TRADE_MODE JQ and from other; the same setup is repeated for
                        // every protected action below.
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
                    // getFunds(0) fetches funds in the background and then opens the recharge
                    // screen with position 0.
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
                        // While boolShowAgreement is true, showAgreement asks the server again and
                        // either opens the agreement or calls turnToSale itself, so the direct
                        // call below is skipped.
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
                // isShowFiveSpeed remembers which view the user chose; handleMsg and
                // showOrHideDealsDetails reapply it when minute data arrives.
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

        // Both sides open showBuyDialog; showBuyDialog sends BS S here because the title has no 买
        // in it.
        showBuyDialog("卖出摘牌", false);
    }

    private void turnToBuy() {
        showBuyDialog("买入摘牌", false);

    }


    /**
     * Builds one minute entity per row. The time joins COUNTDATE and HQTIME with the pattern
     * yyyyMMdd HH:mm:ss, close and price both take NEWPRICE, and open is SETPRICE for the first
     * row and the previous row's NEWPRICE afterwards: with SETPRICE 9 and prices 10, 11 the opens
     * are 9 and 10. Any parse failure returns null for the whole batch, which makes MinuteTask
     * skip the indicators.
     */
    private List<MinuteLineEntity> parseMinute(List<Map<String, String>> minuteMapList) {

        List<MinuteLineEntity> timeSharingList = new ArrayList<>();
        try {
            for (int i = 0; i < minuteMapList.size(); i++) {
                MinuteLineEntity timeSharing = new MinuteLineEntity();
                Date date = DateUtil.stringToDate(minuteMapList.get(i).get("COUNTDATE") + " " + minuteMapList.get(i).get("HQTIME"), "yyyyMMdd HH:mm:ss");
                timeSharing.avg = Float.parseFloat(minuteMapList.get(i).get("AVGPRICE"));
                timeSharing.close = timeSharing.price = Float.parseFloat(minuteMapList.get(i).get("NEWPRICE"));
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
            return null;
        }
    }

    private void DrawKLine(List<Map<String, String>> kMapList) {

        // Nothing is drawn on the minute tab, position 0.
        if (0 == ATradeApp.mAppMode.getmTypePosition()) return;

        if (null != kMapList) {
            mCandlestickChartView.setVisibility(View.VISIBLE);
            mMinuteChartView.setVisibility(View.GONE);
            mCandlestickChartView.showLoadingProgress();
            if (null == kDataTask) {
                kDataTask = new KDataTask();
            }
            // A pending task is started, a running one makes this batch be dropped, and a finished
            // one is replaced because an AsyncTask cannot run twice.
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

    /**
     * Converts each row to a candle with HQTIME as its date. If any row fails, bmv becomes null
     * and every later add throws and is caught, so the method returns null instead of a partial
     * list.
     */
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

	/**
	 * 显示买入/卖出dialog
	 *
	 * @param strTitle
	 *            标题，同时作为提交按钮的文字
	 * @param isShow
	 *            为true时显示代金卡区域
	 */
	private void showBuyDialog(final String strTitle, boolean isShow) {

		Map<String,String> mapinfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());

		// The dialog opens only after getPoints has filled wareInfos and mKindMap for the current
		// ware; before that the tap does nothing.
		if(mapinfo == null)
			return;

		List<KindItem> list = mKindMap.get(mapinfo.get("KINDID"));

		if(list == null)
			return;

		// The chosen spec id is cleared so the receiver uses the current ware id until a spec is
		// picked.
		mChildWareId = "";
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.show();
		// Submit stays blocked until a spec radio is chosen, and isShowBuy lets the receiver
		// refresh this dialog.
		isBuyClick = false;
		isShowBuy = true;
		View localView = LayoutInflater.from(this).inflate(R.layout.dlg_place_order_buy, null);
		ImageView ivQuit = (ImageView) localView.findViewById(R.id.iv_quit);
		TextView tvGoodsName = (TextView) localView.findViewById(R.id.tv_goods_name);
		final LinearLayout llzhijia = (LinearLayout) localView.findViewById(R.id.ll_zhijia);
		LinearLayout llcard = (LinearLayout) localView.findViewById(R.id.llcard);
		if(isShow){
			llcard.setVisibility(View.VISIBLE);
		}else{
			llcard.setVisibility(View.GONE);
		}
		tvServiceFee = (TextView) localView.findViewById(R.id.tv_service_fee);
		TextView tvTitleDeal = (TextView) localView.findViewById(R.id.tv_title);
		tvTitleDeal.setText(strTitle);
		tvGoodsName.setText(mTitleView.getText().toString());
		tvGuaranteeMoney = (TextView) localView.findViewById(R.id.tv_guarantee_money);
		tvAllMoney = (TextView) localView.findViewById(R.id.tv_all_money);
		tvAgencyname = (TextView) localView.findViewById(R.id.tv_agency_name);
		final CheckBox cbAutoPrice,cbAll,cbPriceBy;
		cbAutoPrice = (CheckBox) localView.findViewById(R.id.cb_auto_price);
		cbAll = (CheckBox) localView.findViewById(R.id.cb_all_price);
		cbPriceBy = (CheckBox) localView.findViewById(R.id.cb_zhijia_price);

		tvCountTitle = (TextView) localView.findViewById(R.id.tv_title_count);
		edtCount = (EditText) localView.findViewById(R.id.edt_buy_count);
		mTvDlgBuyNewPrice = (TextView) localView.findViewById(R.id.tv_goods_price);
		// Fills the dialog price from the 卖1 row right after the label is found, since
		// showDlgPrice writes only while mTvDlgBuyNewPrice is non-null.
		showDlgPrice(mAdapterBuyFiveSpeed.getMfPriYestoday());
		RadioGroup rg_price2 = (RadioGroup) localView.findViewById(R.id.rg_price2);
		final RadioButton rb_min ,rb_mid,rb_max;
		rb_min = (RadioButton) rg_price2.findViewById(R.id.rb_min_sell);
		rb_mid = (RadioButton) rg_price2.findViewById(R.id.rb_mid_sell);
		rb_max = (RadioButton) rg_price2.findViewById(R.id.rb_max_sell);
		edtPriceBy = (EditText) localView.findViewById(R.id.edt_buy_price);

		// The condition reduces to mapinfo holding KINDID; up to three radios are shown and
		// labelled with their spec units.
		if(!(mapinfo == null || !UtilMap.mapContainName(mapinfo, "KINDID"))) {
			for(int i = 0;i<list.size();i++){
				if(i==0){
					rb_min.setVisibility(View.VISIBLE);
					rb_min.setText(list.get(i).getUnit());
				}
				if(i==1){
					rb_mid.setVisibility(View.VISIBLE);
					rb_mid.setText(list.get(i).getUnit());
				}
				if(i==2){
					rb_max.setVisibility(View.VISIBLE);
					rb_max.setText(list.get(i).getUnit());
				}
			}
			// The dialog starts on the spec chosen on the main page, and costs are computed at
			// once for the current count.
			mKindPostionChild = mKindPostion;
			mChildWareId = list.get(mKindPostionChild).getWAREID();
			setRefreshPrice(list.get(mKindPostionChild).getWAREID(),edtCount.getText().toString());
			rg_price2.setOnCheckedChangeListener(new AtyPlaceOrderCheckedListener(this, rb_min, rb_mid, rb_max, list));
		}

		//指价、市价
		View.OnClickListener onPriceClick= new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.cb_auto_price:
						cbAutoPrice.setChecked(true);
						cbAll.setChecked(false);
						cbPriceBy.setChecked(false);
						buyPriceType = "0";
						break;
					case R.id.cb_all_price:
						cbAutoPrice.setChecked(false);
						cbAll.setChecked(true);
						cbPriceBy.setChecked(false);
						buyPriceType = "2";
						break;
					case R.id.cb_zhijia_price:
						cbAutoPrice.setChecked(false);
						cbAll.setChecked(false);
						cbPriceBy.setChecked(true);
						buyPriceType = "";
						break;
				}
			}
		};
		
		cbAutoPrice.setOnClickListener(onPriceClick);
		cbAll.setOnClickListener(onPriceClick);
		cbPriceBy.setOnClickListener(onPriceClick);

		//选中代金卡
		RelativeLayout rlDiscountCoupon = (RelativeLayout) localView.findViewById(R.id.rl_discount_coupon);
		final TextView tvTiket = (TextView) localView.findViewById(R.id.tv_tiket);
		final ImageView ivArrow = (ImageView) localView.findViewById(R.id.iv_arrow);
		RelativeLayout rlAgencyname = (RelativeLayout) localView.findViewById(R.id.rl_discount_guapai);
		tvAgencyname.setText("无");
		// With no coupons the coupon row reads 无; tapping it still opens the empty chooser.
		if(mListMarkets.size() == 0){
			tvTiket.setText("无");
		}
		rlAgencyname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			// The counterparty list asks for the opposite side: a buy title requests S entries,
			// anything else B.
			if(strTitle.contains("买"))
				getMarketLists(mChildWareId, "S");
			else
				getMarketLists(mChildWareId, "B");
			}
		});
		rlDiscountCoupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPop(tvTiket);
			}
		});

		// 输入框内容实时监听
		edtCount.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// A lone 0 is cleared, which calls this watcher again with empty text. More than four
			// characters only shows a toast and leaves the costs unchanged. Empty text zeroes
			// deposit and fee; any other text recomputes them for the chosen spec.
			public void afterTextChanged(Editable s) {
				String num = s.toString();
				int count = s.toString().length();

				if (count == 1) {
					if ("0".equals(num)) {
						s.clear();
					}
				}
				if (count > 4) {
					showToast("数量不能超过4位");
					 return;
				}
				if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
				} else {
					if(!(mapinfo == null || !UtilMap.mapContainName(mapinfo, "KINDID"))) {
						List<KindItem> mapList = mKindMap.get(mapinfo.get("KINDID"));
						mChildWareId = mapList.get(mKindPostionChild).getWAREID();
						setRefreshPrice(mapList.get(mKindPostionChild).getWAREID(),edtCount.getText().toString());
					}
				}
			}
		});
		// 手动设置买数量减
		ImageView ivDec = (ImageView) localView.findViewById(R.id.iv_dec);
		ivDec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From an empty field the text becomes 0, which the watcher clears again; from a
				// number the count drops by one but never below 1, so 3 becomes 2 and 1 stays 1.
				int nCount = 0;
				if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
				} else {
					nCount = Integer.valueOf(edtCount.getText().toString()) - 1;
					if(nCount<1){
						return;
					}
				}

				edtCount.setText(nCount + "");
				if(!(mapinfo == null || !UtilMap.mapContainName(mapinfo, "KINDID"))) {
					setRefreshPrice(mKindMap.get(mapinfo.get("KINDID"))
							.get(mKindPostionChild).getWAREID(), edtCount.getText().toString());
				}
			}
		});
		// 手动设置买加数量
		ImageView ivPlus = (ImageView) localView.findViewById(R.id.iv_plus);
		ivPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field becomes 1; otherwise the count rises by one, so 4 becomes 5.
				int nCount = 0;
				if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
					nCount = 1;
				} else {
					nCount = Integer.valueOf(edtCount.getText().toString()) + 1;
					if(nCount<0){
						nCount = 0;
					}
				}

				edtCount.setText(nCount + "");
				if(!(mapinfo == null || !UtilMap.mapContainName(mapinfo, "KINDID"))) {
					setRefreshPrice(mKindMap.get(mapinfo.get("KINDID"))
							.get(mKindPostionChild).getWAREID(), edtCount.getText().toString());
				}
			}
		});

		// 确定按钮 后的状态
		final Button btnSubmit = (Button) localView.findViewById(R.id.btn_submit);
		btnSubmit.setText(strTitle);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: spec chosen, count entered, then available money must
				// exceed the deposit.
				if(!isBuyClick){
					showToast("请选择规格");
					return;
				}
				String strPrice = mTvDlgBuyNewPrice.getText().toString();

				String strCount = edtCount.getText().toString();
				if (TextUtils.isEmpty(strCount)) {
					showToast("请输入数量");
					return;
				}

				// The deposit label carries 元, which is stripped before parsing: 120.00元 becomes
				// 120.0.
				double mCurrentPrice = (Double.valueOf(tvGuaranteeMoney.getText().toString().replace("元", "")));
				double mCurrentCount = Double.valueOf(ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getAvailableMoney());
				// Available money must be strictly greater than the deposit: 500 available against
				// a 500 deposit counts as too little, so funds are refetched and the dialog
				// closes.
				if(Double.compare(mCurrentCount-mCurrentPrice, 0) <= 0) {
					getFunds(0);
					showToast("余额不足");
					orderno = "";
					dialog.dismiss();
					return;
				}

				// The button stays disabled until the reply is posted back, and both outcomes
				// enable it again.
				btnSubmit.setEnabled(false);
				if(!mProgressDialog.isShowing())
					mProgressDialog.show();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);

				final Map<String, String> map = new HashMap<String, String>();
				if(UtilMap.mapContainName(mapinfo, "KINDID")) {
					// The order goes out under the WAREID of the spec chosen in the dialog, not
					// the page's current ware.
					map.put("WAREID", mKindMap.get(mapinfo.get("KINDID")).get(mKindPostionChild).getWAREID());
				}
				map.put("TYPE", "A");
				if (strTitle.contains("买")) {
					map.put("BS", "B"); // B为买，S为卖
				} else {
					map.put("BS", "S"); // B为买，S为卖
				}
				// DEVID is read from the mUqid preference.
				map.put("DEVID", UtilPreferences.getString(AtyPlaceOrder.this,"mUqid"));
				// The appointed-price path runs only when buyPriceType is empty and the auto box is
				// unchecked. It sends PTYPE "B" and the edited price through doAppointDelegate.
				// Any other state sends PTYPE "A" with the displayed price through doDelegate.
				if(TextUtils.isEmpty(buyPriceType) && !cbAutoPrice.isChecked()){//指价
					String price = edtPriceBy.getText().toString();
					map.put("FLAG", "0");
					map.put("PRICE", price); // 委托价格取指价编辑框
					map.put("NUM", strCount); // 委托数量
					map.put("PTYPE", "B");
					map.put("ZCTYPE", mapinfo.get("ZCTYPE"));
					map.put("TICKET", ticketId);
					// The delegate call blocks, so it runs on the pool and its result is posted to
					// mHandler for the dialog, toast and navigation.
					PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {
						@Override
						public void run() {
							final Map<String,Object> mapInfo = tradeMarketAdapter.doAppointDelegate(map);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									if("000000".equals((mapInfo.get("result"))) && mapInfo.get("data") !=null){
										// Clearing this label stops header refreshes from writing
										// into the closed dialog.
										mTvDlgSaleNewPrice = null;
										dialog.dismiss();
										showToast("委托下单成功");
										//跳转到 交易记录
										Intent intent = new Intent();
										intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
										AtyPlaceOrder.this.startActivity(intent);
									}else{
										showToast((String) mapInfo.get("msg"));
									}
									btnSubmit.setEnabled(true);
									orderno = "";
								}
							});
						}
					});
				}else {//市价
					map.put("PTYPE", "A");
					map.put("ZCTYPE", mapinfo.get("ZCTYPE"));
					map.put("FLAG", "0");
					map.put("PRICE", strPrice); // 委托价格
					map.put("NUM", strCount); // 委托数量
					// ORDNO is added only after a counterparty was picked in showAgencyPop.
					if(!TextUtils.isEmpty(orderno)){
						map.put("ORDNO", orderno);
					}
					map.put("TICKET", ticketId);
					map.put("DEVID", UtilPreferences.getString(AtyPlaceOrder.this,"mUqid"));
					PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {
						@Override
						public void run() {
							final Map<String,Object> mapInfo = tradeMarketAdapter.doDelegate(map);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									if("000000".equals((mapInfo.get("result"))) && mapInfo.get("data") !=null){
										mTvDlgSaleNewPrice = null;
										dialog.dismiss();
										showToast("委托下单成功");
										//跳转到 交易记录
										Intent intent = new Intent();
										intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
										AtyPlaceOrder.this.startActivity(intent);
									}else{
										android.util.Log.e(TAG, "getData: "+mapInfo.get("msg") );
										showToast((String) mapInfo.get("msg"));
									}
									btnSubmit.setEnabled(true);
									orderno = "";
								}
							});
						}
					});
				}
			}
		});

		/**
		 * 指价：点击确定时委托价格字段传入指价编辑框里边的文字
		 */
		if (mTvDlgBuyNewPrice.getText().toString().contains("--")) {
			edtPriceBy.setText("0");
		} else {
			edtPriceBy.setText(mTvDlgBuyNewPrice.getText().toString());
		}

		// 指价减
		ImageView ivDecZhijia = (ImageView) localView.findViewById(R.id.iv_dec_zhijia);
		ivDecZhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The step is 1 when the dialog price is a whole number and 0.01 otherwise, so 12
				// goes to 11 and 1.50 to 1.49; a result below 1 is ignored and the field keeps its
				// value.
				double nCount = 0;
				if (TextUtils.isEmpty(edtPriceBy.getText().toString())) {
					nCount = 0;
				} else {
					nCount = Double.valueOf(edtPriceBy.getText().toString());
					if (isInt(mTvDlgBuyNewPrice.getText().toString())) {
						nCount = nCount - 1;
					} else {
						nCount = nCount - 0.01;
					}

					if(Double.compare(nCount , 1) < 0){
						return;
					}
				}
				String nString = UtilNumber.parseStrHasZero((nCount+""),2);

				edtPriceBy.setText(nString);

			}

		});

		// 指价加
		ImageView ivPlusZhijia = (ImageView) localView.findViewById(R.id.iv_plus_zhijia);
		ivPlusZhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field becomes 1; otherwise the same 1 or 0.01 step is added, judged by
				// the dialog price and not by the field.
				double nCount = 0;
				if (TextUtils.isEmpty(edtPriceBy.getText().toString())) {
					nCount = 1;
				} else {
					nCount = Double.valueOf(edtPriceBy.getText().toString());
					if (isInt(mTvDlgBuyNewPrice.getText().toString())) {
						nCount = nCount + 1;
					} else {
						nCount = nCount + 0.01;
					}
					if(nCount<0){
						nCount = 0;
					}
				}
				String nString = UtilNumber.parseStrHasZero((nCount+""),2);
				edtPriceBy.setText(nString);

			}
		});

		ivQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Quitting clears the price label so showDlgPrice and the receiver stop updating
				// this dialog.
				mTvDlgBuyNewPrice = null;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
				dialog.dismiss();
				mKindPostionChild = 0;
				orderno = "";
			}
		});

		// Runs on every dismissal, including after a successful order, resetting the spec index,
		// the counterparty number and the shown flag.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
				mKindPostionChild = 0;
				orderno = "";
				isShowBuy = false;
			}
		});

		dialog.setContentView(localView);
	}

	/**
	 * Maps the three radio ids to spec indexes 0, 1 and 2 and marks the spec as chosen. Any other
	 * id falls back to index 0 without setting isBuyClick, so submit stays blocked. The chosen
	 * spec's WAREID and costs are then refreshed.
	 */
	void onShowBuyDialogChecked(RadioButton rb_min, RadioButton rb_mid, RadioButton rb_max, List<KindItem> list, RadioGroup group, int checkedId) {
					int defaultPostion = 1;

					switch (checkedId) {
						case R.id.rb_min_sell:
							rb_min.setChecked(true);
							rb_mid.setChecked(false);
							rb_max.setChecked(false);
							isBuyClick = true;
							defaultPostion = 0;
							mKindPostionChild = defaultPostion;
							break;
						case R.id.rb_mid_sell:
							rb_min.setChecked(false);
							rb_mid.setChecked(true);
							rb_max.setChecked(false);
							isBuyClick = true;
							defaultPostion = 1;
							mKindPostionChild = defaultPostion;
							break;
						case R.id.rb_max_sell:
							rb_min.setChecked(false);
							rb_mid.setChecked(false);
							rb_max.setChecked(true);
							isBuyClick = true;
							defaultPostion = 2;
							mKindPostionChild = defaultPostion;
							break;

						default:
							defaultPostion = 0;
							mKindPostionChild = defaultPostion;
							break;
					}
					mChildWareId = list.get(mKindPostionChild).getWAREID();
					setRefreshPrice(list.get(mKindPostionChild).getWAREID(),edtCount.getText().toString());
	}

	/**
	 * True only when the text parses and has no fraction: 12.0 and 12 give true, 12.5 gives false,
	 * and -- gives false through the NumberFormatException.
	 */
	private boolean isInt(String num) {
		double num1;
		try {
			num1 = Double.parseDouble(num);
		} catch (NumberFormatException e) {
			return false;
		}
		int num2 = (int) Math.floor(num1);
		if (num2 - num1 == 0.0) {

			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

    /**
     * Builds the sale-style order dialog for the current ware. It shows the price limits for the
     * side named in the title, lets the user pick a spec, count, spread or appointed price and a
     * coupon, and recomputes deposit and fee through setRefreshSellPrice. Submission goes to
     * doSale, doOrderSale or doAppointDelegate depending on the price type and the ware's ZCTYPE.
     */
    private void showSaleDialog(final String strTitle) {
        final Map<String, String> wareInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
        if (wareInfo == null) return;
        final List<KindItem> kindItems = mKindMap.get(wareInfo.get("KINDID"));
        if (kindItems == null) {
            return;
        }

        ischeckSale = false;
        final Dialog dlg = new Dialog(this, R.style.Dialog);
        dlg.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        mChildWareId = "";
        isSaleShow = true;

        // 获取dialog布局
        final View v = inflater.inflate(R.layout.dlg_place_order_sale, null);
        LinearLayout llZhijia = (LinearLayout) v.findViewById(R.id.ll_zhijia);
        edtDayCount = (TextView) v.findViewById(R.id.edt_day_count);
        ImageView dlgQuit = (ImageView) v.findViewById(R.id.iv_quit);
        TextView tvGoodsName = (TextView) v.findViewById(R.id.tv_goods_name);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);

        // 自动、指定、直价
        final CheckBox cbAutoPrice = (CheckBox) v.findViewById(R.id.cb_auto_price);
        final CheckBox cbPrice = (CheckBox) v.findViewById(R.id.cb_price);
        final EditText edPrice = (EditText) v.findViewById(R.id.edprice);
        final CheckBox cbZhijiaPrice = (CheckBox) v.findViewById(R.id.cb_zhijia_price);

        // 涨跌停板价
        TextView tvUp = (TextView) v.findViewById(R.id.tv_up);
        TextView tvDown = (TextView) v.findViewById(R.id.tv_down);

        // Titles containing 买 show the B limits and all others the S limits, each through
        // parseStrHasZero with 2.
        if (strTitle.contains("买")) {
            tvUp.setText(UtilNumber.parseStrHasZero(wareInfo.get("BLIMITUP"), 2));
            tvDown.setText(UtilNumber.parseStrHasZero(wareInfo.get("BLIMITDOWN"), 2));
        } else {
            tvUp.setText(UtilNumber.parseStrHasZero(wareInfo.get("SLIMITUP"), 2));
            tvDown.setText(UtilNumber.parseStrHasZero(wareInfo.get("SLIMITDOWN"), 2));
        }

        tvTitle.setText(strTitle);
        edtPriceSale = (EditText) v.findViewById(R.id.edt_buy_price);

        // The auto box is checked visually, but priceTye keeps whatever value it last had until a
        // box is clicked.
        cbAutoPrice.setChecked(true);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cb_auto_price:
                        cbZhijiaPrice.setChecked(false);
                        cbAutoPrice.setChecked(true);
                        cbPrice.setChecked(false);
                        priceTye = "A";

                        break;
                    case R.id.cb_price:
                        cbZhijiaPrice.setChecked(false);
                        cbAutoPrice.setChecked(false);
                        cbPrice.setChecked(true);
                        priceTye = "B";

                        break;
                    case R.id.cb_zhijia_price:
                        cbZhijiaPrice.setChecked(true);
                        cbAutoPrice.setChecked(false);
                        cbPrice.setChecked(false);
                        priceTye = "";

                        break;
                }
            }
        };

        cbAutoPrice.setOnClickListener(onClickListener);
        cbPrice.setOnClickListener(onClickListener);
        cbZhijiaPrice.setOnClickListener(onClickListener);

        tvmyprice = (TextView) v.findViewById(R.id.tv_my_price);
        mTvCurrentPrice = (TextView) v.findViewById(R.id.tv_current_price);
        mTvDlgSaleNewPrice = (TextView) v.findViewById(R.id.tv_goods_price);
        mTvDlgSaleNewPrice.setText(mNewpriceTxtView.getText().toString());

        // 选择优惠券
        RelativeLayout rlDiscountCoupon = (RelativeLayout) v.findViewById(R.id.rl_discount_coupon);
        final TextView tvTicket = (TextView) v.findViewById(R.id.tv_tiket);
        ImageView ivArrow = (ImageView) v.findViewById(R.id.iv_arrow);
        tvDaysCount = (TextView) v.findViewById(R.id.tv_days_count);
        // The days label shows the upper bound from TODAYS: 30 gives ≤30天.
        tvDaysCount.setText("≤" + wareInfo.get("TODAYS") + "天");

        rlDiscountCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(tvTicket);
            }
        });

        if (mListMarkets.size() == 0) {
            tvTicket.setText("无");
        }

        tvGoodsName.setText(mTitleView.getText().toString());
        tvServiceFee = (TextView) v.findViewById(R.id.tv_service_fee);
        tvGuaranteeMoney = (TextView) v.findViewById(R.id.tv_guarantee_money);
        edtPriceDiff = (EditText) v.findViewById(R.id.edt_diff_price);

        tvmyprice.setText((UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + UtilNumber.DoubleValueOf(edtPriceDiff.getText().toString())) + "");
        mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(mNewpriceTxtView.getText().toString(), 1) + "元");

        // RadioButton价格获取
        final Map<String, String> warresID = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
        RadioGroup rgSale = v.findViewById(R.id.rg_price2);
        final RadioButton rbMin = rgSale.findViewById(R.id.rb_min_sell);
        RadioButton rbMid = rgSale.findViewById(R.id.rb_mid_sell);
        RadioButton rbMax = rgSale.findViewById(R.id.rb_max_sell);
        edtCountSell = (EditText) v.findViewById(R.id.edt_buy_count);
        tvCountTitle = (TextView) v.findViewById(R.id.tv_title_count);

        if (warresID != null && UtilMap.mapContainName(warresID, "KINDID")) {
            for (int i = 0; i < kindItems.size(); i++) {
                if (i == 0) {
                    rbMin.setVisibility(View.VISIBLE);
                    rbMin.setText(kindItems.get(0).getUnit());
                }
                if (i == 1) {
                    rbMid.setVisibility(View.VISIBLE);
                    rbMid.setText(kindItems.get(1).getUnit());
                }
                if (i == 2) {
                    rbMax.setVisibility(View.VISIBLE);
                    rbMax.setText(kindItems.get(2).getUnit());
                }
            }

            mChildWareId = kindItems.get(mKindPostion).getWAREID();
            mKindPostionChild = mKindPostion;
            // Costs are first computed for a count of 1, since the count field is still empty.
            setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), "1");
            rgSale.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A click on one of the three radios sets the index and marks a spec as
                    // chosen; any other id leaves the index at 0 without marking it. Costs and the
                    // cost price follow the new spec.
                    int mPosition = 0;
                    switch (checkedId) {
                        case R.id.rb_min_sell:
                            mPosition = 0;
                            rbMin.setChecked(true);
                            rbMid.setChecked(false);
                            rbMax.setChecked(false);
                            ischeckSale = true;
                            break;
                        case R.id.rb_mid_sell:
                            mPosition = 1;
                            rbMin.setChecked(false);
                            rbMid.setChecked(true);
                            rbMax.setChecked(false);
                            ischeckSale = true;
                            break;
                        case R.id.rb_max_sell:
                            mPosition = 2;
                            rbMin.setChecked(false);
                            rbMid.setChecked(false);
                            rbMax.setChecked(true);
                            ischeckSale = true;
                            break;
                        default:
                            break;
                    }

                    mKindPostionChild = mPosition;
                    mChildWareId = kindItems.get(mKindPostionChild).getWAREID();
                    setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), edtCountSell.getText().toString());
                    tvmyprice.setText((UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + UtilNumber.DoubleValueOf(edtPriceDiff.getText().toString())) + "");
                }
            });
        }

        tvCountTitle.setTextColor(getResources().getColor(R.color.hintcolor));
        tvCountTitle.setTextSize(10);

        edtCountSell.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                int len = s.toString().length();

                if (UtilMap.mapContainName(wareInfo, "KINDID")) {
                    List<KindItem> kindItems = mKindMap.get(wareInfo.get("KINDID"));

                    if (len == 1 && "0".equals(editable)) {
                        s.clear();
                    }

                    if (len > 4) {
                        showToast("输入长度不能超过4位！");
                        return;
                    }

                    if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
                        tvGuaranteeMoney.setText("0");
                        tvServiceFee.setText("0");
                    } else {
                        setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), edtCountSell.getText().toString());
                    }
                }
            }
        });


        // 数量减号减一个
        ImageView dlgMinus = (ImageView) v.findViewById(R.id.iv_dec);
        dlgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From empty the field becomes 0; otherwise the count drops by one but stays at
                // least 1.
                if (UtilMap.mapContainName(wareInfo, "KINDID")) {
                    List<KindItem> kindItems = mKindMap.get(wareInfo.get("KINDID"));
                    int num = 0;

                    if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
                        tvGuaranteeMoney.setText("0");
                        tvServiceFee.setText("0");
                    } else {
                        num = Integer.valueOf(edtCountSell.getText().toString()) - 1;
                        if (num < 1) {
                            return;
                        }
                    }

                    edtCountSell.setText(num + "");
                    setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), edtCountSell.getText().toString());
                }
            }
        });

        // 数量加号加一个
        ImageView dlgPlus = (ImageView) v.findViewById(R.id.iv_plus);
        dlgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From empty the field becomes 1; otherwise the count rises by one.
                if (UtilMap.mapContainName(wareInfo, "KINDID")) {
                    List<KindItem> kindItems = mKindMap.get(wareInfo.get("KINDID"));
                    int num = 1;

                    if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
                        tvGuaranteeMoney.setText("0");
                        tvServiceFee.setText("0");
                    } else {
                        num = Integer.valueOf(edtCountSell.getText().toString()) + 1;
                        if (num < 0) {
                            num = 0;
                        }
                    }

                    edtCountSell.setText(num + "");
                    setRefreshSellPrice(kindItems.get(mKindPostionChild).getWAREID(), edtCountSell.getText().toString());
                }
            }
        });

        // 去掉价差开头多余的0
        edtPriceDiff.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                int len = s.toString().length();
                // A two-character spread starting with 0 loses the second character, so typing 05
                // leaves 0; the check looks only at length 2.
                if (len == 2 && editable.startsWith("0")) {
                    s.replace(1, 2, "");
                }
            }
        });
        //动态价格减1
        ImageView ivDecDongtai = (ImageView) v.findViewById(R.id.iv_dec_dongtai);
        ivDecDongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spread moves by 1 and never goes below 0, and the cost price is recomputed
                // from the header price: with price 100 and spread 0, plus gives spread 1 and cost
                // 101.
                double price = Double.valueOf(edtPriceDiff.getText().toString()) - 1;
                if (Double.compare(price, 0) < 0) {
                    price = 0;
                }
                edtPriceDiff.setText(UtilNumber.parseStrHasZero(price + "", 1));
                tvmyprice.setText((UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + price) + "");
            }
        });

        // 动态价格加1
        ImageView ivPlusDongtai = (ImageView) v.findViewById(R.id.iv_plus_dongtai);
        ivPlusDongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double price = Double.valueOf(edtPriceDiff.getText().toString()) + 1;
                if (price < 0) {
                    price = 0;
                }
                edtPriceDiff.setText(UtilNumber.parseStrHasZero(price + "", 1));
                tvmyprice.setText((UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + price) + "");
            }
        });

        edtPriceSale.setText(mNewpriceTxtView.getText().toString());

        // 买卖直价减1
        ImageView ivDecZhijia = (ImageView) v.findViewById(R.id.iv_dec_zhijia);
        ivDecZhijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The appointed price steps by 1 or 0.01 depending on whether the header price is
                // whole, and a result below 1 is ignored.
                double price = 0;
                if (TextUtils.isEmpty(edtPriceSale.getText().toString())) {
                    price = 0;
                } else {
                    price = Double.valueOf(edtPriceSale.getText().toString());

                    if (isInt(mNewpriceTxtView.getText().toString())) {
                        price = Double.valueOf(edtPriceSale.getText().toString()) - 1;
                    } else {
                        price = Double.valueOf(edtPriceSale.getText().toString()) - 0.01;
                    }

                    if (Double.compare(price, 1) < 0) {
                        return;
                    }
                }
                edtPriceSale.setText(UtilNumber.parseStrHasZero(price + "", 1));
            }
        });

        // 买卖价格加１
        ImageView ivPlusZhijia = (ImageView) v.findViewById(R.id.iv_plus_zhijia);
        ivPlusZhijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field becomes 1; otherwise the same step is added to the field.
                double price = 0;
                if (TextUtils.isEmpty(edtPriceSale.getText().toString())) {
                    price = 1;
                } else {
                    if (isInt(mNewpriceTxtView.getText().toString())) {
                        price = Double.valueOf(edtPriceSale.getText().toString()) + 1;
                    } else {
                        price = Double.valueOf(edtPriceSale.getText().toString()) + 0.01;
                    }

                    if (Double.compare(price, 0) < 0) {
                        price = 0;
                    }
                }

                edtPriceSale.setText(UtilNumber.parseStrHasZero(price + "", 1));
            }
        });

        // 天数减1
        ImageView ivDayDec = (ImageView) v.findViewById(R.id.iv_day_dec);
        // 天数加1
        ImageView ivDayPlus = (ImageView) v.findViewById(R.id.iv_day_plus);


        // 买或卖的提交按钮
        final Button dlgOrderBtn = (Button) v.findViewById(R.id.btn_submit);
        dlgOrderBtn.setText(strTitle);
        dlgOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: spec chosen, count entered, days entered, then available
                // money must exceed the deposit.
                if (!ischeckSale) {
                    showToast("请选择规格");
                    return;
                }
                String price = "";
                // With the auto box or any non-empty price type the spread is sent as PRICE, with
                // empty or zero spread sent as 0; only the appointed type sends the edited price.
                if (cbAutoPrice.isChecked() || !TextUtils.isEmpty(priceTye)) {
                    if (TextUtils.isEmpty(edtPriceDiff.getText().toString()) || Double.compare(Double.valueOf(edtPriceDiff.getText().toString()), 0) == 0) {
                        price = "0";
                    } else {
                        price = edtPriceDiff.getText().toString();
                    }
                } else {
                    price = edtPriceSale.getText().toString();
                }

                String buyNumber = edtCountSell.getText().toString();
                if (TextUtils.isEmpty(buyNumber)) {
                    showToast("请输入数量");
                    return;
                }
                String stDay = edtDayCount.getText().toString();
                if (TextUtils.isEmpty(stDay)) {
                    showToast("请输入到期天数");
                    return;
                }

                double monery = 0;
                monery += Double.valueOf(tvGuaranteeMoney.getText().toString().replace("元", ""));
                double available = Double.valueOf(ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getAvailableMoney());
                if (Double.compare(available - monery, 0) <= 0) {
                    getFunds(0);
                    showToast("余额不足");
                    dlg.dismiss();
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtCountSell.getWindowToken(), 0);

                showProgressDialog();

                dlgOrderBtn.setEnabled(false);
                final Map<String, String> orderParams = new HashMap<String, String>();
                if (UtilMap.mapContainName(wareInfo, "KINDID")) {
                    orderParams.put("WAREID", mKindMap.get(wareInfo.get("KINDID")).get(mKindPostionChild).getWAREID());
                }
                // A non-empty price type sends the chosen PTYPE and routes by ZCTYPE: D goes to
                // postGoods and C to postClientOrder, which also needs DEVID and the chosen spec's
                // TODAYS.
                if (!TextUtils.isEmpty(priceTye)) {
                    orderParams.put("TYPE", "A");
                    orderParams.put("FLAG", "0");
                    if (strTitle.contains("买")) {
                        orderParams.put("BS", "B");
                    } else {
                        orderParams.put("BS", "S");
                    }
                    orderParams.put("PRICE", price);
                    orderParams.put("NUM", buyNumber);
                    orderParams.put("PTYPE", priceTye);
                    orderParams.put("TICKET", ticketId);
                    if ("D".equals(wareInfo.get("ZCTYPE"))) {
                        postGoods(orderParams, dlg, dlgOrderBtn);
                    } else if ("C".equals(wareInfo.get("ZCTYPE"))) {
                        orderParams.put("DEVID", UtilPreferences.getString(AtyPlaceOrder.this, "mUqid"));
                        // TODAYS is looked up by mChildWareId, so the chosen spec must exist in
                        // wareInfos.
                        orderParams.put("TODAYS", wareInfos.get(mChildWareId).get("TODAYS"));
                        postClientOrder(orderParams, dlg, dlgOrderBtn);
                    }
                } else {
                    // The appointed path always sends BS S with PTYPE B and goes through
                    // doAppointDelegate.
                    orderParams.put("TYPE", "A");
                    orderParams.put("FLAG", "0");
                    orderParams.put("BS", "S");
                    orderParams.put("PRICE", price);
                    orderParams.put("NUM", buyNumber);
                    orderParams.put("PTYPE", "B");
                    orderParams.put("ZCTYPE", wareInfo.get("ZCTYPE"));
                    orderParams.put("TICKET", ticketId);
                    PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                        Map<String, Object> map3 = tradeMarketAdapter.doAppointDelegate(orderParams);
                        // The reply is handled on the UI thread: on 000000 with data the dialog
                        // closes and the order list opens, otherwise the server message is shown;
                        // the button is enabled either way.
                        mHandler.post(() -> {
                            hideProgressDialog();
                            if ("000000".equals(map3.get("result")) && map3.get("data") != null) {
                                mTvDlgSaleNewPrice = null;
                                dlg.dismiss();
                                showToast("委托下单成功");
                                Intent intent = new Intent();
                                intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
                                startActivity(intent);
                            } else {
                                Log.e(TAG, "getData: " + map3.get("msg"));
                                showToast((String) map3.get("msg"));
                            }
                            dlgOrderBtn.setEnabled(true);
                        });
                    });
                }
            }
        });

        // 点击叉叉关闭按钮
        dlgQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvDlgSaleNewPrice = null;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtPriceSale.getWindowToken(), 0);

                mKindPostionChild = 0;
                dlg.dismiss();
            }
        });

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                // Dismissal resets the spec index and the shown flag, so the receiver stops
                // updating this dialog.
                mKindPostionChild = 0;
                isSaleShow = false;
            }
        });


        dlg.setContentView(v);
    }

    /**
     * 提交委托下单数据（doSale）
     *
     * @param orderParams 提交参数
     * @param dlg         下单dialog
     * @param dlgOrderBtn 提交按钮
     */
    private void postGoods(final Map<String, String> orderParams, final Dialog dlg, final Button dlgOrderBtn) {
        //网络请求获取数据显示
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            // doSale blocks, so it runs on the pool and its result is posted to mHandler; the
            // button is enabled again whatever the outcome.
            Map<String, Object> map = tradeMarketAdapter.doSale(orderParams);
            mHandler.post(() -> {
                hideProgressDialog();
                if ("000000".equals(map.get("result")) && map.get("data") != null) {
                    mTvDlgSaleNewPrice = null;
                    dlg.dismiss();
                    showToast("委托下单成功");
                    Intent intent = new Intent();
                    intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
                    startActivity(intent);
                } else {
                    Log.e(TAG, "getData: " + map.get("msg"));
                    showToast((String) map.get("msg"));
                }
                dlgOrderBtn.setEnabled(true);
            });
        });
    }

    /**
     * 提交委托下单数据（doOrderSale）
     *
     * @param orderParams 提交参数
     * @param dlg         下单dialog
     * @param dlgOrderBtn 提交按钮
     */
    private void postClientOrder(final Map<String, String> orderParams, final Dialog dlg, final Button dlgOrderBtn) {
        //网络请求获取数据显示
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            // Same flow as postGoods but through doOrderSale, used for ZCTYPE C.
            Map<String, Object> map2 = tradeMarketAdapter.doOrderSale(orderParams);
            mHandler.post(() -> {
                hideProgressDialog();
                if ("000000".equals(map2.get("result")) && map2.get("data") != null) {
                    mTvDlgSaleNewPrice = null;
                    dlg.dismiss();
                    showToast("委托下单成功");
                    Intent intent = new Intent();
                    intent.setClass(AtyPlaceOrder.this, AtyMyOrder.class);
                    startActivity(intent);
                } else {
                    Log.e(TAG, "getData: " + map2.get("msg"));
                    showToast((String) map2.get("msg"));
                }
                dlgOrderBtn.setEnabled(true);
            });
        });
    }

    /**
     * Coupon chooser over mListMarkets. Accept stores the TICKETID at the adapter's current index
     * in ticketId and shows it in the given label; cancel keeps the previous ticket. Outside
     * touches do not close it.
     */
    private void showPop(final TextView view) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View contentView = null;
        dialog.show();
        contentView = LayoutInflater.from(this).inflate(R.layout.pop_listview, null);
        ListView listMajor = (ListView) contentView.findViewById(R.id.listview);

        AdapterDiscount listAdapter = new AdapterDiscount(AtyPlaceOrder.this, mListMarkets);
        listMajor.setAdapter(listAdapter);

        Button mBtnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button mBtnAccept = (Button) contentView.findViewById(R.id.btn_accept);
        mBtnCancel.setOnClickListener((v)->{
            dialog.dismiss();
        });
        mBtnAccept.setOnClickListener((v)->{
            dialog.dismiss();
            if(mListMarkets.size()>0){
                ticketId = mListMarkets.get(listAdapter.getCurr()).get("TICKETID");
                view.setText(ticketId);
            }
        });


        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
    }

    /**
     * Counterparty chooser over mListCompany. Accept stores the ORDNO at the adapter's current
     * index in orderno and shows its price and count as 价 price 量 count.
     */
    private void showAgencyPop() {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View contentView = null;
        dialog.show();
        contentView = LayoutInflater.from(this).inflate(R.layout.item_list_name, null);
        ListView listMajor = (ListView) contentView.findViewById(R.id.listview);
        mAgencyAdapter = new AdapterAgency(AtyPlaceOrder.this, mListCompany);
        listMajor.setAdapter(mAgencyAdapter);

        Button mBtnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button mBtnAccept = (Button) contentView.findViewById(R.id.btn_accept);
        mBtnCancel.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        mBtnAccept.setOnClickListener((v) -> {
            dialog.dismiss();
            if (mListCompany.size() > 0) {
                orderno = mListCompany.get(mAgencyAdapter.getCurr()).get("ORDNO");
                tvAgencyname.setText("价" + UtilNumber.parseStrNoZero(mListCompany.get(mAgencyAdapter.getCurr()).get("PRICE"), 1) + "量" + UtilNumber.parseHasZero(Float.valueOf(mListCompany.get(mAgencyAdapter.getCurr()).get("NUM")
                )));
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
    }

    /**
     * Rotates the grey arrow by 180 degrees into a new bitmap.
     */
    private void turnToDown(ImageView img) {
        Matrix matrix = new Matrix();
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_arrow_gray)).getBitmap();
        matrix.setRotate(180f);
        Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        img.setImageBitmap(rotaBitmap);
    }

    /**
     * A 360 degree rotation yields the arrow in its original direction.
     */
    private void turnToUp(ImageView img) {
        Matrix matrix = new Matrix();
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_arrow_gray)).getBitmap();
        matrix.setRotate(360f);
        Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        img.setImageBitmap(rotaBitmap);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.minuteChartView:
            case R.id.kchart_view:
                // Stops the scroll view from intercepting so drags reach the chart; events from
                // either chart go to the candlestick view.
                customScroll.requestDisallowInterceptTouchEvent(true);
                if (mCandlestickChartView != null && mMinuteChartView != null){
                    mCandlestickChartView.onTouchEvent(event);
                }
                break;
            case R.id.listViewBFiveSpeed:
            case R.id.listViewSFiveSpeed:
                // A press on either book list switches from the book view to the detail view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mViewMx.setVisibility(View.VISIBLE);
                    mView5.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the views themselves do not run their own touch
        // handling.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The static timer is stopped when the screen stops, so a new start must recreate it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Handles messages arriving on mHandler by what. 11002 replaces the detail rows, 10002
     * refreshes the header from one ware, 11006 merges a K-line page into mKLineLists, 10005
     * refreshes the book, and 11003 stores minute rows. Each branch checks UtilCommon.isSuccessful
     * and falls back to placeholders or logging when it fails.
     */
    private void handleMsg(Message msg) {
        ArrayList<Map<String, String>> objList;
        Map obj;
        ArrayList<Map<String, String>> objTimeList;
        switch (msg.what) {
            case 11002: {
                /**
                 *  获取合约明细
                 */
                try {
                    obj = (Map) msg.obj;
                    if (UtilCommon.isSuccessful(obj)) {
                        // Details are replaced, then padded to miDetailCount: with a count of 12,
                        // five rows get seven placeholders.
                        mMXLists.clear();
                        ArrayList<Map<String,String>> mMXListsNew = (ArrayList<Map<String, String>>) obj.get("DATAS");
                        mMXLists.addAll(mMXListsNew);
                        for(int i=0;i<PlaceOrderTimesharingHelper.miDetailCount;i++) {
                            Map<String,String> mMap = new HashMap<String,String>();
                            if(mMXLists.size() <=i) {
                                mMap.put("HQTIME", "--:--:--");
                                mMap.put("NEWPRICE","--");
                                mMap.put("NOWNUM", "--");
                                mMXLists.add(mMap);
                            }
                        }
                    } else {
                        // Failure or an exception resets the details to placeholders.
                        clearKDetail();
                        Log.i(TAG, "4.3、明细数据为空=====>");
                    }
                }catch (Exception e){
                    clearKDetail();
                    e.printStackTrace();
                    Log.i(TAG, "获取明细信息发生异常" + e.getMessage());
                }
            }
            break;
            case 10002: {
                /**
                 * 4.2、 获取单个品种的信息
                 */
                try {
                    obj = (Map) msg.obj;
                    if (UtilCommon.isSuccessful(obj)) {
                        ArrayList<Map<String, String>> warelist = (ArrayList<Map<String, String>>) obj.get("DATAS");
                        if (!UtilList.isEmpty(warelist)) {
                            // Only the first row of the reply is shown.
                            initWareTxt(warelist.get(0));
                        }
                    } else {
                        Log.i(TAG, "4.2 获取单个品种发生异常====>");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "4.2 获取单个品种发生异常====>");
                }
            }
            break;
            case 11006:
                int type = ATradeApp.mAppMode.getmTypePosition();
                // The reply is used only while the current tab's type still equals the line type.
                if (PlaceOrderTimesharingHelper.mKType[type].equals(ATradeApp.mAppMode.getLineType())) {
                    if (msg.obj != null) {
                        try {
                            obj = (Map) msg.obj;
                            if (UtilCommon.isSuccessful(obj)) {
                                objList = (ArrayList<Map<String, String>>) obj.get("DATAS");
                                if (!UtilList.isEmpty(objList)) {
                                    kLineSize = obj.get("SIZE").toString();
                                    // A reply for another tab position, carried in arg1, is
                                    // dropped.
                                    if (ATradeApp.mAppMode.getmTypePosition() != msg.arg1) {
                                        Log.e(TAG, "K线类型发生了变化");
                                        break;
                                    } else {
                                        Log.e(TAG, "K线类型没有发生变化");
                                    }
                                    String firstTime = objList.get(0).get("HQTIME");
                                    String lastTime = objList.get(objList.size() - 1).get("HQTIME");

                                    long lNewDataFirst = 0;
                                    long lNewDataLast = 0;
                                    if (null != firstTime && !"".equals(firstTime)) {
                                        // Times are compared as integers taken from HQTIME after
                                        // its first three characters: abc1030 becomes 1030.
                                        lNewDataFirst = UtilNumber.IntegerValueOf(firstTime.substring(3));
                                    }
                                    if (null != lastTime && !"".equals(lastTime)) {
                                        lNewDataLast = UtilNumber.IntegerValueOf(lastTime.substring(3));
                                    }

                                    long time = System.currentTimeMillis();
                                    long lLastDataFirst = 0;
                                    long lLastDataLast = 0;
                                    if (mKLineLists != null && mKLineLists.size() > 0 && mKlinePage != 1) {
                                        Log.e(TAG, "3、K线目前的个数==================>" + mKLineLists.size());
                                        /**
                                         * 已加载的k线index最小的状态
                                         */
                                        String firstTime1 = mKLineLists.get(0).get("HQTIME");
                                        /**
                                         * 已加载的k线index最大的状态
                                         */
                                        String lastTime1 = mKLineLists.get(mKLineLists.size() - 1).get("HQTIME");
                                        if (null!=firstTime1&&!"".equals(firstTime1)) {
                                            lLastDataFirst = UtilNumber.IntegerValueOf(firstTime1.substring(3));
                                        }
                                        if (null!=lastTime1&&!"".equals(lastTime1)) {
                                            lLastDataLast = UtilNumber.IntegerValueOf(lastTime1.substring(3));
                                        }

                                        Log.e(TAG, "lLastDataFirst:"+lLastDataFirst+";lNewDataFirst:"+lNewDataFirst+";lLastDataLast:"+lLastDataLast+";lNewDataLast:"+lNewDataLast);
                                        // A reply inside the cached range changes nothing.
                                        if (lLastDataFirst <= lNewDataFirst && lLastDataLast >= lNewDataLast) {
                                            mOldFirst = mOldLast = 0;
                                            if (mKlinePage == 1) {
                                                isAscending = true;
                                            }
                                            break;
                                        } else if(lLastDataLast > lNewDataLast){
                                            //加载线程现有的最新数据大于新拿到的最新数据，把新拿到的数据跟旧的数据合并后，绘制Kline
                                            for (int i = 0; i < mKLineLists.size(); i++) {
                                                String hqTime = mKLineLists.get(i).get("HQTIME");
                                                if (null!=hqTime&&!"".equals(hqTime)) {
                                                    long llTime = UtilNumber.IntegerValueOf(hqTime.substring(3));
                                                    if (llTime > lNewDataLast) {
                                                        objList.add(mKLineLists.get(i));
                                                    }
                                                }
                                            }

                                            mKLineLists.clear();
                                            for (int i = 0; i < (Constant.numSpa + 150); i++) {
                                                if (i < objList.size()) {
                                                    mKLineLists.add(objList.get(i));
                                                } else {
                                                    break;
                                                }

                                            }

                                            for (int i = 0; i < mKLineLists.size(); i++) {
                                                String timee = mKLineLists.get(i).get("HQTIME");
                                                if (null!=timee&&!"".equals(timee)) {
                                                    long llTime = UtilNumber.IntegerValueOf(timee.substring(3));
                                                    if (llTime >= lLastDataFirst) {
                                                        miCount = i;
                                                        break;
                                                    }
                                                }
                                            }

                                        } else {
                                            //把旧数据中早于新数据的部分添加到新数据的前面
                                            String firstTimeNew = objList.get(0).get("HQTIME");
                                            if (null!=firstTimeNew&&!"".equals(firstTimeNew)) {
                                                long lNewDataFirstNew = UtilNumber.IntegerValueOf(firstTimeNew.substring(3));
                                                // Cached rows older than the reply's first row are
                                                // put in front of it, and if the result exceeds
                                                // numSpa plus 150 only the newest rows are kept:
                                                // with numSpa 50 and 260 rows, rows 60 to 259
                                                // remain.
                                                if (lNewDataFirst<=lLastDataLast) {
                                                    for (int i = 0; i < mKLineLists.size(); i++) {
                                                        String timeIndex = mKLineLists.get(i).get("HQTIME");

                                                        if (null!=timeIndex&&!"".equals(timeIndex)) {
                                                            long timeLong = UtilNumber.IntegerValueOf(timeIndex.substring(3));
                                                            if (timeLong >= lNewDataFirstNew) {
                                                                for (int j = i - 1; j >= 0; j--) {
                                                                    objList.add(0, mKLineLists.get(j));
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                mKLineLists.clear();
                                                if(objList.size()<=Constant.numSpa + 150){
                                                    mKLineLists = objList;
                                                }else{
                                                    for (int i = objList.size()-150-Constant.numSpa; i <objList.size(); i++) {
                                                        mKLineLists.add(objList.get(i));
                                                    }
                                                }

                                                for (int i = 0; i < mKLineLists.size(); i++) {
                                                    String timee = mKLineLists.get(i).get("HQTIME");
                                                    if (null!=timee&&!"".equals(timee)) {
                                                        long llTime = UtilNumber.IntegerValueOf(timee.substring(3));
                                                        // miCount points just past the first row at or after
                                                        // the old last time.
                                                        if (llTime >= lLastDataLast) {
                                                            miCount = i+1;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        mKLineLists = objList;
                                    }
                                    if (mKLineLists.size() == 0) {
                                        // An empty result steps the page back so the next request
                                        // repeats it.
                                        if (mKlinePage > 1)
                                            mKlinePage--;
                                    } else if (mKLineLists.size() > 0) {
                                        mOldFirst = 0;
                                        mOldLast = 0;
                                        Log.i(TAG, "3、绘制k线=========>" + mKLineLists.size());

                                        if ((lLastDataLast == 0 || lNewDataLast == 0 || lLastDataLast < lNewDataLast || mbIsClickKLine)
                                                && (lLastDataLast == 0 || lNewDataLast == 0 || lLastDataLast >= lNewDataLast || mbIsClickKLine)
                                                && lLastDataLast != 0) {
                                            // 计算结果未被使用
                                            int rise = lNewDataLast < 0 ? -1 : lNewDataLast == 0 ? 0 : 1;
                                        }
                                        // On the first page the order flag returns to ascending.
                                        if (mKlinePage == 1) {
                                            isAscending = true;
                                        }
                                        Log.i(TAG, "3、K线==================>绘制图形所需时间" + (System.currentTimeMillis() - time));
                                    }
                                } else {
                                    Log.e(TAG, "3、返回DATAS列表为空====>");
                                }
                            } else {
                                /**
                                 * 获取K线失败
                                 */
                                Log.e(TAG, "3、====>获取K线失败" + obj);
                            }
                            Log.i(TAG,"K线==================>绘制图形完成");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 10005:
                try {
                    Map stock5  = (Map) msg.obj;
                    if (UtilCommon.isSuccessful(stock5)){
                        Object wareId = stock5.get("WAREID");
                        // The book is refreshed only for the current ware, with YSETPRICE as the
                        // reference price; another ware, a failed reply or an exception shows
                        // placeholders.
                        if (wareId.equals(ATradeApp.mAppMode.getmCurrentWareId())){
                            refreshStock5records((Map<String, String>) ((ArrayList) stock5.get("DATAS")).get(0),stock5.get("YSETPRICE").toString());
                        }else {
                            set5SpeedNotNull();
                        }
                    }else {
                        set5SpeedNotNull();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    set5SpeedNotNull();
                }
                break;
            case 11003:
                /**
                 * 2、分时线程
                 */
                type = ATradeApp.mAppMode.getmTypePosition();
                // Minute replies are used only while the current tab's type is EE; a failed reply
                // appends mInitTimeMap.
                if("EE".equals(PlaceOrderTimesharingHelper.mKType[type])) {
                    if(msg.obj != null) {
                        try {
                            obj = (Map) msg.obj;
                            if (UtilCommon.isSuccessful(obj)) {
                                objTimeList = (ArrayList<Map<String, String>>) obj.get("DATAS");
                                mTimeLists = objTimeList;
                                long time = System.currentTimeMillis();
                                Log.i(TAG,"2、分时线程==================>开始绘制图形"+time);
                            } else {
                                if(mTimeLists == null)
                                    mTimeLists = new ArrayList<Map<String, String>>();
                                mTimeLists.add(mInitTimeMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                   // The chart buttons and book view follow isShowFiveSpeed once minute data
                   // arrives.
                   if(isShowFiveSpeed) {
                        mChartBtn.setVisibility(View.VISIBLE);
                        mChartBtn1.setVisibility(View.GONE);
                        mMyView.setVisibility(View.VISIBLE);
                    } else {
                        mChartBtn.setVisibility(View.GONE);
                        mChartBtn1.setVisibility(View.VISIBLE);
                        mMyView.setVisibility(View.GONE);
                    }
                }

                    break;
        }
    }

    private void findView() {
        String[] stringArray = getResources().getStringArray(R.array.time_kline);

        // Both chart lists start empty so later code can clear and fill them.
        mTimeLists = new ArrayList<>();
        mKLineLists = new ArrayList<>();
        mTitleView = (TextView) findViewById(R.id.txtTitle);

        mTxtName = (TextView) findViewById(R.id.txtName);
        mNewpriceTxtView = (TextView) findViewById(R.id.newpriceTxtView);
        mRaiseloseTxtView = (TextView) findViewById(R.id.raiseloseTxtView);
        mZDFTxtView = (TextView) findViewById(R.id.ZDFTxtView);
        kLineTop01 = (TextView) findViewById(R.id.kLineTop01);
        kLineTop02 = (TextView) findViewById(R.id.kLineTop02);
        kLineTop03 = (TextView) findViewById(R.id.tv_name_price_high);
        kLineTop04 = (TextView) findViewById(R.id.tv_name_price_low);
        mOpenpriceTxtView = (TextView) findViewById(R.id.openpriceTxtView);
        mSetpriceTxtview = (TextView) findViewById(R.id.setpriceTxtview);
        mTvHighPrice = (TextView) findViewById(R.id.tv_price_high);
        mTvLowPrice = (TextView) findViewById(R.id.tv_price_low);
        mChartBtn = findViewById(R.id.chartBtn);
        mChartBtn1 = findViewById(R.id.chartBtn1);
        mMyView = (LinearLayout) findViewById(R.id.myView);
        mChartBtn.setOnClickListener(this);
        mChartBtn1.setOnClickListener(this);
        mTimeLineLayout = (LinearLayout) findViewById(R.id.time_line_layout);
        mTab = (WidgetSlidingTab) findViewById(R.id.tab11);
        // Tab labels come from R.array.time_kline; their positions index
        // PlaceOrderTimesharingHelper.mKType.
        mTab.setDataList(stringArray);

        mTab.setTextColor(UtilCommon.mWhite);
        mTab.setTextSize(getResources().getDimensionPixelSize(R.dimen.little_font_size));
        mLeft = (Button) findViewById(R.id.left);
        mRight = (Button) findViewById(R.id.right);
        mTvMyOrder.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        mBtnSale.setOnClickListener(this);
        // Originals are saved before setCurrentTimeInfo can grey the buttons out.
        mBuyText = mBtnBuy.getText();
        mSaleText = mBtnSale.getText();
        mBuyBackground = mBtnBuy.getBackground();
        mSaleBackground = mBtnSale.getBackground();
    }

    private void tabListener() {
        // A tab click sets the line type from mKType at that position, resets miCount, stores the
        // position and reloads the chart from page 1.
        mTab.setOnTabItemClickListener((v, position) -> {

            ATradeApp.mAppMode.setLineType( PlaceOrderTimesharingHelper.mKType[position]);
            miCount = 0;

            ATradeApp.mAppMode.setmTypePosition( position);
            getKlineData();
        });

        mTab.setOnTabScrollListener(new WidgetSlidingTab.OnTabScrollListener() {
            @Override
            public void onScrollStart() {
                // The arrows follow the scroll: at the start only the left one is disabled, at the
                // end only the right, and in between both are enabled.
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

    /**
     * True when called within 2000 ms of the previous call. With calls at 1000, 2500 and 5000 ms
     * after a start where lastClickTime was 0, the results are false, true and false, since each
     * call updates lastClickTime.
     */
    public static boolean isFastClick() {

        long currentTime = System.currentTimeMillis();

        boolean isClick;

        if (currentTime - lastClickTime < 2000) {

            isClick = true;

        }else {

            isClick = false;

        }

        lastClickTime = currentTime;

        return isClick;

    }



    /**
     * 请求分时、K线数据
     */
    private void getKlineData(){
        // The page is reset first and both charts are cleared before a new subscription, and
        // running parse tasks are cancelled so an old batch cannot redraw after the switch.
        mKlinePage = 1;//置为第一页
        reset();//清除数据
        initKlinedata();
        if (mMinuteTask != null && mMinuteTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mMinuteTask.cancel(true);
        }
        if (kDataTask != null && kDataTask.getStatus() == AsyncTask.Status.RUNNING) {
            kDataTask.cancel(true);
        }
        // Position 0 shows the minute chart; every other position shows the candlestick chart with
        // its loading progress and clears the day cache.
        switch (ATradeApp.mAppMode.getmTypePosition())
        {
            case 0:
                //分时
                mCandlestickChartView.setVisibility(View.GONE);
                mMinuteChartView.setVisibility(View.VISIBLE);
                adapter.clearHeaderData();
                break;
            default:
                //日
                //周
                //月
                ATradeApp.wareMarketDaysKLinesList.clear();
                mCandlestickChartView.setVisibility(View.VISIBLE);
                mCandlestickChartView.showLoadingProgress();
                mAdapter.clearData();
                mMinuteChartView.setVisibility(View.GONE);
                break;
        }

        // The subscription is sent on the pool: position 0 asks for minute and deal data; other
        // positions ask for page 1 of day-type data for E, F and G or minute-type data otherwise.
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            try
            {
                if (iBackService != null)
                {
                    switch (ATradeApp.mAppMode.getmTypePosition())
                    {
                        case 0:
                            iBackService.sendMessage("getTimesDealsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()));
                            break;
                        default:
                            if (mKlinePage == 1)
                            {
                                Log.e(TAG, "1425请求订阅K线数据——品种：" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + "," + "周期类型：" + ATradeApp.mAppMode.getLineType() + "," + "页码：" + mKlinePage);
                                if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType()) || "G".equals(ATradeApp.mAppMode.getLineType()))
                                {
                                    iBackService.sendMessage("getKLinesDayDetailsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + "," + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                                }else{
                                    iBackService.sendMessage("getKLinesMinuteDetailsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + "," + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                                }
                            }else{
                                Log.i(TAG, "k线不在第一页时，停止刷新=========>" + mKlinePage);
                            }
                            break;
                    }

                }
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        });
    }

    /**
     * 重新订阅当前展示的数据
     */
    private void reSubscribeKlineData()
    {
        // Used after the network returns: it resends the current subscription without clearing the
        // charts, and ends the refresh state after 15 seconds.
        mKlinePage = 1;//置为第一页
        if (mMinuteTask != null && mMinuteTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mMinuteTask.cancel(true);
        }
        if (kDataTask != null && kDataTask.getStatus() == AsyncTask.Status.RUNNING) {
            kDataTask.cancel(true);
        }
        switch (ATradeApp.mAppMode.getmTypePosition()) {
            case 0:
                //分时
                mCandlestickChartView.setVisibility(View.GONE);
                mMinuteChartView.setVisibility(View.VISIBLE);
                break;
            default:
                //日
                //周
                //月
                mCandlestickChartView.setVisibility(View.VISIBLE);
                mHandler.postDelayed(() -> mCandlestickChartView.refreshComplete(),15000);

                mMinuteChartView.setVisibility(View.GONE);
                break;
        }

        // Same request rules as getKlineData.
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            try
            {
                if (iBackService != null)
                {
                    switch (ATradeApp.mAppMode.getmTypePosition())
                    {
                        case 0:
                            iBackService.sendMessage("getTimesDealsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()));
                            break;
                        default:
                            if (mKlinePage == 1)
                            {
                                if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType()) || "G".equals(ATradeApp.mAppMode.getLineType()))
                                {
                                    iBackService.sendMessage("getKLinesDayDetailsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + "," + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                                }else{
                                    iBackService.sendMessage("getKLinesMinuteDetailsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + "," + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                                }
                            }
                            break;
                    }

                }
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        });
    }

    public void reset() {
        mCandlestickChartView.reset();
        mMinuteChartView.reset();
    }

    /**
     * 初始化定时器
     */
    private void startTimerTask(){

        // Task and timer are created once; the first refresh runs after 6000 ms and then every
        // 6000 ms on the timer thread.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    //定时刷新分时或K线
                    refreshTimeOrKLine();
                }
            };
        }
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 6000, 6000);
        }
    }

    /**
     * Only hides both chart buttons and the book view; the data request happens elsewhere.
     */
    private void initKlinedata(){

        mChartBtn.setVisibility(View.GONE);
        mChartBtn1.setVisibility(View.GONE);
        mMyView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds both books from a quote map: sell rows from SALPRICE5 down to SALPRICE1, so
     * SALPRICE1 ends at index 4, and buy rows from BUYPRICE1 to BUYPRICE5. Both adapters get
     * lastPrice as reference before notifying, and the buy dialog price is refreshed in between.
     */
    private void refreshStock5records(Map<String, String> map, String lastPrice) {
        mListMapSell.clear();

        for (int i = 5; i >= 1; i--) {
            HashMap<String, Object> mList = new HashMap<>();
            mList.put("NAME", "卖" + i);
            mList.put("PRICE", map.get("SALPRICE" + i));
            mList.put("QTY", map.get("SALQTY" + i));
            mListMapSell.add(mList);
        }
        synchronized (mAdapterBuyFiveSpeed) {
            mAdapterBuyFiveSpeed.setMfPriYestoday(lastPrice);
            mAdapterBuyFiveSpeed.notifyDataSetChanged();
        }
        showDlgPrice(UtilNumber.DoubleValueOf(lastPrice));
        mListMapBuy.clear();
        for (int i = 1; i <= 5; i++) {
            HashMap<String, Object> mList = new HashMap<>();
            mList.put("NAME", "买" + i);
            mList.put("PRICE", map.get("BUYPRICE" + i));
            mList.put("QTY", map.get("BUYQTY" + i));
            mListMapBuy.add(mList);
        }
        synchronized (mAdapterSaleFiveSpeed) {
            mAdapterSaleFiveSpeed.setMfPriYestoday(lastPrice);
            mAdapterSaleFiveSpeed.notifyDataSetChanged();
        }
    }

    /**
     * Writes only while the buy dialog exists. It reads the last sell row, index 4 at most, which
     * is 卖1; a zero or missing price shows -- in both the price and the total.
     */
    private void showDlgPrice(double lastPrice) {
        if (mTvDlgBuyNewPrice != null) {
            int position = mListMapSell.size() - 1;
            if (position > 4) position = 4;
            if (mListMapSell.get(position).containsKey("PRICE")
                    && mListMapSell.get(position).get("PRICE")!= null) {
                if (UtilNumber.DoubleValueOf(mListMapSell.get(position).get("PRICE").toString()) == 0) {
                    mTvDlgBuyNewPrice.setText("--");
                    tvAllMoney.setText("--");
                } else {
                    mTvDlgBuyNewPrice.setText(UtilNumber.parseStrHasZero(mListMapSell.get(position).get("PRICE").toString(), 1));
                    tvAllMoney.setText(UtilNumber.parseStrHasZero(mListMapSell.get(position).get("PRICE").toString(), 1));
                }
            } else {
                mTvDlgBuyNewPrice.setText("--");
                tvAllMoney.setText("--");
            }
        }
    }

    /**
     * 相关用listview展示的5档数据设为正在加载的默认展示值
     */
    private void set5SpeedNotNull() {
        mListMapSell.clear();
        mListMapBuy.clear();
        for (int i = 5; i >= 1; i--) {
            HashMap<String, Object> mList = new HashMap<>();
            mList.put("NAME", "卖" + i);
            mList.put("PRICE", "--");
            mList.put("QTY", "--");
            mListMapSell.add(mList);
        }
        for (int i = 1; i <= 5; i++) {
            HashMap<String, Object> mList = new HashMap<>();
            mList.put("NAME", "买" + i);
            mList.put("PRICE", "--");
            mList.put("QTY", "--");
            mListMapBuy.add(mList);
        }
        synchronized (mAdapterBuyFiveSpeed){
            mAdapterBuyFiveSpeed.notifyDataSetChanged();
        }
        synchronized (mAdapterSaleFiveSpeed) {
            mAdapterSaleFiveSpeed.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the header from a single-ware reply. Unlike refreshWareInfo it does not store the
     * map as currentWareInfo, and it sets the sale dialog's cost to the plain new price without
     * the spread.
     */
    private void initWareTxt(Map<String, String> map) {

        mTxtName.setText(map.get("WAREID"));

        //最新价
        int textColor = UtilCommon.getColorByCompare(map.get("NEWPRICE"), map.get("SETPRICE"));
        mNewpriceTxtView.setTextColor(textColor);
        if(ATradeApp.DECIMAL_PLACE_COUNT == 4){
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(map.get("NEWPRICE"), 1,true));
        }else {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(map.get("NEWPRICE"), 1));
            if(null != mTvDlgSaleNewPrice){
                mTvDlgSaleNewPrice.setText(UtilNumber.parseStrHasZero(map.get("NEWPRICE"), 1));
                tvmyprice.setText(""+UtilNumber.parseStrHasZero(map.get("NEWPRICE"), 1));
                mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(map.get("NEWPRICE"), 1) + "元");
            }
        }

        mRaiseloseTxtView.setTextColor(textColor);
        if(ATradeApp.DECIMAL_PLACE_COUNT == 4){
            mRaiseloseTxtView.setText(UtilNumber.numBigDecimaStr(map.get("RAISELOSE"), 1,true));
        }else {
            mRaiseloseTxtView.setText(UtilNumber.numBigDecimaStr(map.get("RAISELOSE"), 1));
        }
        mZDFTxtView.setTextColor(textColor);
        if("--".equals(UtilNumber.numBigDecimaStr(map.get("ZDF"), 1))){
            mZDFTxtView.setText("--");
        }else {
            mZDFTxtView.setText(UtilNumber.numBigDecimaStr(map.get("ZDF"), 1) + "%");
        }

        //今开
        mOpenpriceTxtView.setTextColor(UtilCommon.getColorByCompare(map.get("OPENPRICE"), map.get("SETPRICE")));
        // 最高
        mTvHighPrice.setTextColor(UtilCommon.getColorByCompare(map.get("HIGHPRICE"), map.get("SETPRICE")));
        // 最低
        mTvLowPrice.setTextColor(UtilCommon.getColorByCompare(map.get("LOWPRICE"), map.get("SETPRICE")));

        if(ATradeApp.DECIMAL_PLACE_COUNT == 4){
            mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(map.get("OPENPRICE"), 1,true));
            mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(map.get("SETPRICE"), 1,true));
            mTvHighPrice.setText(UtilNumber.parseStrHasZero(map.get("HIGHPRICE"), 1,true));
            mTvLowPrice.setText(UtilNumber.parseStrHasZero(map.get("LOWPRICE"), 1,true));
        }else {
            mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(map.get("OPENPRICE"), 1));
            mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(map.get("SETPRICE"), 1));
            mTvHighPrice.setText(UtilNumber.parseStrHasZero(map.get("HIGHPRICE"), 1));
            mTvLowPrice.setText(UtilNumber.parseStrHasZero(map.get("LOWPRICE"), 1));
        }

        countAndHodeView(map);

        UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        userInfo.setCurrentWareId(map.get("WAREID"));
        userInfo.setCurrentWareName(map.get("WARENAME"));

        // The trading state and button look are refreshed last, from the same map.
        setCurrentTimeInfo(map);
    }

    /**
     * Timer-driven refresh: resets to page 1, cancels running parse tasks, shows the chart for the
     * current tab and resends the subscription; the refresh state ends after 2 seconds.
     */
    private void refreshTimeOrKLine()
    {
        initKlinedata();
        mKlinePage = 1;
        if (mMinuteTask != null && mMinuteTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mMinuteTask.cancel(true);
        }
        if (kDataTask != null && kDataTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            kDataTask.cancel(true);
        }
        switch (ATradeApp.mAppMode.getmTypePosition()) {
            case 0:
                //分时
                mCandlestickChartView.setVisibility(View.GONE);
                mMinuteChartView.setVisibility(View.VISIBLE);
                break;
            default:
                //日
                //周
                //月
                mCandlestickChartView.setVisibility(View.VISIBLE);
                mHandler.postDelayed(() -> mCandlestickChartView.refreshComplete(),2000);
                mMinuteChartView.setVisibility(View.GONE);
                break;
        }

        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
           try {
               if (iBackService != null)
               {
                   switch (ATradeApp.mAppMode.getmTypePosition())
                   {
                       case 0:
                           iBackService.sendMessage("getTimesDealsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()));
                           break;
                       default:
                           if (mKlinePage == 1)
                           {
                               if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType()) || "G".equals(ATradeApp.mAppMode.getLineType()))
                               {
                                   iBackService.sendMessage("getKLinesDayDetailsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + "," + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                               }else{
                                   iBackService.sendMessage("getKLinesMinuteDetailsDetails" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + "," + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                               }
                           }
                           break;
                   }

               }
               else
               {
                   Log.i(TAG, "2148订阅服务没初始化===" + iBackService);
               }
           }catch (RemoteException e)
           {
               e.printStackTrace();
           }
       });
    }

    /**
     * 调用动画窗口
     */
    private void viewAnimation() {
        mKline_Detail_llyt = (LinearLayout) findViewById(R.id.kline_Detail_llyt);
        mView5 = findViewById(R.id.chartRight1);
        mView5.setOnClickListener(this);
        btnSpeed1 = (Button) findViewById(R.id.fiveSpeed1);
        btnSpeed1.setOnClickListener(this);
        btnDetail1 = (Button) findViewById(R.id.detail1);
        btnDetail1.setOnClickListener(this);
        mViewMx = (RelativeLayout) findViewById(R.id.chartRight2);
        mViewMx.setOnClickListener(this);
        btnDetail2 = (Button) findViewById(R.id.detail2);
        btnDetail2.setOnClickListener(this);
        btnSpeed2 = (Button) findViewById(R.id.fiveSpeed2);
        btnSpeed2.setOnClickListener(this);
        mView5.setVisibility(View.GONE);
        mvaFiveMx = (ViewAnimator) findViewById(R.id.viewaniFiveMx);

        miCurrAni = 1;
        miDuration = 390;
        maniIn = new Animation[3];

        maniOut = new Animation[3];
        // Three in-animation choices: a horizontal scale from 0.1 to 1, a UtilAnimationRo3 with
        // 10, and a 100 px horizontal shift; each uses the same object for in and out.
        maniIn[0] = new ScaleAnimation(0.1f, 1f, 1f, 1f);
        maniOut[0] = maniIn[0];
        maniIn[0].setDuration(miDuration);
        maniIn[0].setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_interpolator));

        maniIn[1] = new UtilAnimationRo3(10);
        maniOut[1] = maniIn[1];
        maniIn[1].setDuration(miDuration);

        maniIn[2] = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 100, TranslateAnimation.ABSOLUTE,
                0, TranslateAnimation.ABSOLUTE, 0);
        maniIn[2].setDuration(miDuration);
        maniOut[2] = maniIn[2];
        maniIn[2].setRepeatMode(Animation.INFINITE);
        maniIn[2].setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
        mvaFiveMx.setInAnimation(maniIn[miCurrAni]);
        mvaFiveMx.setOutAnimation(maniOut[miCurrAni]);
        // 买五
        mLviewBuyFiveSpeed = (ListView) findViewById(R.id.listViewSFiveSpeed);
        mLviewSaleFiveSpeed = (ListView) findViewById(R.id.listViewBFiveSpeed);
        // The helper's empty lists become the book's backing lists; later updates clear and refill
        // them in place so the adapters keep showing the same objects.
        mListMapSell = mTimeKlineHelper.getNullBuyFiveSpeed();
        mAdapterBuyFiveSpeed = new AdapterPlaceOrder(this,
                mListMapSell);
        mListMapBuy = mTimeKlineHelper.getNullSaleFiveSpeed();
        mAdapterSaleFiveSpeed = new AdapterPlaceOrder(this,
                mListMapBuy);
        mLviewBuyFiveSpeed.setAdapter(mAdapterBuyFiveSpeed);
        mLviewSaleFiveSpeed.setAdapter(mAdapterSaleFiveSpeed);
        mLviewBuyFiveSpeed.setOnTouchListener(this);
        mLviewSaleFiveSpeed.setOnTouchListener(this);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);

        mMXLists = new ArrayList<Map<String, String>>();

        // 明细占位数据
        for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("HQTIME", "--:--:--");
            map.put("NEWPRICE", "--");
            map.put("NOWNUM", "--");
            mMXLists.add(map);
        }
    }

    /**
     * 清空明细数据并填充占位行
     */
    private void clearKDetail() {
        mMXLists.clear();
        for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("HQTIME", "--:--:--");
            map.put("NEWPRICE", "--");
            map.put("NOWNUM", "--");
            mMXLists.add(map);
        }
    }

    // map用 map(旧)改旧值，新map(新)中存在只取新值
    // 新map中没有的值，旧map中也没有删除
    public Map<String, String> MergeNewMap2OldMap(Map<String, String> oldMap,
                                                  Map<String, String> newMap) {
        // The old map is copied, not changed, and new values overwrite it. When NEWPRICE is
        // present, RAISELOSE becomes new price minus old SETPRICE and ZDF that difference divided
        // by SETPRICE times 100: NEWPRICE 105 with SETPRICE 100 gives 5 and 5.
        Map<String, String> map = new HashMap<String, String>(oldMap);
        map.putAll(newMap);
        if (newMap.containsKey("NEWPRICE")) {
            //更新涨跌幅、涨跌额
            map.put("RAISELOSE", UtilArith.sub(
                    UtilNumber.str2Double(newMap.get("NEWPRICE")),
                    UtilNumber.str2Double(oldMap.get("SETPRICE"))) + "");
            map.put("ZDF", UtilArith.mul2String(UtilArith.div(
                    UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")),
                            UtilNumber.str2Double(oldMap.get("SETPRICE"))), UtilNumber.str2Double(oldMap.get("SETPRICE"))), 100) + "");
        }
        return map;
    }

    /**
     * 刷新当前商品的行情信息
     *
     * @param map 商品行情
     */
    private void refreshWareInfo(Map<String, String> map) {
        // The map becomes currentWareInfo first, so the next push merges onto it.
        currentWareInfo = map;
        mTxtName.setText(map.get("WAREID"));
        int colorBySetPrice = UtilCommon.getColorByCompare(map.get("NEWPRICE"), map.get("SETPRICE"));
        mNewpriceTxtView.setTextColor(colorBySetPrice);
        if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(
                    map.get("NEWPRICE"), 1, true));
        } else {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(
                    map.get("NEWPRICE"), 1));
            // 委托价格
            if (null != mTvDlgSaleNewPrice) {
                //委托价格，弹窗里写的价格（现价）
                mTvDlgSaleNewPrice.setText(UtilNumber.parseStrHasZero(
                        map.get("NEWPRICE"), 1));
                mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(
                        map.get("NEWPRICE"), 1) + "元");
                // The sale dialog's cost is the new price plus the spread field.
                tvmyprice.setText(UtilNumber.DoubleValueOf(map.get("NEWPRICE")) + UtilNumber.DoubleValueOf(edtPriceDiff.getText().toString()) + "");
            }
        }

        mRaiseloseTxtView.setTextColor(colorBySetPrice);
        // Missing RAISELOSE or ZDF keys leave the old text and are only logged.
        if (map.containsKey("RAISELOSE")) {
            if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
                mRaiseloseTxtView
                        .setText(UtilNumber.numBigDecimaStr(
                                map.get("RAISELOSE"), 1, true));
            } else {
                mRaiseloseTxtView.setText(UtilNumber.numBigDecimaStr(
                        map.get("RAISELOSE"), 1));
            }
        } else {
            Log.i(TAG, "获取溢价量时出错啦，不存在RAISELOSE键值");
        }

        mZDFTxtView.setTextColor(colorBySetPrice);
        if (map.containsKey("ZDF")) {
            if ("--".equals(UtilNumber.numBigDecimaStr(map.get("ZDF"), 1))) {
                mZDFTxtView.setText("--");
            } else {
                mZDFTxtView.setText(UtilNumber.numBigDecimaStr(map.get("ZDF"),
                        1) + "%");
            }
        } else {
            Log.i(TAG, "获取溢价幅时出错啦，不存在ZDF键值");
        }

        int openColor = UtilCommon.getColorByCompare(map.get("OPENPRICE"),
                map.get("SETPRICE"));
        mOpenpriceTxtView.setTextColor(openColor);
        mTvHighPrice.setTextColor(UtilCommon.getColorByCompare(map.get("HIGHPRICE"), map.get("SETPRICE")));
        mTvLowPrice.setTextColor(UtilCommon.getColorByCompare(map.get("LOWPRICE"), map.get("SETPRICE")));

        if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
            mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(
                    map.get("OPENPRICE"), 1, true));
            mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(
                    map.get("SETPRICE"), 1, true));
            mTvHighPrice.setText(UtilNumber.parseStrHasZero(
                    map.get("HIGHPRICE"), 1, true));
            mTvLowPrice.setText(UtilNumber.parseStrHasZero(
                    map.get("LOWPRICE"), 1, true));
        } else {
            mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(
                    map.get("OPENPRICE"), 1));
            mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(
                    map.get("SETPRICE"), 1));
            mTvHighPrice.setText(UtilNumber.parseStrHasZero(
                    map.get("HIGHPRICE"), 1));
            mTvLowPrice.setText(UtilNumber.parseStrHasZero(
                    map.get("LOWPRICE"), 1));
        }

        countAndHodeView(map);

        UserInfo curModeUser = ATradeApp.mAppMode
                .getPatternMode(ATradeApp.ATRADE_PATTERN);
        // The user info of the trade pattern follows the latest map's id and name.
        curModeUser.setCurrentWareId(map.get("WAREID"));
        curModeUser.setCurrentWareName(map.get("WARENAME"));

        setCurrentTimeInfo(map);
    }

    private void restoreTradeButtons() {
        mBtnBuy.setBackground(mBuyBackground);
        mBtnBuy.setText(mBuyText);
        mBtnBuy.setEnabled(true);
        mBtnSale.setBackground(mSaleBackground);
        mBtnSale.setText(mSaleText);
        mBtnSale.setEnabled(true);
    }

    /**
     * 刷新交易时间、交易状态及买卖按钮
     *
     * @param map 商品行情
     */
    private void setCurrentTimeInfo(Map<String, String> map) {
        // The first two characters of the ware key look up its trading times in
        // bidTradeTimesInfoMap.
        String str = ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId());
        String currBidKey = ATradeApp.bidTradeTimesInfoMap.get(str.substring(0, 2));
        String[] str1 = currBidKey.split(",");

        SimpleDateFormat bartDateFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat bartDateFormat3 = new SimpleDateFormat("HHmmss");

        if (map.get("TIME") != null) {

            String st = map.get("TIME").toString();
            int ll = st.length();
            // 时间补足6位
            if (ll < 6) {
                for (int i = 0; i < 6 - ll; i++) {
                    st = 0 + st;
                }
            }
            try {
                Date date = bartDateFormat3.parse(st);
                long millionSeconds = date.getTime();
                mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.green));
                mTvTradeTime.setText(bartDateFormat.format(millionSeconds));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        // The JQ state decides the label and buttons. 1 greys both buttons out with 休市 and leaves
        // the label. 2, 3 and 4 show 交易中 and restore the buttons. 5, A and C change the label and
        // time but leave the buttons as they were. B and every other value, including null, grey
        // the buttons out.
        String isTradingState = ATradeApp.mStrTradeStateMap.get("JQ");

        if ("1".equals(isTradingState)) {
            mBtnBuy.setBackgroundResource(R.color.bg_color_b4b4b4);
            mBtnBuy.setText("休市");
            mBtnBuy.setEnabled(false);
            mBtnSale.setBackgroundResource(R.color.bg_color_b4b4b4);
            mBtnSale.setEnabled(false);
            mBtnSale.setText("休市");
        } else if ("2".equals(isTradingState)) {
            mTvTradeState.setText("交易中");
            restoreTradeButtons();
        } else if ("3".equals(isTradingState)) {
            mTvTradeState.setText("交易中");
            restoreTradeButtons();
        } else if ("4".equals(isTradingState)) {
            mTvTradeState.setText("交易中");
            restoreTradeButtons();
        } else if ("5".equals(isTradingState)) {// 开市暂停
            mTvTradeState.setText("开市暂停");
            mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.text_color_333333));
            mTvTradeTime.setText("--:--:--");
        } else if ("A".equals(isTradingState)) {// 挂起
            mTvTradeState.setText("挂起");
            mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
            mTvTradeTime.setText("--:--:--");
        } else if ("B".equals(isTradingState)) {// 强行闭市
            mTvTradeState.setText("强行闭市");
            mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
            mBtnBuy.setBackgroundResource(R.color.bg_color_b4b4b4);
            mBtnBuy.setText("休市");
            mBtnBuy.setEnabled(false);
            mBtnSale.setBackgroundResource(R.color.bg_color_b4b4b4);
            mBtnSale.setEnabled(false);
            mBtnSale.setText("休市");
            mTvTradeTime.setText("--:--:--");
        } else if ("C".equals(isTradingState)) {// 未交易
            mTvTradeState.setText("未交易");
            mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
            mTvTradeTime.setText("--:--:--");
        } else {// 闭市
            mTvTradeState.setText("闭市");
            mBtnBuy.setBackgroundResource(R.color.bg_color_b4b4b4);
            mBtnBuy.setText("休市");
            mBtnBuy.setEnabled(false);
            mBtnSale.setBackgroundResource(R.color.bg_color_b4b4b4);
            mBtnSale.setEnabled(false);
            mBtnSale.setText("休市");
            mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.text_color_333333));
            mTvTradeTime.setText("--:--:--");
        }

    }

    // / <summary>
    // / 更新明细的
    // / </summary>
    // / <param name="markets">推送数据</param>
    public List<Map<String, String>> updateMXLists(List<Map<String, String>> mxlist, List<SerializableMap> markets) {
        List<Map<String, String>> vals = new ArrayList<Map<String, String>>();
        Map<String, String> lastmxmap = new HashMap<String, String>();
        Log.i(TAG, "本地成交明细：" + mxlist.toString());
        Log.i(TAG, "本地第1笔成交明细时间：" + mxlist.get(0).get("HQTIME"));
        Log.i(TAG, "本地第12笔成交明细时间：" + mxlist.get(11).get("HQTIME"));
        int position = 0;
        int c = 11;
        for (int i = c; i >= 0; i--) {
            if (!mxlist.get(i).get("HQTIME").contains("--")) {
                lastmxmap = mxlist.get(i);
                position = i;
                break;
            }
        }
        Log.i(TAG, "本地最新成交明细时间：" + lastmxmap.get("HQTIME"));

        if (lastmxmap.size() > 0) {

            String time = "";

            // A row with TIMESTAMP carries a full date in HQTIME; otherwise today's date is put in
            // front of the time.
            if (lastmxmap.containsKey("TIMESTAMP")) {
                try {
                    time = dfDateFull.parse(lastmxmap.get("HQTIME")).getTime() + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    time = dfDateFull.parse(dfDate.format(new Date()) + " " + lastmxmap.get("HQTIME")).getTime() + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Log.i(TAG, "推送行情记录数：" + markets.size());
            // 循环推送数据
            for (int i = 0; i < markets.size(); i++) {
                SerializableMap sm = markets.get(i);
                Map<String, String> mp = sm.getMap();
                if (ATradeApp.mAppMode.getmCurrentWareId().equals(mp.get("WAREID"))) {
                    try {
                        if (UtilTime.isNewTime("" + (dfDateFull.parse(mp.get("HQTIME")).getTime()), time)) {
                            List<SerializableMap> markets1 = markets.subList(i, markets.size());
                            // Local rows 0 to position are kept: with real rows at 0 to 4 and
                            // pushes newer from the second one, the result is five local rows plus
                            // the later pushes.
                            vals.addAll(mxlist.subList(0, position + 1));
                            for (int j = 0; j < markets1.size(); j++) {
                                // 行情是当前品种，才存储到明细
                                if (ATradeApp.mAppMode.getmCurrentWareId().equals(markets1.get(j).getMap().get("WAREID"))) {
                                    vals.add(markets1.get(j).getMap());
                                }
                            }
                            break;
                        } else {
                            Log.e(TAG, "position111:" + position);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Log.i(TAG, "合并推送成交明细到本地发生错误：" + e.getMessage());
                    }
                }
            }
            if (vals.size() > 0) {
                Log.i(TAG, "推送、本地成交明细合并后第1笔：" + vals.get(0).toString());
                Log.i(TAG, "推送、本地成交明细合并后最后1笔：" + vals.size() + "---" + vals.get(vals.size() - 1).toString());
            }
            // More than twelve rows keeps the newest twelve; fewer are padded to miDetailCount.
            if (vals.size() > 12) {
                List<Map<String, String>> valsnew = vals.subList(vals.size() - 12, vals.size());
                Log.i(TAG, "valsnew第1笔：" + valsnew.get(0).toString());
                Log.i(TAG, "valsnew最后1笔：" + valsnew.size() + "---" + valsnew.get(valsnew.size() - 1).toString());
                return valsnew;
            } else if (vals.size() < 12) {
                for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (vals.size() <= i) {
                        map.put("HQTIME", "--:--:--");
                        map.put("NEWPRICE", "--");
                        map.put("NOWNUM", "--");
                        vals.add(map);
                    }
                }
                return vals;
            } else {
                return vals;
            }
        }

        else {
            // Without any real local row, only pushed rows for the current ware are taken, then
            // padded.
            for (int i = 0; i < markets.size(); i++) {
                Map<String, String> mp = markets.get(i).getMap();
                if (ATradeApp.mAppMode.getmCurrentWareId().equals(mp.get("WAREID"))) {
                    vals.add(mp);
                } else {
                    Log.i(TAG, "接受新成交明细数据不是当前查看品种的数据");
                }
            }
            for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
                Map<String, String> map = new HashMap<String, String>();
                if (vals.size() <= i) {
                    map.put("HQTIME", "--:--:--");
                    map.put("NEWPRICE", "--");
                    map.put("NOWNUM", "--");
                    vals.add(map);
                }
            }
            return vals;
        }
    }

	/**
	 * Both chart buttons are hidden in either case; only the book view follows isShowFiveSpeed.
	 */
	private void showOrHideDealsDetails(){
		if(isShowFiveSpeed){
			mChartBtn.setVisibility(View.GONE);
			mChartBtn1.setVisibility(View.GONE);
			mMyView.setVisibility(View.VISIBLE);
		}else {
			mChartBtn.setVisibility(View.GONE);
			mChartBtn1.setVisibility(View.GONE);
			mMyView.setVisibility(View.GONE);
		}
	}

	private void initProgressDialog() {
		// The dialog cannot be cancelled by the user, so only the code paths below close it.
		mProgressDialog = WidgetCommonProgressDialog.createDialog(this);
		mProgressDialog.setCancelable(false);
	}

	private void showProgressDialog() {
		// Posted to mHandler so background code may call it; the showing check avoids showing it
		// twice.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
			}
		});
	}

	/**
	 * Synchronized so two callers cannot both see it showing and dismiss it twice.
	 */
	private synchronized void hideProgressDialog() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * Shows progress and starts GetCountTask when the network is up, reusing a pending task,
	 * ignoring the tap while one runs and replacing a finished one; without network the progress
	 * is hidden and a toast shown.
	 */
	private void showAgreement(){
		showProgressDialog();
		if(getCountTask==null){
			getCountTask=new GetCountTask();
		}
		if(isNetworkAvailable(this)){
			if(getCountTask.getStatus()== AsyncTask.Status.PENDING){
				getCountTask.execute();

			}else if(getCountTask.getStatus()== AsyncTask.Status.RUNNING){
			}else if(getCountTask.getStatus()== AsyncTask.Status.FINISHED){
				getCountTask=new GetCountTask();
				getCountTask.execute();
			}
		}else {
			mHandler.post(this::hideProgressDialog);
			showToast(R.string.network_except);
		}
	}

	/**
	 * 获取定金
	 * @param warid 商品代码
	 */
	private void setRefreshPriceAndPayment(final String warid) {
		Map map=wareInfos.get(warid);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(map!=null&&"A".equals(map.get("BAILFLAG"))) {
					double price = Double.valueOf((String)map.get("BBAIL")) * Double.valueOf((String) map.get("POINT"));
					tvprice.setText("定金:￥"+UtilNumber.parseStrHasZero(price+"",2)+"元");
				}else if(map!=null&&"B".equals(map.get("BAILFLAG"))){
					double price=UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString())*Double.valueOf((String)map.get("BBAIL"))*Double.valueOf((String)map.get("POINT"))/100;
					tvprice.setText("定金:￥"+UtilNumber.parseStrHasZero(price+"",2)+"元");
				}
			}
		});

	}


	/**
	 * Recomputes buy-side deposit, fee and the remaining-count hint on the UI thread. price
	 * collects the per-unit deposit and fee, and the shown amounts multiply by the count. Example:
	 * deposit flag A with BBAIL 50 and POINT 2 gives 100, fee flag A with BACOMM 1 and SBCOMM 1
	 * gives 4, so with count 3 the labels read 300.00元 and 12.00元.
	 */
	private void setRefreshPrice(final String warid,final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int count;
				if(!TextUtils.isEmpty(str)){
					// An empty count counts as 1.
					count=Integer.valueOf(str);
				}else{
					count=1;
				}
				double price=0;
				Map map=wareInfos.get(warid);
				if(map!=null&&"A".equals(map.get("BAILFLAG"))) {
					price += UtilNumber.DoubleValueOf((String) map.get("BBAIL")) * UtilNumber.DoubleValueOf((String) map.get("POINT"));
					double moneyCount=UtilNumber.DoubleValueOf((String) map.get("BBAIL"))*UtilNumber.DoubleValueOf((String) map.get("POINT"))*count;
					tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}else if(map!=null&&"B".equals(map.get("BAILFLAG"))){
					price+=UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString())*UtilNumber.DoubleValueOf((String) map.get("BBAIL"))*UtilNumber.DoubleValueOf((String) map.get("POINT"))/100;
					double moneyCount=UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString())*UtilNumber.DoubleValueOf((String) map.get("BBAIL"))*UtilNumber.DoubleValueOf((String) map.get("POINT"))/100*count;
					tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}
				try{
					if(map!=null&&"A".equals(map.get("COMMFLAG"))){
						// Fee flag A charges (BACOMM + SBCOMM) times POINT plus the extras from
						// getArgFlag and getStor; other flags scale the same sum by the header
						// price over 100. A NumberFormatException here leaves the fee label
						// unchanged.
						price=price+(Double.valueOf((String)map.get("BACOMM"))+Double.valueOf((String)map.get("SBCOMM")))*Double.valueOf((String)map.get("POINT"))+getArgFlag(map)+getStor(map);
						double moneyCount=((Double.valueOf((String)map.get("BACOMM"))+Double.valueOf((String)map.get("SBCOMM")))*Double.valueOf((String)map.get("POINT"))+getArgFlag(map)+getStor(map))*count;
						tvServiceFee.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
					}else if(map!=null){
						price=price+(Double.valueOf((String)map.get("BACOMM"))+Double.valueOf((String)map.get("SBCOMM")))*Double.valueOf((String)map.get("POINT"))*Double.valueOf(mNewpriceTxtView.getText().toString())/100+getArgFlag(map)+getStor(map);
						double moneyCount=((Double.valueOf((String)map.get("BACOMM"))+Double.valueOf((String)map.get("SBCOMM")))*Double.valueOf((String)map.get("POINT"))*Double.valueOf(mNewpriceTxtView.getText().toString())/100+getArgFlag(map)+getStor(map))*count;
						tvServiceFee.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
					}
				}catch (NumberFormatException e){
					e.printStackTrace();
				}
				double money = 0;
				// Available money comes from the label set by FundsDetailTask, with its ￥
				// stripped; a label with -- counts as 0.
				if (!tvavailableMoney.getText().toString().contains("--")) {
					money = Double.valueOf(tvavailableMoney.getText().toString().replace("￥", ""));
				}
				// The remaining count is money over per-unit cost, cut at the decimal point as
				// text: ￥1040 over 104 gives 10.0 and shows 10. A per-unit cost of 0 makes the
				// double division give Infinity or NaN, which has no point and is shown as is.
				String a=money/price+"";
				if(a.contains(".")){
					String b=a.substring(0,a.lastIndexOf("."));
					a=b;
				}
				// ONCENUM is cut at its decimal point in the same way.
				String mOnceNum=map.get("ONCENUM").toString();
				if (mOnceNum.contains(".")){
					String c=mOnceNum.substring(0,mOnceNum.lastIndexOf("."));
					mOnceNum=c;
				}
				tvCountTitle.setText("（余额量:"+mOnceNum+"剩余量:"+a+")");

			}
		});

	}

	/**
	 * Extra charge per unit: ARGFLAG A gives ARGPARA times POINT, so 0.5 and 2 give 1.0; any other
	 * ARGFLAG scales that by the header price over 100, so price 200 gives 2.0; no ARGFLAG gives
	 * 0.
	 */
	private double getArgFlag(Map<String,String> map){
		double arg=0;
		if(map.containsKey("ARGFLAG")&&map!=null&&"A".equals(map.get("ARGFLAG"))){
			arg=Double.parseDouble(map.get("ARGPARA"))*Double.parseDouble(map.get("POINT"));
		}else if(map.containsKey("ARGFLAG")){
			arg=Double.parseDouble(map.get("ARGPARA"))*Double.parseDouble(map.get("POINT"))*Double.parseDouble(mNewpriceTxtView.getText().toString())/100;
		}
		return arg;
	}
	/**
	 * Same rule as getArgFlag with STORFLAG and STORPARA.
	 */
	private double getStor(Map<String,String> map){
		double stor=0;
		if(map.containsKey("STORFLAG")&&map!=null&&"A".equals(map.get("STORFLAG"))) {
			stor=Double.parseDouble(map.get("STORPARA"))*Double.parseDouble(map.get("POINT"));
		}else if(map.containsKey("STORFLAG")) {
			stor=Double.parseDouble(map.get("STORPARA"))*Double.parseDouble(map.get("POINT"))*Double.parseDouble(mNewpriceTxtView.getText().toString())/100;
		}
		return stor;
	}

	/**
	 * Sell-side version of setRefreshPrice: it uses SBAIL for the deposit and SACOMM plus BBCOMM
	 * for the fee, and also resets the days label and field from the spec's TODAYS.
	 */
	private void setRefreshSellPrice(final String warid,final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				double price=0;
				int count;
				if(!TextUtils.isEmpty(str)){
					count=Integer.valueOf(str);
				}else{
					count=1;
				}
				Map map=wareInfos.get(warid);
				// The days field is overwritten on each recompute, so a typed value is replaced
				// whenever count, spec or price changes.
				tvDaysCount.setText("≤"+map.get("TODAYS")+"天");
				edtDayCount.setText(((String) map.get("TODAYS")));
				if(map!=null&&"A".equals(map.get("BAILFLAG"))) {
					price +=Double.valueOf((String) map.get("SBAIL"))*Double.valueOf((String) map.get("POINT"));
					double moneyCount=count*(Double.valueOf((String) map.get("SBAIL"))*Double.valueOf((String) map.get("POINT")));
					tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}else if(map!=null){
					price+=Double.valueOf(mNewpriceTxtView.getText().toString())*Double.valueOf((String) map.get("SBAIL"))*Double.valueOf((String) map.get("POINT"))/100;
					double moneyCount=Double.valueOf(mNewpriceTxtView.getText().toString())*Double.valueOf((String) map.get("SBAIL"))*Double.valueOf((String) map.get("POINT"))/100*count;
					tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}
				if(map!=null&&"A".equals(map.get("COMMFLAG"))){
					price=price+(Double.valueOf((String)map.get("SACOMM"))+Double.valueOf((String)map.get("BBCOMM")))*Double.valueOf((String)map.get("POINT"))+getArgFlag(map)+getStor(map);
					double moneyCount=((Double.valueOf((String)map.get("SACOMM"))+Double.valueOf((String)map.get("BBCOMM")))*Double.valueOf((String)map.get("POINT"))+getArgFlag(map)+getStor(map))*count;
					tvServiceFee.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}else if(map!=null){
					price=price+(Double.valueOf((String)map.get("SACOMM"))+Double.valueOf((String)map.get("BBCOMM")))*Double.valueOf((String)map.get("POINT"))*Double.valueOf(mNewpriceTxtView.getText().toString())/100;
					double moneyCount=((Double.valueOf((String)map.get("SACOMM"))+Double.valueOf((String)map.get("BBCOMM")))*Double.valueOf((String)map.get("POINT"))*Double.valueOf(mNewpriceTxtView.getText().toString())/100+getArgFlag(map)+getStor(map))*count;
					tvServiceFee.setText(UtilNumber.parseStrHasZero(moneyCount+"",2)+"元");
				}
				double money = 0;
				if (!tvavailableMoney.getText().toString().contains("--")) {
					money = Double.valueOf(tvavailableMoney.getText().toString().replace("￥", ""));
				} else {
					money = 0;
				}
				// Remaining count is computed and cut at the decimal point as in setRefreshPrice.
				String a = money / price + "";
				if(a.contains(".")){
					String b=a.substring(0,a.lastIndexOf("."));
					a=b;
				}
				String mOnceNum=((String)map.get("ONCENUM")).toString();
				if (mOnceNum.contains(".")){
					String c=mOnceNum.substring(0,mOnceNum.lastIndexOf("."));
					mOnceNum=c;
				}
				tvCountTitle.setText("（余额量:"+mOnceNum+"剩余量:"+a+")");
			}
		});

	}
	/**
	 * Shows the current kind's spec buttons on the UI thread, labelled with each spec's POINT and
	 * the current ware's UNITNA, records the current ware's index as mKindPostion, shows the first
	 * spec's deposit and loads the TPATH image.
	 */
	private void setKindItem(){
		Map<String,String> wareMap=wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
		if(wareMap!=null){
			if(UtilMap.mapContainName(wareMap,"KINDID")){
				final List<KindItem> list=mKindMap.get(wareMap.get("KINDID"));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(list!=null){
							for(int i=0;i<list.size();i++){
								if(i==0){
									rbmin.setVisibility(View.VISIBLE);
									rbmin.setText(UtilNumber.parseHasZero(list.get(0).getPOINT())+wareMap.get("UNITNA"));
								}
								if(i==1){
									rbmid.setVisibility(View.VISIBLE);
									rbmid.setText(UtilNumber.parseHasZero(list.get(1).getPOINT())+wareMap.get("UNITNA"));
								}
								if(i==2){
									rbmax.setVisibility(View.VISIBLE);
									rbmax.setText(UtilNumber.parseHasZero(list.get(2).getPOINT())+wareMap.get("UNITNA"));
								}
							}
							// kindPostion returns -1 when the current ware is not in the list.
							mKindPostion=kindPostion(list);
							setRefreshPriceAndPayment(list.get(0).getWAREID());
						}
						if(ivpath!=null){
							Glide.with(AtyPlaceOrder.this)
									.load(wareMap.get("TPATH"))
									.into(ivpath);
						}
					}
				});
			}
		}
	}
	/**
	 * Linear search for the current ware id; -1 when absent.
	 */
	private int kindPostion(List<KindItem> mlist){
		int mposition=-1;
		String id=ATradeApp.mAppMode.getmCurrentWareId();
		for(int i=0;i<mlist.size();i++){
			if(mlist.get(i).getWAREID().equals(id)){
				mposition=i;
				break;
			}
		}
		return mposition;
	}
	private void setRbKind(int postion){
		// The chosen button gets border_corner and the others border_black; values other than 0 to
		// 2 change nothing.
		switch (postion){
			case 0:
				rbmin.setBackgroundResource(R.drawable.border_corner);
				rbmid.setBackgroundResource(R.drawable.border_black);
				rbmax.setBackgroundResource(R.drawable.border_black);
				break;
			case 1:
				rbmin.setBackgroundResource(R.drawable.border_black);
				rbmid.setBackgroundResource(R.drawable.border_corner);
				rbmax.setBackgroundResource(R.drawable.border_black);
				break;
			case 2:
				rbmin.setBackgroundResource(R.drawable.border_black);
				rbmid.setBackgroundResource(R.drawable.border_black);
				rbmax.setBackgroundResource(R.drawable.border_corner);
				break;
		}
	}
	/**
	 * 获取行情列表
	 */
	private void getMarketLists(String warid,String type){
		// One counterparty fetch at a time: a running task makes this call a no-op, a finished one
		// is replaced.
		if(getMarket==null){
			getMarket=new GetMarket();
		}
		if(getMarket.getStatus()== AsyncTask.Status.PENDING){
			getMarket.execute(warid,type);
		}else if(getMarket.getStatus()== AsyncTask.Status.RUNNING){
		}else if(getMarket.getStatus()== AsyncTask.Status.FINISHED){
			getMarket=new GetMarket();
			getMarket.execute(warid,type);
		}
	}
	/**
	 * Stops the static refresh timer and its task and clears both references.
	 */
	private void stopTimeAndKline() {
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask =  null;
		}
		if (mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onStop already handles mTimer; here the remaining timers are cancelled and the minute
		// chart's animation stopped.
		if (mTimerBs!=null){
			mTimerBs.cancel();
			mTimerBs=null;
		}
		if (mProgrss!=null){
			mProgrss.cancel();
			mProgrss=null;
		}
		mMinuteChartView.stopAnim();
	}
	/**
	 * Switches the screen to another ware. Names come from the app mode lists at mWareIDPosition,
	 * so the caller must set that index first. The header, book, limits and chart are then
	 * reloaded for the new id, and details are cleared to placeholders.
	 */
	private void refreshData(String WAREID){
		ATradeApp.mAppMode.setmCurrentWareId(WAREID);
		List<String> mWareIds = ATradeApp.mAppMode.getWareIDs();
		Log.i(TAG,"商品代码集合:"+mWareIds.toString());
		List<String> mWareNames = ATradeApp.mAppMode.getWareNames();
		Log.i(TAG,"商品名称集合:"+mWareNames.toString());
		mTvWareName.setText(mWareNames.get(mWareIDPosition));
		mTxtName.setText(mWareIds.get(mWareIDPosition));
		Map<String, String> wareIdInfoMap = ATradeApp.wareIdInfoMapList.get(WAREID);
		// The quote is found through wareIdInfoMapList then wareMarketMapList, as in initTask.
		currentWareInfo = ATradeApp.wareMarketMapList.get(wareIdInfoMap.get("KEY"));
		ATradeApp.mAppMode.setPositions(mWareIDPosition);
		ATradeApp.mAppMode.setmCurrentWareName(mWareNames.get(mWareIDPosition));

		//每次操作前清空之前操作的集合
		clearKDetail();

		refreshWareInfo(currentWareInfo);
		refreshStock5records(currentWareInfo, currentWareInfo.get("SETPRICE"));
		initMaxBuyCount();
		getKlineData();
		initKlinedata();
	}

	private void DrawMinuteLine(final List<Map<String, String>> wareInfo, List<Map<String,String>> KLinewareInfo){
		// One minute parse at a time: a running task makes this batch be dropped, a finished one
		// is replaced.
		if (mMinuteTask==null){
			mMinuteTask=new MinuteTask();
		}
		if (mMinuteTask.getStatus()== AsyncTask.Status.PENDING){
			mMinuteTask.execute(wareInfo,KLinewareInfo);
		}else if (mMinuteTask.getStatus()== AsyncTask.Status.RUNNING){

		}else if (mMinuteTask.getStatus()== AsyncTask.Status.FINISHED){
			mMinuteTask=new MinuteTask();
			mMinuteTask.execute(wareInfo,KLinewareInfo);
		}
	}

	/**
	 * 获取用户资金信息
	 */
	private void getUserFunds() {
		// Same single-task pattern for the funds detail fetch.
		if (mFundsDetailTask==null){
			mFundsDetailTask=new FundsDetailTask();
		}
		if (mFundsDetailTask.getStatus()== AsyncTask.Status.PENDING){
			mFundsDetailTask.execute();
		}else if (mFundsDetailTask.getStatus()== AsyncTask.Status.RUNNING){

		}else if (mFundsDetailTask.getStatus()== AsyncTask.Status.FINISHED){
			mFundsDetailTask=new FundsDetailTask();
			mFundsDetailTask.execute();
		}
	}

	/**
	 * 获取用户资金信息
	 */
	private void getFunds(int i) {
		if (mFundsTask==null){
			mFundsTask=new FundsTask();
		}
		if (mFundsTask.getStatus()== AsyncTask.Status.PENDING){
			// The index is passed as text so FundsTask can forward it as postion to the recharge
			// screen.
			mFundsTask.execute(i+"");
		}else if (mFundsTask.getStatus()== AsyncTask.Status.RUNNING){

		}else if (mFundsTask.getStatus()== AsyncTask.Status.FINISHED){
			mFundsTask=new FundsTask();
			mFundsTask.execute(i+"");
		}
	}

	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// 网络不可用
		if (netMobile == -1) {
			showNetWorkErrorDialog();
			mTab.setFlag(false);
			ATradeApp.wareMarketDaysKLinesList.clear();
		}else {
			reSubscribeKlineData();
			mTab.setFlag(true);
		}
	}

	private class LoginRoleTask extends AsyncTask<String,Void,Map<String,Object>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			Map<String, Object> resultObject=new HashMap<String,Object>();
			try{
				Map<String,String> requestMap=new HashMap<String,String>();
				requestMap.put("VERID", "99.0.0.1");
				resultObject=tradeMarketAdapter.getRoleInfo(requestMap);
			}catch (Exception e){
				e.printStackTrace();
			}
			return resultObject;
		}

		@Override
		protected void onPostExecute(Map<String, Object> objectMap) {
			if ("000000".equals(objectMap.get("result"))) {
				try {
					String data = (String) objectMap.get("data");
					JSONObject jsonObject = new JSONObject(data);
					JSONArray jsonArray = new JSONArray(jsonObject.getString("DATA"));
					// Each DATA entry writes its TYPE to the Type preference, so the last one
					// remains.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonItem = jsonArray.getJSONObject(i);
						Map<String, String> detailItem = UtilJSON.parseKeyAndValueToMap(
								jsonItem);
						UtilPreferences.putString(AtyPlaceOrder.this,"Type",detailItem.get("TYPE"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
	/**
	 * Same single-task pattern for the role fetch.
	 */
	private void getLoginRoleTask() {
		if (mLoginRoleTask==null){
			mLoginRoleTask=new LoginRoleTask();
		}
		if (mLoginRoleTask.getStatus()== AsyncTask.Status.PENDING){
			mLoginRoleTask.execute();
		}else if (mLoginRoleTask.getStatus()== AsyncTask.Status.RUNNING){

		}else if (mLoginRoleTask.getStatus()== AsyncTask.Status.FINISHED){
			mLoginRoleTask=new LoginRoleTask();
			mLoginRoleTask.execute();
		}
	}

	private void countAndHodeView(Map<String, String> marketMap){

	}

    /**
     * Asks for the sign state of the current ware before a sell. For each entry, ISSIGN Y opens
     * the agreement screen with a URL built from KINDID; otherwise the flag is cleared, the sell
     * limit stored and the order dialog opened. Progress shows before the request and hides when
     * it returns.
     */
    private class GetCountTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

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

            // A non-000000 result shows msg through UtilToast; a 000000 result without data shows
            // it through showToast.
            if ("000000".equals(result.get("result"))) {
                if (result.get("data") != null && !"null".equals(result.get("data"))) {
                    Map<String, String> map = UtilJSON.parseKeyAndValueToMap((String) result.get("data"));
                    if (map.get("DATA") != null) {
                        try {
                            JSONArray mArrCount = new JSONArray(map.get("DATA"));
                            for (int i = 0; i < mArrCount.length(); i++) {
                                JSONObject object = mArrCount.getJSONObject(i);
                                if ("Y".equals(object.getString("ISSIGN"))) {
                                    /** 弹出代销协议 */
                                    boolShowAgreement = true;
                                    Intent intent = new Intent(AtyPlaceOrder.this, AtyAgreement.class);
                                    Map<String, String> warInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
                                    if (warInfo != null) {
                                        // The agreement URL uses the KINDID twice: KINDID K1 gives
                                        // FILE_SERVER + /file/txt/F10/K1/K1.HTML.
                                        intent.putExtra("url", ATradeApp.FILE_SERVER + "/file/txt/F10/" +
                                                warInfo.get("KINDID") + "/" + warInfo.get("KINDID") + ".HTML");
                                    }
                                    intent.putExtra("title", "代销协议申请书");
                                    intent.putExtra("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
                                    startActivity(intent);
                                } else {
                                    boolShowAgreement = false;
                                    //卖出剩余数量
                                    maxSale = UtilNumber.parseStrHasZero(object.getString("SORDNUM"), 2);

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
        // The trader's sub-accounts (ZB0103), asked only while nobody has filled the list.
        Map<String, Object> subAccounts;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Sends the auth token and the stored SIGNATURE; sub-accounts are fetched only while
            // fundsTypeListMap is empty, and any exception leaves result empty.
            Map<String, Object> result = new HashMap<>();
            try {
                positon = Integer.valueOf(params[0]);
                Map<String, String> map = new HashMap<>();
                map.put("TOKEN", ATradeApp.mAppMode
                        .getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getAuth_token());
                map.put("SIGNATURE", UtilPreferences.getString(AtyPlaceOrder.this, "SIGNATURE"));
                result = new CommonAdapter().fundsMobile(map);
                if (ATradeApp.fundsTypeListMap.isEmpty()) {
                    subAccounts = new AucAdapter().getFundsSubAccount(new HashMap<String, Object>());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(final Map<String, Object> result) {
            // On success the first DATAS entry's BFIRMID is passed to the recharge screen together
            // with the requested position; parse errors are logged and nothing opens.
            if (UtilCommon.isSuccessful(result)) {
                try {
                    try {
                        String array = (String) result.get("DATAS");
                        JSONArray jsonArray = new JSONArray(array);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String bfirmid = jsonObject.getString("BFIRMID");
                        Intent intent = new Intent();
                        // Sub-accounts are handed to MineFragment only when their STATE is 000000.
                        if (subAccounts != null && "000000".equals(subAccounts.get("STATE"))) {
                            MineFragment.putSubAccounts(subAccounts);
                        }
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
                // A failed result shows its MSG entry as a short toast.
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
            // USEMONEY becomes the available money that both dialogs check on submit, while the
            // label shows OUTABLEMONEY, which setRefreshPrice and setRefreshSellPrice parse for
            // the remaining count.
            if ("000000".equals(result.get("result"))) {
                try {
                    JSONObject jo = new JSONObject(result.get("data").toString());
                    JSONArray ja = new JSONArray(jo.get("DATA").toString());
                    JSONObject object = ja.getJSONObject(0);
                    UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
                    userInfo.setAvailableMoney(object.getString("USEMONEY"));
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
            // Sends an empty parameter map through a new TradeMarketAdapter.
            HashMap<String, String> params = new HashMap<>();
            Map<String, Object> result = new HashMap<>();

            TradeMarketAdapter tradeMarketAdapter = new TradeMarketAdapter();
            result = tradeMarketAdapter.getFundsInfo(params);

            return result;
        }

    }

    /**
     * Turns minute rows into chart entities off the UI thread. lists[0] holds the session ranges
     * as maps with BEGINTIME and ENDTIME, and lists[1] the minute rows. Both are copied first
     * because the receiver clears and refills mTimeLists while this runs.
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

            // With rows, sessions are dated with the rows' COUNTDATE and parsed by
            // tradeTimeFormat, but only if the rows belong to the current ware; otherwise values
            // stays empty.
            if (mMapTimeList.size() > 0) {
                String wareID = mMapTimeList.get(0).get("WAREID");

                if (wareID != null) {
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

                        // The start is the first boundary and the end the last one.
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
                            values = parseMinute(mMapTimeList);
                            if (values != null) {
                                // MACD and KDJ are computed only when every row parsed.
                                DataHelper.calculateMacd(values);
                                DataHelper.calculateMinuteKDJ(values);
                            }
                        }
                    }
                }
            } else {
                // Without rows, only the session times are parsed, with shortTimeFormat.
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

            if (datas != null && datas.size() > 0) {
                if (UtilCommon.isNetworkAvailable(AtyPlaceOrder.this)) {
                    mTab.setFlag(true);
                }

                // Drawing happens only if the rows still belong to the current ware and the batch
                // is not shorter than what the adapter already holds.
                if (mMapTimeList.get(0).get("WAREID")
                        .equals(ATradeApp.mAppMode.getmCurrentWareId())) {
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

            // The first and last boundaries are already passed as start and end, so only the inner
            // ones remain as breaks: [09:00, 11:30, 13:30, 15:00] leaves [11:30, 13:30]. A single
            // session passes no breaks.
            if(spaceTime.size()>2){
                spaceTime.remove(0);
                spaceTime.remove(spaceTime.size()-1);
                mMinuteChartView.setTradeTime(mStartTime, mEndTime, spaceTime);
            }else if(spaceTime.size() == 2){
                mMinuteChartView.setTradeTime(mStartTime, mEndTime, null, null);
            }

            // The first point's price is the chart's start value.
            mMinuteChartView.setValueStart(datas.get(0).price);
            mMinuteChartView.setAdapter(adapter);
            mMinuteChartView.hideLoading();
            mMinuteChartView.refreshEnd();
        }
    }

    public class GetMarket extends AsyncTask<String, Void, Map<String, Object>> {
        private String bs;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Fetches the market list for one WAREID; params[1] is the side to keep, stored in bs
            // for onPostExecute.
            TradeMarketAdapter adapter = tradeMarketAdapter;

            Map<String, String> map = new HashMap<>();
            map.put("WAREID", params[0]);

            Map<String, Object> dataMap = adapter.getMarketList(map);

            // The shared list is cleared on the worker thread before the reply is parsed.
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
                            // Only entries whose BS equals the requested side are kept; each entry
                            // needs a BS value.
                            if(map.get("BS").equals(bs)) {
                                mListCompany.add(map);
                            }
                        }

                        // The adapter is created only if showAgencyPop has not made one, then
                        // given the list and shown in the chooser.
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
        /**
         * Remembers the tile's index into listAll and llview.
         */
        public ActOrderLister(int position) {
            this.pos = position;
        }
        @Override
        public void onClick(View view) {
            // Requires network; otherwise the error dialog shows and tab switching is turned off.
            if (-1 != getNetMobile() && UtilCommon.isNetworkAvailable(AtyPlaceOrder.this)) {
                for (LinearLayout v : llview) {
                    v.setBackgroundResource(R.color.black_line);
                }
                llview.get(pos).setBackgroundResource(R.drawable.border);
                String warid = listAll.get(pos).get("WAREID");
                tvgoodsname.setText(listAll.get(pos).get("WARENAME"));
                mTitleView.setText(listAll.get(pos).get("KINDNAME"));
                miCount = 0;
                // The id, page and position are set before refreshData, which reads
                // mWareIDPosition for the names.
                ATradeApp.mAppMode.setmCurrentWareId(warid);
                mKlinePage = 1;
                mWareIDPosition = pos;
                refreshData(warid);
                setRefreshPriceAndPayment(warid);
                initKlinedata();
                setKindItem();
                mChildWareId = "";
                // The next sell tap rechecks the agreement, and the main spec index returns to 0
                // until setKindItem sets it again.
                boolShowAgreement = true;
                mKindPostion = 0;
            } else {
                showNetWorkErrorDialog();
                mTab.setFlag(false);
            }
        }
    }

    /**
     * 商品行情推送广播
     */
    private class MessageBackReciver extends BroadcastReceiver
    {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Dispatches on four actions: quote pushes, trade details, minute data and K-line
            // pages.
            String action = intent.getAction();
            // 获取推送的标准行情数据
            if (action.equals("SOCKET_PUSH_DATA_ACTION"))
            {
                Log.e(TAG, "UI端收到标准行情广播");
                List<SerializableMap> list = (List<SerializableMap>) intent
                        .getSerializableExtra("message");
                try
                {
                    Log.e(TAG, "UI端收到标准行情广播数据量为" + list.size());
                    if (!UtilList.isEmpty(list))
                    {
                        for ( int i = 0;i < list.size();i++)
                        {
                            Map<String, String> wardMap = list.get(i).getMap();
                            // Only quotes for the current ware are used; each is merged onto the
                            // previous quote so missing fields keep their values.
                            if (ATradeApp.mAppMode.getmCurrentWareId().equals(wardMap.get("WAREID")))
                            {

                                if (currentWareInfo != null)
                                {
                                    wardMap = MergeNewMap2OldMap(currentWareInfo, wardMap);
                                }
                                else {
                                    Log.e(TAG,"currentWareInfo is null.");
                                }
                                currentWareInfo = wardMap;
                                // 更新商品相应字段信息
                                refreshWareInfo(wardMap);
                                // 更新买卖五档数据
                                refreshStock5records(wardMap,wardMap.get("SETPRICE"));
                                // 更新卖出对话框中信息
                                if (edtCountSell != null && mTvDlgSaleNewPrice != null
                                        && edtPriceSale != null && isSaleShow)
                                {
                                    mTvDlgSaleNewPrice.setText(wardMap.get("NEWPRICE"));

                                    if(TextUtils.isEmpty(mChildWareId))
                                    		setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(),
                                                    edtCountSell.getText().toString());
                                    else
                                        setRefreshSellPrice(mChildWareId,edtCountSell.getText().toString());
                                }
                                // 更新买入对话框中信息
                                if (edtCount != null && mTvDlgBuyNewPrice != null
                                        && edtPriceBy != null &&isShowBuy)
                                {
                                    mTvDlgBuyNewPrice.setText(wardMap.get("NEWPRICE"));

                                    if(TextUtils.isEmpty(mChildWareId))
                                    		setRefreshPrice(ATradeApp.mAppMode.getmCurrentWareId(),
                                                    edtCount.getText().toString());
                                    else
                                    		setRefreshPrice(mChildWareId,edtCount.getText().toString());
                                }

                                // 更新K线行情数据
                                if (ATradeApp.mAppMode.getmTypePosition() != 0)
                                {
                                    if ("E".equals(ATradeApp.mAppMode.getLineType())
                                            || "F".equals(ATradeApp.mAppMode.getLineType())
                                            || "G".equals(ATradeApp.mAppMode.getLineType()) )
                                    {
                                        if (mKLineLists.size() > 0)
                                        {
                                            List<SerializableMap> serializableMap = KLineDatasUtils
                                                    .refreshDayWeekMonthData(ATradeApp.mAppMode.getLineType(), wardMap);
                                            Log.e(TAG,"UI端收到K线数据，数据量："+serializableMap.size());
                                            Log.e(TAG,"UI端收到K线数据，数据："+wardMap.toString());
                                            if (serializableMap.size() > 0)
                                            {
                                                mKLineLists.clear();
                                                try
                                                {
                                                    String wardId = serializableMap.get(0).getMap().get("WAREID");

                                                    List<Map<String, String>> newKLineLists = new ArrayList<>();
                                                    for (int j = 0; j < serializableMap.size(); j++)
                                                    {
                                                        Map<String, String> map = serializableMap.get(j).getMap();
                                                        newKLineLists.add(map);
                                                    }

                                                    if (!UtilList.isEmpty(newKLineLists))
                                                    {
                                                        kLineSize = newKLineLists.size() + "";

                                                        mKLineLists.addAll(newKLineLists);
                                                        if (mKLineLists.size() == 0)
                                                        {
                                                            if (mKlinePage > 1)
                                                            {
                                                                mKlinePage--;
                                                            }
                                                            DrawKLine(mKLineLists);
                                                        }

                                                        else if (mKLineLists.size() > 0)
                                                        {
                                                            mOldFirst = 0;
                                                            mOldLast = 0;
                                                            DrawKLine(mKLineLists);
                                                            mTimeLineLayout.setVisibility(View.VISIBLE);
                                                            if (mKlinePage == 1)
                                                            {
                                                                isAscending = true;
                                                            }
                                                            mCandlestickChartView.setRefreshListener(AtyPlaceOrder.this);
                                                            // The page limit is 2 plus the ware's trade index:
                                                            // index 3 gives 5, so older pages keep being
                                                            // requested while mKlinePage is at most 5.
                                                            long l = (long)2;
                                                            if (ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())) != null)
                                                            {
                                                                l += Long.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())));
                                                            }
                                                            if (mKlinePage <= l)
                                                            {

                                                                mKlinePage++;
                                                                onLoadMoreBegin(mCandlestickChartView);
                                                            }
                                                        }
                                                    }
                                                    else {
                                                        Log.e(TAG,"解析后得到的K线响应数据为空");
                                                    }
                                                    Log.i(TAG, "K线绘制刷新完毕");
                                                }

                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();

                                                    Log.e(TAG, "解析K线数据发生异常：" + e.getMessage());
                                                }

                                            }
                                            else {
                                                Log.e(TAG,"获取K线响应数据为空");
                                            }

                                        }
                                    }
                                }
                            }
                            else {
                                Log.i(TAG,"接受数据不是当前查看品种");
                            }
                        }

                    }
                    else {
                        Log.d(TAG, "收到标准行情数据为空");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e(TAG, "解析标准行情响应发生异常：" + e.getMessage());
                }
            }
            else if (action.equals("SOCKET_PUSH_DEALS_DATA_ACTION"))
            {
                Log.i(TAG, "UI端收到成交明细广播");
                List<SerializableMap> list = (List<SerializableMap>)intent
                        .getSerializableExtra("message");
                try
                {
                    if (!UtilList.isEmpty(list))
                    {
                        List<Map<String, String>> newList = new ArrayList<>();
                        // With more than eleven pushes, the last twelve are taken, filtered to the
                        // current ware and padded.
                        if (list.size() > 11)
                        {
                            for (int i = list.size() - 12; i < list.size(); i++)
                            {
                                Map<String, String> map = list.get(i).getMap();
                                if (ATradeApp.mAppMode.getmCurrentWareId().equals(map.get("WAREID")))
                                {
                                    newList.add(map);
                                }
                                else {
                                    Log.i(TAG,"接收到的成交明细数据不是当前查看品种");
                                }
                            }

                            for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++)
                            {
                                Map<String, String> map = new HashMap<>();
                                if (newList.size() <= i)
                                {
                                    map.put("HQTIME", "--:--:--");
                                    map.put("NEWPRICE", "--");
                                    map.put("NOWNUM", "--");
                                    newList.add(map);
                                }
                            }
                        }
                        else {
                            // When the details already hold a real first row, the pushes are
                            // merged by updateMXLists; otherwise the matching pushes are taken as
                            // they are.
                            if (mMXLists != null && mMXLists.size() > 0 && !mMXLists.get(0).get("HQTIME").contains("--"))
                            {
                                newList = updateMXLists(mMXLists,list);

                            }
                            else {
                                for (int i = 0; i < list.size(); i++)
                                {
                                    Map<String, String> map = list.get(i).getMap();
                                    if (ATradeApp.mAppMode.getmCurrentWareId().equals(map.get("WAREID")))
                                    {
                                        newList.add(map);
                                    }
                                }
                            }
                        }

                        // A short non-empty list is padded to miDetailCount before it replaces the
                        // details; an empty list leaves them untouched.
                        if (newList.size() > 0 && newList.size() < PlaceOrderTimesharingHelper.miDetailCount)
                        {

                            for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++)
                            {
                                Map<String, String> map = new HashMap<>();
                                if (newList.size() <= i)
                                {
                                    map.put("HQTIME", "--:--:--");
                                    map.put("NEWPRICE", "--");
                                    map.put("NOWNUM", "--");
                                    newList.add(map);
                                }
                            }
                        }

                        if (newList.size() > 0)
                        {
                            mMXLists.clear();
                            mMXLists.addAll(newList);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (action.equals("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION"))
            {
                // Minute pushes are ignored unless the current tab's type is EE.
                if (!"EE".equals(PlaceOrderTimesharingHelper.mKType[ATradeApp.mAppMode.getmTypePosition()]))
                {
                    return;
                }

                // The vals extra marks a push without rows: the chart is drawn with session times
                // only, so the rows are cleared first.
                String vals = intent.getStringExtra("vals");
                if (vals != null)
                {
                    mTimeLists.clear();

                    try
                    {
                        // Session times come from bidTradeTimesInfoMap keyed by the first two
                        // characters of the ware key, as comma-separated start-end pairs:
                        // S1-E1,S2-E2 gives two ranges; empty pieces are skipped.
                        String[] timeRange = ATradeApp.bidTradeTimesInfoMap.get(
                                ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                        .substring(0, 2)).split(",");

                        List timeList = new ArrayList<>();

                        for ( int i = 0;i<timeRange.length ;i++)
                        {
                            if (timeRange[i].length() > 0)
                            {
                                 timeList.addAll(UtilTime.newGetTradeTimesList(timeRange[i].split("-")[0], timeRange[i].split("-")[1]));
                            }
                        }

                         DrawMinuteLine(timeList,mTimeLists);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        mTimeLineLayout.setVisibility(View.VISIBLE);
                    }

                    mTimeLineLayout.setVisibility(View.VISIBLE);
                    showOrHideDealsDetails();
                }
                else
                {
                    List<SerializableMap> list = (List<SerializableMap>) intent
                            .getSerializableExtra("message");
                    // 准备数据集
                    if (list.size() > 0)
                    {
                        // Rows replace mTimeLists; if they belong to the current ware, the header
                        // price becomes the last row's NEWPRICE, open dialogs are recomputed and
                        // the chart redrawn.
                        mTimeLists.clear();
                        try
                        {
                            String wardId = list.get(0).getMap().get("WAREID");

                            for (int i = 0; i < list.size(); i++)
                            {
                                Map<String, String> map = list.get(i).getMap();
                                mTimeLists.add(map);
                            }
                            if (wardId.equals(ATradeApp.mAppMode.getmCurrentWareId()))
                            {
                                mNewpriceTxtView.setText(mTimeLists.get(mTimeLists.size() - 1).get("NEWPRICE"));

                                // 更新卖出对话框中信息
                                if (edtCountSell != null && mTvDlgSaleNewPrice != null
                                        && edtPriceSale != null && isSaleShow)
                                {
                                    mTvDlgSaleNewPrice
                                            .setText(mTimeLists.get(mTimeLists.size() - 1).get("NEWPRICE"));

                                    if(TextUtils.isEmpty(mChildWareId))
                                    		setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(),
                                                    edtCountSell.getText().toString());
                                    else
                                        setRefreshSellPrice(mChildWareId,edtCountSell.getText().toString());
                                }
                                // 更新买入对话框中信息
                                if (edtCount != null && mTvDlgBuyNewPrice != null
                                        && edtPriceBy != null && isShowBuy)
                                {
                                    mTvDlgBuyNewPrice
                                            .setText(mTimeLists.get(mTimeLists.size() - 1).get("NEWPRICE"));

                                    if(TextUtils.isEmpty(mChildWareId))
                                    		setRefreshPrice(ATradeApp.mAppMode.getmCurrentWareId(),
                                                    edtCount.getText().toString());
                                    else
                                    		setRefreshPrice(mChildWareId,edtCount.getText().toString());
                                }

                                String[] timeRange = ATradeApp.bidTradeTimesInfoMap.get(
                                        ATradeApp.wareInfoKeyWareIdList.get(wardId)
                                                .substring(0, 2)).split(",");

                                ArrayList<String> tiemLine = new ArrayList<>();
                                List timeList = new ArrayList<>();
                                for ( int i = 0;i<timeRange.length ;i++)
                                {
                                    if (timeRange[i].length() > 0)
                                    {
                                        timeList.addAll(UtilTime.newGetTradeTimesList(timeRange[i].split("-")[0], timeRange[i].split("-")[1]));
                                    }
                                }

                                DrawMinuteLine(timeList,mTimeLists);
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        mTimeLineLayout.setVisibility(View.VISIBLE);
                    }

                    showOrHideDealsDetails();
                }

            }

            else if (action.equals("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION"))
            {
                Log.i(TAG, "UI端收到K线行情广播");

                Log.e(TAG, "本次响应结果周期类型：" + intent.getStringExtra("ktype") + ",当前选项卡类型：" + ATradeApp.mAppMode.getLineType());
                if (intent.getStringExtra("ktype") != null)
                {
                    // K-line pages are used only when their ktype matches the current line type.
                    if (ATradeApp.mAppMode.getLineType().equals(intent.getStringExtra("ktype")))
                    {
                        if (intent.getStringExtra("history") != null)
                        {
                            isLoadingData = false;
                        }
                        else
                        {
                            isLoadingData = false;
                        }
                        if (intent.getSerializableExtra("message") != null)
                        {
                            List<SerializableMap> list = (List<SerializableMap>) intent
                                    .getSerializableExtra("message");
//									更新K线数据
                            if (list.size() > 0)
                            {
                            	// A non-empty page replaces the cached candles, is drawn, and
                            	// advances the page while it stays within 2 plus the trade index.
                            	mKLineLists.clear();
                                try
                                {
                                    String wardId = list.get(0).getMap().get("WAREID");

                                    List<Map<String, String>> newKLineLists = new ArrayList<>();
                                    for (int j = 0; j < list.size(); j++)
                                    {
                                        Map<String, String> map = list.get(j).getMap();
                                        newKLineLists.add(map);
                                    }

                                    if (!UtilList.isEmpty(newKLineLists))
                                    {
                                        kLineSize = newKLineLists.size() + "";

                                        mKLineLists.addAll(newKLineLists);
                                        if (mKLineLists.size() == 0)
                                        {
                                            if (mKlinePage > 1)
                                            {
                                                mKlinePage--;
                                            }
                                            DrawKLine(mKLineLists);
                                        }
                                        else if (mKLineLists.size() > 0)
                                        {
                                            mOldFirst = 0;
                                            mOldLast = 0;
                                            DrawKLine(mKLineLists);
                                            if (!mbIsClickKLine)
                                            {
                                                if (mKLineLists.size() >= Constant.numSpa)
                                                {
                                                    Log.d(TAG, "mKLineLists.size():" + mKLineLists.size() + ";miCount:" + miCount);


                                                }
                                            }

                                            if (mKlinePage == 1)
                                            {
                                                isAscending = true;
                                            }

                                            mCandlestickChartView.setRefreshListener(AtyPlaceOrder.this);
                                            long l = 2;
                                            if (ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())) != null)
                                            {
                                                l += Long.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())));
                                            }
                                            if (mKlinePage <= l)
                                            {

                                                mKlinePage++;
                                            }
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // Fewer than numSpa candles triggers a request for the current page on
                            // the pool, only for wares listed in bidWidTradeIndexMap.
                            if (mKLineLists.size() < Constant.numSpa)
                            {
                                PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                                    try
                                    {
                                        // 获取更多K线数据
                                        if (iBackService != null)
                                        {
                                            // The page was advanced above when the reply arrived.
                                            // For E, F and G it is rolled back, because those types
                                            // are not requested through this command.
                                            if (ATradeApp.bidWidTradeIndexMap.containsKey(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())))
                                            {
                                                float f = 2.0f;
                                                if (ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())) != null)
                                                {
                                                    f += Float.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())));
                                                }
                                                if (mKlinePage <= f)
                                                {
                                                    if (!("E".equals(ATradeApp.mAppMode.getLineType())
                                                            || "F".equals(ATradeApp.mAppMode.getLineType())
                                                            || "G".equals(ATradeApp.mAppMode.getLineType()) ))
                                                    {
                                                        iBackService.sendMessage("getHistoryKLinesMinuteDetailsDetails" +
                                                                ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + "," +
                                                                ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                                                    }
                                                    else
                                                    {
                                                        mKlinePage--;
                                                    }
                                                }
                                                else
                                                {
                                                    Log.d(TAG, "当前请求页码" + mKlinePage + "超出品种交易日索引" + f);
                                                }
                                            }
                                        }
                                        else {
                                            Log.e(TAG,"iBackService is null .");
                                        }
                                    }
                                    catch (RemoteException e)
                                    {
                                        e.printStackTrace();
                                    }

								});
                            }
                        }
                        else
                        {
                            // A reply without rows moves to the next page and asks again while
                            // within the limit; past the limit the page steps back and the cached
                            // candles are cleared.
                            Log.e(TAG, "本次响应结果数据为空，对应周期类型：" + intent.getStringExtra("ktype"));
                            long l = 2;
                            if (ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())) != null)
                            {
                                l += Long.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())));
                            }
                            if (mKlinePage <= l)
                            {

                                mKlinePage++;
                                onLoadMoreBegin(mCandlestickChartView);
                            }
                            else
                            {
                                Log.d(TAG, "当前请求页码" + mKlinePage + "超出品种交易日索引" + l);
                                mKlinePage--;
                                mTimeLineLayout.setVisibility(View.VISIBLE);
                                if (mKLineLists != null)
                                {
                                    mKLineLists.clear();
                                }
                                if (mKLineLists.size() == 0)
                                {
                                    if (mKlinePage > 1)
                                    {
                                        mKlinePage--;
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        Log.e(TAG, "当前选项卡已经不是本次UI端收到品种K线数据周期");

                    }
                }
            }
        }
    }

    /**
     * Parses K-line rows into candles off the UI thread and adds them to the chart.
     */
    private class KDataTask extends
            AsyncTask<List<Map<String, String>>, Void, List<KLineEntity>>
    {
        private List<KLineEntity> datas;

        private List<Map<String, String>> kMaplist;

        @Override
        protected List<KLineEntity> doInBackground(List<Map<String, String>>... params)
        {
            // The rows are copied and parsed only when the first row's WAREID matches the current
            // ware; otherwise datas keeps its value, null for a fresh task.
            kMaplist = new ArrayList<>();
            if (params[0].size() > 0)
            {
                kMaplist.addAll(params[0]);

                String wardId = kMaplist.get(0).get("WAREID");
                if (!TextUtils.isEmpty(wardId))
                {
                    if (wardId.equals(ATradeApp.mAppMode.getmCurrentWareId()))
                    {
                        datas = parseKData(kMaplist);
                        if (datas != null)
                        {
                            // Indicators are computed only when every row parsed.
                            DataHelper.calculate(datas);
                        }
                    }
                }
            }
            return datas;
        }

        @Override
        protected void onPostExecute(final List<KLineEntity> result)
        {
            if (isCancelled())
            {
                return;
            }

            if (result != null)
            {
                int size = mAdapter.getDatas().size();
                // A result smaller than what the chart holds is ignored, so a stale batch cannot
                // shrink the chart.
                if (size > result.size())
                {
                    return;
                }
                if (UtilCommon.isNetworkAvailable(AtyPlaceOrder.this))
                {
                    mTab.setFlag(true);
                }
                // A result of the same size replaces only the last candle; a bigger one is added
                // whole.
                if (size == result.size())
                {
                    mAdapter.changeItem(size - 1, result.get(size - 1));
                }
                else
                {
                    mAdapter.addHeaderData(result);
                }

                // E, F and G use the date formatter and other types the minute formatter.
                if ("E".equals(ATradeApp.mAppMode.getLineType())
                        || "F".equals(ATradeApp.mAppMode.getLineType())
                        || "G".equals(ATradeApp.mAppMode.getLineType()) )
                {
                    mCandlestickChartView.setDateTimeFormatter(new DefaultDateFormatter());
                }
                else
                {
                    mCandlestickChartView.setDateTimeFormatter(new DefaultMinuteFormatter());
                }

                mCandlestickChartView.hideLoading();
                mCandlestickChartView.refreshComplete();
            }
        }
    }
}

/*
 * Shows one tradable ware's quote header, five-level book, trade details and time-sharing or
 * K-line chart, and takes buy and sell orders for it through dialogs. Server queries on
 * PlaceOrderTimesharingHelper's pool fill wareInfos (per-ware bail, fee and unit fields) and
 * mKindMap (specs grouped by KINDID). The bound socket service is asked for chart data, and a
 * local receiver merges its pushes into the lists and views. Chart paging lives in static fields
 * shared by every instance, and initKlinedata resets it before each fresh subscription. Orders go
 * through TradeMarketAdapter on the pool, and replies are posted back through mHandler.
 */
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
import com.quarilia.mit_atrade.MineFragment;
import com.quarilia.mit_atrade.funds.AucAdapter;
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
import android.content.res.Configuration;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.WindowManager;
import butterknife.OnClick;
import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import com.quarilia.mit_atrade.AtyMall;
import com.quarilia.mit_atrade.commons.util.UtilTools;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.config.LoginActivity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterDiscount;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;
import java.util.SortedMap;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.market.common.UtilAnimationRo3;
import java.text.ParseException;
import com.quarilia.mit_atrade.commons.util.time.UtilTime;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import java.util.Date;
import android.widget.Toast;
import com.quarilia.mit_atrade.commons.util.toast.UtilToast;
import com.quarilia.mit_atrade.data.CommonAdapter;
import com.quarilia.mit_atrade.third.GlideLoadUtils;
import com.quarilia.mit_atrade.warehouse.ActMyOrderRechange;
import android.content.BroadcastReceiver;
import com.quarilia.mit_atrade.commons.socket.utils.KLineDatasUtils;

/**
 * 下单界面：设置界面，加载品种、K线和优惠券数据，并绑定后台行情服务。
 */
/**
 * 报单主界面
 */
/**
 * 下单页面
 */
/**
 * Title: 下单
 * <p>
 * Description: 下单
 * <p>
 */
public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener,
        View.OnTouchListener, ConstantsJqTrade, ConstantsResult {
    /**
     * log
     */
	private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);// 日志tag
    /**
     * 时分K线page页面，默认第一页
     */
    /**
     * 默认当前K线页码
     */
    private static int mKlinePage = 1;// K线页码
	/** K线页 **/
	private static String kLineSize;// 最近一次K线数据条数
	/**
	 * Set to the left edge key of the visible K-line window when a left pan starts loading an
	 * earlier page. initKlinedata and every non-empty redraw set it back to 0. Apart from that it
	 * is only written to the log.
	 */
	private static int mOldFirst = 0;// 记录连续调用k线图之间变化的第一条数据
	/**
	 * Follows the same cycle as mOldFirst, but takes the right edge key when a right pan reaches
	 * the newest bars.
	 */
	private static int mOldLast = 0;// 记录连续调用k线图之间变化的最后一条数据
    /**
     * Static, so all instances share one timer. startTimerTask creates it, and onStop cancels it
     * and clears the reference together with mTimerTask.
     */
    private static Timer mTimer;
    /**
     * 当前交易商品在商品集合中的位置
     */
    private static int mWareIDPosition;
    /**
     * Passed to setklineList on every K-line redraw. The left-pan loader sets it to true, and so
     * does any redraw while mKlinePage is 1; the right-pan branch sets it to false.
     */
    private static boolean isAscending = true;// 升序和降序
    private static final int mTimeRefresh = 6000; // 刷新时间
    /**
     * 横屏下的返回键
     */
    private View mOptBack;
    /**
     * Spacer whose height onCreate sets to the status bar height, so the title bar below starts
     * under the transparent status bar.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.ll_title_bar)
    LinearLayout mLlTitleBar;
    /**
     * initView sets this chart container's height to 300 dp in code, overriding the layout value.
     */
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
    /**
     * 可用现金
     */
    @BindView(R.id.tv_availableMoney)
    TextView tvavailableMoney;
    private LinearLayout mTimeLineLayout;// 时分图
    private LinearLayout mMyView;
    private LinearLayout mKline_Detail_llyt;
    /**
     * 定金
     */
    @BindView(R.id.tv_price)
    TextView tvprice;
    /**
     * The three spec buttons map to indexes 0, 1 and 2 of the current ware's KindItem list in
     * mKindMap. setKindItem shows and labels only as many buttons as the list holds, and setRbKind
     * moves the highlight between them.
     */
    @BindView(R.id.rb_min)
    Button rbmin;
    @BindView(R.id.rb_mid)
    Button rbmid;
    @BindView(R.id.rb_max)
    Button rbmax;
    /**
     * setCurrentTimeInfo greys this button and the sell button and relabels both when the trade
     * state means the market is closed.
     */
    @BindView(R.id.btn_buy)
    Button mBtnBuy;// 买入按钮
    @BindView(R.id.btn_sale)
    Button mBtnSale;// 卖出按钮
    @BindView(R.id.tv_goods_name)
    TextView tvgoodsname;
    @BindView(R.id.tv_safeMoney)
    TextView tvsafeMoney;
    /**
     * Clicking the recharge label requires a login token. It then runs FundsTask with position 0,
     * which opens the recharge screen on success.
     */
    @BindView(R.id.tv_rechange)
    TextView tvrechage;
    /**
     * onTouch asks this scroll view not to intercept touches that start on the main chart, so
     * horizontal drags reach the chart instead of scrolling the page.
     */
    @BindView(R.id.customScroll)
    CustomScrollView customScroll;
    @BindView(R.id.tv_my_order)
    TextView mTvMyOrder;// 我的委托
    /**
     * State text and colour come from setCurrentTimeInfo, which reads the app-wide trade-state
     * code stored under key "JQ".
     */
    @BindView(R.id.tv_trade_state)
    TextView mTvTradeState;
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;
    @BindView(R.id.tv_ware_name)
    TextView mTvWareName;
    /**
     * Right title action, relabelled and hidden in onCreate. Its id tv_set is handled in onClick
     * by opening AtyMall on the ware's F10 page.
     */
    @BindView(R.id.tv_set)
    TextView tvRight;
    @BindView(R.id.pd_green)
    TextView tv_pd_green;
    @BindView(R.id.pb_red)
    TextView tv_pd_red;
    /**
     * Screen width in pixels, read once in onCreate from the default display's metrics.
     */
    int Screen_x;
    int Screen_y;
    DisplayMetrics metrics;
    /**
     * One row container per listAll entry, in listAll order, so ActOrderLister can use the same
     * position to move the selection border.
     */
    private List<LinearLayout> llview = new ArrayList<LinearLayout>();
    /**
     * 3或者5速 参数
     */
    private String threeOrfive;
    /**
     * Index of the chosen spec inside the current ware's KindItem list. The spec buttons set it,
     * setKindItem sets it through kindPostion (which yields -1 when the current ware is missing
     * from the list), and a navigation click resets it to 0.
     */
    private int mKindPostion = 0;// 品种的集合下标
    /**
     * Sale dialog label that shows the maximum holding days as "≤N天", taken from the ware's TODAYS
     * field.
     */
    TextView tvDaysCount;// 可做天数
    /**
     * Ware list passed in the "ListAll" extra. initView reads KINDNAME and CPATH from each map to
     * build the navigation strip, and ActOrderLister reads WAREID, WARENAME and KINDNAME.
     */
    List<Map<String, String>> listAll;
    /**
     * 初始化可选合约信息
     */
    Map<String, Map<String, String>> wareInfos = new HashMap<String, Map<String, String>>();
    //摘牌单据号
    private String ticketId = "";
    /**
     * Sale dialog price mode: "A" automatic, "B" fixed, "" limit. A non-empty value is sent as
     * PTYPE through postGoods or postClientOrder, and "" sends a limit order through
     * doAppointDelegate. Like buyPriceType, it is not reset when a dialog opens, so a new dialog
     * starts from the last choice.
     */
    private String priceTye = "A";
    //先委托，后行市类型
    private String buyPriceType = "0";
    /**
     * Stays true until getPoints parses the kind list without a JSON error. initMaxBuyCount calls
     * getPoints only while it is true, so a successful load is not repeated on later resumes and a
     * failed one is retried.
     */
    private boolean isKinditem = true;// 是否可以获取品种点差，单位，最小变动价位
    /**
     * Points to the label of whichever order dialog was built last. setRefreshPrice and
     * setRefreshSellPrice write the total deposit into it as "N元". The submit handlers strip "元"
     * and subtract the number from the available money to decide whether the balance is enough.
     */
    TextView tvGuaranteeMoney;//保证金，手续费
    // 交易数量、可做天数、保证金、手续费、市价、交易数量
    EditText edtCountSell;
	/** 控件 **/
    EditText edtCount;
    /**
     * Sale dialog day-count field, filled with the ware's TODAYS by setRefreshSellPrice.
     * postSaleOrder refuses to submit while it is empty.
     */
    TextView edtDayCount;
    /**
     * Sale dialog limit price. It starts at the header's newest price, and the dialog's minus and
     * plus icons step it by 1 or 0.01.
     */
    EditText edtPriceSale;
    /**
     * Buy dialog limit price, read only when the limit box is chosen. showBuyDialog seeds it with
     * the ask price, or with "0" when that price shows "--".
     */
    EditText edtPriceBy;
    /**
     * Sale dialog price difference. It is added to the newest price to give tvmyprice, and
     * postSaleOrder sends it as PRICE in automatic and fixed modes.
     */
    private EditText edtPriceDiff;
    /**
     * Fee line of the open dialog. The price refresh methods write it as "N元", and it is reset to
     * "0" when the quantity is cleared.
     */
    TextView tvServiceFee;
    /**
     * Sale dialog "my price": the newest price plus the price difference. The double sum is
     * concatenated unformatted, so 3000 plus 5 shows 3005.0.
     */
    TextView tvmyprice;
	/**
	 * Buy dialog market price label. showDlgPrice and the quote receiver keep it equal to the buy
	 * price label.
	 */
	TextView mTvSjPrice; // 市价
    /**
     * Buy dialog price label. It is non-null from showBuyDialog until the dialog's close icon
     * clears it. showDlgPrice does nothing while it is null, and the quote receiver checks it
     * together with isShowBuy before writing. mTvDlgSaleNewPrice plays the same role for the sale
     * dialog; its close icon and every successful order clear it.
     */
    TextView mTvDlgBuyNewPrice;
	// dialog中的最新价TextView
    TextView mTvDlgSaleNewPrice;
    /**
     * Buy dialog total label, kept equal to the ask price by showDlgPrice.
     */
    private TextView tvAllMoney;
    /**
     * Quantity caption of the open dialog. The price refresh methods write into it the remaining
     * amount and how many units the available money covers.
     */
    private TextView tvCountTitle;
    /**
     * 初始化合约行情
     */
    /**
     * 当前商品交易信息
     */
	/** 数据 **/
	private Map<String, String> currentWareInfo;// 存储当前品种行情信息
    /**
     * Recharge lookup task. An AsyncTask instance runs only once, so getFunds replaces a finished
     * one before executing.
     */
    FundsTask mFundsTask;
    /**
     * Funds detail task that stores USEMONEY in UserInfo and shows it in tvavailableMoney;
     * getUserFunds recreates it once it has finished.
     */
    private FundsDetailTask mFundsDetailTask;// 请求资金数据
    /**
     * Available-count task started by showAgreement for the sale button. Its onPostExecute decides
     * between the agreement screen and the sale dialog.
     */
    GetCountTask getCountTask;
    /**
     * Non-cancelable progress dialog shared by order submission, GetCountTask and showAgreement.
     */
    private WidgetCommonProgressDialog mProgressDialog;
    /**
     * onDestroy cancels and clears this timer and mTimerBs when they are set.
     */
    private Timer mProgrss;
    private Timer mTimerBs;
    /**
     * Periodic refresh task paired with mTimer; onStop cancels and clears it.
     */
    private TimerTask mTimerTask;
    /**
     * 与SOCKET服务的Binder连接器（用于调用SOCKET接口）
     */
	private IBackService iBackService;// 行情推送服务
    /**
     * 初始化时分map
     */
    /**
     * 分时线 初始化 map（ 没有返回数据时 使用此 map 实例化）
     */
    private Map<String, String> mInitTimeMap;
    /**
     * Handler-UI刷新消息接收
     */
    private Handler mHandler;
    /**
     * 是否正在加载数据
     */
	private boolean isLoadingData;// 是否正在加载K线数据
    /**
     * Bound to listViewSFiveSpeed and fed mListMapSell through mAdapterBuyFiveSpeed. onTouch
     * switches to the detail panel when it is pressed.
     */
    private ListView mLviewBuyFiveSpeed;// 五档选手买数据
    /**
     * Bound to listViewBFiveSpeed and fed mListMapBuy through mAdapterSaleFiveSpeed.
     */
    private ListView mLviewSaleFiveSpeed;// 五档选手卖数据
    /**
     * Adapter over mListMapSell. refreshStock5records gives it the previous settlement price and
     * notifies it while holding its monitor, and showBuyDialog reads that price back.
     */
    private AdapterPlaceOrder mAdapterBuyFiveSpeed;
    /**
     * Adapter over mListMapBuy, updated the same way.
     */
    private AdapterPlaceOrder mAdapterSaleFiveSpeed;
    /**
     * Buy rows 买1 to 买5. refreshStock5records and set5SpeedNotNull rebuild them in place, so the
     * adapter keeps the same list object.
     */
    private ArrayList<Map<String, Object>> mListMapBuy;
    /**
     * Sell rows, built from 卖5 down to 卖1, so index 4 holds 卖1, the row showDlgPrice reads for the
     * buy dialog price.
     */
    private ArrayList<Map<String, Object>> mListMapSell;
    /**
     * initTask sets the text "B/S" on both five-level buttons whatever threeOrfive holds.
     */
    private Button btnSpeed1;// 五档买按钮
    private Button btnSpeed2;// 五档卖按钮
    private Button btnDetail1;// 交易明细买按钮
    private Button btnDetail2;// 交易明细卖按钮
    private TextView kLineTop01;// K线Top01
    private TextView kLineTop02;// K线Top02
    private TextView kLineTop03;// K线Top03
    private TextView kLineTop04;// K线Top04
    /**
     * 是否显示5速图标
     */
    //是否显示五档行情（true显示，false显示分时图）
    private boolean isShowFiveSpeed;
    /**
     * 明细列表
     */
    private ArrayList<Map<String, String>> mMXLists;// 成交明细列表
    /**
     * K线列表
     */
	private ArrayList<Map<String, String>> mKLineLists;// k线图数据集合
    /**
     * 分时线列表
     */
    private ArrayList<Map<String, String>> mTimeLists;  //分时K线数据列表
    private ArrayList<Map<String, String>> mListCompany;
    /**
     * Coupons of TYPE "A" loaded by getDiscoutCouponList. Both dialogs show "无" when the list is
     * empty, and showPop lists it so the user can pick the TICKET value.
     */
    private ArrayList<Map<String, String>> mListMarkets;
    /**
     * socket service 的意图
     */
    private Intent mServiceIntent;
    /**
     * Five socket actions are registered. The heartbeat action has no branch in onReceive, so it
     * only reaches the final log line.
     */
    private IntentFilter mIntentFilter;
    /**
     * Local broadcast manager that registers mReciver in onResume and unregisters it in onPause.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Receiver for the socket pushes; it is only registered while the activity is resumed.
     */
    private MessageBackReciver mReciver;
    /**
     * Maps KINDID to a KindItem list; getPoints builds it with the items in JSON array order. The
     * spec buttons index this list by 0, 1 and 2.
     */
    private Map<String, List<KindItem>> mKindMap;
    /**
     * False when the sale dialog opens and true once a spec radio is chosen. postSaleOrder refuses
     * to submit until it is true.
     */
    boolean ischeckSale;
    /**
     * mChartBtn and mChartBtn1 act as one toggle. chartBtn shows the time chart and hides mMyView,
     * chartBtn1 does the reverse, and each button hides itself when clicked.
     */
    private View mChartBtn;
    private View mChartBtn1;
    /**
     * 图形控件
     */
    /*******分时图曲线群变量**********/
    private MyGraphicalView mChartView;         //画布View
    /**
     * 副图形控件
     */
	private MyGraphicalView mNumberView;// 数量图
    /**
     * 五档列表的返回键
     */
    private View mIbtnBack;
    /**
     * Tab arrows. Clicks call mTab.toLeft or mTab.toRight, and the tab scroll listener disables
     * the left arrow at the start and the right arrow at the end.
     */
    private Button mLeft;
    private Button mRight;
    /**
     * 新价格
     */
	private TextView mNewpriceTxtView;// 最新价
    private TextView mOpenpriceTxtView;
    private TextView mRaiseloseTxtView;
    private TextView mSetpriceTxtview;//结算价
    private TextView mZDFTxtView;
    private TextView mTitleView;
    private TextView mTvCurrentPrice;
    private TextView mTvHighPrice;
    private TextView mTvLowPrice;
    private TextView mTxtName;
    /**
     * Period tab whose labels come from R.array.time_kline. Position pos maps to
     * PlaceOrderTimesharingHelper.mKType[pos], and a tag containing "分时" selects type position 0.
     */
    private WidgetSlidingTab mTab; // k线Tab
    /**
     * 时分K线助手 类
     */
    private PlaceOrderTimesharingHelper mTimeKlineHelper;
    /**
     * 下单助手 类
     */
    private UtilOptional mUtilOpt;
    /**
     * mView5 and mViewMx are two panels that trade places: the chartRight1 and chartRight2 clicks
     * and a press on a five-level list decide which one is visible.
     */
    private View mView5;
    private RelativeLayout mViewMx;
    /**
     * In and out animations with matching indexes. Each out entry is the same object as its in
     * entry, and viewAnimation installs the pair at miCurrAni.
     */
    private Animation[] maniIn;
    private Animation[] maniOut;
    /**
     * k线总条数
     */
	private int miCount;// 移动距离累计值
    /**
     * Index 1 selects the UtilAnimationRo3 pair for the five-level and detail switcher.
     */
    private int miCurrAni;
    /**
     * Duration in milliseconds shared by all three animations.
     */
    private int miDuration;
    /**
     * 更新时间（ms）
     */
    private long mlOprTime;    //上次操作时间
    /**
     * ViewAnimator that receives the chosen in and out animation pair.
     */
    private ViewAnimator mvaFiveMx;
    /**
     * Chart loading spinner. It is shown when the tab or the ware changes and hidden when chart
     * data or a failure arrives.
     */
    private ProgressBar proLoadding; //加载
    TradeMarketAdapter tradeMarketAdapter;
	/**
	 * COUNTDATE of the first bar, saved after each K-line broadcast. Day, week and month history
	 * requests from a left pan append it as the last parameter.
	 */
	private String endDate = "";// K线数据第一条记录的日期
    /**
     * Starts true, and any pan event sets it to false. Only after that do the redraw paths move
     * the viewport to keep the position the user panned to. Nothing in this class sets it back to
     * true.
     */
    private boolean mbIsClickKLine = true; //是否是点击K按钮
    /**
     * Locale.CHINA formats used by updateMXLists: the date-only one builds today's prefix, and the
     * full date-time one parses deal times into milliseconds.
     */
    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    SimpleDateFormat dfDateFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * True between bindService in onResume and unbindService in onPause, so each bind is undone
     * once.
     */
    private boolean isBind = false;
    /**
     * Connection callbacks run on the main thread. They store the binder proxy in iBackService and
     * subscribe the current ware's chart data.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so later send paths see null and log instead of calling the lost binder.
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in the IBackService proxy. initKlinedata then resets
            // paging, so the subscription below asks for page 1.
            iBackService = IBackService.Stub.asInterface(service);
            initKlinedata();
            // 订阅当前品种的分时或K线数据
            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                try {
                    if (iBackService != null) {
                        // Type position 0 is the time-sharing chart; any other position is a
                        // K-line period.
                        if (ATradeApp.mAppMode.getmTypePosition() != 0) {
                            // Only page 1 is resubscribed. A chart that has been paged into
                            // history is left alone, and a log line is written instead.
                            if (mKlinePage == 1) {
                                Log.e(TAG,
                                        "534\u8bf7\u6c42\u8ba2\u9605K\u7ebf\u6570\u636e\u2014\u2014\u54c1\u79cd\uff1a"
                                        + (String) ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + ",\u5468\u671f\u7c7b\u578b\uff1a" + ATradeApp.mAppMode.getLineType()
                                        + ",\u9875\u7801\uff1a" + mKlinePage);
                                // Clears the app-wide day K-line cache before subscribing, so bars
                                // kept from another ware or period are not merged in.
                                ATradeApp.wareMarketDaysKLinesList.clear();
                                // Line types E, F and G use the day request and every other type
                                // the minute request. Each message is the command name followed
                                // directly by the ware key, then the line type and the page,
                                // separated by commas. For example, key K1, type E and page 1 give
                                // "getKLinesDayDetailsDetailsK1,E,1".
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
                            // The time-sharing subscription carries only the ware key after the
                            // command name.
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
    //买入/卖出
    private boolean isBuy = false;
    /**
     * True while the buy dialog is open: showBuyDialog sets it and the dialog's dismiss listener
     * clears it. The broadcast receiver writes pushed prices into the buy dialog only while it is
     * true.
     */
    private boolean isShowBuy = false;
    //订单号
    String orderno = "";
    /**
     * Sale-dialog counterpart of isShowBuy. Only showSaleDialog sets it, and its dismiss listener
     * clears it.
     */
    private boolean isSaleShow = false;
    /**
     * Volatile because initMaxBuyCount writes it on the helper pool while the sale click reads it
     * on the main thread. It starts true, so a sale click made before the count query finishes
     * goes through showAgreement, whose GetCountTask checks again.
     */
    volatile boolean boolShowAgreement = true;
    /**
     * maxBuy and maxSale hold BORDNUM and SORDNUM formatted to two decimals. When DATA has several
     * entries, the last one wins.
     */
    String maxBuy = "";
    String maxSale = "";

    /**
     * The order of calls matters. ButterKnife.bind must follow setContentView so the bound views
     * exist, and onCreatOverride must precede initView, because viewAnimation inside initView
     * takes the empty five-level lists from mTimeKlineHelper.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentViewLayoutResId also clears the day K-line cache, resets mKlinePage to 1 and
        // sets Constant.numSpa for the orientation, so it runs before any chart code.
        setContentView(getContentViewLayoutResId());
        ButterKnife.bind(this);
        int statusBarHeight = UtilScreen.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = mLlEmpty.getLayoutParams();
        // The spacer height equals the status bar height.
        params.height = statusBarHeight;
        mLlEmpty.setLayoutParams(params);
        ViewGroup.LayoutParams tittleParams = mLlTitleBar.getLayoutParams();
        // The title bar height is the title dimension plus the status bar, for example 48 px plus
        // 24 px gives 72 px, so its content sits below the status bar that setTopBarTransparent
        // draws over.
        tittleParams.height = (int) getResources().getDimension(R.dimen.title_bar_height) + statusBarHeight;
        mLlTitleBar.setLayoutParams(tittleParams);
        setTopBarTransparent();
        onCreatOverride(savedInstanceState);
        mListCompany = new ArrayList<Map<String, String>>();
        tradeMarketAdapter = new TradeMarketAdapter();// 交易模块适配器
        initView();// 设置UI
        initProgressDialog();// 初始化加载显示
        // Removes every compound drawable from the right action before it is relabelled and
        // hidden; its click listener stays attached.
        tvRight.setCompoundDrawables(null, null, null, null);
        tvRight.setText("品种详情");
        tvRight.setVisibility(View.INVISIBLE);
        tvRight.setOnClickListener(this);
        tvrechage.setOnClickListener(this);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Screen_x = metrics.widthPixels;
        // Starts the count and kind queries now. onResume calls this again right away, and that
        // second pass reaches getPoints only while isKinditem is still true.
        initMaxBuyCount();
    }

    /**
     * Runs on the helper pool. It asks for the current ware's available counts, then loads the
     * kind list through getPoints on the same thread.
     */
    private void initMaxBuyCount() {
        // 获取卖出张数、买入张数，判断是否签电子合同
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            Map<String, String> sitMap = new HashMap<>();
            sitMap.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
            // The call blocks this pool thread. The reply map uses "result" for the status code,
            // "data" for a JSON string and "msg" for the error text, the same shape getPoints, the
            // order paths and GetCountTask read.
            Map availableCount = tradeMarketAdapter.getAvailableCount(sitMap);
            // "000000" marks success. A "data" value of the string "null" is treated the same as a
            // missing one.
            if ("000000".equals(availableCount.get("result")) && availableCount.get("data") != null
                    && !"null".equals(availableCount.get("data"))) {
                Map<String, String> map = UtilJSON
                        .parseKeyAndValueToMap((String) availableCount.get("data"));
                // DATA holds a JSON array. Each entry overwrites boolShowAgreement, maxSale and
                // maxBuy, so only the last entry's values remain.
                if (map.get("DATA") != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(map.get("DATA"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // ISSIGN "Y" keeps the sale button on the agreement path; any other
                            // value lets the sale click open the dialog directly.
                            if ("Y".equals(jsonObject.getString("ISSIGN"))) {
                                boolShowAgreement = true;
                            } else {
                                boolShowAgreement = false;
                            }
                            maxSale = UtilNumber.parseStrHasZero(jsonObject.getString("SORDNUM"), 2);
                            maxBuy = UtilNumber.parseStrHasZero(jsonObject.getString("BORDNUM"), 2);
                        }
                    } catch (JSONException e) {
                        // Only JSON errors are caught here. The fields keep whatever the entries
                        // before the failing one set.
                        e.printStackTrace();
                    }
                }
            }
            // Runs even when the count query failed, because the kind list does not depend on it.
            if (isKinditem)// 获取商品点差
                getPoints();
        });
    }

    /**
     * 获取商品点差等信息
     */
    private void getPoints() {
        // Runs on the helper pool thread of initMaxBuyCount. It rebuilds wareInfos entries and
        // mKindMap from the kind list, then hands the view work to setKindItem. isKinditem becomes
        // false only after the whole parse succeeds.
        Map<String, String> receiveMap = new HashMap<String, String>();
        // Sends an empty parameter map, so no ware filter is passed.
        Map availableKindList = tradeMarketAdapter.getAvailableKindList(receiveMap);
        if ("000000".equals(availableKindList.get("result"))) {
            if (availableKindList.get("data") != null && !"null".equals(availableKindList.get("data"))) {
                Map<String, String> markMaps = UtilJSON.parseKeyAndValueToMap((String) availableKindList
                        .get("data"));
                if (markMaps.get("DATA") != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(markMaps.get("DATA"));
                        // A fresh map replaces the old grouping. wareInfos, by contrast, keeps
                        // entries from earlier loads and only overwrites those with matching
                        // WAREIDs.
                        mKindMap = new HashMap<>();
                        List<String> strList = new ArrayList<String>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Map<String, String> kList = new HashMap<String, String>();
                            // Each ware's map starts as a copy of every field of the JSON object.
                            // The explicit puts that follow use getString, which throws
                            // JSONException when a key is missing, so one incomplete entry aborts
                            // the whole load and leaves isKinditem true for a retry.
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
                            // Keyed by WAREID; a later entry with the same id replaces the earlier
                            // map.
                            wareInfos.put(jsonObject.getString("WAREID"), kList);
                            strList.add(jsonObject.getString("KINDID"));
                        }
                        // Groups wares by KINDID in first-seen order. For KINDIDs [K1, K2, K1],
                        // the outer loop visits K1 and then K2, so K1 gets the items of entries 0
                        // and 2 and K2 the item of entry 1, each list in array order.
                        for (String s : repeartList(strList)) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (s.equals(jsonArray.getJSONObject(i).getString("KINDID"))) {
                                    KindItem kindItem = new KindItem();
                                    // POINT is parsed as a float here but stays a string in the
                                    // ware map. The spec buttons display this float, and the fee
                                    // code reads the string.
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
                        // setKindItem posts its view work to the main thread, so it can be called
                        // from this pool thread.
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
     * Removes duplicates while keeping first-seen order. HashSet.add returns false for a repeat,
     * so ["A","B","A"] gives ["A","B"], and an empty list gives an empty list.
     */
    private List<String> repeartList(List<String> strList) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (String item : strList) {
            if (set.add(item)) newList.add(item);
        }
        return newList;
    }

    /**
     * Replaces mListMarkets with a new empty list at once on the calling thread, so a dialog
     * opened before the reply sees no coupons. The query runs on AsyncTask's pool, and its result
     * is swapped in on the main thread.
     */
    private void getDiscoutCouponList() {
        mListMarkets = new ArrayList<>();
        Map<String, String> receiveMap = new HashMap<String, String>();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // Uses its own TradeMarketAdapter rather than the field.
            TradeMarketAdapter tradeMarketAdapter = new TradeMarketAdapter();
            Map map1 = tradeMarketAdapter.getTicketList(receiveMap);
            if ("000000".equals(map1.get("result"))) {
                List<Map<String, String>> list = new ArrayList<>();
                // 数据
                if ((map1.get("data") != null) && (!"null".equals(map1.get("data")))) {
                    JSONObject jsonObj;
                    try {
                        // data is a JSON object whose DATA member is an array; only entries with
                        // TYPE "A" are kept.
                        jsonObj = new JSONObject(map1.get("data").toString());
                        JSONArray jsonArray = new JSONArray(jsonObj.get("DATA")
                                .toString());
                        int i = 0;
                        while (i < jsonArray.length()) {
                            Map<String, String> kList = UtilJSON
                                    .parseKeyAndValueToMap(jsonArray
                                            .getJSONObject(i));
                            if ("A".equals(kList.get("TYPE"))) {
                                list.add(kList);
                            }
                            i++;
                        }
                    } catch (Exception e) {
                        // A parse failure keeps the entries collected before it, and they are
                        // still published below.
                        e.printStackTrace();
                    }
                }
                // The list is replaced on the main thread because the dialogs and showPop read it
                // there. A failed status skips this step, so the list stays empty.
                runOnUiThread(() -> {
                    mListMarkets.clear();
                    mListMarkets.addAll(list);
                });
            }
        });
    }

    /**
     * Pairs with onPause. It registers the receiver, binds the socket service (whose callback
     * subscribes chart data), refreshes counts, resets the chart via initTask, and reloads funds
     * and coupons for a logged-in user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLocalBroadcastManager.registerReceiver(mReciver, mIntentFilter);
        Log.i(TAG, "bindService is called .");
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected arrives later on the
        // main thread.
        bindService(mServiceIntent, conn, BIND_AUTO_CREATE);
        isBind = true;
        initMaxBuyCount();
        initTask();
        getUserInfo();
    }

    /**
     * Asks the socket service to push every ware's market, and does nothing while no service proxy
     * is held.
     */
    private void getAll() {
        if (null != iBackService) {
            android.util.Log.e(TAG, "行情刷新订阅");
            try {
                iBackService.sendMessage("getAllWaresMarket");
            } catch (RemoteException e) {
                android.util.Log.e(TAG, "2行情订阅品种异常========>");
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取K线数据
     */
    private void getKLineData() {
        // Hides the chart, resets paging and drops the current ware's cached day K-lines, then
        // resubscribes on the helper pool with the same request rules as the service connection.
        mTimeLineLayout.setVisibility(View.GONE);
        miCount = 0;

        //清除历史数据
        initKlinedata();
        miCount = 0;

        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            try {
                if (null != iBackService) {
                    // K线订阅，否则为分时订阅
                    if (ATradeApp.mAppMode.getmTypePosition() != 0) {
                        // Removes this ware's cached entry; the page-1 branch below then clears
                        // the whole cache.
                        if (ATradeApp.wareMarketDaysKLinesList.containsKey(ATradeApp.mAppMode.getmCurrentWareId())) {
                            ATradeApp.wareMarketDaysKLinesList.remove(ATradeApp.mAppMode.getmCurrentWareId());
                        }


                        if (mKlinePage == 1) {

                            Log.e(TAG, "534请求订阅K线数据——品种：" + ATradeApp.wareInfoKeyWareIdList
                                    .get(ATradeApp.mAppMode.getmCurrentWareId()) + ",周期类型："
                                    + ATradeApp.mAppMode.getLineType() + ",页码：" + mKlinePage);

                            ATradeApp.wareMarketDaysKLinesList.clear();
                            if ("E".equals(ATradeApp.mAppMode.getLineType())
                                    || "F".equals(ATradeApp.mAppMode.getLineType())
                                    || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                iBackService.sendMessage("getKLinesDayDetailsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList
                                        .get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + ","
                                        + ATradeApp.mAppMode.getLineType()
                                        + "," + mKlinePage);
                            } else {
                                iBackService.sendMessage("getKLinesMinuteDetailsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList
                                        .get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + ","
                                        + ATradeApp.mAppMode.getLineType()
                                        + "," + mKlinePage);
                            }
                        } else {
                            Log.i(TAG, "k线不在第一页时，停止刷新=========>" + mKlinePage);
                        }

                    } else {
                        iBackService.sendMessage("getTimesDealsDetails"
                                + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()));
                    }
                } else {
                    Log.i(TAG, "iBackService is null .");
                }
            } catch (RemoteException e) {
                Log.i(TAG, "2、行情订阅品种异常========>");
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取用户资金
     */
    private void getUserInfo() {
        // Funds and coupons are fetched only when the trading pattern holds an auth token, that
        // is, when the user is logged in.
        if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getAuth_token() != null) {
            this.getUserFunds();
            this.getDiscoutCouponList();
        }
    }


    /**
     * Undoes onResume: hides the progress dialog, unbinds if bound and unregisters the receiver,
     * so no pushes reach this screen while it is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        hideProgressDialog();
        if (isBind) {
            unbindService(conn);
            isBind = false;
        }
        mLocalBroadcastManager.unregisterReceiver(mReciver);

    }

    /**
     * Hides the progress dialog after the default back handling has finished the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideProgressDialog();
    }

    /**
     * Called from onCreate before initView. The anonymous Handler is created on the main thread,
     * so it uses the main looper and every message it receives runs handleMsg there.
     */
    protected void onCreatOverride(Bundle savedInstanceState) {
        mUtilOpt = new UtilOptional(this, ATradeApp.ATRADE_PATTERN);

        mInitTimeMap = new HashMap<String, String>();

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        // The helper gets the handler; viewAnimation later takes its empty five-level lists.
        mTimeKlineHelper = new PlaceOrderTimesharingHelper(mHandler);
        // Starts the pan throttle clock, so pan events in the first second after creation are
        // ignored.
        mlOprTime = SystemClock.elapsedRealtime();
    }


    /**
     * Binds views and sets up the tab, the receiver and the service intent. It then reads the ware
     * to show from the launching intent and finally builds the five-level and detail panels.
     */
    protected void initView() {
        findView();
        tabListener();
        isShowFiveSpeed = false;

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReciver = new MessageBackReciver();
        mServiceIntent = new Intent(this, BackGoService.class);

        // The receiver branches on four of these five actions.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");
        ViewGroup.LayoutParams layoutParams = miRlddle.getLayoutParams();
        // Fixes the chart container at 300 dp converted to pixels.
        layoutParams.height = UtilScreen.dpToPxInt(300.0F);
        miRlddle.setLayoutParams(layoutParams);
        // Any exception while reading the extras is caught and printed, and the header is left as
        // it was.
        if (getIntent() != null) {
            try {
                Intent intent = getIntent();
                EntyMarket mEntyMarket;
                //5档列表
                mWareIDPosition = ATradeApp.mAppMode.getPositions();
                // The position defaults to the app mode's value, and the "position" extra replaces
                // it when a ware list is passed. The method returns at once when the app mode has
                // no ware id list.
                if (null == ATradeApp.mAppMode.getWareIDs()) {
                    return;
                }


                // With a ware list, builds a horizontal strip with one item per ware, each a
                // quarter of the screen wide (for example 270 px on a 1080 px screen). The item at
                // the passed position gets the border drawable and the rest get the line colour.
                if (intent.getSerializableExtra("ListAll") != null) {
                    listAll = (List<Map<String, String>>) intent.getSerializableExtra("ListAll");
                    mWareIDPosition = intent.getIntExtra("position", 0);
                    mEntyMarket = intent.getParcelableExtra("ListArray");
                    LayoutInflater mInflater = getLayoutInflater();
                    for (int i = 0; i < listAll.size(); i++) {
                        // Looks up the same ll_content container on every pass, and each inflated
                        // item is appended to it.
                        LinearLayout mOptionssLinearLayout = findViewById(R.id.ll_content);// 品种导航
                        View newView = mInflater.inflate(R.layout.item_market, null);
                        TextView viewname = (TextView) newView.findViewById(R.id.tv_name);
                        if (listAll.get(i) != null && listAll.get(i).get("KINDNAME") != null) {
                            viewname.setText(listAll.get(i).get("KINDNAME"));
                        } else {
                            viewname.setText("");
                        }
                        ImageView county = (ImageView) newView.findViewById(R.id.iv_county);
                        mOptionssLinearLayout.addView(newView);

                        // Glide loads CPATH into the item's icon, with the activity as context.
                        Glide.with(mContext).load(listAll.get(i).get("CPATH")).into(county);
                        LinearLayout llitem = newView.findViewById(R.id.llitem);
                        LinearLayout.LayoutParams newRunCLayoutParams = (LinearLayout.LayoutParams) llitem
                                .getLayoutParams();
                        newRunCLayoutParams.width = (int) (UtilScreen.getScreenWidth() / 4f);
                        newRunCLayoutParams.setMargins(0, 0, 0, 0);
                        llitem.setLayoutParams(newRunCLayoutParams);
                        if (mWareIDPosition == i) {
                            llitem.setBackgroundResource(R.drawable.border);
                        } else {
                            llitem.setBackgroundResource(R.color.black_line);
                        }
                        // llview order matches listAll order, so index i refers to the same ware
                        // in both lists.
                        llview.add(llitem);
                        llitem.setOnClickListener(new ActOrderLister(i));
                        // Sets the name from the parcelled market on every pass, so it shows the
                        // launched ware rather than the last list entry.
                        tvgoodsname.setText(mEntyMarket.getWareName());
                    }
                } else {
                    mEntyMarket = intent.getParcelableExtra("ListArray");
                }


                Log.i(TAG, "1、数据初始化---品种属性初始化=====>" + mEntyMarket);
                // The parcelled market decides the current ware, and setWareInfo2TextView then
                // fills the header from it.
                ATradeApp.mAppMode.setmCurrentWareId(mEntyMarket.getWareID());
                setWareInfo2TextView(mEntyMarket);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewAnimation();
    }

    /**
     * Handles the three spec buttons. Index 0, 1 or 2 picks that KindItem of the current ware's
     * KINDID, highlights its button, records mKindPostion and shows the deposit of that spec's
     * ware. It relies on getPoints having filled wareInfos and mKindMap for the current ware; a
     * click on rg_price_type falls to the default case.
     */
    @OnClick({R.id.rb_min, R.id.rb_mid, R.id.rb_max, R.id.rg_price_type})
    public void onViewClicked(View view) {
        Map<String, String> mTypeMap = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());

        // setKindItem shows one button per list item, so only buttons with a matching index are
        // visible.
        List<KindItem> mKindList = mKindMap.get(mTypeMap.get("KINDID"));
        if (mKindList != null) {
            switch (view.getId()) {
                case R.id.rb_min:
                    setRbKind(0);
                    mKindPostion = 0;
                    setRefreshPriceAndPayment(mKindList.get(0).getWAREID());

                    break;
                case R.id.rb_mid:
                    setRbKind(1);
                    mKindPostion = 1;
                    setRefreshPriceAndPayment(mKindList.get(1).getWAREID());

                    break;
                case R.id.rb_max:
                    setRbKind(2);
                    mKindPostion = 2;
                    setRefreshPriceAndPayment(mKindList.get(2).getWAREID());

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 根据品种行情实体显示数据到TextView
     */
    private void setWareInfo2TextView(EntyMarket mEntyMarket) {
        // Fills the header from an EntyMarket's market map. Colours compare each price with
        // SETPRICE, values use the three-argument formatting when DECIMAL_PLACE_COUNT is 4, and
        // the ware is stored as current in UserInfo.
        if (mEntyMarket == null) {
            return;
        }

        /** 品种标题 */
        mTitleView.setText(mEntyMarket.getMarketMap().get("KINDNAME"));

        /** 合约名 */
        mTvWareName.setText(mEntyMarket.getMarketMap().get("WARENAME"));
        /** 合约代码 */
        mTxtName.setText(mEntyMarket.getMarketMap().get("WAREID"));
        // getColorByCompare picks the colour from the newest price against the settlement price;
        // the change and change-rate labels below reuse the same colour.
        int colorByCompare = UtilCommon.getColorByCompare(mEntyMarket.getMarketMap().get("NEWPRICE"),
                mEntyMarket.getMarketMap().get("SETPRICE"));
        mNewpriceTxtView.setTextColor(colorByCompare);

        /** 最新价 */
        if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
            mNewpriceTxtView
                    .setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("NEWPRICE"), 1, true));

        } else {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("NEWPRICE"), 1));
            // The sale dialog's fields are written only while its price label exists, and only in
            // the branch that is not four-decimal.
            if (mTvDlgSaleNewPrice != null) {
                mTvDlgSaleNewPrice.setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("NEWPRICE"), 1));
                // My price is the newest price plus the difference, as an unformatted double; for
                // example 3000 and 5 give "3005.0".
                tvmyprice.setText(
                        "" + (UtilNumber.DoubleValueOf(mEntyMarket.getMarketMap().get("NEWPRICE")) + UtilNumber
                                .DoubleValueOf(edtPriceDiff.getText().toString())));
                mTvCurrentPrice
                        .setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("NEWPRICE"), 1) + "元");
            }
        }

        int colorByCompare2 = UtilCommon.getColorByCompare(mEntyMarket.getMarketMap().get("HIGHPRICE"),
                mEntyMarket.getMarketMap().get("SETPRICE"));
        mTvHighPrice.setTextColor(colorByCompare2);
        mTvHighPrice.setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("HIGHPRICE"), 1));

        int colorByCompare3 = UtilCommon.getColorByCompare(mEntyMarket.getMarketMap().get("LOWPRICE"),
                mEntyMarket.getMarketMap().get("SETPRICE"));
        mTvLowPrice.setTextColor(colorByCompare3);
        mTvLowPrice.setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("LOWPRICE"), 1));

        /** 涨跌 */
        mRaiseloseTxtView.setTextColor(colorByCompare);

        if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
            mRaiseloseTxtView
                    .setText(UtilNumber.numBigDecimaStr(mEntyMarket.getMarketMap().get("RAISELOSE"), 1, true));

        } else {
            mRaiseloseTxtView.setText(UtilNumber.numBigDecimaStr(mEntyMarket.getMarketMap().get("RAISELOSE"), 1));
        }

        mZDFTxtView.setTextColor(colorByCompare);
        // When the formatter yields "--", the label shows it without a percent sign; otherwise "%"
        // is appended.
        if ("--".equals(UtilNumber.numBigDecimaStr(mEntyMarket.getMarketMap().get("ZDF"), 1))) {
            mZDFTxtView.setText("--");
        } else {
            mZDFTxtView.setText(UtilNumber.numBigDecimaStr(mEntyMarket.getMarketMap().get("ZDF"), 1) + "%");
        }

        /** 开盘价 */

        int colorByCompare4 = UtilCommon.getColorByCompare(mEntyMarket.getMarketMap().get("OPENPRICE"),
                mEntyMarket.getMarketMap().get("SETPRICE"));
        mOpenpriceTxtView.setTextColor(colorByCompare4);
        countAndHodeView(mEntyMarket.getMarketMap());

        if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {

            mOpenpriceTxtView
                    .setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("OPENPRICE"), 1, true));
            /** 昨收价 */
            mSetpriceTxtview
                    .setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("YCLOSEPRICE"), 1, true));
        } else {
            mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("OPENPRICE"), 1));
            /** 昨收价 */
            mSetpriceTxtview
                    .setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("YCLOSEPRICE"), 1));
        }

        /** 更新当前合约信息 */
        UserInfo userData = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        // Keeps UserInfo's current ware in step with the header, so other screens read the same
        // ware.
        userData.setCurrentWareId(mEntyMarket.getWareID());
        userData.setCurrentWareName(mEntyMarket.getMarketMap().get("WARENAME"));

        // The landscape layout has optBack and the portrait layout has ibtnBack. Only the one
        // present is looked up, and onClick routes either to onBackPressed.
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            mOptBack = findViewById(R.id.optBack);
            mOptBack.setOnClickListener(this);
        } else {
            mIbtnBack = findViewById(R.id.ibtnBack);
            mIbtnBack.setOnClickListener(this);
        }
    }

    /**
     * 获取布局ID
     */
    public int getContentViewLayoutResId() {

        // Called from onCreate before setContentView. Besides choosing the layout, it clears the
        // day K-line cache, resets the static page to 1 and sets Constant.numSpa, the
        // bars-per-screen count that every viewport and cap uses: 70 in landscape, 50 in portrait.
        ATradeApp.wareMarketDaysKLinesList.clear();
        mKlinePage = 1;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape runs fullscreen.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Constant.numSpa = 70;
            return R.layout.timesharingkline_horscreen;
        } else {
            Constant.numSpa = 50;
            return R.layout.activity_place_order_old;
        }

    }


    /**
     * Called from onResume. It clears the loading flag and paging, resolves the current ware's
     * market map on first use, fills the five-level book and the trade state from it, and
     * refreshes the header.
     */
    protected void initTask() {
        Log.e(TAG, "initTask is called");
        isLoadingData = false;
        initKlinedata();
        // Type position 1 also shows or hides the five-level panel according to isShowFiveSpeed.
        if (1 == ATradeApp.mAppMode.getmTypePosition()) {
            showOrHideDealsDetails();
        }
        if (null != btnSpeed1 && null != btnSpeed2) {
            // Both branches set the same text, so threeOrfive does not change the buttons.
            if ("3".equals(threeOrfive)) {
                btnSpeed1.setText("B/S");
                btnSpeed2.setText("B/S");

            } else {
                btnSpeed1.setText("B/S");
                btnSpeed2.setText("B/S");

            }
        }

        if (currentWareInfo == null) {
            try {
                String mCurrentWareId = ATradeApp.mAppMode.getmCurrentWareId();
                // Market maps are found in two steps: the ware id leads to an info map, whose KEY
                // indexes wareMarketMapList. A ware missing from the first map throws; the
                // exception is caught and currentWareInfo stays null.
                String wareKey = ATradeApp.wareIdInfoMapList.get(mCurrentWareId).get("KEY");
                currentWareInfo = ATradeApp.wareMarketMapList.get(wareKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentWareInfo != null) {
                // 根据合约加载画面数据
                refreshStock5records(currentWareInfo, currentWareInfo.get("SETPRICE"));
                // 获取分时行情
                setCurrentTimeInfo(currentWareInfo);
            }
        } else {
            // 获取分时行情
            setCurrentTimeInfo(currentWareInfo);
        }

        // refreshWareInfo also assigns currentWareInfo, and returns without touching the header
        // when the map is null.
        refreshWareInfo(currentWareInfo);


    }

    /**
     * Single click dispatcher for this activity and the views it registers in code. The buy, sell,
     * recharge and my-order actions require an auth token. Without one, they switch to trade mode
     * 1 with "JQ" and open LoginActivity with from=other.
     */
    @Override
    @OnClick(2131296423)
    public void onClick(View v) {
        Intent intent = new Intent();
        UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        switch (v.getId()) {
            case R.id.left:
                mTab.toLeft();
                break;
            case R.id.right:
                mTab.toRight();
                break;
            case R.id.ibtnBack:
            case R.id.optBack:     //返回
                onBackPressed();
                break;
            // isBuy is set before the dialog opens because the price refresh methods read it to
            // choose between the purchase and consignment captions.
            case R.id.btn_sale:
                //卖出
                isBuy = false;
                // isFastDoubleClick filters out a second press of the same id in quick succession.
                if (!UtilTools.isFastDoubleClick(R.id.btn_sale)) {
                    UtilPreferences.getString(AtyPlaceOrderOld.this, "Type");
                    if (userInfo.getAuth_token() != null) {
                        // While the ware is flagged as needing a signed agreement, the click goes
                        // through showAgreement and GetCountTask, which opens either the agreement
                        // screen or the sale dialog.
                        if (boolShowAgreement) {
                            showAgreement();
                        } else {
                            turnToSale();
                        }

                    } else {
                        ATradeApp.tradeMode = 1;
                        ATradeApp.CURRENT_TRADE_MODE = "JQ";
                        intent.putExtra("from", "other");
                        intent.setClass(AtyPlaceOrderOld.this, LoginActivity.class);
                        startActivity(intent);

                    }
                }
                break;
            case R.id.btn_buy:
                isBuy = true;
                //全款买入(摘牌)--
                if (!UtilTools.isFastDoubleClick(R.id.btn_buy)) {
                    UtilPreferences.getString(AtyPlaceOrderOld.this, "Type");
                    if (userInfo.getAuth_token() != null) {
                        // Buying has no agreement check and opens the order dialog directly.
                        turnToBuy();
                    } else {
                        ATradeApp.tradeMode = 1;
                        ATradeApp.CURRENT_TRADE_MODE = "JQ";
                        intent.putExtra("from", "other");
                        intent.setClass(AtyPlaceOrderOld.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_rechange:
                if (userInfo.getAuth_token() != null) {
                    // Position 0 is passed on to the recharge screen as the "postion" extra.
                    getFunds(0);
                } else {
                    ATradeApp.tradeMode = 1;
                    ATradeApp.CURRENT_TRADE_MODE = "JQ";
                    intent.putExtra("from", "other");
                    intent.setClass(AtyPlaceOrderOld.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_order:
                // Logged-in users get AtyMyOrder and others get LoginActivity; the intent below
                // starts whichever was set.
                if (userInfo.getAuth_token() != null) {
                    intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
                } else {
                    ATradeApp.tradeMode = 1;
                    ATradeApp.CURRENT_TRADE_MODE = "JQ";
                    intent.putExtra("from", "other");
                    intent.setClass(AtyPlaceOrderOld.this, LoginActivity.class);
                }
                startActivity(intent);
                break;
                //自选
            case R.id.deloption_txt:  //点击后对合约的操作 or 已自选/添加自选
                // UtilOptional makes the optional-list change for the current ware id.
                mUtilOpt.delOptional(ATradeApp.mAppMode.getmCurrentWareId());
                break;
            case R.id.addoption_txt:
                //自选
                mUtilOpt.addOptional(ATradeApp.mAppMode.getmCurrentWareId());
                break;
            //"我的订单"
            case R.id.btn_my_order:
                intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
                intent.putExtra("current", 0);
                startActivity(intent);
                break;
                //显示分时图
            case R.id.chartBtn:
                // Shows the time chart by hiding mMyView. isShowFiveSpeed remembers the choice, so
                // handleMsg can restore it after each redraw.
                isShowFiveSpeed = false;
                mChartBtn.setVisibility(View.GONE);
                mChartBtn1.setVisibility(View.VISIBLE);
                mMyView.setVisibility(View.GONE);
                break;
                //显示五档行情
            case R.id.chartBtn1:
                isShowFiveSpeed = true;
                mChartBtn.setVisibility(View.VISIBLE);
                mChartBtn1.setVisibility(View.GONE);
                mMyView.setVisibility(View.VISIBLE);
                break;
            // chartRight1 and chartRight2 swap mView5 and mViewMx.
            case R.id.chartRight1:
                mView5.setVisibility(View.GONE);
                mViewMx.setVisibility(View.VISIBLE);
                break;
            case R.id.chartRight2:
                mViewMx.setVisibility(View.GONE);
                mView5.setVisibility(View.VISIBLE);
                break;
            //主页面的设置
            case R.id.tv_set:
                Intent intent1 = new Intent();
                intent1.setClass(AtyPlaceOrderOld.this, AtyMall.class);
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(ATradeApp.mAppMode.getWareIDs().get(mWareIDPosition));
                    // F10 page address built from the ware id at mWareIDPosition; for example, id
                    // X1 gives FILE_SERVER + "/file/txt/F10/X1/X1.HTML".
                    String url = ATradeApp.FILE_SERVER + "/file/txt/F10/" + sb.toString() + "/" + sb.toString() + ".HTML";
                    intent1.putExtra("url", url);
                    intent1.putExtra("title", mTvWareName.getText().toString());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


    /**
     * 处理卖出摘牌
     */
    private void turnToSale() {
        // Opens the shared order dialog with the sale title only when wareInfos holds the current
        // ware. Because the title contains no "买", the order is later sent with BS=S.
        Map<String, String> wareInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());

        if (wareInfos != null && wareInfo != null) {
            showBuyDialog("卖出摘牌");
        }
    }


    /**
     * 处理买入摘牌
     */
    private void turnToBuy() {
        // showBuyDialog makes its own ware and kind checks.
        showBuyDialog("买入摘牌");

    }



    /**
     * 显示Dialog提示框
     *
     * @param strTitle 标题
     */
    private void showBuyDialog(final String strTitle) {
        // Builds the buy or sell order dialog. It returns silently until getPoints has filled
        // wareInfos and mKindMap for the current ware. It stores the dialog's views in fields so
        // the quote receiver and setRefreshPrice can update them while the dialog is open.
        Map<String, String> wareInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
        if (wareInfo == null || ((List<KindItem>) mKindMap.get(wareInfo.get("KINDID"))) == null) {
            return;
        }
        final Dialog mDialog = new Dialog(this, R.style.Dialog);
        // Set before the dialog is shown; the dismiss listener in initBuyLister clears it.
        isShowBuy = true;
        View mViewDialog = LayoutInflater.from(this).inflate(R.layout.dlg_place_order_buy, null);
        ImageView iv_quite = (ImageView) mViewDialog.findViewById(R.id.iv_quit);    //关闭按钮
        TextView tv_goods_name = (TextView) mViewDialog.findViewById(R.id.tv_goods_name);   //商品名称
        TextView tvBuyTips = (TextView) mViewDialog.findViewById(R.id.tv_buy_tips);
        mTvSjPrice = (TextView) mViewDialog.findViewById(R.id.tv_sj_price);
        // getSpan's clickable links need LinkMovementMethod to receive taps; the transparent
        // highlight hides the flash when a link is tapped.
        tvBuyTips.setText(getSpan());
        tvBuyTips.setHighlightColor(Color.TRANSPARENT);
        tvBuyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvServiceFee = (TextView) mViewDialog.findViewById(R.id.tv_service_fee);
        TextView tvTitle = (TextView) mViewDialog.findViewById(R.id.tv_title);
        CheckBox cb_tips = (CheckBox) mViewDialog.findViewById(R.id.cb_tips);
        tvTitle.setText(strTitle);
        tv_goods_name.setText(mTitleView.getText().toString());
        tvGuaranteeMoney = (TextView) mViewDialog.findViewById(R.id.tv_guarantee_money);
        tvAllMoney = (TextView) mViewDialog.findViewById(R.id.tv_all_money);
        final CheckBox cb_auto_price = (CheckBox) mViewDialog.findViewById(R.id.cb_auto_price);  //自动议价
        final CheckBox cb_all_price = (CheckBox) mViewDialog.findViewById(R.id.cb_all_price);	    //先行市
        final CheckBox cb_zhijia_price = (CheckBox) mViewDialog.findViewById(R.id.cb_zhijia_price);        //限价
        //数量标题(如：数量)
        tvCountTitle = (TextView) mViewDialog.findViewById(R.id.tv_title_count);
        edtCount = (EditText) mViewDialog.findViewById(R.id.edt_buy_count); //数量input
        mTvDlgBuyNewPrice = (TextView) mViewDialog.findViewById(R.id.tv_goods_price);//对应最新价、或者'--'


        //控制固定价格的显示
        double mfPriYestoday = mAdapterBuyFiveSpeed.getMfPriYestoday();
        // showDlgPrice writes mTvDlgBuyNewPrice, mTvSjPrice and tvAllMoney, so all three must be
        // assigned before this call. It takes the price from the 卖1 row of mListMapSell.
        showDlgPrice(mfPriYestoday);
        edtPriceBy = (EditText) mViewDialog.findViewById(R.id.edt_buy_price);   //固定价input
        final ImageView deczhijia = (ImageView) mViewDialog.findViewById(R.id.iv_dec_zhijia);
        // The three boxes act as one radio group: each click checks one box, unchecks the other
        // two and sets buyPriceType to "0", "2" or "".
        View.OnClickListener listerAutoPriceCb = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cb_auto_price:    //自动议价
                        cb_auto_price.setChecked(true);
                        cb_all_price.setChecked(false);
                        cb_zhijia_price.setChecked(false);
                        buyPriceType = "0";
                        break;
                    case R.id.cb_all_price:     //先委托后行市
                        cb_auto_price.setChecked(false);
                        cb_all_price.setChecked(true);
                        cb_zhijia_price.setChecked(false);
                        buyPriceType = "2";
                        break;
                    case R.id.cb_zhijia_price://选择摘牌价格
                        cb_zhijia_price.setChecked(true);
                        cb_auto_price.setChecked(false);
                        cb_all_price.setChecked(false);
                        // An empty buyPriceType is what selects the limit-price branch in postOrderBuy.
                        // Keep this value in step with the TextUtils.isEmpty(buyPriceType) check there.
                        buyPriceType = "";
                        break;
                    default:
                        break;
                }
            }
        };
        cb_auto_price.setOnClickListener(listerAutoPriceCb);
        cb_all_price.setOnClickListener(listerAutoPriceCb);
        cb_zhijia_price.setOnClickListener(listerAutoPriceCb);
        final RelativeLayout rlDiscountCoupon = (RelativeLayout) mViewDialog.findViewById(R.id.rl_discount_coupon);
        final TextView tvTiket = (TextView) mViewDialog.findViewById(R.id.tv_tiket);
        final ImageView iconArrow = (ImageView) mViewDialog.findViewById(R.id.iv_arrow);
        // An empty coupon list shows "无"; the row still opens showPop.
        if (mListMarkets.size() == 0) {
            tvTiket.setText("无");
        }
        // The coupon picker writes the chosen TICKETID into tvTiket and ticketId.
        rlDiscountCoupon.setOnClickListener(view -> showPop(tvTiket));
        // Must follow the assignment of edtCount, tvGuaranteeMoney and tvServiceFee, because its
        // listeners use them.
        initListerDialogBuy(wareInfo, mViewDialog);
        final Button btnSubmit = (Button) mViewDialog.findViewById(R.id.btn_submit);
        btnSubmit.setText(strTitle);
        // postOrderBuy only wires the submit button; nothing is sent until it is clicked.
        postOrderBuy(strTitle, wareInfo, mDialog, cb_tips, cb_auto_price,
                btnSubmit);
        //初始化固定价格框的默认值
        if (mTvDlgBuyNewPrice.getText().toString().contains("--")) {
            edtPriceBy.setText("0");
        } else {
            edtPriceBy.setText(mTvDlgBuyNewPrice.getText().toString());
        }
        initBuyLister(mDialog, mViewDialog, iv_quite, deczhijia);
        mDialog.setContentView(mViewDialog);
        mDialog.show();
    }

    /**
     * 买入dialog的监听
     */
    private void initBuyLister(final Dialog mDialog, View mViewDialog, ImageView iq, ImageView deczhijia) {
        // Steps the limit price by 1 when the shown ask price is a whole number and by 0.01
        // otherwise. With ask 3000 the box goes from 12.5 to 11.5; with ask 30.05 it goes from
        // 12.5 to 12.49. A step that would go below 1 is refused and the box is left unchanged.
        deczhijia.setOnClickListener(v -> {
            // An empty box is written back as 0, formatted to two decimals.
            double dbl = 0;
            if (!TextUtils.isEmpty(edtPriceBy.getText().toString())) {
                dbl = Double.valueOf(edtPriceBy.getText().toString());
                if (isInt(mTvDlgBuyNewPrice.getText().toString())) {
                    --dbl;
                } else {
                    dbl -= 0.01;
                }
                if (Double.compare(dbl, 1) < 0) {
                    return;
                }
            }
            edtPriceBy.setText(UtilNumber.parseStrHasZero(dbl + "", 2));
        });
        //点击"+"执行此方法
        ImageView iv_plus_zhijia = (ImageView) mViewDialog.findViewById(R.id.iv_plus_zhijia);
        // Plus uses the same step rule, and an empty box becomes 1.
        iv_plus_zhijia.setOnClickListener(view -> {
            double dbl = 0;
            if (TextUtils.isEmpty(edtPriceBy.getText().toString())) {
                dbl = 1;
            } else {
                double newPrice = Double.valueOf(edtPriceBy.getText().toString());
                if (isInt(mTvDlgBuyNewPrice.getText().toString())) {
                    ++newPrice;
                } else {
                    newPrice += 0.01;
                }
                // 负数价格按0处理
                if (!(newPrice < 0)) {
                    // A negative result is not copied, so dbl stays 0 and the box shows 0.
                    dbl = newPrice;
                }
            }
            edtPriceBy.setText(UtilNumber.parseStrHasZero(dbl + "", 2));
        });
        // The close icon clears the buy price label, so showDlgPrice stops writing to the closed
        // dialog's views. It then hides the keyboard and dismisses the dialog.
        iq.setOnClickListener(view -> {
            mTvDlgBuyNewPrice = null;
            InputMethodManager imm = (InputMethodManager) AtyPlaceOrderOld.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
            mDialog.dismiss();
            orderno = "";
        });
        // Runs after every dismissal, including the close icon and a successful order, and clears
        // orderno and isShowBuy.
        mDialog.setOnDismissListener(dialogInterface -> {
            InputMethodManager imm = (InputMethodManager) AtyPlaceOrderOld.this
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
            orderno = "";
            isShowBuy = false;
        });
    }

    /**
     * 买入序列
     */
    private void postOrderBuy(final String strTitle, final Map<String, String> ware_info,
                              final Dialog mDialog, final CheckBox cb_tips, final CheckBox cb_auto_price,
                              final Button btnSubmit) {
        // Submit checks three things in order: the terms box, a non-empty quantity, and that
        // available money minus the dialog's deposit total stays above 0. With 1000 available and
        // "300.00元" shown, the order goes on. With exactly 300 available the difference is 0, so a
        // toast reports insufficient balance and the dialog closes.
        btnSubmit.setOnClickListener(view -> {
            if (!cb_tips.isChecked()) {
                showToast(" 请仔细阅读《交易规则》、《风险率》、《风险揭示书》后，并勾选。");
            } else {
                // The price is read at click time from the label that the quote receiver keeps
                // current.
                String price = mTvDlgBuyNewPrice.getText().toString();
                String num = edtCount.getText().toString();
                //判断所输入的数量是否为空
                if (TextUtils.isEmpty(num)) {
                    showToast("请输入数量");
                } else {
                    //各种费用总和
                    double serviceFee = UtilNumber.DoubleValueOf(tvGuaranteeMoney
                            .getText().toString()
                            .replace("元", ""));
                    UserInfo mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
                    // Available money comes from UserInfo, which FundsDetailTask fills.
                    double money = UtilNumber.DoubleValueOf(mUserInfo
                            .getAvailableMoney()) - serviceFee;
                    //买入/卖出 并且 余额不足时
                    if (Double.compare(money, 0) <= 0) {
                        showToast("余额不足");
                        orderno = "";
                        mDialog.dismiss();
                    } else {
                        // The button stays disabled until the reply is handled, which blocks
                        // duplicate submissions; both result branches enable it again.
                        btnSubmit.setEnabled(false);
                        if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtCount.getWindowToken(), 0);
                        // Common parameters: WAREID when the ware map has a KINDID (getPoints puts
                        // one in every map it builds), BS from the title ("买入摘牌" gives B, "卖出摘牌"
                        // gives S), TYPE "A", FLAG "0", and the device id stored under "mUqid".
                        final Map<String, String> orderParams = new HashMap<>();
                        if (UtilMap.mapContainName(ware_info, "KINDID")) {
                            List<KindItem> mListKind = mKindMap.get(ware_info.get("KINDID"));
                            orderParams.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
                        }
                        //买入
                        orderParams.put("BS", strTitle.contains("买") ? "B" : "S");
                        //平台类型
                        orderParams.put("TYPE", "A");
                        //开平标志
                        orderParams.put("FLAG", "0");

                        orderParams.put("DEVID", UtilPreferences.getString(AtyPlaceOrderOld.this, "mUqid"));
                        // The limit branch runs only when the fixed-price box is chosen (buyPriceType
                        // is empty) and auto-price is unchecked. It sends PTYPE "B" with the typed
                        // price through doAppointDelegate. Every other choice takes the else
                        // branch, which sends PTYPE "A" with the displayed newest price through
                        // doDelegate.
                        if (TextUtils.isEmpty(buyPriceType) && !cb_auto_price.isChecked()) {
                            //限价
                            String limitPrice = edtPriceBy.getText().toString();
                            orderParams.put("PTYPE", "B");
                            //资产类型
                            orderParams.put("ZCTYPE", ware_info.get("ZCTYPE"));
                            orderParams.put("TICKET", ticketId);
                            orderParams.put("PRICE", limitPrice);
                            orderParams.put("NUM", num);

                            // The delegate call blocks, so it runs on the helper pool and the
                            // reply is handled on the main thread through mHandler.
                            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                                Map<String, Object> mapReturn = null;
                                mapReturn = tradeMarketAdapter.doAppointDelegate(orderParams);
                                final Map<String, Object> finalMapReturn = mapReturn;
                                mHandler.post(() -> {
                                    hideProgressDialog();
                                    // Success needs both status "000000" and non-null data. The
                                    // dialog then closes and the order list opens.
                                    if ("000000".equals(finalMapReturn.get("result")) && finalMapReturn.get("data") != null) {
                                        mTvDlgSaleNewPrice = null;
                                        mDialog.dismiss();
                                        showToast("委托下单成功");
                                        //下单成功 跳转到我的订单
                                        Intent intent = new Intent();
                                        intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
                                        startActivity(intent);
                                    } else {
                                        showToast((String) finalMapReturn.get("msg"));
                                    }
                                    btnSubmit.setEnabled(true);
                                    orderno = "";
                                });
                            });
                        } else {
                            orderParams.put("PTYPE", "A");
                            //资产类型
                            orderParams.put("ZCTYPE", ware_info.get("ZCTYPE"));
                            orderParams.put("TICKET", ticketId);
                            orderParams.put("PRICE", price);
                            orderParams.put("NUM", num);

                            // ORDNO is added only when orderno holds a value; orderno is reset to
                            // empty after each reply and on dismissal.
                            if (!TextUtils.isEmpty(orderno)) {
                                orderParams.put("ORDNO", orderno);
                            }
                            orderParams.put("DEVID", UtilPreferences.getString(AtyPlaceOrderOld.this, "mUqid"));

                            PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                                Map<String, Object> mapReturn = null;
                                mapReturn = tradeMarketAdapter.doDelegate(orderParams);
                                final Map<String, Object> finalMapReturn = mapReturn;
                                mHandler.post(() -> {
                                    hideProgressDialog();
                                    if ("000000".equals(finalMapReturn.get("result")) && finalMapReturn.get("data") != null) {
                                        mTvDlgSaleNewPrice = null;
                                        mDialog.dismiss();
                                        showToast("委托下单成功");
                                        //下单成功 跳转到我的订单
                                        Intent intent = new Intent();
                                        intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
                                        startActivity(intent);
                                    } else {
                                        android.util.Log.e(TAG, "getData: " + finalMapReturn.get("msg"));
                                        showToast((String) finalMapReturn.get("msg"));
                                    }
                                    btnSubmit.setEnabled(true);
                                    orderno = "";
                                });
                            });
                        }
                    }
                }
            }
        });
    }

	/**
	 * Wires the buy dialog's quantity box and its minus and plus icons. Each change recomputes the
	 * deposit, the fee and the affordable count through setRefreshPrice for the current ware.
	 */
	private void initListerDialogBuy(final Map<String, String> mapWareInfo, View viewDialog) {

		edtCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {

			}

			@Override
			public void beforeTextChanged(final CharSequence s,
					final int start, final int count, final int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				String value = s.toString();

				int length = s.toString().length();
				// A lone "0" is erased, so the quantity cannot start with zero. Clearing the
				// Editable fires this watcher again with empty text, which sets the fee labels to
				// zero.
				if (length==1){
					if ("0".equals(value)){
						s.clear();
					}
				}
				// Five or more digits show a toast and skip the recomputation, leaving the text as
				// typed.
				if (length>4){
					showToast("数量不能超过4位");
					return;
				}
				// An empty quantity shows 0 deposit and 0 fee.
				if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
				}
				else {
					if (UtilMap.mapContainName(mapWareInfo, "KINDID")) {
						List<KindItem> lstKindItems = mKindMap.get(mapWareInfo.get("KINDID"));
						// Uses the current ware, not the selected spec's ware.
						setRefreshPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCount.getText().toString());
					}
				}
			}
		});

		final ImageView ivImgDec = (ImageView) viewDialog.findViewById(R.id.iv_dec);
		ivImgDec.setOnClickListener(view -> {
			// Minus on an empty box writes "0", which the watcher erases again. On a value, a
			// result below 1 is refused: "1" stays 1 and "5" becomes 4.
			int value=0;
			if (TextUtils.isEmpty(edtCount.getText().toString())) {
				tvGuaranteeMoney.setText("0");
				tvServiceFee.setText("0");
			}else {

				value = Integer.valueOf(edtCount.getText().toString()) - 1;
				if (value < 1) {
					return;
				}
			}
			edtCount.setText(value + "");
			if (UtilMap.mapContainName(mapWareInfo, "KINDID")) {
				List<KindItem> lstKindItems = mKindMap.get(mapWareInfo.get("KINDID"));

				setRefreshPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCount.getText().toString());
			}
		});

		final ImageView ivImgPlus = (ImageView) viewDialog.findViewById(R.id.iv_plus);
		ivImgPlus.setOnClickListener(view -> {
			// Plus on an empty box writes 1; otherwise it adds 1 to the parsed value.
			int value=1;
			if (TextUtils.isEmpty(edtCount.getText().toString())) {
					tvGuaranteeMoney.setText("0");
					tvServiceFee.setText("0");
				}else {
					value = Integer.valueOf(edtCount.getText().toString()) + 1;
					// The sum can only be negative if the int addition overflows, in which case 0
					// is written.
					if (value < 0) {
						value = 0;
					}
				}
			edtCount.setText(value + "");
			if (UtilMap.mapContainName(mapWareInfo, "KINDID")) {
				List<KindItem> lstKindItems = mKindMap.get(mapWareInfo.get("KINDID"));
				setRefreshPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCount.getText().toString());
			}
		});

	}


	/**
	 * Builds the terms sentence with three red, non-underlined links over the bracketed titles.
	 * All three links open AtyMall on the same Trading.html address and differ only in the title
	 * extra.
	 */
	private SpannableString getSpan(){
		View.OnClickListener tradingRuleListener = view -> {
			Intent intent = new Intent();
			intent.setClass(AtyPlaceOrderOld.this, AtyMall.class);
			intent.putExtra("url", ATradeApp.FILE_SERVER + "/file/2009/Trading.html");
			intent.putExtra("title", "交易规则");
			startActivity(intent);
		};

		View.OnClickListener riskRatioListener = view -> {
			Intent intent = new Intent();
			intent.setClass(AtyPlaceOrderOld.this, AtyMall.class);
			intent.putExtra("url", ATradeApp.FILE_SERVER+"/file/2009/Trading.html");
			intent.putExtra("title", "风险率");
			startActivity(intent);
		};

		View.OnClickListener riskDisclosureListener = view -> {
			Intent intent = new Intent();
			intent.setClass(AtyPlaceOrderOld.this, AtyMall.class);
			intent.putExtra("url", ATradeApp.FILE_SERVER+"/file/2009/Trading.html");
			intent.putExtra("title", "风险揭示书");
			startActivity(intent);
		};
		// The span offsets are character positions in this literal: the 8-character lead-in puts
		// the first title at 8 to 14, and the later lead-ins put the others at 20 to 25 and 34 to
		// 41. Any change to the wording must move them.
		SpannableString spInfo = new SpannableString("我已清楚本商品的" + "《交易规则》" + "，并且已清楚"+"《风险率》"+"的计算方式，我清楚" + "《风险揭示书》" +
				"并自愿承担本操作带来的风险");
		ClickableSpan tradingSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				tradingRuleListener.onClick(view);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Turns off the underline that ClickableSpan draws by default; the colour comes
				// from the ForegroundColorSpan set over the same range.
				ds.setUnderlineText(false);
			}
		};
		spInfo.setSpan(tradingSpan, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spInfo.setSpan(new ForegroundColorSpan(AtyPlaceOrderOld.this.getResources().getColor(R.color.red1)), 8, 14,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		ClickableSpan riskRatioSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				riskRatioListener.onClick(view);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		};
		spInfo.setSpan(riskRatioSpan, 20, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spInfo.setSpan(new ForegroundColorSpan(AtyPlaceOrderOld.this.getResources().getColor(R.color.red1)), 20, 25,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan riskDisclosureSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				riskDisclosureListener.onClick(view);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}
		};
		spInfo.setSpan(riskDisclosureSpan, 34, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spInfo.setSpan(new ForegroundColorSpan(AtyPlaceOrderOld.this.getResources().getColor(R.color.red1)), 34, 41,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spInfo;

	}

	/**
	 * Whole-number test used to pick the price step. "--" gives false; any other text is parsed
	 * and compared with its floor, so "3000" gives true and "30.5" gives false. Other non-numeric
	 * text throws NumberFormatException to the caller.
	 */
	private boolean isInt(String price) {
		if ("--".equals(price)) {
			return false;
		} else {
			double number = Double.parseDouble(price);
			if ((int) Math.floor(number) - number == 0) {
				return true;
			} else {
				return false;
			}

		}

	}


	/**
	 * Only delegates to the default key handling.
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Builds the separate sale dialog with spec radios, day count, price difference and limit
	 * price. It returns silently until the current ware has both a wareInfos entry and a kind
	 * list, and it sets isSaleShow so the quote receiver refreshes the dialog.
	 */
	private void showSaleDialog(final String type) {
		Map<String, String> mapWareInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
		if (mapWareInfo == null) {
			return;
		}
		List<KindItem> lstKineItmes = mKindMap.get(mapWareInfo.get("KINDID"));
		if (lstKineItmes == null) {
			return ;
		}
		// Resets the spec choice, so the submit handler asks for one again.
		ischeckSale=false;
		final Dialog dialog = new Dialog(this,R.style.Dialog);
		LayoutInflater inflater = LayoutInflater.from(this);

		isSaleShow = true;
		View viewDialog = inflater.inflate(R.layout.dlg_place_order_sale, null);
		LinearLayout llZhijia = (LinearLayout) viewDialog.findViewById(R.id.ll_zhijia);
		TextView tvBuyTips = (TextView) viewDialog.findViewById(R.id.tv_buy_tips);
		edtDayCount = (TextView) viewDialog.findViewById(R.id.edt_day_count);
		ImageView ivQuit = (ImageView) viewDialog.findViewById(R.id.iv_quit);
		TextView tvGoodsName = (TextView) viewDialog.findViewById(R.id.tv_goods_name);
		TextView tvTitle = (TextView) viewDialog.findViewById(R.id.tv_title);

		CheckBox cbZdcj = (CheckBox) viewDialog.findViewById(R.id.cb_auto_price);
		CheckBox cbGdcj = (CheckBox) viewDialog.findViewById(R.id.cb_price);
		EditText edprice= (EditText) viewDialog.findViewById(R.id.edprice);
		CheckBox cb_zhijia_price = (CheckBox) viewDialog.findViewById(R.id.cb_zhijia_price);

		TextView tvUp = (TextView) viewDialog.findViewById(R.id.tv_up);
		TextView tvDown = (TextView) viewDialog.findViewById(R.id.tv_down);

		edtPriceSale = (EditText) viewDialog.findViewById(R.id.edt_buy_price);

		CheckBox cbTips = viewDialog.findViewById(R.id.cb_tips);

		tvBuyTips.setText(getSpan());
		tvBuyTips.setHighlightColor(Color.TRANSPARENT);
		tvBuyTips.setMovementMethod(LinkMovementMethod.getInstance());

		tvTitle.setText(type);
		// The auto box starts checked, but priceTye keeps its last value until one of the boxes is
		// clicked.
		cbZdcj.setChecked(true);
		// Price limits come from BLIMITUP and BLIMITDOWN when the title contains "买", and from
		// SLIMITUP and SLIMITDOWN otherwise.
		if (type.contains("买")) {
			tvUp.setText(UtilNumber.parseStrHasZero(mapWareInfo.get("BLIMITUP"),2));
			tvDown.setText(UtilNumber.parseStrHasZero( mapWareInfo.get("BLIMITDOWN"),2));
		} else {
			tvUp.setText(UtilNumber.parseStrHasZero(mapWareInfo.get("SLIMITUP"),2));
			tvDown.setText(UtilNumber.parseStrHasZero( mapWareInfo.get("SLIMITDOWN"),2));
		}

		// 价格方式
		View.OnClickListener onclick = view -> {
			switch (view.getId()) {
				case R.id.cb_auto_price:
					cb_zhijia_price.setChecked(false);
					cbZdcj.setChecked(true);
					 cbGdcj.setChecked(false);
					priceTye = "A";
					break;
				case R.id.cb_price:
					cb_zhijia_price.setChecked(false);
					cbZdcj.setChecked(false);
					cbGdcj.setChecked(true);
					priceTye = "B";
					break;
				case R.id.cb_zhijia_price:
					cb_zhijia_price.setChecked(true);
					cbZdcj.setChecked(false);
					cbGdcj.setChecked(false);
					priceTye = "";
					break;
				default:
					break;
			}
		};
		cbZdcj.setOnClickListener(onclick);
		cbGdcj.setOnClickListener(onclick);
		cb_zhijia_price.setOnClickListener(onclick);
		tvmyprice=viewDialog.findViewById(R.id.tv_my_price);
		mTvCurrentPrice=viewDialog.findViewById(R.id.tv_current_price);
		mTvDlgSaleNewPrice =(TextView) viewDialog.findViewById(R.id.tv_goods_price);
		// Copies the header's newest price; later pushes refresh it while isSaleShow is true.
		mTvDlgSaleNewPrice.setText(mNewpriceTxtView.getText().toString());
		RelativeLayout rltQuan = (RelativeLayout) viewDialog.findViewById(R.id.rl_discount_coupon);
		TextView tvTiket = viewDialog.findViewById(R.id.tv_tiket);
		rltQuan.setOnClickListener(v -> showPop(tvTiket));
		tvDaysCount = (TextView) viewDialog.findViewById(R.id.tv_days_count);
		// TODAYS is the ware's day limit. It is shown as "≤N天" and later copied into the day-count
		// field.
		tvDaysCount.setText("≤"+mapWareInfo.get("TODAYS")+"天");

		if(mListMarkets.size()==0){
			tvTiket.setText("无");
		}

		ImageView ivArrow = (ImageView) viewDialog.findViewById(R.id.iv_arrow);


		tvGoodsName.setText(mTitleView.getText().toString());

		tvGuaranteeMoney = (TextView) viewDialog.findViewById(R.id.tv_guarantee_money);
		tvServiceFee = (TextView) viewDialog.findViewById(R.id.tv_service_fee);


		edtPriceDiff=viewDialog.findViewById(R.id.edt_diff_price);
		// The initial my price is the header price plus the number in the difference field.
		double sum=	UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString())+ UtilNumber.DoubleValueOf( edtPriceDiff.getText().toString());
		tvmyprice.setText(sum+"");
		mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(mNewpriceTxtView.getText().toString(),1) +"元");

		RadioGroup rgPrice = (RadioGroup) viewDialog.findViewById(R.id.rg_price2);
		RadioButton rbPrice1 = (RadioButton) rgPrice.findViewById(R.id.rb_min_sell);
		RadioButton rbPrice2 = (RadioButton) rgPrice.findViewById(R.id.rb_mid_sell);
		RadioButton rbPrice3 = (RadioButton) rgPrice.findViewById(R.id.rb_max_sell);
		edtCountSell = (EditText) viewDialog.findViewById(R.id.edt_buy_count);
		tvCountTitle = (TextView) viewDialog.findViewById(R.id.tv_title_count);

		// Must come after edtCountSell, tvDaysCount, edtDayCount and the fee labels are assigned,
		// because it calls setRefreshSellPrice immediately.
		setSaleInit(lstKineItmes, mapWareInfo, rgPrice, rbPrice1, rbPrice2, rbPrice3);
		tvCountTitle.setTextColor(getResources().getColor(R.color.hintcolor));
		tvCountTitle.setTextSize(10);
		setSaleLister(mapWareInfo, viewDialog);
		Button btnSubmit = (Button) viewDialog.findViewById(R.id.btn_submit);
		btnSubmit.setText(type);
		postSaleOrder(type,mapWareInfo, dialog,cbZdcj,cbTips, btnSubmit);



		// 取消
		ivQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Clears the sale price label, so refreshWareInfo and initWareTxt stop writing
				// into the closed dialog.
				mTvDlgSaleNewPrice = null;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtPriceSale.getWindowToken(), 0);
				dialog.dismiss();


			}


		});

		// Runs on every dismissal and clears isSaleShow.
		dialog.setOnDismissListener(dialog12 -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            isSaleShow = false;
        });
		dialog.setContentView(viewDialog);
		dialog.show();
	}

	/**
	 * Shows one radio per KindItem, at most three, each labelled with its unit, and computes the
	 * initial amounts for quantity 1. On each radio change it marks a spec as chosen and
	 * recomputes with the chosen spec's ware and the typed quantity.
	 */
	private void setSaleInit(final List<KindItem> mlist, Map<String, String> mapWareInfo, RadioGroup rgPrice2, final RadioButton rbmin, final RadioButton rbmid, final RadioButton rbmax) {
		if (mapWareInfo != null && UtilMap.mapContainName(mapWareInfo, "KINDID")) {
			for (int i = 0; i < mlist.size(); i++) {
				if (i == 0) {
					rbmin.setVisibility(View.VISIBLE);
					rbmin.setText(mlist.get(0).getUnit());
				}
				if (i == 1) {
					rbmid.setVisibility(View.VISIBLE);
					rbmid.setText(mlist.get(1).getUnit());
				}
				if (i == 2) {
					rbmax.setVisibility(View.VISIBLE);
					rbmax.setText(mlist.get(2).getUnit());
				}
			}


			// The initial amounts use the current ware and a quantity of 1, before any radio is
			// chosen.
			setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(), "1");

			rgPrice2.setOnCheckedChangeListener((group, checkedId) -> {
                // An unknown checked id leaves i at 0, so the first spec is used.
                int i=0;
				switch (checkedId) {
					case R.id.rb_min_sell:
						rbmin.setChecked(true);
						rbmid.setChecked(false);
						rbmax.setChecked(false);
						ischeckSale = true;
						i = 0;
						break;
					case R.id.rb_mid_sell:

						rbmin.setChecked(false);
						rbmid.setChecked(true);
						rbmax.setChecked(false);
						ischeckSale = true;
						i = 1;
						break;
					case R.id.rb_max_sell:

						rbmin.setChecked(false);
						rbmid.setChecked(false);
						rbmax.setChecked(true);
						ischeckSale = true;
						i = 2;
						break;
					default:
						break;
				}
				// Uses the chosen spec's WAREID, whereas the quantity watcher uses the current
				// ware.
				setRefreshSellPrice(mlist.get(i).getWAREID(), edtCountSell.getText().toString());
				// Recomputes my price from the header price and the difference field.
				double sum=	UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString())+ UtilNumber.DoubleValueOf( edtPriceDiff.getText().toString());
				tvmyprice.setText(sum+"");


			});
		}
	}

	/**
	 * Wires the sale dialog's submit button. It checks the terms, the spec choice, the quantity,
	 * the day count and the balance in that order, disables the button and shows progress. It then
	 * sends one of three requests, chosen by priceTye and the ware's ZCTYPE.
	 */
	private void postSaleOrder(final String strTitle, final Map<String, String> map,
                               final Dialog dialog, final CheckBox cbauto, final CheckBox cbtips, final Button btnSubmit) {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if(!cbtips.isChecked()){
                    showToast(" 请仔细阅读《交易规则》、《风险率》、《风险揭示书》后，并勾选。");
                    return;
                }
                if (!ischeckSale){
                    showToast("请选择规格");
                    return ;
                }
				String price="";
				// Automatic or fixed mode sends the price difference, or "0" when the field is
				// empty or numerically zero: "5" sends "5" and "0.0" sends "0". Limit mode sends
				// the limit price text.
				if (cbauto.isChecked() || !TextUtils.isEmpty(priceTye)) {
					if(!TextUtils.isEmpty(edtPriceDiff.getText().toString()) &&  Double.compare( Double.valueOf(edtPriceDiff.getText().toString()), 0)!=0){
						price = edtPriceDiff.getText().toString();
					}else{
						price = "0";
					}
				} else {
					price = edtPriceSale.getText().toString();
				}

				final String num = edtCountSell.getText().toString();
				if (TextUtils.isEmpty(num)) {
					showToast("请输入数量");
					return;
				}
				if(TextUtils.isEmpty(edtDayCount.getText().toString())) {
					showToast("请输入到期天数");
					return;
				}
				// The deposit label is parsed after stripping "元"; the order goes on only if
				// available money minus that amount is above 0.
				double ddemononey = Double.valueOf(tvGuaranteeMoney.getText().toString().replace("元",""));
				if (Double.compare(Double.valueOf(ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN).getAvailableMoney()) - ddemononey,0)<=0){
					showToast("余额不足");
					dialog.dismiss();
					return ;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtCountSell.getWindowToken(), 0);

				// showProgressDialog posts through mHandler, so the dialog appears after this
				// click handler returns.
				showProgressDialog();
				btnSubmit.setEnabled(false);

                final Map  repMap = new HashMap<>();

                if (UtilMap.mapContainName(map, "KINDID")) {
                    List<KindItem> list = mKindMap.get(map.get("KINDID"));
                    repMap.put("WAREID", ATradeApp.mAppMode.getmCurrentWareId());
                }

                // A non-empty priceTye ("A" automatic or "B" fixed) is sent as PTYPE. ZCTYPE "D"
                // goes to postGoods, and "C" goes to postClientOrder with DEVID and TODAYS added.
                if(!TextUtils.isEmpty(priceTye)){

                    repMap.put("TYPE", "A");
                    repMap.put("FLAG", "0");
                    if (strTitle.contains("买")) {
                        repMap.put("BS", "B");
                    } else {
                        repMap.put("BS", "S");
                    }
                    repMap.put("PRICE", price);
                    repMap.put("NUM", num);
                    repMap.put("PTYPE", priceTye);
                    repMap.put("TICKET", ticketId);

                    if("D".equals(map.get("ZCTYPE"))){
                        postGoods(repMap, dialog, btnSubmit);
                    }else if("C".equals(map.get("ZCTYPE"))){
                        //委托的时候需要多添加两个参数DEVID，TODAYS
                        repMap.put("DEVID", UtilPreferences.getString(AtyPlaceOrderOld.this,"mUqid"));
                        Map<String, String> mapInfo = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());
                        // TODAYS is taken from the current ware's map.
                        repMap.put("TODAYS", mapInfo.get("TODAYS"));
                        postClientOrder(repMap, dialog, btnSubmit);
                    }
				}else{
                    // Limit mode always sends a sell (BS=S) with PTYPE "B", together with ZCTYPE
                    // and the coupon ticket, through doAppointDelegate.
                    repMap.put("TYPE", "A");
                    repMap.put("FLAG", "0");
                    repMap.put("BS", "S");
                    repMap.put("PRICE", price);
                    repMap.put("NUM", num);
                    repMap.put("PTYPE", "B");
                    repMap.put("ZCTYPE", map.get("ZCTYPE"));
                    repMap.put("TICKET", ticketId);

					PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {

						@Override
						public void run() {
							// Blocking call on the helper pool; the reply is handled on the main
							// thread through mHandler.
							final Map resMap = tradeMarketAdapter.doAppointDelegate(repMap);
                            mHandler.post(new Runnable() {

								@Override
								public void run() {
									hideProgressDialog();
									if ("000000".equals(resMap.get("result")) && resMap.get("data") != null) {
										mTvDlgSaleNewPrice = null;
										dialog.dismiss();
										showToast("委托下单成功");
										Intent intent = new Intent();
										intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
										startActivity(intent);
									} else {
										Log.e(TAG, "getData: " + resMap.get("msg"));
										showToast((String)resMap.get("msg"));
									}
									btnSubmit.setEnabled(true);
								}
							});
						}
					});
				}
		}});
	}
    /**
     * Stops the periodic refresh once the activity is no longer visible. mTimer is static, so this
     * cancels the single timer that all instances share.
     */
    @Override
    protected void onStop() {
        Log.i(TAG, "6、分时k线===解除Service绑定和注销Receiver=====>onStop()");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        super.onStop();

    }
	/**
	 * Wires the sale dialog's quantity, price difference and limit price controls. Quantity
	 * changes recompute through setRefreshSellPrice only when the ware map has a KINDID.
	 */
	private void setSaleLister(final Map<String, String> map,View viewDialog) {
		edtCountSell.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String sub = s.toString();
				int sum = s.toString().length();
				// 一个零自动消失
				if (UtilMap.mapContainName(map, "KINDID")) {

					List<KindItem> list = mKindMap.get(map.get("KINDID"));
					// A lone "0" is erased; more than four characters show a toast without
					// recomputing.
					if (sum == 1 && "0".equals(sub)) {
						s.clear();
					}

					if (sum > 4) {
						showToast("输入长度不能超过4位！");
						return;
					}

					if (TextUtils.isEmpty(edtCountSell.getText().toString())) {

						tvGuaranteeMoney.setText("0");
						tvServiceFee.setText("0");
					} else {
						// Recomputes for the current ware, not the chosen spec.
						setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCountSell
								.getText().toString());
					}
				}

			}
		});

		final ImageView ivdecBulk = (ImageView) viewDialog.findViewById(R.id.iv_dec);
		ivdecBulk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UtilMap.mapContainName(map, "KINDID")) {

					List<KindItem> list = mKindMap.get(map.get("KINDID"));
					int number;
					// Minus on an empty box writes "0"; on a value, a result below 1 is refused.
					if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
						number = 0;
						tvGuaranteeMoney.setText("0");
						tvServiceFee.setText("0");
					} else {
						number = Integer.valueOf(edtCountSell.getText().toString()) - 1;
						if (number < 1) {
							return;
						}
					}

					edtCountSell.setText(number + "");
					setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCountSell
							.getText().toString());
				}
			}
		});

		final ImageView ivplusBulk = (ImageView) viewDialog.findViewById(R.id.iv_plus);
		ivplusBulk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UtilMap.mapContainName(map, "KINDID")) {

					List<KindItem> list = mKindMap.get(map.get("KINDID"));
					int number;
					// Plus on an empty box writes 1.
					if (TextUtils.isEmpty(edtCountSell.getText().toString())) {
						number = 1;
						tvGuaranteeMoney.setText("0");
						tvServiceFee.setText("0");
					} else {
						number = Integer.valueOf(edtCountSell.getText().toString()) + 1;
						if (number < 0) {
							number = 0;
						}
					}

					edtCountSell.setText(number + "");
					setRefreshSellPrice(ATradeApp.mAppMode.getmCurrentWareId(), edtCountSell
							.getText().toString());
				}
			}
		});

		// 委托出售
		// 项目——动态
		edtPriceDiff.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String sum = s.toString();
				int num = s.toString().length();
				// A two-character value that starts with "0" loses its second character, so typing
				// "05" leaves "0", and so does "0.".
				if (num == 2) {
					if (sum.startsWith("0")) {
						s.replace(1, 2, "");
					}

				}
			}
		});

		ImageView iv_dec_dongtai = (ImageView) viewDialog.findViewById(R.id.iv_dec_dongtai);
		iv_dec_dongtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Steps the difference down by 1.0 with a floor of 0, formats it with one decimal
				// and recomputes my price as the header price plus the new difference. For
				// example, 3 becomes 2, and my price becomes 3002.0 with a 3000 header.
				double amount = Double.valueOf( edtPriceDiff.getText().toString());
				amount = amount - 1.0;
				if(Double.compare(amount, 0) < 0){
					amount = 0.0;
				}
				edtPriceDiff.setText(UtilNumber.parseStrHasZero(amount + "",1));
				double myprice = UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + amount;
				tvmyprice.setText(myprice + "");
			}
		});

		ImageView iv_plus_dongtai = (ImageView) viewDialog.findViewById(R.id.iv_plus_dongtai);
		iv_plus_dongtai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps the difference up by 1.0 and recomputes my price the same way.
				double amount = Double.valueOf( edtPriceDiff.getText().toString());
				amount = amount + 1.0;
				if(amount < 0){
					amount = 0.0;
				}
				edtPriceDiff.setText(UtilNumber.parseStrHasZero(amount + "",1));
				double myprice = UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) + amount;
				tvmyprice.setText(myprice + "");
			}
		});
		//限价
		edtPriceSale.setText(mNewpriceTxtView.getText().toString());
		// The limit price was just seeded with the header's newest price; the icons below step it.
		ImageView iv_dec_zhijia = (ImageView) viewDialog.findViewById(R.id.iv_dec_zhijia);
		iv_dec_zhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Steps the limit price by 1 when the header price is a whole number and by 0.01
				// otherwise. Results below 1 are refused, and an empty box becomes 0.
				double zhijia = 0.0D;
				if (TextUtils.isEmpty(edtPriceSale
						.getText().toString())) {
					zhijia = (double)0;
				} else {
					zhijia = Double.valueOf(edtPriceSale
							.getText().toString());
					if (isInt(mNewpriceTxtView.getText()
							.toString())) {
						zhijia = zhijia - 1;

					} else {
						zhijia = zhijia - 0.01;

					}
					if (Double.compare(zhijia, 1) < 0) {
						return;
					}
				}

				edtPriceSale.setText(UtilNumber.parseStrHasZero(zhijia + "",1));
			}
		});

		ImageView iv_plus_zhijia = (ImageView) viewDialog.findViewById(R.id.iv_plus_zhijia);
		iv_plus_zhijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same step rule upwards. An empty box becomes 1, and a negative result becomes 0.
				double zhijia = 0.0D;
				if (TextUtils.isEmpty(edtPriceSale
						.getText().toString())) {
					zhijia = (double)1;
				} else {
					zhijia = Double.valueOf(edtPriceSale
							.getText().toString());
					if (isInt(mNewpriceTxtView.getText()
							.toString())) {
						zhijia = zhijia + 1;

					} else {
						zhijia = zhijia + 0.01;

					}
					if (Double.compare(zhijia, 0) < 0) {
						zhijia = 0.0;
					}
				}
				edtPriceSale.setText(UtilNumber.parseStrHasZero(zhijia + "",1));

			}
		});

	}

	/**
	 * Sends a consignment sale through doOrderSale on the helper pool and handles the reply on the
	 * main thread. On success it closes the dialog and opens the order list; otherwise it shows
	 * the message as a toast. The submit button is enabled again either way.
	 */
	private void postClientOrder(final Map<String, String> repMap, final Dialog dialog, final Button btnSubmit) {
		PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {
			@Override
			public void run() {
				final Map resMap = tradeMarketAdapter.doOrderSale(repMap);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						hideProgressDialog();
						if ("000000".equals(resMap.get("result")) && resMap.get("data") != null) {
							mTvDlgSaleNewPrice = null;
							dialog.dismiss();
							showToast("委托下单成功");
							Intent intent = new Intent();
							intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
							startActivity(intent);

						} else {
							Log.e(TAG, "getData: " + resMap.get("msg"));
							showToast((String)resMap.get("msg"));

						}
						btnSubmit.setEnabled(true);
					}
				});
			}
		});
	}
	/**
	 * Same flow as postClientOrder, but calls doSale; it is used for ZCTYPE "D".
	 */
	private void postGoods(final Map<String, String> repMap, final Dialog dialog, final Button btnSubmit) {

		PlaceOrderTimesharingHelper.execTimeHelperPool.execute(new Runnable() {
			@Override
			public void run() {
				final Map resMap = tradeMarketAdapter.doSale(repMap);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						hideProgressDialog();
						if ("000000".equals(resMap.get("result")) && resMap.get("data") != null) {
							mTvDlgSaleNewPrice = null;
							dialog.dismiss();
							showToast("委托下单成功");
							Intent intent = new Intent();
							intent.setClass(AtyPlaceOrderOld.this, AtyMyOrder.class);
							startActivity(intent);

						} else {
							Log.e(TAG, "getData: " + resMap.get("msg"));
							showToast((String)resMap.get("msg"));

						}
						btnSubmit.setEnabled(true);
					}
				});
			}
		});
	}
	/**
	 * Shows the coupon list in a dialog that ignores outside touches. OK takes the adapter's
	 * current row, stores its TICKETID in ticketId (which every order sends as TICKET) and shows
	 * it in the given label. Cancel leaves ticketId unchanged.
	 */
	private void showPop(final TextView tv) {
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		// The dialog is shown before its content view is set; the list appears once setContentView
		// runs below.
		dialog.show();
		LayoutInflater inflater = LayoutInflater.from(this);
		View viewdialog = inflater.inflate(R.layout.pop_listview, null);

		final ListView listview = (ListView) viewdialog.findViewById(R.id.listview);
		final AdapterDiscount mAdapter = new AdapterDiscount(AtyPlaceOrderOld.this, mListMarkets);
		listview.setAdapter(mAdapter);
		Button btnCancel = (Button) viewdialog.findViewById(R.id.btn_cancel);
		Button btnOK = (Button) viewdialog.findViewById(R.id.btn_accept);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With an empty list, OK only closes the dialog.
				if(mListMarkets.size() > 0){
					ticketId = mListMarkets.get(mAdapter.getCurr()).get("TICKETID");
					tv.setText(ticketId);
				}
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(viewdialog);
	}
	/**
	 * Rotates the gray arrow 180 degrees into a new bitmap on each call.
	 */
	private void turnToDown(ImageView imageview) {
		Matrix matrix = new Matrix();
		Bitmap arrowBtcTmp = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.icon_arrow_gray)).getBitmap();
		matrix.setRotate(180);
		Bitmap arrowBtc = Bitmap.createBitmap(arrowBtcTmp, 0, 0, arrowBtcTmp.getWidth(),
				arrowBtcTmp.getHeight(), matrix, true);
		imageview.setImageBitmap(arrowBtc);
	}

	/**
	 * A 360-degree rotation leaves the arrow pointing in its original direction.
	 */
	private void turnToUp(ImageView imageview) {
		Matrix matrix = new Matrix();
		Bitmap arrowBtcTmp = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.icon_arrow_gray)).getBitmap();
		matrix.setRotate(360);
		Bitmap arrowBtc = Bitmap.createBitmap(arrowBtcTmp, 0, 0, arrowBtcTmp.getWidth(),
				arrowBtcTmp.getHeight(), matrix, true);
		imageview.setImageBitmap(arrowBtc);
	}
    /**
     * Chart touches go to both chart views, so the price chart and the volume chart pan together.
     * A press on either five-level list swaps to the detail panel. Returning true consumes every
     * event, so the lists do not scroll on their own.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.chart:
                // Stops the scroll view from taking over a gesture that starts on the main chart.
                customScroll.requestDisallowInterceptTouchEvent(true);
                if (mNumberView != null&&mChartView!=null) {
                    mNumberView.onTouchEvent(event);
                    mChartView.onTouchEvent(event);
                }

                break;
            case R.id.chartNum:
                if (mNumberView != null&&mChartView!=null) {
                    mNumberView.onTouchEvent(event);
                    mChartView.onTouchEvent(event);
                }
                break;

            case R.id.listViewBFiveSpeed:
            case R.id.listViewSFiveSpeed:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按下
                    mViewMx.setVisibility(View.VISIBLE);
                    mView5.setVisibility(View.GONE);
                }
            	break;
        }
        return true;
    }

    /**
     * Main-thread dispatcher for handler messages: 11003 time-sharing data, 11002 trade details,
     * 10005 five-level prices, 10002 single-ware info and 11006 K-line pages.
     */
    private void handleMsg(Message msg){
        switch (msg.what) {
            case 11003:// K线分时
                // Time-sharing results are applied only while the mKType of the selected position
                // is "EE"; otherwise the message is dropped.
                if ("EE".equals(PlaceOrderTimesharingHelper.mKType[ATradeApp.mAppMode.getmTypePosition()])){
                    if (null != msg.obj) {
                        try {
                            Map<String, Object> map = (Map<String, Object>) msg.obj;
                            if (UtilCommon.isSuccessful(map)) { // 请求成功
                                // On success, DATAS replaces the list, and both charts draw it
                                // against the app mode's trading-day time axis.
                                mTimeLists = (ArrayList<Map<String, String>>) map
                                        .get("DATAS");


            /** 绘制分时线图形 */
                                long lMTime = System.currentTimeMillis();

                                Log.i(TAG, "2、分时线程==================>开始绘制图形" + lMTime);
                                mChartView.setTimeList(mTimeLists, ATradeApp.mAppMode.getmTimeTradeingDay(), "0");
                                mNumberView.setTimeList(mTimeLists, ATradeApp.mAppMode.getmTimeTradeingDay(), "1");
                                Log.i(TAG, "2、分时线程==================>绘制图形所需时间"
                                        + (System.currentTimeMillis() - lMTime));

                            } else { // 请求失败
                                Log.e(TAG, "2、获取分时数据不成功======>" + map);

                                // On failure, one empty map is appended so the chart still has an
                                // entry to draw.
                                if (mTimeLists == null) {
                                    mTimeLists = new ArrayList<>();
                                }


                                /** 绘制分时线图形 */
                                mTimeLists.add(mInitTimeMap);
                                mChartView.setTimeList(mTimeLists, ATradeApp.mAppMode.getmTimeTradeingDay(), "0");
                                mNumberView.setTimeList(mTimeLists, ATradeApp.mAppMode.getmTimeTradeingDay(), "1");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "2、获取分时数据异常======>" + e.getMessage());
                        }
                        mTimeLineLayout.setVisibility(View.VISIBLE);
                    } else {
                        Log.e(TAG, "2、获取分时数据为null======>");
                        mTimeLineLayout.setVisibility(View.INVISIBLE);
                    }

                    // Restores the five-level or chart toggle the user chose, since initKlinedata
                    // hides both buttons.
                    if (isShowFiveSpeed){
                        mChartBtn.setVisibility(View.VISIBLE);
                        mChartBtn1.setVisibility(View.GONE);
                        mMyView.setVisibility(View.VISIBLE);
                    }else {
                        mChartBtn.setVisibility(View.GONE);
                        mChartBtn1.setVisibility(View.VISIBLE);
                        mMyView.setVisibility(View.GONE);
                    }
                    proLoadding.setVisibility(View.GONE);
                }
                break;

            case 11002:// 获取明细信息
                try {
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    if (UtilCommon.isSuccessful(map)) {
                        // Details are replaced in place and padded with "--" rows up to
                        // miDetailCount; for example, 7 rows with a count of 12 get 5
                        // placeholders.
                        mMXLists.clear();
                        mMXLists.addAll((ArrayList<Map<String, String>>) map.get("DATAS"));
                        /** 显示空白数据 */
                        for (int j = 0; j < PlaceOrderTimesharingHelper.miDetailCount; j++) {
                            Map<String, String> wMap = new HashMap<String, String>();
                            if (mMXLists.size() <= j) {
                                wMap.put("HQTIME", "--:--:--");
                                wMap.put("NEWPRICE", "--");
                                wMap.put("NOWNUM", "--");
                                mMXLists.add(wMap);
                            }
                        }
                    } else {
                        clearKDetail();
                        Log.i(TAG, "4.3、明细数据为空=====>");
                    }
                } catch (Exception e) {
                    clearKDetail();
                    e.printStackTrace();
                    Log.i(TAG, "获取明细信息发生异常" + e.getMessage());
                }
                break;
            case 10005:// 获取单个品种的五档价格信息
                try {
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    if (UtilCommon.isSuccessful(map)) {
                        // Prices are applied only for the current ware; a reply for another ware
                        // resets the book to "--".
                        String mQueryFTkey = ATradeApp.mAppMode.getmCurrentWareId();

                        if (map.get("WAREID").equals(mQueryFTkey)) {
                            ArrayList<Map<String, String>> mDatas =  (ArrayList<Map<String, String>>) map.get("DATAS");
                            // The first DATAS entry carries the level fields, and YSETPRICE sets
                            // their colours.
                            refreshStock5records(mDatas.get(0), map.get("YSETPRICE").toString());
                        } else {
                            Log.i(TAG, "4.1、不是当前品种====>" + map);
                            set5SpeedNotNull();
                        }
                    } else {
                        set5SpeedNotNull();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    set5SpeedNotNull();
                }
                break;
            case 10002:// 获取单个品种的信息
                try {
                    Map<String, Object> m = (Map<String, Object>) msg.obj;
                    if (UtilCommon.isSuccessful(m)) {
                        ArrayList<Map<String, String>> mD = (ArrayList<Map<String, String>>) m.get("DATAS");
                        if (!UtilList.isEmpty(mD)) {
                            // Applies the first entry of a single-ware reply to the header.
                            initWareTxt(mD.get(0));
                        }

                    } else {
                        Log.i(TAG, "4.2 获取单个品种发生异常====>");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "4.2 获取单个品种发生异常====>");
                }
                break;
            case 11006:// K线
                // K-line pages are applied only while the selected position's type equals the app
                // mode's line type, so a reply for a tab the user has left is ignored.
                if (PlaceOrderTimesharingHelper.mKType[ATradeApp.mAppMode.getmTypePosition()].equals(ATradeApp.mAppMode.getLineType())) {
                    if (null != msg.obj) {
                        try {
                            Map<String, Object> map = (Map<String, Object>) msg.obj;
                            if (UtilCommon.isSuccessful(map)) {
                                ArrayList<Map<String, String>> mNewDatas = (ArrayList<Map<String, String>>) map
                                        .get("DATAS");

                                if (!UtilList.isEmpty(mNewDatas)) {

                                    kLineSize = (String) map.get("SIZE").toString();
                                    // arg1 is compared with the current type position; a mismatch
                                    // means the tab changed, so the page is dropped.
                                    int newtype = msg.arg1;
                                    if (ATradeApp.mAppMode.getmTypePosition() != newtype) {
                                        Log.e(TAG, "K线类型发生了变化");
                                        mChartView.setEnabled(true);
                                        return;
                                    }
                                    Log.e(TAG, "K线类型没有发生变化");

                                    long lNewDataFirst = 0;
                                    long lNewDataLast = 0;
                                    String time1 = (String) mNewDatas.get(0).get("HQTIME");
                                    String time2 = (String) mNewDatas.get(mNewDatas.size() - 1).get("HQTIME");
                                    if (time1 != null && !"".equals(time1)) {
                                        // Bar times are compared as integers after the first three
                                        // characters of HQTIME are dropped; an empty or missing
                                        // time leaves 0.
                                        lNewDataFirst = UtilNumber.IntegerValueOf(time1.substring(3));
                                    }
                                    if (time2 != null && !"".equals(time2)) {
                                        lNewDataLast = UtilNumber.IntegerValueOf(time2.substring(3));
                                    }
                                    long lMTime = System.currentTimeMillis();
                                    long lLastDataFirst = 0;
                                    long lLastDataLast = 0;

                                    /**
                                     * 1 判断数据是否需要合并
                                     * */
                                    if (null != mKLineLists && mKLineLists.size() > 0 && mKlinePage != 1) {
                                        // Merging happens only for pages after the first; page 1
                                        // replaces the list below.
                                        Log.e(TAG, "3、K线目前的个数==================>" + mKLineLists.size());
                                        String time3 = mKLineLists.get(0).get("HQTIME");
                                        String time4 = mKLineLists.get(mKLineLists.size() - 1).get("HQTIME");
                                        if (time3 != null && !"".equals(time3)) {
                                            lLastDataFirst = UtilNumber.IntegerValueOf(time3.substring(3));
                                        }
                                        if (time4 != null && !"".equals(time4)) {
                                            lLastDataLast = UtilNumber.IntegerValueOf(time4.substring(3));
                                        }
                                        Log.e(TAG, "lLastDataFirst:" + lLastDataFirst + ";"
                                                + "lNewDataFirst:" + lNewDataFirst + ";"
                                                + "lLastDataLast:" + lLastDataLast + ";lNewDataLast:"
                                                + lNewDataLast);

                                        /**
                                         * 2 判断同一周期下返回的数据是否全部加载完
                                         * */
                                        if ((lLastDataFirst <= lNewDataFirst) && (lLastDataLast >= lNewDataLast)) {
                                            // When the new page's range lies inside the old one
                                            // (old first ≤ new first and old last ≥ new last),
                                            // everything is already loaded. The chart is
                                            // re-enabled and shown, and nothing is redrawn.
                                            mChartView.setEnabled(true);
                                            mOldFirst = 0;
                                            mOldLast  = 0;
                                            proLoadding.setVisibility(View.GONE);
                                            mTimeLineLayout.setVisibility(View.VISIBLE);
                                            if (mKlinePage == 1)
                                            {
                                                isAscending = true;
                                            }
                                            return;
                                        } else if (lLastDataLast > lNewDataLast) {//用原图形数据  和 新数据 进行融合
                                            /**
                                             * 3 用原图形数据  和 新数据 进行融合
                                             * */
                                            for (int i = 0; i < mKLineLists.size(); i++) {
                                                // Older page case: with an old range of 100–300 and
                                                // a new one of 50–120, old last 300 is above new
                                                // last 120, so the old bars after 120 are appended
                                                // to the new ones, giving 50–300.
                                                String timeS = mKLineLists.get(i).get("HQTIME");
                                                if (timeS != null && !"".equals(timeS)
                                                        && UtilNumber.IntegerValueOf(timeS.substring(3)) > lNewDataLast) {
                                                    mNewDatas.add(mKLineLists.get(i));
                                                }
                                            }

                                            mKLineLists.clear();
                                            /**
                                             * 4 将合并后的数据放回图形数据，最多 numSpa+150 条
                                             * */
                                            for (int i = 0; i < Constant.numSpa+150; i++) {
                                                // Keeps at most numSpa + 150 bars from the front
                                                // (200 in portrait) and drops the newest ones beyond
                                                // that.
                                                if (i<mNewDatas.size())
                                                    mKLineLists.add(mNewDatas.get(i));
                                            }

                                            /**
                                             * 5 计算需要从哪开始绘制图表
                                             * */
                                            for (int i = 0; i < mKLineLists.size(); i++) {
                                                // miCount becomes the index of the first bar at or
                                                // after the old first time, for example the index of
                                                // 100 in the 50–300 list, so the view can stay where
                                                // the user was.
                                                String timeT = mKLineLists.get(i).get("HQTIME");
                                                if (timeT != null && !"".equals(timeT)
                                                        && UtilNumber.IntegerValueOf(timeT.substring(3)) >= lLastDataFirst) {
                                                    miCount = i;
                                                    break;
                                                }
                                            }
                                        } else {// 用新数据  和 老数据 融合

                                            // Newer page case: old bars earlier than the first new
                                            // time are put back in front, and then only the newest
                                            // numSpa + 150 bars are kept.
                                            String time5 = (String) mNewDatas.get(0).get("HQTIME");
                                            if (time5 != null && !"".equals(time5)) {
                                                long lTime = UtilNumber.IntegerValueOf(time5.substring(3));

                                                // Old bars are prepended only when the two ranges
                                                // touch or overlap.
                                                if (lNewDataFirst <= lLastDataLast) {
                                                    for (int i = 0; i < mKLineLists.size(); i++) {
                                                        String timeT = mKLineLists.get(i).get("HQTIME");
                                                        if (timeT != null && !"".equals(timeT)
                                                                && UtilNumber.IntegerValueOf(timeT.substring(3)) >= lTime) { // 判断开始时间是否能对上
                                                            // Inserted one by one at index 0, walking backwards,
                                                            // so their order is preserved.
                                                            for (int j = i - 1; j >= 0; j--) {
                                                                mNewDatas.add(0, mKLineLists.get(j));
                                                            }
                                                            break;
                                                        }

                                                    }
                                                }
                                                mKLineLists.clear();

                                                // For example, 260 merged bars in portrait keep
                                                // indexes 60 to 259.
                                                if (mNewDatas.size() <= (Constant.numSpa + 150)) {
                                                    mKLineLists= mNewDatas;
                                                } else {
                                                    for (int i =mNewDatas.size()- 150-Constant.numSpa ; i <mNewDatas.size(); i++) {
                                                        mKLineLists.add(mNewDatas.get(i));
                                                    }
                                                }

                                                /**
                                                 * 5 计算需要从哪开始绘制图表
                                                 * */
                                                for (int i = 0; i < mKLineLists.size(); i++) {
                                                    String timeT = mKLineLists.get(i).get("HQTIME");
                                                    if (timeT != null && !"".equals(timeT)
                                                            && UtilNumber.IntegerValueOf(timeT.substring(3)) >= lLastDataLast) {
                                                        // miCount is one past the first bar at or after the
                                                        // old last time.
                                                        miCount = i + 1;
                                                        break;
                                                    }


                                                }
                                            }
                                        }
                                    } else {//用新返回的 数据进行绘制图表
                                        // On the first page, or with nothing to merge with, the
                                        // new list becomes the chart list.
                                        mKLineLists = mNewDatas;

                                    }
                                    /**
                                     * 6  开始绘制图表，k线点或者 柱状图
                                     * */

                                    if (mKLineLists.size() == 0) {
                                        // An empty result steps the page back once if it is above
                                        // 1, and the empty list is drawn.
                                        if (mKlinePage > 1) {
                                            mKlinePage--;

                                        }
                                        /** 绘制图形 */
                                        mChartView.setklineList(mKLineLists, "2", Constant.numSpa, isAscending, mKlinePage);
                                        mNumberView.setklineList(mKLineLists, "3", Constant.numSpa, isAscending, mKlinePage);

                                    } else if (mKLineLists.size() > 0) {
                                        mOldFirst = 0;
                                        mOldLast = 0;
                                        Log.i(TAG,
                                                "3、绘制k线=========>" + mKLineLists.size());
                                        /** 绘制图形 */
                                        mChartView.setklineList(mKLineLists, "2", Constant.numSpa, isAscending, mKlinePage);
                                        mNumberView.setklineList(mKLineLists, "3", Constant.numSpa, isAscending, mKlinePage);

                                        // After a pan (mbIsClickKLine false) and with both ranges
                                        // known, the viewport becomes miCount + 1 to miCount +
                                        // numSpa, for example 21 to 70 for miCount 20 and numSpa
                                        // 50. The first two branches set the same range.
                                        if (lLastDataLast != 0&&lNewDataLast!=0&& lLastDataLast >= lNewDataLast&&!mbIsClickKLine) {
                                            mChartView.mRenderer.setXAxisMax(miCount+ Constant.numSpa);
                                            mChartView.mRenderer.setXAxisMin(miCount+1);
                                            mNumberView.mRenderer.setXAxisMax(miCount + Constant.numSpa);
                                            mNumberView.mRenderer.setXAxisMin(miCount+ 1);
                                            Log.e(TAG, "1 write miCount + 1  min:" + (miCount + 1) + "max"
                                                    + (miCount + Constant.numSpa));
                                            mChartView.initDataView();
                                            mNumberView.initDataView();
                                        } else if (lLastDataLast != 0&&lNewDataLast!=0&& lLastDataLast < lNewDataLast&&!mbIsClickKLine) {
                                            mChartView.mRenderer.setXAxisMax(miCount+ Constant.numSpa);
                                            mChartView.mRenderer.setXAxisMin(miCount+1);
                                            mNumberView.mRenderer.setXAxisMax(miCount + Constant.numSpa);
                                            mNumberView.mRenderer.setXAxisMin(miCount + 1);
                                            Log.e(TAG, "1 write miCount + 1  min:" + (miCount + 1) + "max"
                                                    + (miCount + Constant.numSpa));
                                            mChartView.initDataView();
                                            mNumberView.initDataView();
                                        } else if (lLastDataLast != 0&&lNewDataLast!=0&&!mbIsClickKLine) {
                                            Log.e(TAG,"$$$$$$直接更新“合并数据”给图表数据$$$$$$111111");

                                            mChartView.mRenderer.setXAxisMax(miCount);
                                            mChartView.mRenderer.setXAxisMin(miCount - Constant.numSpa+1);
                                            mNumberView.mRenderer.setXAxisMax(miCount);
                                            mNumberView.mRenderer.setXAxisMin(miCount - Constant.numSpa + 1);
                                            mChartView.initDataView();
                                            mNumberView.initDataView();
                                         }


                                        proLoadding.setVisibility(View.GONE);
                                        mTimeLineLayout.setVisibility(View.VISIBLE);
                                        if (mKlinePage == 1)
                                        {
                                            isAscending = true;
                                        }


                                        Log.i(TAG,
                                                "3、K线==================>绘制图形所需时间"
                                                        + (System.currentTimeMillis() - lMTime));
                                        // Registers the pan listener on the chart again after each
                                        // redraw.
                                        chartViewAddPanListener();
                                    }
                                    // Re-enables the chart on every path through the block above.
                                    mChartView.setEnabled(true);
                                } else {
                                    Log.e(TAG, "3、返回DATAS列表为空====>");

                                }
                            } else {
                                Log.e(TAG, "3、====>获取K线失败" + map);
                            }
                            Log.i(TAG, "K线==================>绘制图形完成");
                            mChartView.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "3、====>解析K线数据发生异常");
                            mTimeLineLayout.setVisibility(View.VISIBLE);
                            mChartView.setEnabled(true);
                        }
                    } else {
                        Log.e(TAG, "3、====>获取K线发生异常");
                    }

                    proLoadding.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the views that ButterKnife does not bind, creates the time and K-line lists and
     * sets up the period tab. initKlinedata clears mKLineLists, so this must run first.
     */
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

        // The activity's onTouch drives both chart views from either one.
        mChartView.setOnTouchListener(this);
        mNumberView.setOnTouchListener(this);
        mChartBtn.setOnClickListener(this);
        mChartBtn1.setOnClickListener(this);

        mTimeLineLayout = (LinearLayout) findViewById(R.id.time_line_layout);
        proLoadding = (ProgressBar) findViewById(R.id.proBar_quotation);

        //k线图Tab
        mTab = (WidgetSlidingTab) findViewById(R.id.tab11);
        // Tab labels come from R.array.time_kline, and their positions index
        // PlaceOrderTimesharingHelper.mKType.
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

            // Pan handler. It reads the visible window of series 0 between the renderer's X min
            // and max and takes the integer part of its first and last keys. It then loads an
            // earlier page at the left edge or records a right-edge pan. Events within one second
            // of the last accepted operation are ignored.
            if (mChartView != null && mChartView.mRenderer != null &&
                    mChartView.mChart != null && mChartView.mChart.mDataset != null &&
                    mChartView.mMapList != null && mChartView.mMapList.size() > 0) {
                SortedMap<Double, Double> mapValue;
                double xStart = mChartView.mRenderer.getXAxisMin();
                double xEnd = mChartView.mRenderer.getXAxisMax();
                mapValue = mChartView.mChart.mDataset.getSeriesAt(0).getRange(
                        xStart,
                        xEnd,
                        ((XYSeriesRenderer) (mChartView.mRenderer.getSeriesRendererAt(0)))
                                .isDisplayBoundingPoints());
                String streStart = mapValue.firstKey().toString();
                String streEnd = mapValue.lastKey().toString();

                // The key text is cut at its decimal point, so "12.0" gives 12 and only whole
                // positions are compared.
                final int mKLineLeft = UtilNumber.IntegerValueOf(streStart.substring(0,
                        streStart.indexOf(".")));
                int mKLineRight = UtilNumber.IntegerValueOf(streEnd.substring(0, streEnd
                        .indexOf(".")));
                int mKLineNumSize = UtilNumber.IntegerValueOf(kLineSize);
                int mKlineSize = Constant.numSpa * mKlinePage;


                // Throttle check. It runs after the window is measured, and only a load attempt or
                // a right-edge pan resets mlOprTime.
                if (Math.abs(SystemClock.elapsedRealtime() - mlOprTime) < 1000) {
                    com.quarilia.mit_atrade.commons.base.log.Log.i(TAG, "操作时间间隔太短");
                    return;
                }
                // miCount is the number of bars to the right of the window; for example, 200 bars
                // with right edge 180 give 20.
                miCount = mChartView.mMapList.size() - mKLineRight;

                Log.e(TAG, "开始位置:" + mKLineLeft + ";结束位置:" + mKLineRight +
                        mChartView.mMapList.get(mKLineRight - 1).get("HQTIME") + ";总数:" + mChartView.mMapList.size()
                        + ";miCount:" + miCount);

                // K线返回往左滑动
                if (mKLineLeft <= 5
                        && (mChartView.mOldY < mChartView.oldY || (mChartView.isMove && mChartView.mOldX < mChartView.oldX))) {

                    // When the left edge is at key 5 or less and the view's stored old and current
                    // coordinates show the leftward or upward drag, the next older page is
                    // requested, unless an earlier load is still pending.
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

                        mKlinePage++;
                        isAscending = true;
                        showToast("正在加载更早的数据");
                        Log.e(TAG, "向左移动游标（加载更早的数据），加载第" + mKlinePage + "页数据");
                        float queryValue;
                        /**判断是否加载更多*/
                        if (ATradeApp.bidWidTradeIndexMap.containsKey(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()))) {
                            // Pages are allowed up to the ware's trade-day index plus 2; for
                            // example, index "3" allows pages up to 5. Beyond that, the page is
                            // stepped back and a "no earlier data" toast is shown.
                            queryValue = Float.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()))) + 2;
                            Log.e(TAG, "向左移动游标（加载更早的数据），查询：" + queryValue);
                            if (mKlinePage <= queryValue) {

                                Log.e(TAG, "记录当前滑动位置：" + miCount);

                                PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                                    try {
                                        if (iBackService != null) {
                                            // 发送消息到服务中，订阅K线数据
                                            if ("E".equals(ATradeApp.mAppMode.getLineType())
                                                    || "F".equals(ATradeApp.mAppMode.getLineType())
                                                    || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                                // Day, week and month history also sends endDate,
                                                // the first bar's COUNTDATE. Minute history uses its
                                                // own command without it.
                                                iBackService.sendMessage("getKLinesDayDetailsDetails"
                                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + ","
                                                        + ATradeApp.mAppMode.getLineType() + "," + mKlinePage + "," + endDate);
                                            } else {
                                                iBackService.sendMessage("getHistoryKLinesMinuteDetailsDetails"
                                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()) + ","
                                                        + ATradeApp.mAppMode.getLineType() + "," + mKlinePage);
                                            }
                                            // Set after the send succeeds; the matching K-line
                                            // broadcast clears it.
                                            isLoadingData = true;
                                        } else {
                                            Log.e(TAG, "iBackService is null .");
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                });

                            } else {
                                mKlinePage = mKlinePage - 1;
                                showToast("没有更早的数据啦");
                            }
                        }

                        mlOprTime = SystemClock.elapsedRealtime();
                    }
                    mbIsClickKLine = false;
                } else if (mKlinePage >= 1 && mChartView.mMapList.size() - mKLineRight < 2
                        && mChartView.mMapList.size() - mKLineRight >= 0
                        && (mChartView.mOldY > mChartView.oldY || (mChartView.isMove && mChartView.mOldX > mChartView.oldX))) {
                    // A rightward drag that shows the last one or two bars only records the edge,
                    // sets descending order and shows a toast; nothing is requested here.
                    mOldLast = mKLineRight;
                    isAscending = false;
                    showToast("加载最新数据");
                    Log.d(TAG, "向右移动游标（加载最新数据），加载第" + mKlinePage + "页数据");
                    mbIsClickKLine = false;
                    mlOprTime = SystemClock.elapsedRealtime();
                } else {
                    // Any other pan still marks the chart as panned, so later redraws keep the
                    // viewport.
                    mbIsClickKLine = false;
                }
            }
        });
    }

    /**
     * Handles period tab clicks, and enables or disables the arrow buttons from the tab's scroll
     * position.
     */
    private void tabListener() {

        mTab.setOnTabItemClickListener((String tag, int pos) -> {

            // Shows the spinner and hides the chart until the new period's data arrives.
            proLoadding.setVisibility(View.VISIBLE);
            mTimeLineLayout.setVisibility(View.GONE);

            // K-line type
            if (ATradeApp.mAppMode.getLineType() == null || !PlaceOrderTimesharingHelper.mKType[pos].equals(ATradeApp.mAppMode.getLineType())) {
                // A change to a different type clears the day K-line cache first. Both branches
                // then store mKType[pos] as the line type.
                ATradeApp.wareMarketDaysKLinesList.clear();
                ATradeApp.mAppMode.setLineType(PlaceOrderTimesharingHelper.mKType[pos]);
            } else {
                ATradeApp.mAppMode.setLineType(PlaceOrderTimesharingHelper.mKType[pos]);
            }
            Log.e(TAG, PlaceOrderTimesharingHelper.mKType[pos] + "切换当前分时K线选项卡至：" + ATradeApp.mAppMode.getLineType());
            Log.e(TAG, ":分时K线选项卡上次位置至：：" + miCount);
            // Resets the pan offset, so the new period starts at its newest bars.
            miCount = 0;

            // 如果是分时图
            if (tag.contains("分时")) {
                // A tab tagged "分时" maps to type position 0, which every request path treats as
                // time-sharing; other tabs use their own index.
                ATradeApp.mAppMode.setmTypePosition(0);
            } else {
                ATradeApp.mAppMode.setmTypePosition(pos);
            }
            /**
             * 初始化数据
             */
            initKlinedata();
            // Subscribes on the helper pool with the same rules as the service connection
            // callback.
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

        mTab.setOnTabScrollListener(new WidgetSlidingTab.OnTabScrollListener() {
            @Override
            public void onScrollStart() {
                // At the start of the tab strip there is nothing further to the left.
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
     * Schedules refreshTimeOrKLine on the timer's own thread, first after 6000 ms and then every
     * 6000 ms.
     */
    private void startTimerTask() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                refreshTimeOrKLine();
            }
        };
        mTimer.schedule(mTimerTask, 6000, 6000);
    }


    /**
     * Resets paging and the K-line list before every fresh subscription, and hides both chart
     * toggle buttons and the five-level panel. handleMsg and showOrHideDealsDetails show them
     * again.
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
     * Rebuilds both book lists in place from a market map's SALPRICEn, SALQTYn, BUYPRICEn and
     * BUYQTYn fields: sell rows run from 卖5 down to 卖1 and buy rows from 买1 up to 买5. Both
     * adapters receive the previous settlement price for colouring, and showDlgPrice updates an
     * open buy dialog from the new 卖1 row.
     */
    private void refreshStock5records(Map<String, String> allWareInfoMap, String ysetprice) {
        mListMapSell.clear();
        for (int i = 5; i >= 1; i--) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "卖" + i);
            tempMap.put("PRICE", allWareInfoMap.get("SALPRICE" + i));
            tempMap.put("QTY", allWareInfoMap.get("SALQTY" + i));
            mListMapSell.add(tempMap);
        }
        // Adapters are updated while holding their own monitors, the same ones set5SpeedNotNull
        // uses.
        synchronized (mAdapterBuyFiveSpeed) {
            mAdapterBuyFiveSpeed.setMfPriYestoday(ysetprice);
            mAdapterBuyFiveSpeed.notifyDataSetChanged();
        }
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





    private void showDlgPrice(double mfPriYestoday) {
        // Writes the buy dialog's price, market price and total from the 卖1 row; the index is the
        // last row capped at 4, which is 卖1 in a five-row list. A zero price, or a row without
        // PRICE, shows "--" in all three labels.
        if (null != mTvDlgBuyNewPrice) {
            int pos = mListMapSell.size() - 1;
            if (pos > 4) {
                pos = 4;
            }
            if (mListMapSell.get(pos).containsKey("PRICE")
                    && null != mListMapSell.get(pos).get("PRICE")) {
                if ( UtilNumber.DoubleValueOf(mListMapSell.get(pos).get("PRICE").toString()) == 0) {
                    mTvDlgBuyNewPrice.setText("--");
                    mTvSjPrice.setText("--");
                    tvAllMoney.setText("--");
                } else {
                    mTvDlgBuyNewPrice.setText(UtilNumber.parseStrHasZero(mListMapSell.get(pos).get("PRICE").toString(),1));
                    mTvSjPrice.setText(UtilNumber.parseStrHasZero(mListMapSell.get(pos).get("PRICE").toString(),1));
                    tvAllMoney.setText(UtilNumber.parseStrHasZero(mListMapSell.get(pos).get("PRICE").toString(),1));
                }
            } else {
                mTvDlgBuyNewPrice.setText("--");
                mTvSjPrice.setText("--");
                tvAllMoney.setText("--");
            }
        }
    }

    /**
     * 设置买卖五档数据为默认状态
     */
    private void set5SpeedNotNull() {
        // Resets both book lists to five "--" rows each, in the same order as
        // refreshStock5records, and notifies both adapters.
        mListMapSell.clear();
        mListMapBuy.clear();
        for (int i = 5; i >= 1; i--) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("NAME", "卖" + i);
            map.put("PRICE", "--");
            map.put("QTY", "--");
            mListMapSell.add(map);
        }
        for ( int i = 1; i <= 5; i ++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("NAME", "买" + i);
            map.put("PRICE", "--");
            map.put("QTY", "--");
            mListMapBuy.add(map);
        }
        synchronized (mAdapterBuyFiveSpeed) {
            mAdapterBuyFiveSpeed.notifyDataSetChanged();
        }
        synchronized (mAdapterSaleFiveSpeed) {
            mAdapterSaleFiveSpeed.notifyDataSetChanged();
        }
    }

    /**
     * Applies a single-ware reply to the header much as refreshWareInfo does. An open sale
     * dialog's my price, however, is set to the formatted newest price without adding the
     * difference.
     */
    private void initWareTxt(Map<String, String> wardMap) {
        Log.i(TAG, "4.2、 品种ID信息获取====>" + wardMap);
        mTxtName.setText(wardMap.get("WAREID"));
        int color = UtilCommon.getColorByCompare(wardMap.get("NEWPRICE"), wardMap.get("SETPRICE"));
        mNewpriceTxtView.setTextColor(color);
        if(ATradeApp.DECIMAL_PLACE_COUNT == 4){
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(wardMap.get("NEWPRICE"),1,true));
        }else {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(wardMap.get("NEWPRICE"),1));
            if (null != mTvDlgSaleNewPrice) {
                mTvDlgSaleNewPrice.setText(UtilNumber.parseStrHasZero(wardMap.get("NEWPRICE"),1));
                tvmyprice.setText( ""+  UtilNumber.parseStrHasZero(wardMap.get("NEWPRICE"),1));
                mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(wardMap.get("NEWPRICE"),1) + "元");
            }
        }
        mRaiseloseTxtView.setTextColor(color);
        if(ATradeApp.DECIMAL_PLACE_COUNT == 4){
            mRaiseloseTxtView.setText(UtilNumber.numBigDecimaStr(wardMap.get("RAISELOSE"),1,true));
        }else {
            mRaiseloseTxtView.setText(UtilNumber.numBigDecimaStr(wardMap.get("RAISELOSE"),1));
        }
        mZDFTxtView.setTextColor(color);

        if ("--".equals(UtilNumber.numBigDecimaStr(wardMap.get("ZDF"), 1))) {
            mZDFTxtView.setText("--");
        } else {
            mZDFTxtView.setText(UtilNumber.numBigDecimaStr(wardMap.get("ZDF"), 1)
                    + "%");
        }
        mOpenpriceTxtView.setTextColor(UtilCommon.getColorByCompare(wardMap.get("OPENPRICE"), wardMap.get("SETPRICE")));
        mTvHighPrice.setTextColor(UtilCommon.getColorByCompare(wardMap.get("HIGHPRICE"), wardMap.get("SETPRICE")));
        mTvLowPrice.setTextColor(UtilCommon.getColorByCompare(wardMap.get("LOWPRICE"), wardMap.get("SETPRICE")));
        if(ATradeApp.DECIMAL_PLACE_COUNT == 4){
            mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(wardMap.get("OPENPRICE"),1,true));
            mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(wardMap.get("YCLOSEPRICE"),1,true));
            mTvHighPrice.setText(UtilNumber.parseStrHasZero(wardMap.get("HIGHPRICE"),1,true));
            mTvLowPrice.setText(UtilNumber.parseStrHasZero(wardMap.get("LOWPRICE"),1,true));
        }else {
            mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(wardMap.get("OPENPRICE"),1));
            mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(wardMap.get("YCLOSEPRICE"),1));
            mTvHighPrice.setText(UtilNumber.parseStrHasZero(wardMap.get("HIGHPRICE"),1));
            mTvLowPrice.setText(UtilNumber.parseStrHasZero(wardMap.get("LOWPRICE"),1));
        }
        countAndHodeView(wardMap);
        UserInfo mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        mUserInfo.setCurrentWareId(wardMap.get("WAREID"));
        mUserInfo.setCurrentWareName(wardMap.get("WARENAME"));
        // Updates the trade state and time last.
        setCurrentTimeInfo(wardMap);
    }


    /**
     * 刷新分时或者K线数据
     */
    private void refreshTimeOrKLine() {
        // Timer callback. It resets paging and resubscribes the current view type on the helper
        // pool; after initKlinedata the page is 1, so the K-line path resubscribes page 1.
        initKlinedata();

        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            try {
                if (iBackService != null) {
                    if (ATradeApp.mAppMode.getmTypePosition() != 0) {
                        // 获取K线信息
                        if (mKlinePage == 1) {
                            Log.e(TAG, "1764请求订阅K线数据——品种："
                                    + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                    + ",周期类型：" + ATradeApp.mAppMode.getLineType()
                                    + ",页码：" + mKlinePage);
                            ATradeApp.wareMarketDaysKLinesList.clear();
                            if ("E".equals(ATradeApp.mAppMode.getLineType())
                                    || "F".equals(ATradeApp.mAppMode.getLineType())
                                    || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                iBackService.sendMessage("getKLinesDayDetailsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + "," + ATradeApp.mAppMode.getLineType() + ","
                                        + mKlinePage);
                            } else {
                                iBackService.sendMessage("getKLinesMinuteDetailsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + "," + ATradeApp.mAppMode.getLineType() + ","
                                        + mKlinePage);
                            }
                        } else {
                            Log.i(TAG,
                                    "k线不在第一页时，停止刷新=========>"
                                            + mKlinePage);
                        }
                    } else {
                        // 获取分时
                        iBackService
                                .sendMessage("getTimesDealsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()));
                    }
                } else {
                    Log.i(TAG, "2148订阅服务没初始化==="
                            + iBackService );
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Moves to the previous ware (isFlag true) or the next one in the app mode's id list, wrapping
     * around: with 4 wares, left from 0 goes to 3 and right from 3 goes to 0. It then reloads the
     * header, book and chart for that ware.
     */
    private void refreshData(boolean isFlag) {
        List<String> listIds = ATradeApp.mAppMode.getWareIDs();
        Log.i(TAG, "商品代码集合:" + listIds.toString());
        List<String> listNames = ATradeApp.mAppMode.getWareNames();
        Log.i(TAG, "商品名称集合:" + listNames.toString());
        if (isFlag) {
            // 向左滑动
            if (!UtilList.isEmpty(listIds) && mWareIDPosition > 0) {
                mWareIDPosition--;
            } else {
                mWareIDPosition = listIds.size() - 1;
            }
        } else {
            // 向右滑动
            if (!UtilList.isEmpty(listIds) && mWareIDPosition < listIds.size() - 1) {
                mWareIDPosition++;
            } else {
                mWareIDPosition = 0;
            }
        }
        mTvWareName.setText(listNames.get(mWareIDPosition));
        mTxtName.setText(listIds.get(mWareIDPosition));

        Log.e(TAG, "切换前品种信息：" + currentWareInfo.toString());
        // The new market map is found through the ware's info KEY, as in initTask.
        currentWareInfo = ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(listIds.get(mWareIDPosition)).get("KEY"));
        Log.e(TAG, "切换后品种信息：" + currentWareInfo.toString());
        proLoadding.setVisibility(View.VISIBLE);
        mTimeLineLayout.setVisibility(View.GONE);
        // Stores the position, id and name in the app mode, so other screens follow the change.
        ATradeApp.mAppMode.setPositions(mWareIDPosition);
        ATradeApp.mAppMode.setmCurrentWareId(listIds.get(mWareIDPosition));
        ATradeApp.mAppMode.setmCurrentWareName(listNames.get(mWareIDPosition));
        clearKDetail();
        refreshWareInfo(currentWareInfo);
        refreshStock5records(currentWareInfo, currentWareInfo.get("SETPRICE"));
        initKlinedata();
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            try {
                if (iBackService != null) {
                    if (ATradeApp.mAppMode.getmTypePosition() != 0) {
                        // 获取K线信息
                        if (mKlinePage == 1) {
                            Log.e(TAG, "1872请求订阅K线数据——品种："
                                    + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                    + ",周期类型：" + ATradeApp.mAppMode.getLineType()
                                    + ",页码：" + mKlinePage);
                            ATradeApp.wareMarketDaysKLinesList.clear();
                            if ("E".equals(ATradeApp.mAppMode.getLineType())
                                    || "F".equals(ATradeApp.mAppMode.getLineType())
                                    || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                iBackService.sendMessage("getKLinesDayDetailsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + "," + ATradeApp.mAppMode.getLineType() + ","
                                        + mKlinePage);
                            } else {
                                iBackService.sendMessage("getKLinesMinuteDetailsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                        + "," + ATradeApp.mAppMode.getLineType() + ","
                                        + mKlinePage);
                            }
                        } else {
                            Log.i(TAG,
                                    "k线不在第一页时，停止刷新=========>"
                                            + mKlinePage);
                        }
                    } else {
                        // 获取分时
                        iBackService
                                .sendMessage("getTimesDealsDetails"
                                        + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()));
                    }
                } else {
                    Log.i(TAG, "1732订阅服务没初始化==="
                            + iBackService );
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

	/**
	 * Binds the five-level and detail panels, prepares the switcher animations, creates the book
	 * lists and adapters, and fills the detail list with placeholders. mTimeKlineHelper, mLeft and
	 * mRight must already exist.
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
		// mView5 starts hidden, so mViewMx shows first.
		mView5.setVisibility(View.GONE);
		mvaFiveMx = (ViewAnimator) findViewById(R.id.viewaniFiveMx);
		miCurrAni = 1;
		miDuration = 390;
		maniIn = new Animation[3];
		maniOut = new Animation[3];
		// Scales the X axis from 10% to full size while Y stays at 1.
		maniIn[0] = new ScaleAnimation(0.1f, 1.0f, 1, 1);
		maniOut[0] = maniIn[0];
		maniIn[0].setDuration(miDuration);
		maniIn[0].setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
		maniIn[1] = new UtilAnimationRo3(10);
		maniOut[1] = maniIn[1];
		maniIn[1].setDuration(miDuration);
		// Slides 100 px to the right.
		maniIn[2] = new TranslateAnimation(0, 100, 0, 0);
		maniIn[2].setDuration(miDuration);
		maniOut[2] = maniIn[2];
		maniIn[2].setRepeatMode(Animation.INFINITE);
		maniIn[2].setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
		mvaFiveMx.setInAnimation(maniIn[miCurrAni]);
		mvaFiveMx.setOutAnimation(maniOut[miCurrAni]);
		// listViewSFiveSpeed gets the sell rows and listViewBFiveSpeed gets the buy rows.
		mLviewBuyFiveSpeed = (ListView) this.findViewById(R.id.listViewSFiveSpeed);
		mLviewSaleFiveSpeed = (ListView) this.findViewById(R.id.listViewBFiveSpeed);
		// 初始化卖盘五档数据
		mListMapSell = mTimeKlineHelper.getNullBuyFiveSpeed();
		// 初始化买盘五档数据
		mListMapBuy = mTimeKlineHelper.getNullSaleFiveSpeed();

		mAdapterBuyFiveSpeed = new AdapterPlaceOrder(AtyPlaceOrderOld.this, mListMapSell);
		mAdapterSaleFiveSpeed = new AdapterPlaceOrder(AtyPlaceOrderOld.this, mListMapBuy);

		mLviewBuyFiveSpeed.setAdapter(mAdapterBuyFiveSpeed);
		mLviewSaleFiveSpeed.setAdapter(mAdapterSaleFiveSpeed);
		mLviewBuyFiveSpeed.setOnTouchListener(this);
		mLviewSaleFiveSpeed.setOnTouchListener(this);

		mLeft.setOnClickListener(this);
		mRight.setOnClickListener(this);

		mMXLists = new ArrayList<Map<String, String>>();

		// miDetailCount placeholder rows show "--" until details arrive.
		for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
			Map<String, String> mDetail = new HashMap<String, String>();
			mDetail.put("HQTIME", "--:--:--");
			mDetail.put("NEWPRICE", "--");
			mDetail.put("NOWNUM", "--");
			mMXLists.add(mDetail);
		}
	}



	/**
	 * Replaces the detail list with miDetailCount placeholder rows.
	 */
	private void clearKDetail() {
		mMXLists.clear();
		for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
			Map<String, String> mDetail = new HashMap<String, String>();
			mDetail.put("HQTIME", "--:--:--");
			mDetail.put("NEWPRICE", "--");
			mDetail.put("NOWNUM", "--");
			mMXLists.add(mDetail);
		}
	}


	/**
	 * Returns a new map: a copy of oldMap overlaid with every newMap entry, leaving oldMap itself
	 * unchanged. When newMap carries NEWPRICE, RAISELOSE and ZDF are recomputed against oldMap's
	 * SETPRICE. For example, NEWPRICE 3030 and SETPRICE 3000 give RAISELOSE 30 and ZDF (30 / 3000)
	 * × 100 = 1.
	 */
	public Map<String, String> MergeNewMap2OldMap(Map<String, String> oldMap, Map<String, String> newMap) {
		Map<String, String> mMergeMap = new HashMap<String, String>(oldMap); //每次当新行情
		// 进来时候，创建一个新的MAP
		// MERGE mMergeMap 实现新和老行情的实时整合，ZDF,RAISELOSE
		// 检索新行情，如果其中有新价格时候自动进行计算涨跌和涨跌幅
		mMergeMap.putAll(newMap);
		if (newMap.containsKey("NEWPRICE")) {
			mMergeMap.put("RAISELOSE", ""+ UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(oldMap.get("SETPRICE"))));
			Log.i(TAG, "新行情："+newMap.toString());
			Log.i(TAG, "本地行情："+oldMap.toString());
			mMergeMap.put(
					"ZDF",
					""+ UtilArith
							.mul2String(UtilArith
											.div(UtilArith.sub(UtilNumber.str2Double(newMap.get("NEWPRICE")), UtilNumber.str2Double(oldMap.get("SETPRICE"))),
													UtilNumber.str2Double(oldMap.get("SETPRICE"))),
									100));
		}
		return mMergeMap;
	}




	/**
	 * Stores newMap as currentWareInfo before drawing, even when it is null; a null map stops
	 * there. Otherwise it fills the header, logs a missing RAISELOSE or ZDF key instead of writing
	 * it, records the ware in UserInfo and refreshes the trade state.
	 */
	private void refreshWareInfo(Map<String, String> newMap) {
		currentWareInfo = newMap;
		if(newMap == null){
			return;
		}
		mTxtName.setText(newMap.get("WAREID"));
		int lColor = UtilCommon.getColorByCompare(newMap.get("NEWPRICE"), newMap.get("SETPRICE"));
		mNewpriceTxtView.setTextColor(lColor);
		if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
			mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(newMap.get("NEWPRICE"),1,true));
		} else {
			mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(newMap.get("NEWPRICE"),1));

			// 卖出对话框已显示时同步刷新其中的价格
			if (mTvDlgSaleNewPrice != null) {
				mTvDlgSaleNewPrice.setText(UtilNumber.parseStrHasZero(newMap.get("NEWPRICE"),1));
				mTvCurrentPrice.setText(UtilNumber.parseStrHasZero(newMap.get("NEWPRICE"),1) + "元");

				// The sale dialog's my price follows the new price plus the difference field.
				tvmyprice.setText("" + (UtilNumber.DoubleValueOf(newMap.get("NEWPRICE"))+
						UtilNumber.DoubleValueOf(edtPriceDiff.getText().toString())));
			}
		}

		mRaiseloseTxtView.setTextColor(lColor);
		if (newMap.containsKey("RAISELOSE")) {
			if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
				mRaiseloseTxtView
						.setText(UtilNumber.numBigDecimaStr(newMap.get("RAISELOSE"),1,true));
			} else {
				mRaiseloseTxtView
						.setText(UtilNumber.numBigDecimaStr(newMap.get("RAISELOSE"),1));
			}
		} else {
			Log.i(TAG, "获取溢价量时出错啦，不存在RAISELOSE键值");
		}
		mZDFTxtView.setTextColor(lColor);
		if (newMap.containsKey("ZDF")) {
			if ("--".equals(UtilNumber.numBigDecimaStr(newMap.get("ZDF"),1))) {
				mZDFTxtView.setText("--");
			} else {
				mZDFTxtView.setText(UtilNumber.numBigDecimaStr(newMap.get("ZDF"),1)+"%");
			}

		} else {
			Log.i(TAG, "获取溢价幅时出错啦，不存在ZDF键值");
		}


		mOpenpriceTxtView.setTextColor(UtilCommon.getColorByCompare(newMap.get("OPENPRICE"), newMap.get("SETPRICE")));
		mTvHighPrice.setTextColor(UtilCommon.getColorByCompare(newMap.get("HIGHPRICE"), newMap.get("SETPRICE")));
		mTvLowPrice.setTextColor(UtilCommon.getColorByCompare(newMap.get("LOWPRICE"), newMap.get("SETPRICE")));

		if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
			mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(newMap.get("OPENPRICE"),1,true));
			mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(newMap.get("YCLOSEPRICE"),1,true));
			mTvHighPrice.setText(UtilNumber.parseStrHasZero(newMap.get("HIGHPRICE"),1,true));
			mTvLowPrice.setText(UtilNumber.parseStrHasZero(newMap.get("LOWPRICE"),1,true));
		}else {
			mOpenpriceTxtView.setText(UtilNumber.parseStrHasZero(newMap.get("OPENPRICE"),1));
			mSetpriceTxtview.setText(UtilNumber.parseStrHasZero(newMap.get("YCLOSEPRICE"),1));
			mTvHighPrice.setText(UtilNumber.parseStrHasZero(newMap.get("HIGHPRICE"),1));
			mTvLowPrice.setText(UtilNumber.parseStrHasZero(newMap.get("LOWPRICE"),1));
		}

		countAndHodeView(newMap);

		UserInfo mActivityPattern = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
		mActivityPattern.setCurrentWareId(newMap.get("WAREID"));
		mActivityPattern.setCurrentWareName(newMap.get("WARENAME"));

		setCurrentTimeInfo(newMap);
	}

	/**
	 * Shows the last trade time and the trading state. TIME is left-padded to six digits and
	 * reformatted, so "93005" becomes "093005" and then "09:30:05". The state code under "JQ"
	 * chooses the text: 2 to 4 mean trading, 5 paused, A suspended, B forced close and C not
	 * traded. Codes 1, B and any unlisted code grey out and relabel both order buttons.
	 */
	private void setCurrentTimeInfo(Map<String, String> map){
		Map<String, String> bidTradeTimesInfoMap = ATradeApp.bidTradeTimesInfoMap;
		String wareKey = ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId());
		// Requires the current ware's key to be mapped and to have a trade-times entry for its
		// first two characters; otherwise it throws before any view changes.
		bidTradeTimesInfoMap.get(wareKey.substring(0, 2)).split(",");
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat format1 = new SimpleDateFormat("HHmmss");

		if(map.get("TIME") != null){
			String timestr = map.get("TIME").toString();
			int length = timestr.length();
			// 时间不足六位时在前面补零
			if (length < 6) {
				// Adds one leading zero per missing digit.
				for (int i = 0; i < 6 - length; i++) {
					timestr = "0" + timestr;
				}
			}
			try {
				// Parsing and formatting use the same default time zone, so the digits come back
				// unchanged.
				long time = format1.parse(timestr).getTime();
				// Green is set for any time that parses; states 5, A, B, C and closed then switch
				// to dark text below.
				mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.green));
				mTvTradeTime.setText(format.format(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		String jqstr = ATradeApp.mStrTradeStateMap.get("JQ");
		if("1".equals(jqstr)){
			//休市
			mBtnBuy.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnBuy.setText("休市");

			mBtnSale.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnSale.setText("休市");
		}else if("2".equals(jqstr)){
			//交易中
			mTvTradeState.setText("交易中");

		}else if("3".equals(jqstr)){
			//交易中
			mTvTradeState.setText("交易中");

		}else if("4".equals(jqstr)){
			//交易中
			mTvTradeState.setText("交易中");

		}else if("5".equals(jqstr)){
			//开市暂停
			mTvTradeState.setText("开市暂停");
			mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");

		}else if("A".equals(jqstr)){
			//挂起
			mTvTradeState.setText("挂起");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		}else if("B".equals(jqstr)){
			//强行闭市
			mTvTradeState.setText("强行闭市");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mBtnBuy.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnBuy.setText("休市");

			mBtnSale.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnSale.setText("休市");
			mTvTradeTime.setText("--:--:--");
		}else if("C".equals(jqstr)){
			//未交易
			mTvTradeState.setText("未交易");
			mTvTradeState.setTextColor(getResources().getColor(R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		}else{
			//闭市
			mTvTradeState.setText("闭市");

			mBtnBuy.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnBuy.setText("休市");

			mBtnSale.setBackgroundResource(R.color.bg_color_b4b4b4);
			mBtnSale.setText("休市");

			mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.text_color_333333));
			mTvTradeTime.setText("--:--:--");
		}

	}
    /**
     * Merges pushed deals for the current ware into the local list of twelve. It finds the newest
     * real local row, appends the pushes from the first one newer than that row, and then cuts the
     * result to the last 12 or pads it with "--" rows. The local list must hold at least 12 rows.
     */
    public List<Map<String, String>> updateMXLists(List<Map<String, String>> mxlist, List<SerializableMap> markets){
        List<Map<String, String>> vals = new ArrayList<>();

        Map<String, String> mxMapNew = new HashMap<>();
        Log.i(TAG,"本地成交明细："+mxlist.toString());
        Log.i(TAG,"本地第1笔成交明细时间："+mxlist.get(0).get("HQTIME"));
        Log.i(TAG,"本地第12笔成交明细时间："+mxlist.get(11).get("HQTIME"));
        int position = 0;
        String firstTime = "";
        //如果是收市，最后一笔是-----，则在上面位置取有时间的
        for (int i = 11; i >= 0; i--){
            // Scans back from index 11 because a closed market leaves "--" rows at the end; with
            // rows 0–7 real and 8–11 placeholders, position is 7.
            if (!mxlist.get(i).get("HQTIME").contains("--")){
                position = i;
                mxMapNew = mxlist.get(i);
                break;
            }
        }
        Log.i(TAG, "本地最新成交明细时间：" + mxMapNew.get("HQTIME"));

        if (mxMapNew.size() > 0) {
            // Rows with a TIMESTAMP key hold a full date-time in HQTIME. Other rows hold only the
            // time, and today's date is prefixed before parsing.
            if (mxMapNew.containsKey("TIMESTAMP")) {
                try {
                    firstTime = dfDateFull.parse(mxMapNew.get("HQTIME")).getTime() + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                    firstTime = "";
                }
            } else {
                try {
                    firstTime = dfDateFull.parse(dfDate.format(new Date()) + " " + mxMapNew.get("HQTIME")).getTime() + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                    firstTime = "";
                }
            }
            Log.i(TAG,"推送行情记录数："+markets.size());
            for (int i = 0;i < markets.size(); i++) {
                    Map<String, String> map = markets.get(i).getMap();
                    if (ATradeApp.mAppMode.getmCurrentWareId().equals(map.get("WAREID"))) {
                        Log.i(TAG, "推送行情："+ map.toString());
                        try {
                            long t = dfDateFull.parse(map.get("HQTIME")).getTime();
                            // The first push newer than the local row starts the merge. Every
                            // later push for the current ware follows it, and the loop ends.
                            if (UtilTime.isNewTime(t + "", firstTime)) {//两笔时间不相等，说明是新的
                                List<SerializableMap> mksSubList = markets.subList(i, markets.size());
                                List<Map<String, String>> subList = mxlist.subList(0, position + 1);
                                vals.addAll(subList);
                                for (int j = 0; j < mksSubList.size(); j++) {
                                    if (ATradeApp.mAppMode.getmCurrentWareId().equals(mksSubList.get(j).getMap().get("WAREID"))){
                                        Log.i(TAG,"补充行情："+mksSubList.get(j).getMap().toString());
                                        vals.add(mksSubList.get(j).getMap());
                                    }
                                }

                                break;
                            } else{
                                Log.e(TAG,"position111:"+position);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.i(TAG,"合并推送成交明细到本地发生错误："+e.getMessage());
                        }
                    }
            }
            if (vals.size() > 0){
                Log.i(TAG,"推送、本地成交明细合并后第1笔："+ vals.get(0).toString());
                Log.i(TAG,"推送、本地成交明细合并后最后1笔："+ vals.size() + "---" + vals.get(vals.size() - 1).toString());
            }

            // For example, 8 local rows plus 6 new pushes give 14, of which the last 12 are
            // returned.
            if (vals.size() > 12){
                List<Map<String,String>> valsnew = vals.subList(vals.size() - 12, vals.size());
                Log.i(TAG,"valsnew第1笔："+ valsnew.get(0).toString());
                Log.i(TAG,"valsnew最后1笔："+ valsnew.size() + "---" + valsnew.get(valsnew.size() - 1).toString());
                return valsnew;
            }else if (vals.size() < 12){
                for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
                    Map<String, String> mxMap = new HashMap<>();
                    if (vals.size() <= i){
                        mxMap.put("HQTIME", "--:--:--");
                        mxMap.put("NEWPRICE", "--");
                        mxMap.put("NOWNUM", "--");
                        vals.add(mxMap);
                    }
                }
            }
        }else {
            // When no real local row exists, the result is just the current ware's pushes, padded.
            for (int i = 0;i < markets.size(); i++) {
                Map<String, String> map = markets.get(i).getMap();
                if (ATradeApp.mAppMode.getmCurrentWareId().equals(map.get("WAREID"))) {
                    vals.add(map);
                }else{
                    Log.i(TAG,"接受新成交明细数据不是当前查看品种的数据");
                }
            }
            for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
                Map<String, String> mxMap = new HashMap<>();
                if (vals.size() <= i){
                    mxMap.put("HQTIME", "--:--:--");
                    mxMap.put("NEWPRICE", "--");
                    mxMap.put("NOWNUM", "--");
                    vals.add(mxMap);
                }
            }
        }

        Log.i(TAG, "最终合并后成交明细："+vals.toString());
        return vals;
    }

    /**
     * Hides both toggle buttons, and shows the five-level view only when isShowFiveSpeed is set.
     */
    private void showOrHideDealsDetails() {

        if (isShowFiveSpeed) {
            mChartBtn.setVisibility(View.GONE);
            mChartBtn1.setVisibility(View.GONE);
            mMyView.setVisibility(View.VISIBLE);
        } else {
            mChartBtn.setVisibility(View.GONE);
            mChartBtn1.setVisibility(View.GONE);
            mMyView.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化进度对话框
     */
    private void initProgressDialog() {
        // Built once in onCreate. The user cannot cancel it, so each show must be matched by
        // hideProgressDialog.
        mProgressDialog = WidgetCommonProgressDialog.createDialog(AtyPlaceOrderOld.this);
        mProgressDialog.setCancelable(false);
    }

    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        // Posted through mHandler, so it can be called from any thread; the isShowing check makes
        // repeated calls harmless.
        mHandler.post(() -> {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        });
    }

    /**
     * 隐藏进度对话框
     */
    private synchronized void hideProgressDialog() {
        // Synchronized and checked, so a second hide does nothing.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Sale entry when an agreement may be needed. It shows progress and runs GetCountTask,
     * creating a new task after a finished run because an AsyncTask executes only once; a task
     * that is still running is left alone. Without a network, progress is hidden and a toast is
     * shown.
     */
    private void showAgreement() {
        showProgressDialog();
        if (this.getCountTask == null) {
            getCountTask = new GetCountTask();
        }
        if (isNetworkAvailable(this)) {
            if (this.getCountTask.getStatus() == AsyncTask.Status.PENDING) {
                getCountTask.execute();
            } else if (this.getCountTask.getStatus() == AsyncTask.Status.FINISHED) {
                getCountTask = new AtyPlaceOrderOld.GetCountTask();
                getCountTask.execute();
            }
        } else {
            mHandler.post(this::hideProgressDialog);
            showToast(R.string.network_except);
        }
    }

    /**
     * Shows the per-unit deposit of the given ware on the main page. BAILFLAG "A" means a fixed
     * amount, BBAIL × POINT, so 50 × 10 gives "定金:￥500.00元". Flags other than "A" and "B" leave
     * the label unchanged.
     */
    private void setRefreshPriceAndPayment(final String warid) {
        final Map<String,String> wareInfo = wareInfos.get(warid);
        runOnUiThread(()->{
            if (wareInfo != null && "A".equals(wareInfo.get("BAILFLAG"))){//固定金额定金
                double margin = (Double.valueOf(wareInfo.get("BBAIL")) * Double.valueOf(wareInfo.get("POINT")));
                tvprice.setText("定金:￥" + UtilNumber.parseStrHasZero(margin + "", 2) + "元");
            } else if(wareInfo != null && "B".equals(wareInfo.get("BAILFLAG"))){//按百分比
                // Percentage deposit uses the latest price shown, e.g. 3000 × 10 × 10 / 100 =
                // 3000. The price text is read through UtilNumber.DoubleValueOf, as in setRefreshPrice.
                double margin = (UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) * Double.valueOf(wareInfo
                        .get("BBAIL")) * Double.valueOf(wareInfo.get("POINT")) / 100);
                tvprice.setText("定金:￥" + UtilNumber.parseStrHasZero(margin + "", 2) + "元");
            }
        });
    }

    /**
     * @param warid 品种信息
     * @param count 数量
     *              设置当前价格及应付定金等
     */
    private void setRefreshPrice(final String warid, final String count) {
        // Recomputes the buy dialog amounts for a quantity, with an empty quantity counting as 1.
        // The deposit and fee labels scale with the quantity. guaranteeMoneyCount adds up one
        // unit's deposit, buy and sell fees, arrangement charge and storage charge, to estimate
        // how many units the available money covers.
        runOnUiThread(()-> {

            double guaranteeMoneyCount = 0.0;
            int countnum = 1;
            if (!TextUtils.isEmpty(count)) {
                countnum = Integer.valueOf(count);
            }

            Map<String, String> wareInfo = wareInfos.get(warid);

            // Fixed deposit: BBAIL 50 and POINT 10 give 500 per unit, and "1500.00元" for 3 units.
            if (wareInfo != null && "A".equals(wareInfo.get("BAILFLAG"))){//固定金额定金
                guaranteeMoneyCount +=
                        UtilNumber.DoubleValueOf(wareInfo.get("BBAIL")) * UtilNumber.DoubleValueOf(wareInfo.get
                                ("POINT"));
                double guaranteeMoney = (countnum * (UtilNumber.DoubleValueOf(wareInfo.get("BBAIL")) * UtilNumber
                        .DoubleValueOf(wareInfo.get("POINT"))));
                tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(guaranteeMoney + "", 2) + "元");

            } else if (wareInfo != null && "B".equals(wareInfo.get("BAILFLAG"))){//按百分比

                // The percentage deposit uses the header's newest price: 3000 × 10 × 10 / 100
                // gives 3000 per unit.
                guaranteeMoneyCount += (UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) * UtilNumber
                        .DoubleValueOf(wareInfo.get("BBAIL")) * UtilNumber.DoubleValueOf(wareInfo.get("POINT")) / 100);
                double guaranteeMoney = (UtilNumber.DoubleValueOf(mNewpriceTxtView.getText().toString()) *
                        UtilNumber.DoubleValueOf(wareInfo.get("BBAIL")) * UtilNumber.DoubleValueOf(wareInfo.get
                        ("POINT")) /
                        100) * countnum;
                tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(guaranteeMoney + "", 2) + "元");
            }

            try {
                // Fixed fee: the per-unit cost adds (BACOMM + SBCOMM) × POINT, so (2 + 1) × 10 =
                // 30. The fee label shows only BACOMM × POINT × quantity, which is 60.00元 for 3
                // units.
                if (wareInfo != null && "A".equals(wareInfo.get("COMMFLAG"))){//买入手续费

                    guaranteeMoneyCount +=
                            (Double.valueOf(wareInfo.get("BACOMM")) + Double.valueOf(wareInfo.get("SBCOMM"))) *
                                    Double.valueOf(wareInfo.get("POINT")) + getArgFlag(wareInfo) + getStor(wareInfo); //新增佣金+保管费+仓储费
                    double serviceChargeBit =
                            Double.valueOf(wareInfo.get("BACOMM")) * Double.valueOf(wareInfo.get("POINT")) * countnum;
                    tvServiceFee.setText(UtilNumber.parseStrHasZero(serviceChargeBit + "", 2) + "元");
                }else if (wareInfo != null){//如果不是固定金额，按百分比*最新价
                    double serviceChargeBit =
                            Double.valueOf(wareInfo.get("BACOMM")) * Double.valueOf(wareInfo.get("POINT")) * Double
                                    .valueOf(mNewpriceTxtView.getText().toString()) / 100 * countnum;
                    guaranteeMoneyCount +=
                            (Double.valueOf(wareInfo.get("BACOMM")) + Double.valueOf(wareInfo.get("SBCOMM"))) *
                                    Double.valueOf(wareInfo.get("POINT")) * Double.valueOf(mNewpriceTxtView.getText()
                                    .toString()) / 100
                                    + getArgFlag(wareInfo) + getStor(wareInfo); //新增佣金+保管费+仓储费
                    tvServiceFee.setText(UtilNumber.parseStrHasZero(serviceChargeBit + "", 2) + "元");
                }
            } catch (Exception e) {
                // A parse failure in the fee block is printed, and the totals gathered so far are
                // still used.
                e.printStackTrace();
            }

            //可用资金更新
            String availableCount = "";
            double totalAsset = 0.0;
            // A "--" balance means funds are not loaded yet, and it counts as 0.
            if (!tvavailableMoney.getText().toString().contains("--")) {
                totalAsset = Double.valueOf(tvavailableMoney.getText().toString().replace("￥", ""));
            }
            // The affordable count is the quotient cut at its decimal point, so 10000 / 530 =
            // 18.86… gives "18".
            availableCount = totalAsset / guaranteeMoneyCount + "";
            if (availableCount.contains(".")) {
                availableCount = availableCount.substring(0, availableCount.lastIndexOf("."));
            }

            // ONCENUM is cut at its decimal point the same way before display.
            String pic = wareInfo.get("ONCENUM").toString();
            if (pic.contains(".")) {
                pic = pic.substring(0, pic.lastIndexOf("."));
            }
            //1.买入时显示 可采购数量
            if (isBuy) {
                tvCountTitle.setText("（余额量:" + pic
                        + "可采购数量:" + availableCount + ")");
            } else {
                //2.卖出时显示 可代销数量
                tvCountTitle.setText("（余额量:" + pic
                        + "可代销数量:" + availableCount + ")");
            }

        });

    }

    /**
     * Per-unit arrangement charge. Without ARGFLAG it is 0. ARGFLAG "A" gives ARGPARA × POINT, and
     * any other value gives ARGPARA × POINT × newest price / 100, for example 0.5 × 10 × 3000 /
     * 100 = 150.
     */
    private double getArgFlag(Map<String, String> wareInfo) {
        double commArg = 0;
        if (wareInfo.containsKey("ARGFLAG")){
            if (wareInfo != null && "A".equals(wareInfo.get("ARGFLAG"))){//固定金额
                commArg = (Double.valueOf(wareInfo.get("ARGPARA")) * Double.valueOf(wareInfo.get("POINT")) ) ;
            }else{//如果不是固定金额，按百分比*最新价
                commArg = (Double.valueOf(wareInfo.get("ARGPARA")) * Double.valueOf(wareInfo.get("POINT")) * Double
                        .valueOf(mNewpriceTxtView.getText().toString()) / 100) ;
            }
        }

        return commArg;
    }

    /**
     * Per-unit storage charge, using the same rule over STORFLAG and STORPARA.
     */
    private double getStor(Map<String, String> wareInfo) {
        double commArg = 0;
        if (wareInfo.containsKey("STORFLAG")){
            if (wareInfo != null && "A".equals(wareInfo.get("STORFLAG"))) {//固定金额
                commArg = (Double.valueOf(wareInfo.get("STORPARA")) * Double.valueOf(wareInfo.get("POINT")));
            }else{//如果不是固定金额，按百分比*最新价
                commArg = (Double.valueOf(wareInfo.get("STORPARA")) * Double.valueOf(wareInfo.get("POINT")) * Double
                        .valueOf(mNewpriceTxtView.getText().toString()) / 100);
            }
        }

        return commArg;
    }

    /**
     * @param warid 品种信息
     * @param count 数量
     *              设置委托平仓当前价格及应付定金等
     */
    private void setRefreshSellPrice(final String warid, final String count) {
        // Sale-side counterpart of setRefreshPrice. It sets the day limit fields from TODAYS, uses
        // SBAIL for the deposit, and uses SACOMM for the fee (SACOMM + BBCOMM for the per-unit
        // cost). Any BAILFLAG or COMMFLAG other than "A" is treated as a percentage of the newest
        // price.
        runOnUiThread(()->{

            double guaranteeMoneyCount = 0.0;

            int countnum = 1;
            if (!TextUtils.isEmpty(count)) {
                countnum = Integer.valueOf(count);
            }
            Map<String, String> wareInfo = wareInfos.get(warid);
            //设置平仓天数
            tvDaysCount.setText("≤" + wareInfo.get("TODAYS") + "天");
            edtDayCount.setText(wareInfo.get("TODAYS"));
            if (wareInfo != null && "A".equals(wareInfo.get("BAILFLAG"))){//固定金额定金
                // Fixed deposit: SBAIL 40 and POINT 10 give 400 per unit.
                guaranteeMoneyCount += Double.valueOf(wareInfo.get("SBAIL")) * Double.valueOf(wareInfo.get("POINT"));
                double guaranteeMoney = (countnum * (Double.valueOf(wareInfo.get("SBAIL")) * Double.valueOf(wareInfo
                        .get("POINT"))));
                tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(guaranteeMoney + "", 2) + "元");
            } else if(wareInfo != null){//按百分比
                guaranteeMoneyCount +=
                        Double.valueOf(mNewpriceTxtView.getText().toString()) * Double.valueOf(wareInfo.get("SBAIL"))
                                * Double.valueOf(wareInfo.get("POINT")) / 100;
                double guaranteeMoney = (Double.valueOf(mNewpriceTxtView.getText().toString()) * Double.valueOf(wareInfo
                        .get("SBAIL")) * Double.valueOf(wareInfo.get("POINT")) / 100) * countnum;
                tvGuaranteeMoney.setText(UtilNumber.parseStrHasZero(guaranteeMoney + "", 2) + "元");
            }

            if (wareInfo != null && "A".equals(wareInfo.get("COMMFLAG"))){//固定金额手续费
                guaranteeMoneyCount +=
                        (Double.valueOf(wareInfo.get("SACOMM")) + Double.valueOf(wareInfo.get("BBCOMM"))) * Double
                                .valueOf(wareInfo.get("POINT")) + getArgFlag(wareInfo) + getStor(wareInfo); //新增佣金+保管费+仓储费
                double serviceChargeBit =
                        Double.valueOf(wareInfo.get("SACOMM")) * Double.valueOf(wareInfo.get("POINT")) * countnum;
                tvServiceFee.setText(UtilNumber.parseStrHasZero(serviceChargeBit + "", 2) + "元");
            } else if (wareInfo != null){//不是固定金额，而是百分比*最新价
                guaranteeMoneyCount +=
                        (Double.valueOf(wareInfo.get("SACOMM")) + Double.valueOf(wareInfo.get("BBCOMM"))) * Double
                                .valueOf(wareInfo.get("POINT")) * Double.valueOf(mNewpriceTxtView.getText()
                                .toString()) / 100 + getArgFlag(wareInfo) + getStor(wareInfo); //新增佣金+保管费+仓储费
                double serviceChargeBit =
                        Double.valueOf(wareInfo.get("SACOMM")) * Double.valueOf(wareInfo.get("POINT")) * Double
                                .valueOf(mNewpriceTxtView.getText().toString()) / 100 * countnum;
                tvServiceFee.setText(UtilNumber.parseStrHasZero(serviceChargeBit + "", 2) + "元");
            }

            String availableCount = "";
            double totalAsset = 0.0;
            // A malformed balance is caught here and counts as 0.
            if (!tvavailableMoney.getText().toString().contains("--")) {
                try {
                    totalAsset = Double.valueOf(tvavailableMoney.getText().toString().replace("￥", ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Cut at the decimal point, as in setRefreshPrice.
            availableCount = totalAsset / guaranteeMoneyCount + "";
            if (availableCount.contains(".")) {
                availableCount = availableCount.substring(0, availableCount.lastIndexOf("."));
            }

            String pic = wareInfo.get("ONCENUM").toString();
            if (pic.contains(".")) {
                pic = pic.substring(0, pic.lastIndexOf("."));
            }
            if (isBuy) {
                tvCountTitle.setText("（余额量:" + pic
                        + "可采购数量:" + availableCount + ")");
            } else {
                tvCountTitle.setText("（余额量:" + pic
                        + "可代销数量:" + availableCount + ")");

            }
        });

    }

    /**
     * Labels up to three spec buttons for the current ware's kind, using each item's POINT and the
     * current ware's UNITNA. It records which spec is the current ware, shows the first spec's
     * deposit and loads the TPATH image. The lookup runs on the caller's thread and the view work
     * on the main thread, so getPoints can call this from the pool.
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
                // Gets -1 when the current ware is not among its kind's items.
                mKindPostion = kindPostion(list);
                // The deposit shown is always the first spec's, whichever ware is current.
                setRefreshPriceAndPayment(list.get(0).getWAREID());
            }

            GlideLoadUtils.getInstance().glideLoad(AtyPlaceOrderOld.this,
                    infos.get("TPATH"), ivpath);
        });
    }

    /**
     * Linear search for the current ware id in the list; returns its index, or -1 when it is
     * absent.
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
     * Gives the chosen spec button the corner border and the other two the black border; positions
     * outside 0–2 change nothing.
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

    /**
     * Cancels the two timers when they are set; onStop handles the periodic refresh timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // Switches to a ware by id. An id that is not in the app mode's list keeps the old
        // position for the name lookups but is still stored as current. It then reloads the
        // header, the book, the available counts and the chart for that ware.
        List<String> wareIdLists = ATradeApp.mAppMode.getWareIDs();

        Log.i(TAG, "商品代码集合:" + wareIdLists.toString());

        List<String> wareNameLists = ATradeApp.mAppMode.getWareNames();

        Log.i(TAG, "商品名称集合:" + wareNameLists.toString());

        int index = wareIdLists.indexOf(wareId);
        if (index >= 0) {
            mWareIDPosition = index;
        }
        mTvWareName.setText(wareNameLists.get(mWareIDPosition));

        mTxtName.setText(wareIdLists.get(mWareIDPosition));
        Log.e(TAG, "切换前品种信息：" + currentWareInfo.toString());
        Log.e(TAG, "切换后品种信息：" + currentWareInfo.toString());

        // The market map is found through the ware's info KEY.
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
            try {
                if (null != iBackService) {

                    // 类型 0：分时
                    if (ATradeApp.mAppMode.getmTypePosition() != 0) {
                        // 指定交易品种ID以及商品周期
                        /**
                         * 第一次请求K线数据，才去订阅
                         */
                        if (AtyPlaceOrderOld.mKlinePage == 1) {
                            Log.e(TAG, "1872请求订阅K线数据——品种：" + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                    + ",周期类型：" + ATradeApp.mAppMode.getLineType() + ",页码：" + AtyPlaceOrderOld.mKlinePage);

                            ATradeApp.wareMarketDaysKLinesList.clear();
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

    /**
     * An AsyncTask runs once per instance: a pending task is started, a running one is left alone
     * with a log line, and a finished one is replaced by a new task.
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

    /**
     * Same pattern for recharge, except that a running task is ignored without a log line.
     */
    private void getFunds(int pos) {
        if (mFundsTask == null) {
            mFundsTask = new FundsTask();
        }
        if (mFundsTask.getStatus() == AsyncTask.Status.PENDING) {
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
        /**
         * Loads the user's funds. The reply's data holds a DATA array; the first entry's USEMONEY
         * is stored in UserInfo, where postOrderBuy reads it, and is shown with two decimals in
         * tvavailableMoney, which the price refresh methods parse.
         */
        @Override
        protected Map<String, Object> doInBackground(Void... voids) {

            return doRequest();
        }


        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread; a failed status leaves the labels unchanged.
            if (result.get("result") != null && "000000".equals(result.get("result"))) {

                try {
                    JSONObject jsonObject = new JSONObject(result.get("data").toString());

                    JSONArray jsonArray = new JSONArray(jsonObject.get("DATA").toString());

                    JSONObject jsonObjectDara = jsonArray.getJSONObject(0);

                    UserInfo patternMode = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
                    patternMode.setAvailableMoney(jsonObjectDara.getString("USEMONEY"));

                    if (tvavailableMoney != null) {
                        tvavailableMoney.setText("￥" + UtilNumber.parseStrNoZero(jsonObjectDara.getString("USEMONEY"), 2));
                        tvsafeMoney.setText(patternMode.getSafeRate() + "%");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sends an empty parameter map; the adapter call runs on the task's background thread.
         */
        private Map<String, Object> doRequest() {
            HashMap<String, String> params = new HashMap<String, String>();
            Map<String, String> extras = new HashMap<String, String>();
            return new TradeMarketAdapter().getFundsInfo(params);
        }

    }

    /**
     * Looks up the funds account that the recharge screen needs, then opens ActMyOrderRechange
     * with the position and the first entry's BFIRMID.
     */
    private class FundsTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Position parsed from the first execute parameter and passed on as the "postion" extra.
         */
        int positon;
        // The trader's sub-accounts (ZB0103), asked only while nobody has filled the list.
        Map<String, Object> subAccounts;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                positon = Integer.valueOf(params[0]);
                Map<String, String> map = new HashMap<String, String>();
                // The request carries the auth token and the stored SIGNATURE.
                map.put("TOKEN", ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString())
                        .getAuth_token());
                map.put("SIGNATURE", UtilPreferences.getString(AtyPlaceOrderOld.this, "SIGNATURE"));
                result = new CommonAdapter().fundsMobile(map);
                // Sub-accounts are fetched only while the app-wide funds type map is empty.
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
            // Success is judged by UtilCommon.isSuccessful. DATAS is a JSON array string, and its
            // first entry supplies BFIRMID.
            if (UtilCommon.isSuccessful(result)) {
                try {
                    String ja = (String) result.get("DATAS");
                    JSONArray jsonArray = new JSONArray(ja);
                    JSONObject jso = jsonArray.getJSONObject(0);
                    String bfirmid = jso.getString("BFIRMID");
                    Intent intent = new Intent();
                    // Sub-accounts are handed to MineFragment only when their STATE is "000000".
                    if (subAccounts != null && "000000".equals(subAccounts.get("STATE"))) {
                        MineFragment.putSubAccounts(subAccounts);
                    }
                    intent.setClass(AtyPlaceOrderOld.this, ActMyOrderRechange.class);
                    intent.putExtra("postion", positon);
                    intent.putExtra("bfirmid", bfirmid);
                    AtyPlaceOrderOld.this.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // On failure, a non-empty MSG is shown as a toast; otherwise nothing is shown.
                if (result.containsKey("MSG") && result.get("MSG") != null &&
                        !TextUtils.isEmpty(result.get("MSG").toString())) {
                    Toast.makeText(AtyPlaceOrderOld.this, result.get("MSG").toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Click handler for one navigation strip item, bound to that item's index in listAll and
     * llview.
     */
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
            // Without a network, the error dialog is shown and the tab's flag is cleared, as
            // onNetChange does.
            if (getNetMobile() == -1 || !UtilCommon.isNetworkAvailable(AtyPlaceOrderOld.this)) {
                showNetWorkErrorDialog();
                mTab.setFlag(false);
                return;
            }
            // Moves the selection border to this item.
            for (LinearLayout llv : llview) {
                llv.setBackgroundResource(R.color.black_line);
            }
            llview.get(pos).setBackgroundResource(R.drawable.border);
            String wareId = listAll.get(pos).get("WAREID");
            tvgoodsname.setText(listAll.get(pos).get("WARENAME"));
            mTitleView.setText(listAll.get(pos).get("KINDNAME"));
            miCount = 0;

            // refreshData updates the current ware id before setKindItem reads it, so these calls
            // must stay in this order.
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

        /**
         * onPreExecute posts the progress dialog, and onPostExecute hides it before reading the
         * reply.
         */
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

            hideProgressDialog();

            // For each DATA entry, ISSIGN "Y" opens AtyAgreement on the kind's F10 page; for
            // example, KINDID K1 gives FILE_SERVER + "/file/txt/F10/K1/K1.HTML". Any other value
            // stores SORDNUM and opens the sale dialog. BORDNUM is stored in both cases.
            if ("000000".equals(result.get("result"))) {// 调用查询商品可用量成功
                if (result.get("data") != null && !"null".equals(result.get("data"))) {

                    Map<String, String> map = UtilJSON.parseKeyAndValueToMap((String) result.get("data"));

                    if (map.get("DATA") != null) {
                        try {

                            JSONArray jsonArray = new JSONArray(map.get("DATA"));

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                if ("Y".equals(jsonObject.getString("ISSIGN"))) {
                                    boolShowAgreement = true;
                                    Intent intent = new Intent(AtyPlaceOrderOld.this, AtyAgreement.class);
                                    Map<String, String> infos = wareInfos.get(ATradeApp.mAppMode
                                            .getmCurrentWareId());
                                    if (infos != null) {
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
                // A failed status shows the reply's msg.
                UtilToast.show(AtyPlaceOrderOld.this, (String) result.get("msg"));
            }
        }
    }


    /**
     * -1 is the no-network value. It shows the error dialog, flags the tab off and clears the day
     * K-line cache; any other value flags the tab on.
     */
    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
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

	// BroadReceiver广播接收器 -----------------------------------------------------------
	private class MessageBackReciver extends BroadcastReceiver {

		/**
		 * LocalBroadcastManager delivers on the main thread, so views are updated directly here.
		 * Each branch filters by the current ware or by the selected chart type before touching
		 * the shared lists.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String mAction = intent.getAction();

			// 标准行情，标准行情返回定时数据时，在这里更新界面价格和买卖盘数据
			if (mAction.equals("SOCKET_PUSH_DATA_ACTION")) {
				// UI端收到标准行情广播
				Log.i(TAG, "UI端收到标准行情广播");
				// 返回标准行情数据
				@SuppressWarnings("unchecked")
				List<SerializableMap> market = (List<SerializableMap>) intent
						.getSerializableExtra("message");
				// 刷新品种基本信息
				try {
					// Quote push: each map for the current ware is merged into currentWareInfo,
					// shown in the header and the book, and copied into an open order dialog. For
					// day, week and month charts it is also turned into a rebuilt K-line list.
					if (UtilList.isEmpty(market)) {
						Log.d(TAG, "收到标准行情数据为空");
					} else {
						Map<String, String> wardMap = null;
						for (int i = 0; i < market.size(); i++) {
							wardMap = market.get(i).getMap();
							if (!ATradeApp.mAppMode.getmCurrentWareId().equals(
									wardMap.get("WAREID"))) {
								// 非当前查看品种，不刷新价格界面
								Log.i(TAG, "接受数据不是当前查看品种");
							} else {
								// 此时接受的就是当前查看的品种
								Log.d(TAG, "推送行情结果:" + wardMap.toString());
								Log.d(TAG, "当前页面行情:"
										+ currentWareInfo);
								// Without a current map, the push is used as it is.
								if (currentWareInfo != null) {
									wardMap = MergeNewMap2OldMap(
											currentWareInfo, wardMap);
								} else {
									Log.e(TAG, "currentWareInfo is null.");
								}
								currentWareInfo = wardMap;

								Log.d(TAG, "标准行情抵达后，合并推送行情结果:"
										+ wardMap.toString());
								refreshWareInfo(wardMap);
								refreshStock5records(wardMap,
										wardMap.get("SETPRICE"));

								// 买卖对话框打开时，以最新价刷新
								if (edtCountSell != null
										&& mTvDlgSaleNewPrice != null
										&& edtPriceSale != null && isSaleShow) {
									// The sale dialog is refreshed only while isSaleShow is true
									// and its fields exist.
									mTvDlgSaleNewPrice
											.setText(wardMap
													.get("NEWPRICE"));
									setRefreshSellPrice(
											ATradeApp.mAppMode
													.getmCurrentWareId(),
											edtCountSell.getText().toString());
								}
								// The buy dialog's price labels take the raw NEWPRICE, and its
								// amounts are recomputed.
								if (edtCount != null && mTvDlgBuyNewPrice != null
										&& edtPriceBy != null && isShowBuy) {
									mTvDlgBuyNewPrice
											.setText(wardMap
													.get("NEWPRICE"));
									mTvSjPrice
											.setText(wardMap
													.get("NEWPRICE"));
									setRefreshPrice(
											ATradeApp.mAppMode
													.getmCurrentWareId(),
											edtCount.getText().toString());
								}

								// 如果当前是日线、周线、月线K线界面，解析推送回来的数据
                                int l = ATradeApp.mAppMode.getmTypePosition();
                                // Only day (E), week (F) and month (G) charts that already have
                                // bars drawn are rebuilt from pushed quotes.
                                if (l != 0) {
                                    if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType()) || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                        if (mKLineLists.size() > 0) {
                                            // 刷新日、周、月K线数据
                                            List<SerializableMap> mklines = KLineDatasUtils.refreshDayWeekMonthData(ATradeApp.mAppMode.getLineType(), wardMap);
                                            // KLineDatasUtils returns the updated bar list for
                                            // this line type and quote; an empty result leaves the
                                            // chart untouched.
                                            if (mklines.size() > 0) {
                                                Log.e(TAG, "UI端收到K线行情广播，数据量：" + mklines.size());
                                                mKLineLists.clear();

                                                try {
                                                    String mWid = mklines.get(0).getMap().get("WAREID");

                                                    ArrayList<Map<String, String>> mMai = new ArrayList<>();// 接收数据
                                                    for (int i1 = 0; i1 < mklines.size(); ++i1) {
                                                        mMai.add(mklines.get(i1).getMap());
                                                    }

                                                    if (!UtilList.isEmpty(mMai)) {
                                                        // 记录本次K线数据条数
                                                        kLineSize = mMai.size() + "";

                                                        mKLineLists.addAll(mMai);

                                                        if (mKLineLists.size() == 0) {
                                                            if (mKlinePage > 1) {
                                                                mKlinePage--;
                                                            }

                                                            mChartView.setklineList(
                                                                    mKLineLists,
                                                                    "2",
                                                                    Constant.numSpa,
                                                                    AtyPlaceOrderOld.isAscending,
                                                                    AtyPlaceOrderOld.mKlinePage);
                                                            mNumberView
                                                                    .setklineList(
                                                                            mKLineLists,
                                                                            "3",
                                                                            Constant.numSpa,
                                                                            AtyPlaceOrderOld.isAscending,
                                                                            AtyPlaceOrderOld.mKlinePage);
                                                        } else {
                                                            if (mKLineLists.size() > 0) {
                                                                // 重新设置滑动连接值
                                                                mOldFirst = 0;
                                                                mOldLast = 0;

                                                                mChartView
                                                                        .setklineList(
                                                                                mKLineLists,
                                                                                "2",
                                                                                Constant.numSpa,
                                                                                AtyPlaceOrderOld.isAscending,
                                                                                AtyPlaceOrderOld.mKlinePage);
                                                                mNumberView
                                                                        .setklineList(
                                                                                mKLineLists,
                                                                                "3",
                                                                                Constant.numSpa,
                                                                                AtyPlaceOrderOld.isAscending,
                                                                                AtyPlaceOrderOld.mKlinePage);

                                                                // 保持K线图在上一次滑动的位置
                                                                if (!mbIsClickKLine
                                                                        && mKLineLists
                                                                        .size() >= Constant.numSpa) {
                                                                    // After a pan, and with at least a screen of bars,
                                                                    // the viewport stays at the same distance from the
                                                                    // newest bar: max = size − miCount and min = max −
                                                                    // numSpa. For example, 200 bars, miCount 20 and
                                                                    // numSpa 50 give 130 to 180.
                                                                    Log.d(TAG,
                                                                            "mKLineLists.size():"
                                                                                    + mKLineLists
                                                                                    .size()
                                                                                    + ";miCount:"
                                                                                    + miCount);
                                                                    mChartView.mRenderer
                                                                            .setXAxisMax(mKLineLists.size()
                                                                                    - miCount);
                                                                    mChartView.mRenderer
                                                                            .setXAxisMin(mKLineLists.size()
                                                                                    - miCount
                                                                                    - Constant.numSpa);
                                                                    mNumberView.mRenderer
                                                                            .setXAxisMax(mKLineLists.size()
                                                                                    - miCount);
                                                                    mNumberView.mRenderer
                                                                            .setXAxisMin(mKLineLists.size()
                                                                                    - miCount
                                                                                    - Constant.numSpa);

                                                                    if (miCount != 0) {
                                                                        Log.e(TAG,
                                                                                "保持图表位置在上一次滑动的地方——开始位置："
                                                                                        + (mKLineLists.size()
                                                                                        - miCount - Constant.numSpa)
                                                                                        + ";结束位置："
                                                                                        + (mKLineLists.size() - miCount)
                                                                                        + mKLineLists
                                                                                        .get(mKLineLists
                                                                                                .size()
                                                                                                - miCount)
                                                                                        .get("HQTIME")
                                                                                        + ";总数："
                                                                                        + mKLineLists.size()
                                                                                        + ";miCount:"
                                                                                        + miCount);
                                                                    }

                                                                    mChartView
                                                                            .initDataView();
                                                                    mNumberView
                                                                            .initDataView();
                                                                }

                                                                proLoadding
                                                                        .setVisibility(View.GONE);
                                                                mTimeLineLayout
                                                                        .setVisibility(View.VISIBLE);

                                                                // 第一页为正序添加
                                                                if (mKlinePage == 1) {
                                                                    AtyPlaceOrderOld.isAscending = true;
                                                                }

                                                                // Registers the pan listener again after the redraw.
                                                                chartViewAddPanListener();

                                                            }
                                                        }
                                                    } else {
                                                        Log.e(TAG, "解析后得到的K线响应数据为空");
                                                    }

                                                    Log.i(TAG, "K线绘制刷新完毕");
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                    Log.e(TAG, "解析K线数据发生异常：" + e1.getMessage());
                                                    mTimeLineLayout.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                Log.e(TAG, "获取K线响应数据为空");
                                            }
                                        }
                                    }
                                }
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "解析标准行情响应发生异常：" + e.getMessage());
				}
			}
			// 成交明细
			else if (mAction
					.equals("SOCKET_PUSH_DEALS_DATA_ACTION")) {
				// UI端收到成交明细广播
				Log.i(TAG, "UI端收到成交明细广播");

				// Deals push. With more than 11 items, the last 12 are kept after filtering to the
				// current ware. With fewer, they are merged through updateMXLists when the first
				// local row is real, or else filtered. The result is padded to miDetailCount and
				// replaces mMXLists.
				@SuppressWarnings("unchecked")
				List<SerializableMap> mSerializableMapList = (List<SerializableMap>) intent
						.getSerializableExtra("message");

				try {
					if (!UtilList.isEmpty(mSerializableMapList)) {

						List<Map<String, String>> listmap = new ArrayList<>();

						int listSize = mSerializableMapList.size();
						// 推送的成交明细不少于12条时，只取最后12条
						if (listSize > 11) {

							// For example, 20 pushed items give indexes 8 to 19.
							for (int i = mSerializableMapList.size()
									- 12; i < mSerializableMapList
									.size(); i++) {
								Map<String, String> item = mSerializableMapList
										.get(i).getMap();// 接收返回的标准行情数据
								if (ATradeApp.mAppMode.getmCurrentWareId()
										.equals(item
												.get("WAREID"))) {
									listmap.add(item);
								} else {
									Log.i(TAG, "接收到的成交明细数据不是当前查看品种");
								}
							}

							// 不足的条目用占位数据补齐
							for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
								Map<String, String> map = new HashMap<>();
								if (listmap.size() <= i) {
									map.put("HQTIME", "--:--:--");
									map.put("NEWPRICE", "--");
									map.put("NOWNUM", "--");
									listmap.add(map);
								}
							}
						} else {
							// 已有成交明细时合并更新，否则重新生成
							if (mMXLists != null
									&& mMXLists.size() > 0
									&& !mMXLists
											.get(0)
											.get("HQTIME")
											.contains("--")) {
								// Merging needs the first row of the existing list to hold a real
								// time rather than "--".
								listmap = updateMXLists(mMXLists,
										mSerializableMapList);
							} else {
								for (int i = 0; i < mSerializableMapList.size(); i++) {
									Map<String, String> item = mSerializableMapList
											.get(i).getMap();// 接收返回的标准行情数据
									if (ATradeApp.mAppMode.getmCurrentWareId()
											.equals(item
													.get("WAREID"))) {
										listmap.add(item);
									} else {
										Log.i(TAG, "接收到的成交明细数据不是当前查看品种");
									}
								}
							}
						}

						if (listmap.size() > 0) {
							if (listmap.size() < PlaceOrderTimesharingHelper.miDetailCount) {
								for (int i = 0; i < PlaceOrderTimesharingHelper.miDetailCount; i++) {
									Map<String, String> map = new HashMap<>();
									if (listmap.size() <= i) {
										map.put("HQTIME", "--:--:--");
										map.put("NEWPRICE", "--");
										map.put("NOWNUM", "--");
										listmap.add(map);
									}
								}
							}
							// Replaced in place, so anything holding mMXLists sees the new rows.
							mMXLists.clear();
							mMXLists.addAll(listmap);
						} else {
							Log.d(TAG, "生成的成交明细数据集合为零！");
						}
					} else {
						Log.d(TAG, "接收到的成交明细数据为空");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "解析成交明细发生异常：" + e.getMessage());
				}
			}
			// 品种分时数据
			else if (mAction
					.equals("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION")) {
				// UI端收到品种分时行情广播
				Log.i(TAG, "UI端收到品种分时行情广播");

				// Time-sharing push, applied only while the selected type is "EE".
				String mCurrentType = PlaceOrderTimesharingHelper.mKType[ATradeApp.mAppMode
						.getmTypePosition()];

				boolean isRefresh = true;
				if (!"EE".equals(mCurrentType)) {
					isRefresh = false;
				}
				if (!isRefresh) {
					return;
				} else {

					// A "vals" extra means no points exist yet, so an empty chart is drawn over
					// the ware's trading sessions.
					if (null != intent.getStringExtra("vals")) {

						Log.e(TAG, "分时数据尚未生成！");

						mTimeLists.clear();

						// 按品种交易时间段生成空的分时图表
                        try {
                            // Sessions come from bidTradeTimesInfoMap under the first two
                            // characters of the ware key, as comma-separated "start-end" pairs.
                            // UtilTime.newGetTradeTimesList expands each pair, and empty segments
                            // are skipped.
                            String[] times = ATradeApp.bidTradeTimesInfoMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()).substring(0, 2)).split(",");
                            ArrayList<Map<String, String>> data = new ArrayList<>();
                            for (int i = 0; i < times.length; i++) {
                                if (times[i].length() > 0) {
                                    data.addAll(UtilTime.newGetTradeTimesList(times[i].split("-")[0], times[i].split("-")[1]));
                                }
                            }

                            mChartView.setTimeList(mTimeLists, data, "0");
                            mNumberView.setTimeList(mTimeLists, data, "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "生成空的品种分时图表时发生异常" + e.getMessage());
                        }

						mTimeLineLayout.setVisibility(View.VISIBLE);

						showOrHideDealsDetails();

						// 关闭进度条
						proLoadding.setVisibility(View.GONE);
					} else {

						@SuppressWarnings("unchecked")
						List<SerializableMap> serializableMapList = (List<SerializableMap>) intent
								.getSerializableExtra("message");
						// 更新数据
						Map<String, String> marketTimeMap = null;
						// Replaces the point list with the pushed items. When they belong to the
						// current ware, the header and any open dialog take the last point's
						// NEWPRICE.
						if (serializableMapList.size() > 0) {

							mTimeLists.clear();

							try {

								String waredid = serializableMapList.get(0)
										.getMap().get("WAREID");

								for (int i = 0; i < serializableMapList.size(); i++) {
									marketTimeMap = serializableMapList.get(i)
											.getMap();
									Log.d(TAG,
											"最终绘制图表时的分时数据项："
													+ marketTimeMap.toString());
									// 分时图添加数据
									mTimeLists.add(marketTimeMap);
								}

								// Only the header price is limited to the current ware; the chart
								// below is drawn with the pushed points and their own ware's
								// sessions.
								if (waredid.equals(ATradeApp.mAppMode
										.getmCurrentWareId())) {
									mNewpriceTxtView.setText(mTimeLists.get(
											mTimeLists.size() - 1).get(
											"NEWPRICE"));

									// 买卖对话框打开时，以最新价刷新
									if (edtCountSell != null
											&& mTvDlgSaleNewPrice != null
											&& edtPriceSale != null
											&& isSaleShow) {
										mTvDlgSaleNewPrice.setText(mTimeLists
												.get(mTimeLists.size() - 1)
												.get("NEWPRICE"));
										setRefreshSellPrice(
												ATradeApp.mAppMode
														.getmCurrentWareId(),
												edtCountSell.getText()
														.toString());
									}

									if (edtCount != null
											&& mTvDlgBuyNewPrice != null
											&& edtPriceBy != null && isShowBuy) {
										mTvDlgBuyNewPrice.setText(mTimeLists
												.get(mTimeLists.size() - 1)
												.get("NEWPRICE"));
										mTvSjPrice
												.setText(mTimeLists
														.get(mTimeLists.size() - 1)
														.get("NEWPRICE"));
										setRefreshPrice(
												ATradeApp.mAppMode
														.getmCurrentWareId(),
												edtCount.getText().toString());
									}

								}

								// 按品种交易时间段生成分时图表
								String[] times = ATradeApp.bidTradeTimesInfoMap.get(ATradeApp.wareInfoKeyWareIdList.get(waredid).substring(0, 2)).split(",");
								ArrayList<Map<String,String>> data = new ArrayList<>();
								for (int i = 0; i < times.length; i++) {
									if(times[i].length()>0){
										data.addAll(UtilTime.newGetTradeTimesList(times[i].split("-")[0], times[i].split("-")[1]));
									}
								}
								mChartView.setTimeList(mTimeLists, data, "0");
								mNumberView.setTimeList(mTimeLists, data, "1");

							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "生成品种分时图表时发生异常：" + e.getMessage());
							}

							{
								mTimeLineLayout.setVisibility(View.VISIBLE);
							}
						} else {
							Log.d(TAG, "获取品种分时数据为空");
							// 没有数据时设置为invisible
							{
								mTimeLineLayout.setVisibility(View.INVISIBLE);
							}
						}

						showOrHideDealsDetails();

						proLoadding.setVisibility(View.GONE);
					}

				}
			}
			// K线数据
			else if (mAction
					.equals("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION")) {
				// UI端收到K线行情广播
				Log.i(TAG, "UI端收到K线行情广播");

				// 恢复K线图和数量图控件可用
				mChartView.setEnabled(true);
				// K-line push: the views are re-enabled first. The page is applied only when its
				// ktype equals the current line type, and both history and current-day replies
				// clear isLoadingData.
				mNumberView.setEnabled(true);

				if (null != intent.getStringExtra("ktype")) {

					Log.e(TAG, "本次响应结果周期类型："
							+ intent.getStringExtra("ktype") + ",当前选项卡类型："
							+ ATradeApp.mAppMode.getLineType());
					// 做当前界面请求数据与响应数据类型校验
					if (ATradeApp.mAppMode.getLineType().equals(
							intent.getStringExtra("ktype"))) {

						// 加载历史数据
						if (null != intent.getStringExtra("history")) {
							isLoadingData = false;
							Log.e(TAG, "加载完毕");
						}
						// 加载当日数据
						else {
							isLoadingData = false;
							Log.e(TAG, "UI端收到当日分K线行情广播");
						}

						if (null != intent
								.getSerializableExtra("message")) {
							@SuppressWarnings("unchecked")
							List<SerializableMap> serializableMapList = (List<SerializableMap>) intent
									.getSerializableExtra("message");

							if (serializableMapList.size() > 0) {

								Log.e(TAG, "UI端收到K线行情广播，数据量：" + serializableMapList.size());

								// Each non-empty reply replaces the whole list instead of merging
								// with earlier pages.
								mKLineLists.clear();

								try {
									String mWid = serializableMapList.get(0)
											.getMap().get("WAREID");

									ArrayList<Map<String, String>> mMai = new ArrayList<>();// 接收数据
									for (int i = 0; i < serializableMapList
											.size(); ++i) {
										Map<String, String> map = serializableMapList
												.get(i).getMap();
										Log.e(TAG, "当前UI中的K线数据项："
												+ map.toString());
										mMai.add(map);
									}

									if (!UtilList.isEmpty(mMai)) {
										// 记录本次K线数据条数
										kLineSize = mMai.size() + "";

										mKLineLists.addAll(mMai);

										if (mKLineLists.size() == 0) {
											if (mKlinePage > 1) {
												mKlinePage--;
											}

											mChartView
													.setklineList(
															mKLineLists,
															"2",
															Constant.numSpa,
															AtyPlaceOrderOld.isAscending,
															AtyPlaceOrderOld.mKlinePage);
											mNumberView
													.setklineList(
															mKLineLists,
															"3",
															Constant.numSpa,
															AtyPlaceOrderOld.isAscending,
															AtyPlaceOrderOld.mKlinePage);
										} else {
											if (mKLineLists.size() > 0) {
												// 重新设置滑动连接值
												mOldFirst = 0;
												mOldLast = 0;

												mChartView
														.setklineList(
																mKLineLists,
																"2",
																Constant.numSpa,
																AtyPlaceOrderOld.isAscending,
																AtyPlaceOrderOld.mKlinePage);
												mNumberView
														.setklineList(
																mKLineLists,
																"3",
																Constant.numSpa,
																AtyPlaceOrderOld.isAscending,
																AtyPlaceOrderOld.mKlinePage);
												// 保持K线图在上一次滑动的位置
												if (!mbIsClickKLine
														&& mKLineLists.size() >= Constant.numSpa) {
													Log.d(TAG,
															"mKLineLists.size():"
																	+ mKLineLists
																			.size()
																	+ ";miCount:"
																	+ miCount);
													mChartView.mRenderer
															.setXAxisMax(mKLineLists
																	.size()
																	- miCount);
													mChartView.mRenderer
															.setXAxisMin(mKLineLists
																	.size()
																	- miCount
																	- Constant.numSpa);
													mNumberView.mRenderer
															.setXAxisMax(mKLineLists
																	.size()
																	- miCount);
													mNumberView.mRenderer
															.setXAxisMin(mKLineLists
																	.size()
																	- miCount
																	- Constant.numSpa);

													if (miCount != 0) {
														Log.e(TAG,
																"保持图表位置在上一次滑动的地方——开始位置："
																		+ (mKLineLists
																				.size()
																				- miCount - Constant.numSpa)
																		+ ";结束位置："
																		+ (mKLineLists
																				.size() - miCount)
																		+ mKLineLists
																				.get(mKLineLists
																						.size()
																						- miCount)
																				.get("HQTIME")
																		+ ";总数："
																		+ mKLineLists
																				.size()
																		+ ";miCount:"
																		+ miCount);
													}

													mChartView.initDataView();
													mNumberView.initDataView();
												}

												proLoadding
														.setVisibility(View.GONE);
												mTimeLineLayout
														.setVisibility(View.VISIBLE);

												// 第一页为正序添加
												if (mKlinePage == 1) {
													AtyPlaceOrderOld.isAscending = true;
												}

												chartViewAddPanListener();

											}
										}
									} else {
										Log.e(TAG, "解析后得到的K线响应数据为空");
									}

									Log.i(TAG, "K线绘制刷新完毕");

								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "解析K线数据发生异常：" + e.getMessage());
									// 解析异常时仍显示图表区域，防止页面无响应
									mTimeLineLayout.setVisibility(View.VISIBLE);
								}
							} else {
								Log.e(TAG, "获取K线响应数据为空");
							}

							// 关闭进度条
							proLoadding.setVisibility(View.GONE);

							if ((mChartView != null)
									&& (mChartView.mMapList != null)
									&& (mChartView.mMapList.size() > 0)) {
								// Remembers the first bar's COUNTDATE for the next day-type
								// history request.
								endDate = mChartView.mMapList.get(0).get(
										"COUNTDATE");
								Log.e(TAG, "K数据第一条记录为" + endDate);
							}

							// 请求不足一屏数据，继续请求历史数据
							if (mChartView.mMapList.size() < Constant.numSpa) {

								// With fewer bars than fill one screen, the next page is requested
								// automatically.
								Log.d(TAG,
										"数据量小于一屏,继续加载历史数据-本次响应结果周期类型："
												+ intent.getStringExtra("ktype"));

								// The page counter is updated on the thread that delivered the
								// broadcast. Only the request itself runs on the helper pool.
								if (iBackService != null) {
									// mKlinePage is static, so this increment carries over to
									// every instance of this activity.
									mKlinePage = mKlinePage + 1;

									if (ATradeApp.bidWidTradeIndexMap
											.containsKey(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()))) {
										// Allowed pages stop at the trade-day index plus 2; for
										// example, index "3" allows page 5 at most.
										float currentPage = Float.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId()))) + 2;

										// 日线、周线、月线不请求分钟历史数据
										if (mKlinePage <= currentPage) {
											// Day, week and month types step the page back instead
											// of requesting minute history.
											if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType()) || "G".equals(ATradeApp.mAppMode.getLineType())) {
												mKlinePage--;
											} else {
												// The page is copied because mKlinePage is static
												// and may change before the pool runs the request.
												final int page = mKlinePage;
												PlaceOrderTimesharingHelper.execTimeHelperPool
														.execute(() -> {
															try {
																if (iBackService != null) {
																	iBackService.sendMessage("getHistoryKLinesMinuteDetailsDetails"
																			+ ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
																			+ ","
																			+ ATradeApp.mAppMode.getLineType()
																			+ ","
																			+ page);
																}
															} catch (RemoteException e) {
																e.printStackTrace();
															}
														});
											}
										} else {
											Log.d(TAG,
													"当前请求页码"
															+ mKlinePage
															+ "超出品种交易日索引"
															+ currentPage);
										}
									}
								} else {
									Log.e(TAG,
											"iBackService is null .");
								}
							}
						}
						// 返回了空行情数据, 继续请求历史数据
						else {
							Log.e(TAG,
									"本次响应结果数据为空，对应周期类型："
											+ intent.getStringExtra("ktype"));

							// 再次请求下一页
							mKlinePage++;

							// Empty reply: the page is advanced and requested again while it stays
							// within 2 plus the ware's trade-day index; for example, index 3
							// allows up to page 5.
							long currentPage2 = 2L;

							if (ATradeApp.bidWidTradeIndexMap
									.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())) != null) {
								currentPage2 = currentPage2
										+ Long.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())));
							}
							if (mKlinePage <= currentPage2) {
								PlaceOrderTimesharingHelper.execTimeHelperPool
										.execute(() -> {
											try {
												if (iBackService != null) {
													if ("E".equals(ATradeApp.mAppMode.getLineType()) || "F".equals(ATradeApp.mAppMode.getLineType()) || "G".equals(ATradeApp.mAppMode.getLineType())) {
															// Day-type retries clear the day cache before asking
															// again.
															ATradeApp.wareMarketDaysKLinesList.clear();

															iBackService.sendMessage("getKLinesDayDetailsDetails"
																	+ ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
																	+ ","
																	+ ATradeApp.mAppMode.getLineType()
																	+ ","
																	+ mKlinePage);
													} else {
														iBackService.sendMessage("getHistoryKLinesMinuteDetailsDetails"
																+ ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
																+ ","
																+ ATradeApp.mAppMode.getLineType()
																+ ","
																+ mKlinePage);
													}
												} else {
													Log.e(TAG,
															"iBackService is null .");
												}
											} catch (RemoteException e) {
												e.printStackTrace();
											}
										});
							} else {
								Log.d(TAG,
										"当前请求页码" + mKlinePage
												+ "超出品种交易日索引"
												+ currentPage2);
								// Past the limit, the page steps back, the spinner is hidden and
								// an empty chart is drawn.
								mKlinePage--;
								// 关闭进度条
								proLoadding.setVisibility(View.GONE);
								mTimeLineLayout.setVisibility(View.VISIBLE);

								if (mKLineLists != null) {
									mKLineLists.clear();
								}

								if (mKLineLists.size() == 0) {
									if (mKlinePage > 1) {
										mKlinePage--;
									}

									mChartView
											.setklineList(
													mKLineLists,
													"2",
													Constant.numSpa,
													AtyPlaceOrderOld.isAscending,
													mKlinePage);
									mNumberView.setklineList(mKLineLists,
											"3",
											Constant.numSpa,
											AtyPlaceOrderOld.isAscending,
											AtyPlaceOrderOld.mKlinePage);
								}
							}
						}
					} else {
						Log.e(TAG, "当前选项卡已经不是本次UI端收到品种K线数据周期");
					}
				} else {
					Log.e(TAG, "UI端收到品种K线数据异常");
				}
			} else {
				Log.i(TAG, "UI端收到其他广播，相应Action：" + intent.getAction());
			}
		}
	}


}

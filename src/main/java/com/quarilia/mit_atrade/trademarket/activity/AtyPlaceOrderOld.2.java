package com.quarilia.mit_atrade.trademarket.activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.market.common.UtilOptional;
import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyPlaceOrderOld extends AtyBase implements View.OnClickListener, View.OnTouchListener, ConstantsJqTrade,
        ConstantsResult {
    /**
     * log
     */
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
    @BindView(R.id.tv_goods_name)
    TextView tvgoodsname;
    @BindView(R.id.tv_ware_name)
    TextView mTvWareName;
    private List<LinearLayout> llview = new ArrayList<LinearLayout>();
    private LinearLayout mTimeLineLayout;// 时分图
    /**
     * 与SOCKET服务的Binder连接器（用于调用SOCKET接口）
     */
    private IBackService iBackService = null;
    /**
     * 时分K线助手 类
     */
    private PlaceOrderTimesharingHelper mTimeKlineHelper;
    /**
     * 时分K线page页面，默认第一页
     */
    private static int mKlinePage = 1;
    private static int mWareIDPosition;
    /**
     * 初始化时分map
     */
    private Map<String, String> mInitTimeMap;
    /**
     * 初始化合约行情
     */
    private Map<String, String> currentWareInfo;

    TextView tvmyprice;
    TextView mTvDlgSaleNewPrice;
    private EditText edtPriceDiff;
    private Map<String, List<KindItem>> mKindMap;
    /**
     * 更新时间（ms）
     */
    private long mlOprTime;
    /**
     * 是否正在加载数据
     */
    private boolean isLoadingData;
    private Button btnSpeed1;
    private Button btnSpeed2;
    private TextView mTitleView;
    private TextView mTxtName;
    private TextView mNewpriceTxtView;
    private TextView mRaiseloseTxtView;
    private TextView mZDFTxtView;
    private TextView mOpenpriceTxtView;
    private TextView mSetpriceTxtview;
    private TextView mTvCurrentPrice;
    private TextView mTvHighPrice;
    private TextView mTvLowPrice;
    private int mKindPostion = 0;
    /**
     * 初始化可选合约信息
     */
    Map<String, Map<String, String>> wareInfos = new HashMap<>();
    /**
     * 五档列表的返回键
     */
    private View mIbtnBack;
    /**
     * 横屏下的返回键
     */
    private View mOptBack;
    private LocalBroadcastManager mLocalBroadcastManager;

    private MessageBackReciver mReciver;
    private IntentFilter mIntentFilter;
    /**
     * socket service 的意图
     */
    private Intent mServiceIntent;

    /**
     * 下单助手 类
     */
    private UtilOptional mUtilOpt;
    /**
     * 是否显示5速图标
     */
    private boolean isShowFiveSpeed;
    List<Map<String, String>> listAll;
    /**
     * 3或者5速 参数
     */
    private String threeOrfive;
    @BindView(R.id.pbar_order_market)
    RelativeLayout miRlddle;
    /**
     * k线总条数
     */
    private int miCount = 0;

    /**
     * Handler-UI刷新消息接收
     */
    private Handler mHandler;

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
        // The chart area stays hidden while a new subscription is pending. The count and the
        // cached history are reset before the request is queued, so old lines are not mixed with
        // the new reply.
        mTimeLineLayout.setVisibility(View.GONE);
        miCount = 0;

        //清除历史数据
        initKlinedata();
        miCount = 0;

        // The remote sendMessage calls run on the shared helper pool, not on the UI thread. A
        // RemoteException is only logged, so a failed subscription leaves the chart hidden and
        // empty.
        PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
            try {
                if (null != iBackService) {
                    // K线订阅，否则为分时订阅
                    if (ATradeApp.mAppMode.getmTypePosition() != 0) {
                        // The current ware's cached K-lines are dropped before the page check.
                        // This happens on every page, not only page 1.
                        if (ATradeApp.wareMarketDaysKLinesList.containsKey(ATradeApp.mAppMode.getmCurrentWareId())) {
                            ATradeApp.wareMarketDaysKLinesList.remove(ATradeApp.mAppMode.getmCurrentWareId());
                        }


                        // Only page 1 sends a request. Any other page logs and sends nothing,
                        // which stops live refresh while older pages are shown.
                        if (mKlinePage == 1) {

                            Log.e(TAG, "534请求订阅K线数据——品种：" + ATradeApp.wareInfoKeyWareIdList
                                    .get(ATradeApp.mAppMode.getmCurrentWareId()) + ",周期类型："
                                    + ATradeApp.mAppMode.getLineType() + ",页码：" + mKlinePage);

                            ATradeApp.wareMarketDaysKLinesList.clear();
                            // Line types "E", "F" and "G" use the day-details command. Every other
                            // type uses the minute-details command.
                            if ("E".equals(ATradeApp.mAppMode.getLineType())
                                    || "F".equals(ATradeApp.mAppMode.getLineType())
                                    || "G".equals(ATradeApp.mAppMode.getLineType())) {
                                // The command name is joined directly to "key,type,page". For
                                // example, key "A1", type "E" and page 1 give
                                // "getKLinesDayDetailsDetailsA1,E,1". A ware id with no key
                                // appends the text "null".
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
                        // The time-sharing command carries only the ware key, with no type or
                        // page.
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
        // Funds and coupons are requested only when the active pattern has an auth token.
        if (ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN.toString()).getAuth_token() != null) {
            this.getUserFunds();
            this.getDiscoutCouponList();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        hideProgressDialog();
        // The flag guards the unbind so it runs only while bound. unbindService throws when the
        // connection is not bound.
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

    @Override
    protected void onCreatOverride(Bundle savedInstanceState) {
        mUtilOpt = new UtilOptional(this, ATradeApp.ATRADE_PATTERN);

        mInitTimeMap = new HashMap<String, String>();

        // Every message goes to handleMsg. The handler has to exist before the helper below, which
        // receives it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };

        mTimeKlineHelper = new PlaceOrderTimesharingHelper(mHandler);
        // elapsedRealtime is monotonic, so this time is not affected by clock changes.
        mlOprTime = SystemClock.elapsedRealtime();
    }


    @Override
    protected void initView() {
        findView();
        tabListener();
        isShowFiveSpeed = false;

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReciver = new MessageBackReciver();
        mServiceIntent = new Intent(this, BackGoService.class);

        // These are the socket push actions the receiver handles. onPause unregisters the
        // receiver.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_KLINESS_DETAILS_DATA_ACTION");
        mIntentFilter.addAction("SOCKET_PUSH_DEALS_DATA_ACTION");
        ViewGroup.LayoutParams layoutParams = miRlddle.getLayoutParams();
        // A fixed 300 dp height, converted to pixels for the current screen.
        layoutParams.height = UtilScreen.dpToPxInt(300.0F);
        miRlddle.setLayoutParams(layoutParams);
        if (getIntent() != null) {
            try {
                Intent intent = getIntent();
                EntyMarket mEntyMarket;
                //5档列表
                mWareIDPosition = ATradeApp.mAppMode.getPositions();
                // Returning here also skips viewAnimation and leaves the current ware id
                // unchanged.
                if (null == ATradeApp.mAppMode.getWareIDs()) {
                    return;
                }


                if (intent.getSerializableExtra("ListAll") != null) {
                    listAll = (List<Map<String, String>>) intent.getSerializableExtra("ListAll");
                    // When a kind list is passed, the intent's "position" overrides the position
                    // taken from the app mode. It defaults to 0.
                    mWareIDPosition = intent.getIntExtra("position", 0);
                    mEntyMarket = intent.getParcelableExtra("ListArray");
                    LayoutInflater mInflater = getLayoutInflater();
                    for (int i = 0; i < listAll.size(); i++) {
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

                        Glide.with(mContext).load(listAll.get(i).get("CPATH")).into(county);
                        LinearLayout llitem = newView.findViewById(R.id.llitem);
                        LinearLayout.LayoutParams newRunCLayoutParams = (LinearLayout.LayoutParams) llitem
                                .getLayoutParams();
                        // Each navigation item is a quarter of the screen width, for example 1080
                        // px gives 270.
                        newRunCLayoutParams.width = (int) (UtilScreen.getScreenWidth() / 4f);
                        newRunCLayoutParams.setMargins(0, 0, 0, 0);
                        llitem.setLayoutParams(newRunCLayoutParams);
                        // Only the item at the selected position gets the border. All others get
                        // the plain background.
                        if (mWareIDPosition == i) {
                            llitem.setBackgroundResource(R.drawable.border);
                        } else {
                            llitem.setBackgroundResource(R.color.black_line);
                        }
                        llview.add(llitem);
                        // Each listener keeps its own index, so a click identifies the item
                        // without looking up the view.
                        llitem.setOnClickListener(new ActOrderLister(i));
                        tvgoodsname.setText(mEntyMarket.getWareName());
                    }
                } else {
                    mEntyMarket = intent.getParcelableExtra("ListArray");
                }


                Log.i(TAG, "1、数据初始化---品种属性初始化=====>" + mEntyMarket);
                // The current ware id is set globally before the views are filled. Any exception
                // in this block is only printed, and the remaining steps in the block are skipped.
                ATradeApp.mAppMode.setmCurrentWareId(mEntyMarket.getWareID());
                setWareInfo2TextView(mEntyMarket);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewAnimation();
    }

    @OnClick({R.id.rb_min, R.id.rb_mid, R.id.rb_max, R.id.rg_price_type})
    public void onViewClicked(View view) {
        // The buttons pick entries 0, 1 and 2 of the kind list for the current ware's KINDID.
        // rg_price_type falls to the default case and does nothing. A missing list makes every
        // click a no-op.
        Map<String, String> mTypeMap = wareInfos.get(ATradeApp.mAppMode.getmCurrentWareId());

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
        // A null entity leaves every view unchanged.
        if (mEntyMarket == null) {
            return;
        }

        /** 品种标题 */
        mTitleView.setText(mEntyMarket.getMarketMap().get("KINDNAME"));

        /** 合约名 */
        mTvWareName.setText(mEntyMarket.getMarketMap().get("WARENAME"));
        /** 合约代码 */
        mTxtName.setText(mEntyMarket.getMarketMap().get("WAREID"));
        // This colour compares the new price with SETPRICE. It is reused for both the raise/lose
        // and ZDF views.
        int colorByCompare = UtilCommon.getColorByCompare(mEntyMarket.getMarketMap().get("NEWPRICE"),
                mEntyMarket.getMarketMap().get("SETPRICE"));
        mNewpriceTxtView.setTextColor(colorByCompare);

        /** 最新价 */
        if (ATradeApp.DECIMAL_PLACE_COUNT == 4) {
            mNewpriceTxtView
                    .setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("NEWPRICE"), 1, true));

        } else {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("NEWPRICE"), 1));
            if (mTvDlgSaleNewPrice != null) {
                mTvDlgSaleNewPrice.setText(UtilNumber.parseStrHasZero(mEntyMarket.getMarketMap().get("NEWPRICE"), 1));
                // This is the sum of the parsed new price and the entered difference, shown
                // unformatted. For example, 12.5 and 0.5 are shown as "13.0".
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
        // The "--" placeholder is shown without a percent sign.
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
        // This stores the shown ware as the current ware of the active pattern's user data.
        userData.setCurrentWareId(mEntyMarket.getWareID());
        userData.setCurrentWareName(mEntyMarket.getMarketMap().get("WARENAME"));

        // Each orientation's layout has its own back view, so only the id that matches the
        // inflated layout is looked up.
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
    @Override
    public int getContentViewLayoutResId() {

        // The global K-line cache is cleared and the page is reset here, because this runs before
        // any view or subscription exists. Landscape uses a fullscreen window, spacing 70 and the
        // horizontal layout. Portrait uses spacing 50.
        ATradeApp.wareMarketDaysKLinesList.clear();
        mKlinePage = 1;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Constant.numSpa = 70;
            return R.layout.timesharingkline_horscreen;
        } else {
            Constant.numSpa = 50;
            return R.layout.activity_place_order_old;
        }

    }


    protected void initTask() {
        Log.e(TAG, "initTask is called");
        // The loading flag is cleared and the chart data reset before the views are refreshed.
        isLoadingData = false;
        initKlinedata();
        // Deal details are toggled only for type position 1.
        if (1 == ATradeApp.mAppMode.getmTypePosition()) {
            showOrHideDealsDetails();
        }
        if (null != btnSpeed1 && null != btnSpeed2) {
            if ("3".equals(threeOrfive)) {
                btnSpeed1.setText("B/S");
                btnSpeed2.setText("B/S");

            } else {
                btnSpeed1.setText("B/S");
                btnSpeed2.setText("B/S");

            }
        }

        // The ware info is resolved once, from the ware id to its KEY and then to the market map.
        // A missing entry is printed and leaves it null, and refreshWareInfo is still called with
        // that value.
        if (currentWareInfo == null) {
            try {
                String mCurrentWareId = ATradeApp.mAppMode.getmCurrentWareId();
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

        refreshWareInfo(currentWareInfo);


    }
    /**
     * This is true only while the socket service is bound. onPause resets it after unbinding.
     */
    private boolean isBind = false;
}

package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.CustomScrollView;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterAgency;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterDiscount;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import com.github.rensazo.kchartlib.chart.MinuteView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下单界面
 *
 */
public class AtyPlaceOrder extends AtyBase implements View.OnClickListener, View.OnTouchListener,ConstantsJqTrade,ConstantsResult,CandlestickChartView.KChartRefreshListener {
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);



    private ArrayList<Map<String, String>> mListMarkets;
    private ArrayList<Map<String, String>> mListCompany;
    /**
     * Static, so one timer is shared by every instance of this screen; onStop cancels it and sets
     * it to null so the next start builds a fresh one.
     */
    private static Timer mTimer;
    private LinearLayout mTimeLineLayout;
    private TextView mTxtName;
    private TextView mTitleView;
    private TextView mNewpriceTxtView;
    private TextView mRaiseloseTxtView;
    private TextView mZDFTxtView;
    private TextView mOpenpriceTxtView;
    private TextView mSetpriceTxtview;

    private TextView mTvHighPrice;
    private TextView mTvLowPrice;
    private View mChartBtn;
    private View mChartBtn1;
    @BindView(R.id.minuteChartView)
    MinuteView mMinuteChartView;
    @BindView(R.id.kchart_view)
    CandlestickChartView mCandlestickChartView;

    private WidgetSlidingTab mTab;
    private TimerTask mTimerTask;

    @BindView(R.id.customScroll)
    CustomScrollView customScroll;

    private ArrayList<Map<String, String>> mMXLists;

    private ArrayList<Map<String, String>> mTimeLists;
    private volatile ArrayList<Map<String, String>> mKLineLists;

    private Map<String,String> mInitTimeMap;

    @BindView(R.id.btn_sale)
    Button mBtnSale;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    @BindView(R.id.tv_my_order)
    TextView mTvMyOrder;
    private TextView tvAgencyname;




    /**
     * 是否显示5档行情
     */
    private boolean isShowFiveSpeed;
    private Button mLeft;
    private Button mRight;

    /**
     * The K-line paging state below is static, so it outlives this instance and is shared with any
     * other instance of the screen.
     */
    private static String kLineSize;
    private static int mKlinePage = 1;

    private static int mOldFirst=0;
    private static  int mOldLast=0;
    private  static boolean isAscending =true;
    private boolean mbIsClickKLine = true;

    private View mView5;
    private RelativeLayout mViewMx;
    AdapterAgency mAgencyAdapter;

    private LinearLayout mMyView;

    private int miCount;
    private TextView kLineTop01;
    private TextView kLineTop02;
    private TextView kLineTop03;
    private TextView kLineTop04;
    /**
     * Filled only by the accept button in showPop; stays empty until the user confirms a choice.
     */
    private String ticketId = "";

    /**
     * Shows a picker over mListMarkets and writes the chosen TICKETID into the given view. The
     * dialog is shown before its content is set, and a tap outside does not close it.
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
            // With an empty list, accept only closes the dialog and ticketId keeps its old value.
            if(mListMarkets.size()>0){
                ticketId = mListMarkets.get(listAdapter.getCurr()).get("TICKETID");
                view.setText(ticketId);
            }
        });


        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
    }

    /**
     * Filled only by the accept button in showAgencyPop; stays empty until the user confirms a
     * choice.
     */
    String orderno = "";

    /**
     * Shows a picker over mListCompany. On accept it stores the row's ORDNO and shows that row's
     * PRICE and NUM in tvAgencyname.
     */
    private void showAgencyPop() {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View contentView = null;
        dialog.show();
        contentView = LayoutInflater.from(this).inflate(R.layout.item_list_name, null);
        ListView listMajor = (ListView) contentView.findViewById(R.id.listview);
        // A new adapter is built on every call, so the picked index is read from the adapter of
        // the dialog now open.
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
     * Builds a new bitmap rotated by 180 degrees on every call.
     */
    private void turnToDown(ImageView img) {
        Matrix matrix = new Matrix();
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_arrow_gray)).getBitmap();
        matrix.setRotate(180f);
        Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        img.setImageBitmap(rotaBitmap);
    }

    /**
     * A 360 degree rotation leaves the arrow as drawn; this also builds a new bitmap on every
     * call.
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
                // Stops the enclosing scroll view from taking over the gesture while a chart is
                // dragged.
                customScroll.requestDisallowInterceptTouchEvent(true);
                if (mCandlestickChartView != null && mMinuteChartView != null){
                    mCandlestickChartView.onTouchEvent(event);
                }
                break;
            case R.id.listViewBFiveSpeed:
            case R.id.listViewSFiveSpeed:
                // Only the press switches the layout: the detail list is shown and the five-level
                // view is hidden.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mViewMx.setVisibility(View.VISIBLE);
                    mView5.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is cancelled together with its task so no refresh keeps running after the
        // screen is stopped.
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
     * Dispatches worker results by msg.what. Each result is a map with a success flag and a DATAS
     * list.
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
                        // mMXListsNew being null throws inside addAll; the catch below then clears
                        // the detail rows.
                        mMXLists.clear();
                        ArrayList<Map<String,String>> mMXListsNew = (ArrayList<Map<String, String>>) obj.get("DATAS");
                        mMXLists.addAll(mMXListsNew);
                        // Pads the list up to miDetailCount rows with placeholder rows. Rows
                        // beyond that count are kept.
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
                // Drops results whose tab type differs from the line type now selected.
                if (PlaceOrderTimesharingHelper.mKType[type].equals(ATradeApp.mAppMode.getLineType())) {
                    if (msg.obj != null) {
                        try {
                            obj = (Map) msg.obj;
                            if (UtilCommon.isSuccessful(obj)) {
                                objList = (ArrayList<Map<String, String>>) obj.get("DATAS");
                                if (!UtilList.isEmpty(objList)) {
                                    kLineSize = obj.get("SIZE").toString();
                                    // arg1 carries the tab position the request was made for. A
                                    // mismatch means the user switched tabs meanwhile, and break
                                    // leaves the switch without drawing.
                                    if (ATradeApp.mAppMode.getmTypePosition() != msg.arg1) {
                                        Log.e(TAG, "K线类型发生了变化");
                                        break;
                                    } else {
                                        Log.e(TAG, "K线类型没有发生变化");
                                    }
                                    // HQTIME values are compared as integers after their first
                                    // three characters are dropped. A value shorter than three
                                    // characters throws into the catch below.
                                    String firstTime = objList.get(0).get("HQTIME");
                                    String lastTime = objList.get(objList.size() - 1).get("HQTIME");

                                    long lNewDataFirst = 0;
                                    long lNewDataLast = 0;
                                    if (null != firstTime && !"".equals(firstTime)) {
                                        lNewDataFirst = UtilNumber.IntegerValueOf(firstTime.substring(3));
                                    }
                                    if (null != lastTime && !"".equals(lastTime)) {
                                        lNewDataLast = UtilNumber.IntegerValueOf(lastTime.substring(3));
                                    }

                                    long time = System.currentTimeMillis();
                                    long lLastDataFirst = 0;
                                    long lLastDataLast = 0;
                                    // Page 1, or an empty stored list, replaces the data outright
                                    // (the else branch below). Later pages are merged with what is
                                    // already loaded.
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
                                        // The stored range already covers the new one, so nothing
                                        // is merged. break leaves the whole switch.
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
                                            // Keeps at most numSpa + 150 rows, counted from the
                                            // oldest end.
                                            for (int i = 0; i < (Constant.numSpa + 150); i++) {
                                                if (i < objList.size()) {
                                                    mKLineLists.add(objList.get(i));
                                                } else {
                                                    break;
                                                }

                                            }

                                            // miCount becomes the index of the first row at or
                                            // after the old first time. In the example it is the
                                            // index of 100.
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
                                                // Old rows are prepended only when the two ranges
                                                // touch. With a gap, the older stored rows are
                                                // dropped.
                                                if (lNewDataFirst<=lLastDataLast) {
                                                    for (int i = 0; i < mKLineLists.size(); i++) {
                                                        String timeIndex = mKLineLists.get(i).get("HQTIME");

                                                        if (null!=timeIndex&&!"".equals(timeIndex)) {
                                                            long timeLong = UtilNumber.IntegerValueOf(timeIndex.substring(3));
                                                            if (timeLong >= lNewDataFirstNew) {
                                                                // Walking j downward and inserting each row at index
                                                                // 0 keeps the old rows in ascending order. Example:
                                                                // stored 100..200, new 150..250, so rows 100..149
                                                                // end up in front.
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
                                                    // From here mKLineLists and objList are the same
                                                    // list object.
                                                    mKLineLists = objList;
                                                }else{
                                                    // Keeps the newest numSpa + 150 rows, dropping from
                                                    // the oldest end.
                                                    for (int i = objList.size()-150-Constant.numSpa; i <objList.size(); i++) {
                                                        mKLineLists.add(objList.get(i));
                                                    }
                                                }

                                                // miCount is one past the first row at or after the
                                                // old last time. In the example it is one past the
                                                // index of 200.
                                                for (int i = 0; i < mKLineLists.size(); i++) {
                                                    String timee = mKLineLists.get(i).get("HQTIME");
                                                    if (null!=timee&&!"".equals(timee)) {
                                                        long llTime = UtilNumber.IntegerValueOf(timee.substring(3));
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
                                        // An empty page undoes the page step, but the page never
                                        // drops below 1.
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
                                        // Page 1 always returns to ascending order.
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
            // Five-level quotes. They are applied only when WAREID matches the product now shown.
            // A missing WAREID throws, and the catch resets the view like any failure.
            case 10005:
                try {
                    Map stock5  = (Map) msg.obj;
                    if (UtilCommon.isSuccessful(stock5)){
                        Object wareId = stock5.get("WAREID");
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
                // Timesharing data is used only while the selected tab type is "EE".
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
                                // On a failed response the initial time map is appended, so the
                                // list is never left null.
                                if(mTimeLists == null)
                                    mTimeLists = new ArrayList<Map<String, String>>();
                                mTimeLists.add(mInitTimeMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                   // The five-level flag decides which of the two chart buttons is visible and
                   // whether mMyView is shown.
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

    /**
     * mTvMyOrder, mBtnBuy and mBtnSale are ButterKnife-bound fields, so binding has to happen
     * before this runs or these listener calls hit null.
     */
    private void findView() {
        String[] stringArray = getResources().getStringArray(R.array.time_kline);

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
        mTab.setDataList(stringArray);

        mTab.setTextColor(UtilCommon.mWhite);
        mTab.setTextSize(getResources().getDimensionPixelSize(R.dimen.little_font_size));
        mLeft = (Button) findViewById(R.id.left);
        mRight = (Button) findViewById(R.id.right);
        mTvMyOrder.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
        mBtnSale.setOnClickListener(this);
    }

    private void tabListener() {
        mTab.setOnTabItemClickListener((v, position) -> {

            // Line type is set before the position and before loading. The K-line handler compares
            // mKType at the position with this line type, and the request's arg1 with the
            // position.
            ATradeApp.mAppMode.setLineType( PlaceOrderTimesharingHelper.mKType[position]);
            // Resets the merge index so data from the previous tab does not carry over.
            miCount = 0;

            ATradeApp.mAppMode.setmTypePosition( position);
            getKlineData();
        });

        mTab.setOnTabScrollListener(new WidgetSlidingTab.OnTabScrollListener() {
            @Override
            public void onScrollStart() {
                // At the start of the tab strip only the left button is disabled; at the end only
                // the right. Scrolling into the middle enables both.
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


}

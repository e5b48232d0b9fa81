package com.quarilia.mit_atrade.trademarket.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;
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
import com.quarilia.mit_atrade.third.chat.KChartAdapter;
import com.quarilia.mit_atrade.third.chat.MinuteChartAdapter;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPlaceOrder;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import com.github.rensazo.kchartlib.chart.MinuteView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AtyPlaceOrder extends AtyBase implements View.OnClickListener, View.OnTouchListener, ConstantsJqTrade, ConstantsResult, CandlestickChartView.KChartRefreshListener
{
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
    TextView mTvDlgBuyNewPrice;
    TextView mTvDlgSaleNewPrice;
    TextView tvmyprice;
    private TextView tvAllMoney;
    MinuteChartAdapter adapter;
    @BindView(R.id.kchart_view)
    CandlestickChartView mCandlestickChartView;

    @BindView(R.id.minuteChartView)
    MinuteView mMinuteChartView;

   /**
    * Static, so all instances share one page number. Every request path sets it back to 1 before
    * the pooled task reads it, and only page 1 is ever requested from here.
    */
   private static int mKlinePage = 1;//当前K线页码
    private  IBackService iBackService;
    private KChartAdapter mAdapter;

    private Handler mHandler;


    private TimerTask mTimerTask;
    private static Timer mTimer;
    private static long lastClickTime;
    private TextView mTxtName;//品种
    private TextView mTvCurrentPrice;
    private TextView mNewpriceTxtView;//最新价格
    private TextView mRaiseloseTxtView;//涨跌
    private TextView mZDFTxtView;//涨跌幅
    private TextView mOpenpriceTxtView;//今开
    private TextView mTvHighPrice;//最高
    private TextView mTvLowPrice;//最低
    private TextView mSetpriceTxtview;//昨收
    private View mChartBtn1;
    private View mChartBtn;
    private LinearLayout mMyView;


    private AdapterPlaceOrder mAdapterBuyFiveSpeed;//买五档显示
    private AdapterPlaceOrder mAdapterSaleFiveSpeed;//卖5档结果

    private ArrayList<Map<String, Object>> mListMapBuy;//买五档数据
    private ArrayList<Map<String, Object>> mListMapSell;//卖五档数据

    MinuteTask mMinuteTask;
    KDataTask kDataTask;

    /**
     * Returns true when less than 2000 ms have passed since the previous call. lastClickTime is
     * static, so every instance shares one window. It is updated on every call, blocked ones
     * included, so steady tapping keeps being blocked: calls at 0, 1500 and 3000 ms give false,
     * true, true.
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
        mKlinePage = 1;//置为第一页
        reset();//清除数据
        initKlinedata();
        // Only a task in the RUNNING state is cancelled; one still pending is left to run.
        if (mMinuteTask != null && mMinuteTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mMinuteTask.cancel(true);
        }
        if (kDataTask != null && kDataTask.getStatus() == AsyncTask.Status.RUNNING) {
            kDataTask.cancel(true);
        }
        // Position 0 is the time-sharing chart; every other position shows the candlestick chart.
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

        // The pooled task reads the chart mode, ware and line type when it runs, not when it is
        // queued. If the mode changes in between, the request can differ from the view set up
        // above.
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
                                // Line types E, F and G use the day request; every other type uses
                                // the minute request. The ware key is appended straight after the
                                // command name, so key X, type E, page 1 gives
                                // "getKLinesDayDetailsDetailsX,E,1".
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

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    //定时刷新分时或K线
                    refreshTimeOrKLine();
                }
            };
        }
        // mTimer is static and is only created once, so the task is scheduled only by the first
        // call that finds it null. It first fires after 6000 ms and then every 6000 ms.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 6000, 6000);
        }
    }

    private void initKlinedata(){

        mChartBtn.setVisibility(View.GONE);
        mChartBtn1.setVisibility(View.GONE);
        mMyView.setVisibility(View.GONE);
    }

    /**
     * The sell rows are built from level 5 down to level 1, so index 4 always holds level 1.
     * showDlgPrice reads that row, so it must run after the sell list is rebuilt and before
     * anything else clears it.
     */
    private void refreshStock5records(Map<String, String> map, String lastPrice) {
        mListMapSell.clear();

        // Prices and quantities come from keys SALPRICE1..5 and SALQTY1..5; a missing key leaves a
        // null value, which showDlgPrice shows as "--".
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
        // Buy rows run from level 1 to 5, the reverse of the sell rows, so the best buy and best
        // sell levels sit next to each other.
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
     * The displayed price is the sell-side level 1 price from the list, not the lastPrice
     * argument. A zero or absent price shows "--" in both the price view and the total view.
     */
    private void showDlgPrice(double lastPrice) {
        if (mTvDlgBuyNewPrice != null) {
            // With the usual five sell rows, the position is 4, which is level 1.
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

    private void initWareTxt(Map<String, String> map) {

        mTxtName.setText(map.get("WAREID"));

        //最新价
        int textColor = UtilCommon.getColorByCompare(map.get("NEWPRICE"), map.get("SETPRICE"));
        mNewpriceTxtView.setTextColor(textColor);
        // A four-decimal market uses the three-argument formatter; every other setting uses the
        // two-argument one.
        if(ATradeApp.DECIMAL_PLACE_COUNT == 4){
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(map.get("NEWPRICE"), 1,true));
        }else {
            mNewpriceTxtView.setText(UtilNumber.parseStrHasZero(map.get("NEWPRICE"), 1));
            // The null check on the dialog price view also guards tvmyprice and mTvCurrentPrice.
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
        // The formatter returns "--" for a value it cannot show; the percent sign is only added to
        // a real number.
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

        // Records the shown ware as the current selection in the user info of the active trade
        // pattern.
        UserInfo userInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        userInfo.setCurrentWareId(map.get("WAREID"));
        userInfo.setCurrentWareName(map.get("WARENAME"));

        setCurrentTimeInfo(map);
    }

    /**
     * Runs from the timer. Unlike getKlineData, it keeps the current chart data and only asks for
     * an update. The refresh state is closed after 2 s.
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
                   // Without a bound service, nothing is requested on this tick; the next timer
                   // tick tries again.
                   Log.i(TAG, "2148订阅服务没初始化===" + iBackService);
               }
           }catch (RemoteException e)
           {
               e.printStackTrace();
           }
       });
    }
}

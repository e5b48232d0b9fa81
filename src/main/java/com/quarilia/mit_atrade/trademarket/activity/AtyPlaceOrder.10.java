package com.quarilia.mit_atrade.trademarket.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.socket.utils.KLineDatasUtils;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.time.UtilTime;
import com.quarilia.mit_atrade.commons.widget.WidgetSlidingTab;
import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.third.chat.DataHelper;
import com.quarilia.mit_atrade.third.chat.KChartAdapter;
import com.quarilia.mit_atrade.third.chat.MinuteChartAdapter;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;
import com.github.rensazo.kchartlib.chart.data.KLineEntity;
import com.github.rensazo.kchartlib.chart.formatter.DefaultDateFormatter;
import com.github.rensazo.kchartlib.chart.formatter.DefaultMinuteFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报盘
 *
 */
public class AtyPlaceOrder extends AtyBase implements ConstantsJqTrade, ConstantsResult, View.OnTouchListener,
        View.OnClickListener, CandlestickChartView.KChartRefreshListener
{
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);
    EditText edtPriceSale, edtPriceBy;
    EditText edtCountSell, edtCount;

    MinuteChartAdapter adapter;
    @BindView(R.id.kchart_view)
    CandlestickChartView mCandlestickChartView;

    private WidgetSlidingTab mTab;

    private KChartAdapter mAdapter;
    /**
     * K线数据是否在加载中
     */
    private boolean isLoadingData ;
    private IBackService iBackService;
    /**
     * These paging and scroll fields are static, so they are shared by every instance of this
     * activity and outlive it. A new instance starts from whatever page the last one reached
     * unless code resets them.
     */
    private static int mOldFirst = 0;
    private static int mOldLast = 0;
    private static boolean isAscending = true;
    private static int mKlinePage = 1;

    /**
     * Holds the size of the last parsed K-line batch as text.
     */
    private static String kLineSize;

    private boolean mbIsClickKLine = true;
    private String mChildWareId = "";

    private TextView mNewpriceTxtView;

    private LinearLayout mTimeLineLayout;
    private Map<String, String> currentWareInfo;
    private int miCount;

    TextView mTvDlgBuyNewPrice;
    TextView mTvDlgSaleNewPrice;

    private ArrayList<Map<String, String>> mMXLists;
    private volatile ArrayList<Map<String, String>> mKLineLists;
    private ArrayList<Map<String, String>> mTimeLists;

    /**
     * These flags gate the dialog refreshes done in the receiver.
     */
    private boolean isShowBuy = false;
    private boolean isSaleShow = false;

    /**
     * 商品行情推送广播
     */
    private class MessageBackReciver extends BroadcastReceiver
    {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // 获取推送的标准行情数据
            if (action.equals("SOCKET_PUSH_DATA_ACTION"))
            {
                Log.e(TAG, "UI端收到标准行情广播");
                List<SerializableMap> list = (List<SerializableMap>) intent
                        .getSerializableExtra("message");
                try
                {
                    // A null extra makes this call throw, and the catch below logs it.
                    Log.e(TAG, "UI端收到标准行情广播数据量为" + list.size());
                    if (!UtilList.isEmpty(list))
                    {
                        for ( int i = 0;i < list.size();i++)
                        {
                            Map<String, String> wardMap = list.get(i).getMap();
                            // A push can carry several wares; only entries for the ware on screen
                            // update this screen.
                            if (ATradeApp.mAppMode.getmCurrentWareId().equals(wardMap.get("WAREID")))
                            {

                                if (currentWareInfo != null)
                                {
                                    // The merged map becomes currentWareInfo, so the next push is
                                    // merged against this one.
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

                                    // A non-empty mChildWareId takes precedence over the current
                                    // ware id when dialog prices are refreshed.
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
                                    // Only types E, F and G rebuild bars from the quote push.
                                    // These are the types drawn with a date formatter, and the
                                    // rebuild happens only once some bars are already loaded.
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
                                                // The stored bars are cleared before parsing, so an
                                                // exception while parsing leaves the list empty.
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
                                                            // A redrawn batch also makes the timeline layout
                                                            // visible.
                                                            mTimeLineLayout.setVisibility(View.VISIBLE);
                                                            if (mKlinePage == 1)
                                                            {
                                                                isAscending = true;
                                                            }
                                                            mCandlestickChartView.setRefreshListener(AtyPlaceOrder.this);
                                                            // More pages are fetched while mKlinePage is at most
                                                            // 2 plus the ware's trade-day index. With an index
                                                            // of 3 the limit is 5, and each pass bumps the page
                                                            // and asks the chart to load more.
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
                        // Of a batch longer than 11 entries, only the last 12 are looked at, and
                        // of those only rows for the current ware are kept. A batch of 20 entries
                        // means indices 8 to 19.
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

                            // The list is padded up to miDetailCount with placeholder rows, so the
                            // details table always shows a fixed number of rows.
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
                            // The "--" placeholder time marks padding rows. Only when the first
                            // stored row holds real data is the batch merged into the existing
                            // rows through updateMXLists. Otherwise the rows are rebuilt from the
                            // batch.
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

                        // An empty result is left empty; only a partly filled one is padded.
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



                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (action.equals("SOCKET_PUSH_TIMES_DETAILS_DATA_ACTION"))
            {
                // Minute-line pushes are ignored unless the type at the current tab position is
                // "EE".
                if (!"EE".equals(PlaceOrderTimesharingHelper.mKType[ATradeApp.mAppMode.getmTypePosition()]))
                {
                    return;
                }

                // When "vals" is present, the stored minute points are cleared and only the
                // session time axis is drawn.
                String vals = intent.getStringExtra("vals");
                if (vals != null)
                {
                    mTimeLists.clear();

                    try
                    {
                        // Session times are looked up by the first two characters of the mapped
                        // ware id. The value is a comma-separated list of start-end pairs, and an
                        // empty piece, such as one after a trailing comma, is skipped. A missing
                        // entry, or a mapped id shorter than two characters, throws into the catch
                        // below.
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

                    // The layout is shown whether drawing succeeded or failed.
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
                        mTimeLists.clear();
                        try
                        {
                            String wardId = list.get(0).getMap().get("WAREID");

                            for (int i = 0; i < list.size(); i++)
                            {
                                Map<String, String> map = list.get(i).getMap();
                                mTimeLists.add(map);
                            }
                            // The points are stored even when they belong to another ware. The
                            // price, the dialogs and the chart update only for the ware being
                            // viewed.
                            if (wardId.equals(ATradeApp.mAppMode.getmCurrentWareId()))
                            {
                                // The last point carries the most recent price.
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
                    // A response for a period other than the selected tab is dropped.
                    if (ATradeApp.mAppMode.getLineType().equals(intent.getStringExtra("ktype")))
                    {
                        if (intent.getStringExtra("history") != null)
                        {
                            // Both branches end the loading state.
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
                            	// The stored bars are cleared before parsing, so an exception
                            	// while parsing leaves the list empty.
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
                                            // A fresh batch resets the remembered visible range
                                            // before redrawing.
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
                                                onLoadMoreBegin(mCandlestickChartView);
                                            }
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // After any K-line response for the selected period, fewer than
                            // Constant.numSpa bars triggers a request for the next history page.
                            // The request runs on the shared helper pool, so the socket call stays
                            // off the UI thread.
                            if (mKLineLists.size() < Constant.numSpa)
                            {
                                PlaceOrderTimesharingHelper.execTimeHelperPool.execute(() -> {
                                    try
                                    {
                                        // 获取更多K线数据
                                        if (iBackService != null)
                                        {
                                            // The page is advanced before the limit check. For E,
                                            // F and G it is rolled back, because those types are
                                            // not requested through this command.
                                            mKlinePage++;

                                            if (ATradeApp.bidWidTradeIndexMap.containsKey(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())))
                                            {
                                                float f = 2.0f;
                                                if (ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())) != null)
                                                {
                                                    f += Float.valueOf(ATradeApp.bidWidTradeIndexMap.get(ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())));
                                                }
                                                // The limit is 2 plus the ware's trade-day index, so
                                                // an index of 3 allows pages up to 5. Unlike the
                                                // other page checks, this path also requires the key
                                                // to be present in bidWidTradeIndexMap.
                                                if (mKlinePage <= f)
                                                {
                                                    if (!("E".equals(ATradeApp.mAppMode.getLineType())
                                                            || "F".equals(ATradeApp.mAppMode.getLineType())
                                                            || "G".equals(ATradeApp.mAppMode.getLineType()) ))
                                                    {
                                                        // The command name and the mapped ware id are joined
                                                        // with no separator, and type and page follow after
                                                        // commas. For example, ware X, type B and page 3
                                                        // give "getHistoryKLinesMinuteDetailsDetailsX,B,3".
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
                            Log.e(TAG, "本次响应结果数据为空，对应周期类型：" + intent.getStringExtra("ktype"));
                            // An empty response still moves on to the next page while under the
                            // limit, so pages with no bars are stepped over.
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
                                // Past the limit, the page steps back, the layout is shown and the
                                // stored bars are cleared.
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
     * Turns raw K-line maps into chart entities in the background and merges them into mAdapter
     * when done.
     */
    private class KDataTask extends
            AsyncTask<List<Map<String, String>>, Void, List<KLineEntity>>
    {
        private List<KLineEntity> datas;

        private List<Map<String, String>> kMaplist;

        @Override
        protected List<KLineEntity> doInBackground(List<Map<String, String>>... params)
        {
            // Returns null when the list is empty, when its first entry has no WAREID, or when
            // that ware is no longer the one on screen. In those cases nothing is drawn for a ware
            // the user has left.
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
                // A result shorter than what the adapter already holds is dropped, so a late,
                // smaller batch never replaces a longer chart.
                if (size > result.size())
                {
                    return;
                }
                if (UtilCommon.isNetworkAvailable(AtyPlaceOrder.this))
                {
                    // The tab flag is set only while a network connection is available.
                    mTab.setFlag(true);
                }
                // Equal sizes mean only the newest bar changed. With 100 bars held and 100
                // returned, just item 99 is replaced. A larger result goes to addHeaderData as a
                // whole.
                if (size == result.size())
                {
                    mAdapter.changeItem(size - 1, result.get(size - 1));
                }
                else
                {
                    mAdapter.addHeaderData(result);
                }

                if ("E".equals(ATradeApp.mAppMode.getLineType())
                        || "F".equals(ATradeApp.mAppMode.getLineType())
                        || "G".equals(ATradeApp.mAppMode.getLineType()) )
                {
                    // Types E, F and G label the axis with dates; every other type uses minute
                    // times.
                    mCandlestickChartView.setDateTimeFormatter(new DefaultDateFormatter());
                }
                else
                {
                    mCandlestickChartView.setDateTimeFormatter(new DefaultMinuteFormatter());
                }

                // The loading indicator and refresh state are cleared only when a result arrives.
                // A null result leaves them unchanged.
                mCandlestickChartView.hideLoading();
                mCandlestickChartView.refreshComplete();
            }
        }
    }
}

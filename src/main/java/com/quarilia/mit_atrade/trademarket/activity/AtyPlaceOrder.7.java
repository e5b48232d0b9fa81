package com.quarilia.mit_atrade.trademarket.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.time.UtilTime;
import com.quarilia.mit_atrade.market.common.UtilAnimationRo3;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPlaceOrder;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import com.github.rensazo.kchartlib.chart.CandlestickChartView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Order screen that shows the current ware's quote, the five-speed bid/ask lists and the trade
 * detail, and handles the buy/sell buttons.
 */
public class AtyPlaceOrder extends AtyBase implements
        View.OnClickListener, View.OnTouchListener, ConstantsJqTrade,
        ConstantsResult, CandlestickChartView.KChartRefreshListener {

    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);

    /**
     * 五档/明细切换按钮
     */
    private Button btnDetail1, btnSpeed1;
    //换行后的按钮
    private Button btnDetail2, btnSpeed2;
    private LinearLayout mKline_Detail_llyt;
    /**
     * 明细视图
     */
    private RelativeLayout mViewMx;
    /**
     * 五档视图
     */
    private View mView5;

    /**
     * 体现动画效果
     */
    private ViewAnimator mvaFiveMx;
    private Button mLeft, mRight;
    /**
     * 五档列表
     */
    private ListView mLviewBuyFiveSpeed, mLviewSaleFiveSpeed;

    /**
     * 卖档
     */
    private ArrayList<Map<String, Object>> mListMapSell;
    /**
     * 买档
     */
    private ArrayList<Map<String, Object>> mListMapBuy;

    /**
     * 明细数据
     */
    private ArrayList<Map<String, String>> mMXLists;

    private AdapterPlaceOrder mAdapterBuyFiveSpeed;

    private AdapterPlaceOrder mAdapterSaleFiveSpeed;
    /**
     * 定义动画
     */
    private Animation maniIn[], maniOut[];

    private int miDuration;

    private int miCurrAni;
    // 商品编号
    private TextView mTxtName;
    // 最新价
    private TextView mNewpriceTxtView;
    // 今开
    private TextView mOpenpriceTxtView;
    // 最高
    private TextView mTvHighPrice;
    // 最低
    private TextView mTvLowPrice;
    // 昨收价
    private TextView mSetpriceTxtview;
    // 上涨量
    private TextView mRaiseloseTxtView;
    // 涨跌幅
    private TextView mZDFTxtView;

    //卖出
    @BindView(R.id.btn_sale)
    Button mBtnSale;
    //买入
    @BindView(R.id.btn_buy)
    Button mBtnBuy;
    // 交易状态
    @BindView(R.id.tv_trade_state)
    TextView mTvTradeState;
    //交易时间
    @BindView(R.id.tv_trade_time)
    TextView mTvTradeTime;

    private Map<String, String> currentWareInfo;

    private PlaceOrderTimesharingHelper mTimeKlineHelper;

    /**
     * TextView 委托价格
     */
    TextView mTvDlgSaleNewPrice;
    TextView tvmyprice;
    //价差
    private EditText edtPriceDiff;
    //现价
    private TextView mTvCurrentPrice;

    /**
     * SimpleDateFormat is not thread-safe, so these shared instances should be used from one
     * thread only.
     */
    SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    SimpleDateFormat dfDateFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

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
        // The five-speed view starts hidden, so the detail view shows first.
        mView5.setVisibility(View.GONE);
        mvaFiveMx = (ViewAnimator) findViewById(R.id.viewaniFiveMx);

        // Index 1 picks UtilAnimationRo3. Each slot uses one Animation instance for both the in
        // and the out animation.
        miCurrAni = 1;
        miDuration = 390;
        maniIn = new Animation[3];

        maniOut = new Animation[3];
        // Scales width from 10% to full size. Height stays the same.
        maniIn[0] = new ScaleAnimation(0.1f, 1f, 1f, 1f);
        maniOut[0] = maniIn[0];
        maniIn[0].setDuration(miDuration);
        maniIn[0].setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_interpolator));

        maniIn[1] = new UtilAnimationRo3(10);
        maniOut[1] = maniIn[1];
        maniIn[1].setDuration(miDuration);

        // Slides 100 pixels to the right in absolute units. Nothing moves vertically.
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
        // mLviewBuyFiveSpeed shows the list from getNullBuyFiveSpeed, which is held in
        // mListMapSell. mLviewSaleFiveSpeed shows the getNullSaleFiveSpeed list, held in
        // mListMapBuy.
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
        // Refills the same list instance rather than replacing it.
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
        // Works on a copy, so oldMap is left as it was. Keys only in oldMap are kept, and keys in
        // newMap win.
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
        // Keeps a reference to the given map, not a copy.
        currentWareInfo = map;
        mTxtName.setText(map.get("WAREID"));
        int colorBySetPrice = UtilCommon.getColorByCompare(map.get("NEWPRICE"), map.get("SETPRICE"));
        mNewpriceTxtView.setTextColor(colorBySetPrice);
        // With 4 decimal places, the three-argument formatting overload is used for every price.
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
                // Plain double addition of the new price and the typed price difference, shown in
                // Double.toString form.
                tvmyprice.setText(UtilNumber.DoubleValueOf(map.get("NEWPRICE")) + UtilNumber.DoubleValueOf(edtPriceDiff.getText().toString()) + "");
            }
        }

        mRaiseloseTxtView.setTextColor(colorBySetPrice);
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
            // "--" means the value could not be formatted, so no % sign is added.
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
        curModeUser.setCurrentWareId(map.get("WAREID"));
        curModeUser.setCurrentWareName(map.get("WARENAME"));

        // Runs last, after the current ware is recorded on the user of the current pattern mode.
        setCurrentTimeInfo(map);
    }

    /**
     * 刷新交易时间、交易状态及买卖按钮
     *
     * @param map 商品行情
     */
    private void setCurrentTimeInfo(Map<String, String> map) {
        // The current ware id must be in wareInfoKeyWareIdList, and the first two characters of
        // its entry must be a key of bidTradeTimesInfoMap. Otherwise a NullPointerException is
        // thrown here.
        String str = ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId());
        String currBidKey = ATradeApp.bidTradeTimesInfoMap.get(str.substring(0, 2));
        String[] str1 = currBidKey.split(",");

        // Both formats use the default locale and time zone. Parsing and formatting in the same
        // zone keeps the time of day unchanged.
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
                // The green color is only set when TIME parses. The state branches below may set
                // the text and color again.
                mTvTradeState.setTextColor(UtilCommon.getColor(this, R.color.green));
                mTvTradeTime.setText(bartDateFormat.format(millionSeconds));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        // The trade state is read under the "JQ" key. States "1", "B" and any unknown value
        // disable both order buttons and show 休市 on them.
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
        } else if ("3".equals(isTradingState)) {
            mTvTradeState.setText("交易中");
        } else if ("4".equals(isTradingState)) {
            mTvTradeState.setText("交易中");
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
        // Both logs read rows 0 and 11, so mxlist must hold at least 12 rows. Placeholder rows
        // from clearKDetail or viewAnimation are enough.
        Log.i(TAG, "本地第1笔成交明细时间：" + mxlist.get(0).get("HQTIME"));
        Log.i(TAG, "本地第12笔成交明细时间：" + mxlist.get(11).get("HQTIME"));
        int position = 0;
        int c = 11;
        // Scans from the last row back to the newest real row. Real rows are the ones whose HQTIME
        // has no "--". position is its index. lastmxmap stays empty when every row is a
        // placeholder.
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

            // A row with TIMESTAMP carries a full "yyyy-MM-dd HH:mm:ss" HQTIME. Other rows hold
            // only a time, so today's date is put in front before parsing. If parsing fails, time
            // stays "".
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
                        // Pushed HQTIME must be in full "yyyy-MM-dd HH:mm:ss" form. A parse
                        // failure skips only that record. The first record of the current ware
                        // that UtilTime.isNewTime accepts starts the merge.
                        if (UtilTime.isNewTime("" + (dfDateFull.parse(mp.get("HQTIME")).getTime()), time)) {
                            List<SerializableMap> markets1 = markets.subList(i, markets.size());
                            // Keeps local rows 0..position and drops the placeholder rows after
                            // them. Then it appends this record and every later record of the
                            // current ware, in push order.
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
            // Returns at most the newest 12 rows. For example, 15 merged rows give rows 3..14. The
            // result is a subList view backed by vals.
            if (vals.size() > 12) {
                List<Map<String, String>> valsnew = vals.subList(vals.size() - 12, vals.size());
                Log.i(TAG, "valsnew第1笔：" + valsnew.get(0).toString());
                Log.i(TAG, "valsnew最后1笔：" + valsnew.size() + "---" + valsnew.get(valsnew.size() - 1).toString());
                return valsnew;
            } else if (vals.size() < 12) {
                // Pads up to miDetailCount rows with the same placeholders, which the scan above
                // treats as empty.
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
            // With no real local rows, all pushed records of the current ware are taken in order,
            // then padded.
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

}

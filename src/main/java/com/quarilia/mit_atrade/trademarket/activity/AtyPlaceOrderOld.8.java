package com.quarilia.mit_atrade.trademarket.activity;

import android.os.RemoteException;
import android.view.View;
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
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trademarket.adapter.AdapterPlaceOrder;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import com.quarilia.mit_atrade.trapattern.common.entity.UserInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtyPlaceOrderOld extends AtyBase implements
        View.OnClickListener, View.OnTouchListener, ConstantsJqTrade, ConstantsResult {

    private static final String TAG = Log.makeTag( AtyPlaceOrder.class ,true);
    /**
     * This field is static, so every instance shares one swipe position. It is written back
     * through setPositions on each switch.
     */
    private static int mWareIDPosition;

    private IBackService iBackService;

    @BindView(R.id.tv_ware_name)
    TextView mTvWareName;
    private ProgressBar proLoadding;
    /**
     * This field is static and shared by all instances. Only page 1 triggers a K-line refresh.
     */
    private static int mKlinePage = 1;
    private TextView mTxtName;
    private TextView mNewpriceTxtView;
    private TextView mRaiseloseTxtView;
    private TextView mZDFTxtView;
    private TextView mOpenpriceTxtView;
    private TextView mTvHighPrice;
    private TextView mTvLowPrice;
    private TextView mSetpriceTxtview;
    private LinearLayout mTimeLineLayout;
    private ArrayList<Map<String, Object>> mListMapBuy;
    private ArrayList<Map<String, Object>> mListMapSell;

    private AdapterPlaceOrder mAdapterBuyFiveSpeed;
    private AdapterPlaceOrder mAdapterSaleFiveSpeed;

    private TextView mTvCurrentPrice;
    TextView mTvDlgBuyNewPrice;
    TextView mTvSjPrice;
    TextView tvmyprice;
    private TextView tvAllMoney;
    TextView mTvDlgSaleNewPrice;


    private Map<String, String> currentWareInfo;





    private void showDlgPrice(double mfPriYestoday) {
        if (null != mTvDlgBuyNewPrice) {
            // The last sell row is used, capped at index 4. set5SpeedNotNull fills the sell list
            // from 卖5 down to 卖1, so index 4 holds 卖1. An empty sell list gives -1 here, and
            // get(-1) throws.
            int pos = mListMapSell.size() - 1;
            if (pos > 4) {
                pos = 4;
            }
            if (mListMapSell.get(pos).containsKey("PRICE")
                    && null != mListMapSell.get(pos).get("PRICE")) {
                // A zero price means there is no quote. In that case all three price fields show
                // "--" instead of a formatted zero.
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
        mListMapSell.clear();
        mListMapBuy.clear();
        // Sell rows are added in descending order (卖5 first), so 卖1 is at index 4, next to the buy
        // side. showDlgPrice relies on this order.
        for (int i = 5; i >= 1; i--) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("NAME", "卖" + i);
            map.put("PRICE", "--");
            map.put("QTY", "--");
            mListMapSell.add(map);
        }
        // Buy rows go in ascending order, so 买1 is at index 0.
        for ( int i = 1; i <= 5; i ++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("NAME", "买" + i);
            map.put("PRICE", "--");
            map.put("QTY", "--");
            mListMapBuy.add(map);
        }
        // The lists were cleared and refilled above, so both adapters are notified to redraw all
        // ten placeholder rows.
        synchronized (mAdapterBuyFiveSpeed) {
            mAdapterBuyFiveSpeed.notifyDataSetChanged();
        }
        synchronized (mAdapterSaleFiveSpeed) {
            mAdapterSaleFiveSpeed.notifyDataSetChanged();
        }
    }

    private void initWareTxt(Map<String, String> wardMap) {
        Log.i(TAG, "4.2、 品种ID信息获取====>" + wardMap);
        mTxtName.setText(wardMap.get("WAREID"));
        // The rise/fall colour comes from comparing the new price with SETPRICE. The same colour
        // is reused for the price, the change and the change rate.
        int color = UtilCommon.getColorByCompare(wardMap.get("NEWPRICE"), wardMap.get("SETPRICE"));
        mNewpriceTxtView.setTextColor(color);
        // When DECIMAL_PLACE_COUNT is 4, the formatter overload with the extra true flag is used.
        // In that branch the dialog price fields are not updated; they are only set in the else
        // branch.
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

        // The percent sign is added only when ZDF formats to a number, so a missing value shows a
        // bare "--".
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
        // After the text is set, the current ware ID and name are copied into the active pattern's
        // UserInfo, which is global state.
        countAndHodeView(wardMap);
        UserInfo mUserInfo = ATradeApp.mAppMode.getPatternMode(ATradeApp.ATRADE_PATTERN);
        mUserInfo.setCurrentWareId(wardMap.get("WAREID"));
        mUserInfo.setCurrentWareName(wardMap.get("WARENAME"));
        setCurrentTimeInfo(wardMap);
    }


    /**
     * 刷新分时或者K线数据
     */
    private void refreshTimeOrKLine() {
        initKlinedata();

        // The request runs on the helper pool, not on the calling thread. A null service is only
        // logged.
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
        // listNames is indexed with the same position as listIds, so both lists must have the same
        // length and order.
        mTvWareName.setText(listNames.get(mWareIDPosition));
        mTxtName.setText(listIds.get(mWareIDPosition));

        // currentWareInfo must already be non-null before a swipe, because toString is called on
        // the previous value here.
        Log.e(TAG, "切换前品种信息：" + currentWareInfo.toString());
        // The ware ID maps to a "KEY", and that key selects the market map. An ID missing from
        // wareIdInfoMapList throws here.
        currentWareInfo = ATradeApp.wareMarketMapList.get(ATradeApp.wareIdInfoMapList.get(listIds.get(mWareIDPosition)).get("KEY"));
        Log.e(TAG, "切换后品种信息：" + currentWareInfo.toString());
        proLoadding.setVisibility(View.VISIBLE);
        mTimeLineLayout.setVisibility(View.GONE);
        // The current ware ID is stored before the background task is queued, because that task
        // reads getmCurrentWareId to build its request.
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
                    // A type position of 0 requests time-sharing data. Any other value requests
                    // K-lines.
                    if (ATradeApp.mAppMode.getmTypePosition() != 0) {
                        // 获取K线信息
                        if (mKlinePage == 1) {
                            Log.e(TAG, "1872请求订阅K线数据——品种："
                                    + ATradeApp.wareInfoKeyWareIdList.get(ATradeApp.mAppMode.getmCurrentWareId())
                                    + ",周期类型：" + ATradeApp.mAppMode.getLineType()
                                    + ",页码：" + mKlinePage);
                            // The shared K-line list is cleared before the page-1 request, so the
                            // reply replaces old bars instead of adding to them.
                            ATradeApp.wareMarketDaysKLinesList.clear();
                            // Line types E, F and G use the day K-line request. Every other type
                            // uses the minute request. The message format is
                            // "<key>,<lineType>,<page>".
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

}

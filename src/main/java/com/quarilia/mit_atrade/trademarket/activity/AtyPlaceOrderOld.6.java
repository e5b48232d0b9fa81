package com.quarilia.mit_atrade.trademarket.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.third.achartengine.Constant;
import com.quarilia.mit_atrade.third.achartengine.MyGraphicalView;
import com.quarilia.mit_atrade.trademarket.PlaceOrderTimesharingHelper;
import com.quarilia.mit_atrade.trapattern.common.constants.ConstantsJqTrade;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报单主界面
 */
public class AtyPlaceOrderOld extends AtyBase implements
        View.OnClickListener, View.OnTouchListener, ConstantsJqTrade, ConstantsResult {
    private static final String TAG = Log.makeTag(AtyPlaceOrder.class, true);

    /**
     * While this is true, the X-axis repositioning after a merge is skipped.
     */
    private boolean mbIsClickKLine = true; //是否是点击K按钮

    private ProgressBar proLoadding;

    private LinearLayout mMyView;

    /**
     * K线列表
     */
    private ArrayList<Map<String, String>> mKLineLists;

    /**
     * 分时线列表
     */
    private ArrayList<Map<String, String>> mTimeLists;

    private LinearLayout mTimeLineLayout;

    private View mChartBtn;
    private View mChartBtn1;
    /**
     * 明细列表
     */
    private ArrayList<Map<String, String>> mMXLists;

    /**
     * 分时线 初始化 map（ 没有返回数据时 使用此 map 实例化）
     */
    private Map<String, String> mInitTimeMap;

    /**
     * 图形控件
     */
    private MyGraphicalView mChartView;
    /**
     * 副图形控件
     */
    private MyGraphicalView mNumberView;


    /**
     * These fields are static, so their values are shared by every instance of this activity and
     * outlive any single one.
     */
    private static String kLineSize;
    private static int mKlinePage = 1;
    private static int mOldFirst = 0;
    private static int mOldLast = 0;
    private  static  boolean isAscending =true;

    private int miCount;


    private boolean isShowFiveSpeed;

    /**
     * Dispatches on msg.what: 11003 is the time-share line, 11002 is detail rows, 10005 is the
     * five price levels, 10002 is single ware info and 11006 is the K line.
     */
    private void handleMsg(Message msg){
        switch (msg.what) {
            case 11003:// K线分时
                // The time-share response is used only when the selected type maps to "EE".
                // Otherwise the message is ignored and the progress bar is left as it is.
                if ("EE".equals(PlaceOrderTimesharingHelper.mKType[ATradeApp.mAppMode.getmTypePosition()])){
                    if (null != msg.obj) {
                        try {
                            Map<String, Object> map = (Map<String, Object>) msg.obj;
                            if (UtilCommon.isSuccessful(map)) { // 请求成功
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

                                // On failure, mInitTimeMap is appended so the chart still has a
                                // point to draw. Each failed response appends one more copy to the
                                // existing list.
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
                        // The layout is shown even when parsing threw. It is hidden only when the
                        // message carried no object.
                        mTimeLineLayout.setVisibility(View.VISIBLE);
                    } else {
                        Log.e(TAG, "2、获取分时数据为null======>");
                        mTimeLineLayout.setVisibility(View.INVISIBLE);
                    }

                    // mChartBtn and mChartBtn1 are always shown in turn, one VISIBLE and the other
                    // GONE. mMyView follows isShowFiveSpeed.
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
                        // After a success the list is padded with "--" rows up to miDetailCount.
                        // Longer lists are not trimmed, so the final size is max(received,
                        // miDetailCount). For example, 3 rows with miDetailCount 10 gain 7
                        // placeholders. A null DATAS throws in addAll and ends in clearKDetail.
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
                        String mQueryFTkey = ATradeApp.mAppMode.getmCurrentWareId();

                        // A response for a ware other than the current one is treated as stale,
                        // and the five levels are reset. A missing WAREID, or an empty DATAS at
                        // get(0), throws and is reset in the catch.
                        if (map.get("WAREID").equals(mQueryFTkey)) {
                            ArrayList<Map<String, String>> mDatas =  (ArrayList<Map<String, String>>) map.get("DATAS");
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
                        // An empty DATAS is ignored and the ware text is left as it was.
                        if (!UtilList.isEmpty(mD)) {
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
                // The K-line response is handled only when the selected type still matches the
                // current line type.
                if (PlaceOrderTimesharingHelper.mKType[ATradeApp.mAppMode.getmTypePosition()].equals(ATradeApp.mAppMode.getLineType())) {
                    if (null != msg.obj) {
                        try {
                            Map<String, Object> map = (Map<String, Object>) msg.obj;
                            if (UtilCommon.isSuccessful(map)) {
                                ArrayList<Map<String, String>> mNewDatas = (ArrayList<Map<String, String>>) map
                                        .get("DATAS");

                                if (!UtilList.isEmpty(mNewDatas)) {

                                    // A missing SIZE throws here and ends in the exception branch
                                    // below.
                                    kLineSize = (String) map.get("SIZE").toString();
                                    int newtype = msg.arg1;
                                    // msg.arg1 holds the type position the request was made for.
                                    // If the user has switched chart type since then, the response
                                    // is discarded without drawing.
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
                                        // The first three characters of HQTIME are skipped and the
                                        // rest is read as a number used only for ordering. A value
                                        // shorter than three characters throws here, and the outer
                                        // catch handles it.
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
                                                if (i<mNewDatas.size())
                                                    mKLineLists.add(mNewDatas.get(i));
                                            }

                                            /**
                                             * 5 计算需要从哪开始绘制图表
                                             * */
                                            for (int i = 0; i < mKLineLists.size(); i++) {
                                                String timeT = mKLineLists.get(i).get("HQTIME");
                                                if (timeT != null && !"".equals(timeT)
                                                        && UtilNumber.IntegerValueOf(timeT.substring(3)) >= lLastDataFirst) {
                                                    miCount = i;
                                                    break;
                                                }
                                            }
                                        } else {// 用新数据  和 老数据 融合

                                            String time5 = (String) mNewDatas.get(0).get("HQTIME");
                                            // If the new first HQTIME is empty, this whole merge
                                            // is skipped and mKLineLists stays as it was, without
                                            // being cleared.
                                            if (time5 != null && !"".equals(time5)) {
                                                long lTime = UtilNumber.IntegerValueOf(time5.substring(3));

                                                // Old entries are kept only when the ranges overlap
                                                // or touch. If there is a gap between the old end
                                                // and the new start, the old data is dropped.
                                                if (lNewDataFirst <= lLastDataLast) {
                                                    for (int i = 0; i < mKLineLists.size(); i++) {
                                                        String timeT = mKLineLists.get(i).get("HQTIME");
                                                        if (timeT != null && !"".equals(timeT)
                                                                && UtilNumber.IntegerValueOf(timeT.substring(3)) >= lTime) { // 判断开始时间是否能对上
                                                            // Inserting at index 0 from i-1 down to 0 keeps the
                                                            // old entries in their original order ahead of the
                                                            // new ones. For example, with i=3, old[2], old[1]
                                                            // and old[0] are inserted in turn, giving old[0],
                                                            // old[1], old[2], new...
                                                            for (int j = i - 1; j >= 0; j--) {
                                                                mNewDatas.add(0, mKLineLists.get(j));
                                                            }
                                                            break;
                                                        }

                                                    }
                                                }
                                                mKLineLists.clear();

                                                // Up to the cap, mKLineLists and mNewDatas become
                                                // the same list object. Above it, only the last
                                                // numSpa+150 entries (the newest side) are copied.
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
                                                        miCount = i + 1;
                                                        break;
                                                    }


                                                }
                                            }
                                        }
                                    } else {//用新返回的 数据进行绘制图表
                                        // No merge is done here; the response list itself becomes
                                        // the chart data.
                                        mKLineLists = mNewDatas;

                                    }
                                    /**
                                     * 6  开始绘制图表，k线点或者 柱状图
                                     * */

                                    if (mKLineLists.size() == 0) {
                                        // An empty result steps the page counter back, so the next
                                        // request repeats the last page that had data.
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

                                        // Axes are repositioned only after a merge (both last
                                        // times non-zero) and not when the K button was clicked.
                                        // The window becomes [miCount+1, miCount+numSpa], so
                                        // numSpa bars are shown. For example, miCount=40 gives a
                                        // minimum of 41 and a maximum of 40+numSpa.
                                        if (lLastDataLast != 0&&lNewDataLast!=0&& lLastDataLast >= lNewDataLast&&!mbIsClickKLine) {
                                            // Both views get the same X range so the main chart
                                            // and the sub chart stay aligned. initDataView is
                                            // called after the axes are set.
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
                                        // Returning to page 1 restores the ascending order for the
                                        // next draw.
                                        if (mKlinePage == 1)
                                        {
                                            isAscending = true;
                                        }


                                        Log.i(TAG,
                                                "3、K线==================>绘制图形所需时间"
                                                        + (System.currentTimeMillis() - lMTime));
                                        // The pan listener is attached again after every non-empty
                                        // draw.
                                        chartViewAddPanListener();
                                    }
                                    mChartView.setEnabled(true);
                                } else {
                                    Log.e(TAG, "3、返回DATAS列表为空====>");

                                }
                            } else {
                                Log.e(TAG, "3、====>获取K线失败" + map);
                            }
                            Log.i(TAG, "K线==================>绘制图形完成");
                            // Any parse that reaches this point re-enables the chart, whether it
                            // succeeded or failed. An absent msg.obj does not.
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

                    // Reached only when the early returns above did not happen. The return for a
                    // type change leaves the progress bar as it is.
                    proLoadding.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}

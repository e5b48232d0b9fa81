/*
 * Turns lists of quote rows (maps keyed by fields such as NEWPRICE, AVGPRICE, NOWNUM and CONTNUM)
 * into chart datasets and renderer settings for intraday and K-line charts. The intraday dataset
 * builders put row i at x = i. buildTimeRenderer sizes the intraday x axis from the trading
 * sessions' summed length and labels the session boundaries. A linetype code from Constant selects
 * the variant; passing the same code to buildTimeDataset and buildTimeRenderer makes the number of
 * series and series renderers agree, which checkParameters tests. All methods are static and share
 * no state except fontSize.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.CategorySeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class BLLACharts {
    private static final String TAG = "BLLACharts";


    /**
     * Label text size for both renderer builders, converted from 10 dp to pixels once at class
     * load and truncated to int; it is public and mutable, so a change affects every renderer
     * built afterwards.
     */
    public static int fontSize = (int) UtilScreen.dpToPx(10);

    /**
     * 校验数据集与坐标系
     *
     * @param XYdataset 数据集
     * @param renderer  坐标系
     */
    public static void checkParameters(XYMultipleSeriesDataset XYdataset, XYMultipleSeriesRenderer renderer) {
        // Fails if either argument is null or the counts differ, e.g. a dataset with 2 series
        // paired with a renderer holding 1 series renderer.
        if ((XYdataset == null) || (renderer == null) || XYdataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
        }
    }

    /**
     * 构建分时图的DataSet
     *
     * @param chartlist 数据集
     * @param linetype  分时类型
     * @return DataSet 对象
     */
    public static XYMultipleSeriesDataset buildTimeDataset(ArrayList<Map<String, String>> chartlist, String linetype) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // linetype must be non-null because equals is called on it; code "1" yields one volume
        // series, and any other code yields the average-price and latest-price pair.
        if (linetype.equals(Constant.LINETYPE_TIMETRENDNUMBER)) {
            addNowNumXYSeries(dataset, chartlist);
        } else {
            addTimeXYSeries(dataset, chartlist);
        }
        return dataset;
    }

    /**
     * 构建K线成交量DataSet
     *
     * @param chartlist 数据集
     * @return DataSet 对象
     */
    public static XYMultipleSeriesDataset buildKLineNumDataSet(ArrayList<Map<String, String>> chartlist) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        CategorySeries kseries = new CategorySeries("成交量");
        for (int i = 0; i < chartlist.size(); i += 1) {
            kseries.add(UtilNumber.str2Double(chartlist.get(i).get("CONTNUM")));
        }
        dataset.addSeries(kseries.toXYSeries());
        return dataset;
    }

    /**
     * 构建K线成交量DataSet(无标题)
     *
     * @param chartlist 数据集
     * @return DataSet 对象
     */
    public static XYMultipleSeriesDataset buildKlineNumDataset(ArrayList<Map<String, String>> chartlist) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // The only difference from buildKLineNumDataSet is that the series gets an empty title
        // instead of the volume caption.
        CategorySeries kseries = new CategorySeries("");
        for (int i = 0; i < chartlist.size(); i += 1) {
            kseries.add(UtilNumber.str2Double(chartlist.get(i).get("CONTNUM")));
        }
        dataset.addSeries(kseries.toXYSeries());
        return dataset;
    }


    /**
     * 分时时间曲线图
     *
     * @param dataset   曲线数据集
     * @param chartlist 数据集
     */
    private static void addTimeXYSeries(XYMultipleSeriesDataset dataset, ArrayList<Map<String, String>> chartlist) {
        XYSeries yaSeries = new XYSeries("均价");
        XYSeries nAvgSeries = new XYSeries("现价");
        // X values are the row indexes 0..n-1, built as strings and parsed back to doubles, so row
        // i sits at x = i independent of any time field in the row.
        String[] xString = timeStrArray(chartlist.size());
        for (int i = 0; i < chartlist.size(); i += 1) {
            yaSeries.add(UtilNumber.str2Double(xString[i]), UtilNumber.str2Double(chartlist.get(i).get("AVGPRICE")));
            nAvgSeries.add(UtilNumber.str2Double(xString[i]), UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE")));
        }
        // Order matters: the average-price series is added first and the latest-price series
        // second, and renderers are matched to series by position.
        dataset.addSeries(yaSeries);
        dataset.addSeries(nAvgSeries);
    }


    /**
     * 构建分时图成交量数据
     *
     * @param dataset   曲线数据集
     * @param chartlist 数据集
     */
    private static void addNowNumXYSeries(XYMultipleSeriesDataset dataset, ArrayList<Map<String, String>> chartlist) {
        XYSeries yaSeries = new XYSeries("成交量");

        String[] xString = timeStrArray(chartlist.size());
        for (int i = 0; i < chartlist.size(); i += 1) {
            // One NOWNUM value per row at x = i, giving the single series that matches the single
            // renderer built for code "1".
            yaSeries.add(UtilNumber.str2Double(xString[i]), UtilNumber.str2Double(chartlist.get(i).get("NOWNUM")));
        }
        dataset.addSeries(yaSeries);
    }

    /**
     * 从0 至 size-1 一组数组
     *
     * @param size 数组大小
     * @return 字符串数组
     */
    private static String[] timeStrArray(int size) {
        String[] xString = new String[size];
        for (int i = 0; i < size; i++) {
            // e.g. size 3 gives {"0", "1", "2"}; size 0 gives an empty array.
            xString[i] = i + "";
        }
        return xString;
    }

    /**
     * 设置分时图属性
     *
     * @param chartlist     数据集
     * @param tradingDaylist 交易时间
     * @return XYMultipleSeriesRenderer
     */
    public static XYMultipleSeriesRenderer buildTimeRenderer(ArrayList<Map<String, String>> chartlist, ArrayList<Map<String, String>> tradingDaylist, String linetype, Context context) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // setTimeRenderer reads the first and last rows, so it runs only for a non-empty list; an
        // empty list gets background colors only, with no series renderers, axis range or labels.
        if (chartlist.size() > 0) {
            setTimeRenderer(renderer, chartlist, tradingDaylist, linetype, context);
        } else {
            renderer.setAxesColor(UtilCommon.mGray);
            renderer.setBackgroundColor(UtilCommon.mBlack);
            renderer.setMarginsColor(UtilCommon.mBlack);
            renderer.setApplyBackgroundColor(true);
        }
        return renderer;
    }

    /**
     * 分时图
     *
     * @param renderer      分时图图形
     * @param chartlist     数据集
     * @param tradingDaylist 交易时间
     */
    private static void setTimeRenderer(XYMultipleSeriesRenderer renderer, ArrayList<Map<String, String>> chartlist, ArrayList<Map<String, String>> tradingDaylist, String linetype, Context context) {


        // liMaxX holds the summed length of the sessions before the current one, i.e. where that
        // session starts on the x axis; liMaxYstr carries the previous session's end time for the
        // joined boundary label.
        double liMaxX = 0;//设置X轴最大
        double liMinX = 0; //设置X轴最小
        String liMaxYstr = "";
        int liMaxXInskip = 0;
        //分时图时间loop(添加  1-2 ; 2-3 ; 3-4 时间段)
        int iSize = tradingDaylist.size();
        for (int i = 0; i < iSize; i++) {
            Map<String, String> map = tradingDaylist.get(i);
            // Each session's length from newGetMinuteNum is added, so after the loop liMaxXInskip
            // is the total x span; e.g. sessions of 75, 60 and 90 give 225.
            liMaxXInskip += UtilCommon.newGetMinuteNum(map.get("BEGINTIME"), map.get("ENDTIME"));
            if (iSize == 1) {
                // A single session gets labels at 0 and at its own length.
                renderer.addXTextLabel(0, map.get("BEGINTIME"));
                renderer.addXTextLabel(liMaxXInskip, map.get("ENDTIME"));
            } else if (iSize == 2) {
                if (i == 0) {
                    // With two sessions only the first begin and the second end are labelled; the
                    // break between them gets no label.
                    renderer.addXTextLabel(0, map.get("BEGINTIME"));
                } else if (i == 1) {
                    renderer.addXTextLabel(liMaxXInskip, map.get("ENDTIME"));
                }
                liMaxYstr = map.get("ENDTIME");
            } else {
                //多时间段分时
                if (i == 0) {
                    renderer.addXTextLabel(0, map.get("BEGINTIME"));
                } else if (i == iSize - 1) {
                    // With three or more sessions, each later session is labelled at its start as
                    // "previous end/own begin"; with 75, 60 and 90 the labels fall at 0, 75, 135
                    // and 225, the last showing the final end time.
                    renderer.addXTextLabel(liMaxX, liMaxYstr + "/" + map.get("BEGINTIME"));
                    renderer.addXTextLabel(liMaxXInskip, map.get("ENDTIME"));
                } else {
                    renderer.addXTextLabel(liMaxX, liMaxYstr + "/" + map.get("BEGINTIME"));
                }

                liMaxYstr = map.get("ENDTIME");
            }
            // Move the start position for the next session to the total so far.
            liMaxX = liMaxXInskip;
        }


        //分时图X轴最大
        liMaxX = liMaxXInskip;

        //隐藏X轴显示点
        renderer.setXAxisMin(liMinX);
        // The x range spans the summed sessions, not the row count, so fewer rows than that total
        // leave the right part of the axis blank.
        renderer.setXAxisMax(liMaxX);
        renderer.setShowTickMarks(false);
        //分时线画笔
        XYSeriesRenderer r = new XYSeriesRenderer();

        r.setColor(UtilCommon.mYellow);
        r.setLineWidth(1.4f);
        renderer.addSeriesRenderer(r);
        // Only the curve type gets a second, filled renderer, matching the two series from
        // addTimeXYSeries, so the yellow line draws AVGPRICE and the fill draws NEWPRICE; code "1"
        // keeps one renderer for its one volume series.
        if (linetype.equals(Constant.LINETYPE_TIMETRENDCURVE)) {
            //分时 面积 画笔
            XYSeriesRenderer fills = new XYSeriesRenderer();
            fills.setColor(UtilCommon.mTimeSharing);
            fills.setLineWidth(1.4f);
            fills.setFillBelowLine(true);
            renderer.addSeriesRenderer(fills);
        }

        //折线图设置
        renderer.setMargins(new int[]{15, 8, UtilScreen.dpToPxInt(2), 8});
        renderer.setBackgroundColor(UtilCommon.mBlack);
        renderer.setMarginsColor(UtilCommon.mBlack);
        renderer.setApplyBackgroundColor(true);
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false, false);
        // Zero automatic labels on both axes, so only the text labels added with addXTextLabel and
        // addYTextLabel are drawn.
        renderer.setXLabels(0);
        renderer.setYLabels(0);


        renderer.setGridColor(UtilCommon.mGray);
        renderer.setShowCustomTextGridY(true);
        renderer.setShowCustomTextGridX(true);

        int iSize1 = chartlist.size();
        double liMax3 = -99999999; //分时图Y轴最大
        double liMax4;
        double liMax5; //Y轴压缩幅度
        double liMax6; //设置Y2轴最大
        double liMin4; //分时图Y轴最小
        // Center and span come from the last row's HIGHPRICE and LOWPRICE, not from the plotted
        // prices; e.g. high 10.5 and low 9.5 give center 10 and span 1.
        liMax4 = (UtilNumber.str2Double(chartlist.get(iSize1 - 1).get("HIGHPRICE")) + UtilNumber.str2Double(chartlist.get(iSize1 - 1).get("LOWPRICE"))) / 2;// 设置Y轴压缩中心

        liMax5 = UtilNumber.str2Double(chartlist.get(iSize1 - 1).get("HIGHPRICE")) - UtilNumber.str2Double(chartlist.get(iSize1 - 1).get("LOWPRICE"));//设置Y轴压缩Min--Max(张开幅度)
        liMax6 = UtilNumber.str2Double(chartlist.get(0).get("NOWNUM"));

        // The minimum skips NEWPRICE values of zero and stays 99999999 if every row is zero; the
        // volume maximum was seeded with the first row's NOWNUM.
        liMin4 = 99999999;
        for (int i = 0; i < iSize1; i += 1) {
            //分时图Y轴最大
            if (linetype.equals(Constant.LINETYPE_TIMETRENDCURVE)) {
                if (liMax3 < UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE"))) {
                    liMax3 = UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE"));
                }
                //分时图Y轴最小
                if (liMin4 > UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE")) && UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE")) != 0) {
                    liMin4 = UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE"));
                }
            } else {
                //分时图Y轴最大
                if (liMax3 < UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE"))) {
                    liMax3 = UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE"));
                }
                //分时图Y轴最小
                if (liMin4 > UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE")) && UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE")) != 0) {
                    liMin4 = UtilNumber.str2Double(chartlist.get(i).get("NEWPRICE"));
                }
            }
            //分时图Y2轴最大
            if (liMax6 < UtilNumber.str2Double(chartlist.get(i).get("NOWNUM"))) {
                liMax6 = UtilNumber.str2Double(chartlist.get(i).get("NOWNUM"));
            }
        }

        // Only the first row's SETPRICE decides label formatting: a value with a decimal point, or
        // an empty one replaced by "0.00", selects two-decimal grouped labels, otherwise labels
        // are rounded integers.
        String setPriceStr = chartlist.get(0).get("SETPRICE");
        if (TextUtils.isEmpty(setPriceStr)) {
            setPriceStr = "0.00";
        }

        DecimalFormat decimalFormat = null;
        //判断设置Y轴显示的数据格式
        if (setPriceStr.contains(".")) {  //非整数
            //设置Double类型，保留两位小数
            decimalFormat = new DecimalFormat("#,##0.00");
        }

        if (linetype.equals(Constant.LINETYPE_TIMETRENDNUMBER)) {
            // A zero maximum falls back to 1000; an odd whole number is raised by one so the
            // half-height label is whole, e.g. 7 becomes 8 with labels at 8 and 4. Fractional
            // maxima are left unchanged.
            if (liMax6 == 0) {
                liMax6 = 1000;
            } else if (liMax6 % 2 == 1) {
                liMax6 = liMax6 + 1;
            }

            //分时图成交量Y轴
            renderer.setYAxisMin(0);
            renderer.setYAxisMax(liMax6);

            renderer.addYTextLabel(liMax6, UtilNumber.numBigDecimaStr(liMax6 + ""));

            renderer.addYTextLabel(liMax6 / 2, UtilNumber.numBigDecimaStr(liMax6 / 2 + ""));
        } else {

            double maxPrice = liMax3;
            double minPrice = liMin4;

            double liMaxMin = UtilArith.sub(maxPrice, minPrice);
            // With bili at 0 both adjustments add nothing, so the range stays the raw NEWPRICE
            // maximum and minimum.
            double bili = 0;
            maxPrice += UtilArith.mul(liMaxMin, bili);
            minPrice -= UtilArith.mul(UtilArith.sub(maxPrice, minPrice), bili);

            // A flat series gets a one-percent band each way so liBound has a spread to work with,
            // e.g. 10 becomes 9.9 to 10.1.
            if (maxPrice == minPrice) {
                maxPrice = UtilArith.mul(maxPrice, 1.01);
                minPrice = UtilArith.mul(minPrice, 0.99);

            }
            double bl = 1.1;
            double liBound;
            // liBound is a price whose distance from the center liMax4 covers both extremes.
            // Center above the range: center plus 1.1 times its distance to the minimum, e.g.
            // center 10 and min 9.5 give 10.55. Center below: mirrored using the maximum. Center
            // inside: the farther extreme mirrored across the center, e.g. max 10.8 and min 9.9
            // give 9.2.
            if (liMax4 > maxPrice) {
                liBound = UtilArith.add(liMax4, UtilArith.sub(liMax4, minPrice) * bl);
            } else if (liMax4 < minPrice) {
                liBound = UtilArith.sub(liMax4, UtilArith.sub(maxPrice, liMax4) * bl);
            } else {
                if (Math.abs(UtilArith.sub(maxPrice, liMax4)) > Math.abs(UtilArith.sub(liMax4, minPrice))) {
                    liBound = UtilArith.sub(liMax4, UtilArith.sub(maxPrice, liMax4));
                } else {
                    liBound = UtilArith.add(liMax4, UtilArith.sub(liMax4, minPrice));
                }
            }
            // 设置 Y 轴最大最小值
            double xishu = 0.6;
            // The axis stays centered on liMax4, with a half-height that is the larger of 0.6
            // times the last row's span and the distance to liBound; span 1 and liBound 9.2 give
            // max(0.6, 0.8) = 0.8, an axis from 9.2 to 10.8.
            double liMaxYstr3 = Math.max(liMax5 * xishu, Math.abs(UtilArith.sub(liBound, liMax4)));
            double liMaxYstr4 = liMax4 + liMaxYstr3;
            double liMaxYstr5 = liMax4 - liMaxYstr3;
            //分时图Y轴压缩
            renderer.setYAxisMin(liMaxYstr5);
            renderer.setYAxisMax(liMaxYstr4);

            // Labels go at the axis bottom and top, and after this block at the center price.
            if (decimalFormat != null) {
                renderer.addYTextLabel(liMaxYstr5, decimalFormat.format(liMaxYstr5));
                renderer.addYTextLabel(liMaxYstr4, decimalFormat.format(liMaxYstr4));
            } else {
                renderer.addYTextLabel(liMaxYstr5, Math.round(liMaxYstr5) + "");
                renderer.addYTextLabel(liMaxYstr4, Math.round(liMaxYstr4) + "");
            }
            //中间价
            renderer.addYTextLabel(liMax4, UtilNumber.parseStrHasZero(liMax4 + "", 1));
        }

        renderer.setShowGridY(false);
        renderer.setAxesColor(UtilCommon.mGray);
        renderer.setLabelsColor(UtilCommon.mWhite);
        renderer.setLabelsTextSize(fontSize);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPointSize(5f);
        renderer.setShowLegend(false);

    }


    /***
     * 设置k线图属性
     * @param chartlist 数据集
     * @return XYMultipleSeriesRenderer对象
     */
    public static XYMultipleSeriesRenderer buildKLineRenderer(ArrayList<Map<String, String>> chartlist, String linetype, int numSpa, boolean ifAsc, int mKlinePage) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        setKLineRenderer(renderer, chartlist, linetype, numSpa, ifAsc, mKlinePage);

        return renderer;
    }

    private static void setKLineRenderer(XYMultipleSeriesRenderer renderer, ArrayList<Map<String, String>> chartlist, String linetype, int numSpa, boolean ifAsc, int mKlinePage) {
        int size = chartlist.size();

        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(UtilCommon.mYellow);
        r.setLineWidth(2.6f);
        renderer.addSeriesRenderer(r);

        // Pan and zoom limits keep the x window between 1 and the row count; e.g. 120 rows allow x
        // from 1 to 120.
        double[] mPanLimits = {1, size, 0, 0};

        renderer.setPanLimits(mPanLimits);

        int left = (int) UtilScreen.dpToPx(5);
        int right = (int) UtilScreen.dpToPx(5);

        renderer.setXLabels(0);
        renderer.setZoomRate((float) 3);
        int bottom = UtilScreen.dpToPxInt(2);
        // The volume chart gets yellow Y labels and a top margin of 5; every other code gets red
        // labels and a top margin of 35.
        if (linetype.equals(Constant.LINETYPE_KLINETRENDNUMBER)) {
            renderer.setYLabelsColor(0, UtilCommon.mYellow);
            renderer.setMargins(new int[]{5, left, bottom, right});//上 左 下 右
        } else {
            renderer.setYLabelsColor(0, UtilCommon.mRed);
            renderer.setMargins(new int[]{35, left, bottom, right});//上 左 下 右
        }

        renderer.setZoomLimits(new double[]{1, size, 0, 0});

        // Panning and zooming act on the x axis only.
        renderer.setPanEnabled(true, false);
        renderer.setShowGrid(true);

        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(UtilCommon.mBlack);
        renderer.setAxesColor(UtilCommon.mGray);
        renderer.setLabelsColor(UtilCommon.mGray);
        renderer.setXLabelsColor(UtilCommon.mLight_gray);
        renderer.setLabelsTextSize(fontSize);
        renderer.setYLabelsAlign(Paint.Align.LEFT);
        renderer.setMarginsColor(UtilCommon.mBlack);
        renderer.setShowCustomTextGridY(true);
        renderer.setGridColor(UtilCommon.mGray);

        renderer.setShowLegend(false);
        renderer.setBarSpacing(0.3);
        renderer.setZoomEnabled(true, false);
        if (ifAsc) {
            if (size >= numSpa) {
                // 显示最后 numSpa 个点
                renderer.setXAxisMin(size - numSpa + 1);
                renderer.setXAxisMax(size);
            } else if (size < numSpa && mKlinePage != 1) {
                // With fewer rows than numSpa, on any page, the window still spans 1 to numSpa,
                // leaving its right part empty.
                renderer.setXAxisMin(1);
                renderer.setXAxisMax(numSpa);
            } else {
                renderer.setXAxisMin(1);
                renderer.setXAxisMax(numSpa);
            }

        } else {
            // Descending data always opens at the start, x from 1 to numSpa.
            renderer.setXAxisMin(1);
            renderer.setXAxisMax(numSpa);
        }

        renderer.setYLabels(0);

    }


}

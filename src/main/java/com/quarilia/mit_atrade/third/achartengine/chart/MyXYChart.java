package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.third.achartengine.model.Point;
import com.quarilia.mit_atrade.third.achartengine.model.SeriesSelection;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.BasicStroke;
import com.quarilia.mit_atrade.third.achartengine.renderer.SimpleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.util.MathHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Subclasses supply the actual series painting and hit areas through the abstract drawSeries,
 * clickableAreasForPoints, getChartType and getHalfDiffXBar. This class owns the layout, the
 * coordinate mapping, labels and K-line extras.
 */
public abstract class MyXYChart extends MyAbstractChart {
    private static final String TAG = "MyXYChart";
    /**
     * Series source for every draw. The largest scale number among its series decides how many Y
     * scales draw allocates, and series index i is paired with series i of every other dataset
     * field.
     */
    public XYMultipleSeriesDataset mDataset;
    /**
     * 点击区域
     */
    private Map<Integer,List<ClickableArea>> clickableAreas = new HashMap<Integer,List<ClickableArea>>();
    /**
     * Supplies margins, colours, axis limits, label text and zoom limits. drawKline and
     * drawXYTextLabel also write axis limits and custom labels back into it.
     */
    protected XYMultipleSeriesRenderer mRenderer;
    /**
     * Ratio of height to width, computed in draw and used by transform to squash or stretch the
     * canvas when it is rotated.
     */
    private float mScale;
    /**
     * Half the difference between width and height, made negative when height is less than width.
     * transform shifts by this amount so the rotated plot stays centred.
     */
    private float mTranslate;
    /**
     * Pivot point for the rotation applied by transform; it is recomputed on each draw.
     */
    private Point mCenter;
    /**
     * Plot rectangle from the last draw, reused to avoid allocation. toRealPoint and toScreenPoint
     * map through it, and they return their input unchanged while it is still null.
     */
    private Rect mScreenR;

    /**
     * High/low data for K-line mode. Its series i is read alongside mDataset series i, and its X
     * range feeds kminX/kmaxX in draw.
     */
    public XYMultipleSeriesDataset mMaxAndMinPriceKdataset;
    /**
     * Y keys of the custom labels placed during the previous draw. drawKline and drawXYTextLabel
     * remove labels at these keys before adding new ones, so stale labels do not pile up on the
     * renderer.
     */
    private double yoldMAX=0;
    private double yoldmiddle=0;
    private double yoldMIN=0;
    //以前X轴坐标
    private double xoldMAX =0;
    /**
     * X keys of the custom time labels added by drawXYTextLabel, removed again on its next call.
     */
    private double xoldMIN=0;
    //5移动平均
    public XYMultipleSeriesDataset	m5MobileData;
    //10移动平均
    public XYMultipleSeriesDataset	m10MobileData;
    //20移动平均
    public XYMultipleSeriesDataset	m20MobileData;
    //30移动平均
    public XYMultipleSeriesDataset	m30MobileData;
    // 绘制类型,"2"为K线
    private String mDrawType;
    /**
     * One four-slot array per scale holding minX, maxX, minY and maxY as widened from data.
     * toRealPoint and toScreenPoint use these values whenever the renderer has not fixed every
     * bound.
     */
    private final Map<Integer, double[]> mCalcRange = new HashMap<Integer, double[]>();// 为每个scale存放计算出的最大最小值
    /**
     * Rows read by key ("HIGHPRICE", "LOWPRICE", "HQTIME"). They are indexed by an integer X key
     * minus one, so an X key of 1 maps to row 0.
     */
    protected ArrayList<Map<String, String>> mKLineArrayList = new ArrayList<Map<String, String>>();


    /**
     * Leaves the dataset and renderer null. setDatasetRenderer must be called before draw, which
     * dereferences both at once.
     */
    protected MyXYChart() {
    }

    /**
     * Builds a new XY chart instance.
     *
     * @param dataset the multiple series dataset
     * @param renderer the multiple series renderer
     * @param type the type
     */
    public MyXYChart(XYMultipleSeriesDataset dataset,XYMultipleSeriesDataset kMaxAndMinPricedataset,XYMultipleSeriesDataset k5dat,XYMultipleSeriesDataset k10dat,XYMultipleSeriesDataset k20dat,XYMultipleSeriesDataset k30dat,
                     ArrayList<Map<String, String>> mapList,XYMultipleSeriesRenderer renderer, MyBarChart.Type type, String lineType) {
        // All five extra datasets must hold a series at every index mDataset has, because draw and
        // drawKline fetch series i from each of them in K-line mode.
        mDataset = dataset;
        mRenderer = renderer;
        mMaxAndMinPriceKdataset = kMaxAndMinPricedataset;
        m5MobileData = k5dat;
        m10MobileData = k10dat;
        m20MobileData = k20dat;
        m30MobileData = k30dat;
        mKLineArrayList = mapList;
        // The draw type picks layout and label branches throughout the class; a null here is read
        // back as "0" by getmDrawType.
        setmDrawType(lineType);
    }

    /**
     * Builds a new XY chart instance.
     *
     * @param dataset the multiple series dataset
     * @param renderer the multiple series renderer
     */
    public MyXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        // No draw type is stored, so getmDrawType later turns it into "0".
        mDataset = dataset;
        mRenderer = renderer;
    }

    /**
     * Same as the two-argument form, plus a draw type that selects the bottom margin, label
     * styling and K-line handling.
     */
    public MyXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,String drawType) {
        mDataset = dataset;
        mRenderer = renderer;
        setmDrawType(drawType);
    }

    /**
     * The row list is needed whenever drawXYTextLabel runs (draw types other than "0" and "1"),
     * because it reads time labels from it.
     */
    public MyXYChart(XYMultipleSeriesDataset dataset,ArrayList<Map<String, String>> mapList, XYMultipleSeriesRenderer renderer,String drawType) {
        mDataset = dataset;
        mRenderer = renderer;
        mKLineArrayList = mapList;
        setmDrawType(drawType);
    }

    /**
     * Sets the chart dataset and renderer.
     *
     * @param dataset the dataset
     * @param renderer the multiple series renderer
     */
    protected void setDatasetRenderer(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        // Replaces both references together; the next draw picks them up, and no cached range or
        // clickable area is cleared here.
        mDataset = dataset;
        mRenderer = renderer;
    }

    /**
     * Draws the chart in the given box. Layout and ranges come first, then axis lines and dashed
     * guide lines, then each series' points and clickable areas, then margin backgrounds over any
     * overflow, then labels, titles and legend.
     */
    @Override
    public void draw(final Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(mRenderer.isAntialiasing());
        // Legend height is capped at a fifth of the chart height. When the legend is fitted and
        // shown, drawLegend is asked to measure it before the bottom edge is fixed.
        int legendSize = getLegendSize(mRenderer, height / 5, mRenderer.getAxisTitleTextSize());

        // 确定绘图区域的上.左.右边界
        int[] margins = mRenderer.getMargins();
        // Margins are read in top, left, bottom, right order. For example, x=0, y=0, width=480 and
        // margins {20,30,10,20} give left=30, top=20 and right=460.
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];

        int sLength = mDataset.getSeriesCount();
        // Series titles are collected once and shared by the measuring and the final legend calls.
        String[] titles = new String[sLength];// 显示的多系列名称集合

        for (int i = 0; i < sLength; i++) {
            titles[i] = mDataset.getSeriesAt(i).getTitle();
        }// for
        if (mRenderer.isFitLegend() && mRenderer.isShowLegend()) {
            legendSize = drawLegend(canvas, mRenderer, titles, left, right, y, width, height, legendSize, paint,
                    true);
        }// if.如果需要显示自适应的legend.
        // How much room the legend takes depends on the draw type. With y=0, height=300, bottom
        // margin 10 and legend 50: types "0" and "2" give bottom=290, type "1" gives 290-40=250,
        // and any other type gives 240.
        int bottom = 0;
        // K线的底部长度会变
        if ("0".equals(getmDrawType())) {
            bottom = y + height - margins[2];
        } else if ("1".equals(getmDrawType())) {
            bottom = ((y + height) - margins[2]) - (legendSize * 4 / 5);
        } else if ("2".equals(getmDrawType())) {
            bottom = y + height - margins[2];
        } else {
            bottom = y + height - margins[2] - legendSize;
        }

        // The rectangle is stored before any rotation, so toRealPoint and toScreenPoint work in
        // unrotated plot coordinates.
        if (mScreenR == null) {
            mScreenR = new Rect();
        }
        mScreenR.set(left, top, right, bottom);
        // 画所有的背景
        drawBackground(mRenderer, canvas, x, y, width, height, paint, false, 0xFF000000);

        // When any of these conditions holds, the paint is switched to the renderer's explicit
        // Typeface if one is set, and otherwise to one created from the renderer's typeface name
        // and style.
        if (paint.getTypeface() == null
                || (mRenderer.getTextTypeface() != null && paint.getTypeface().equals(mRenderer.getTextTypeface()))
                || !paint.getTypeface().toString().equals(mRenderer.getTextTypefaceName())
                || paint.getTypeface().getStyle() != mRenderer.getTextTypefaceStyle()) {
            if (mRenderer.getTextTypeface() != null) {
                paint.setTypeface(mRenderer.getTextTypeface());
            } else {
                paint.setTypeface(Typeface.create(mRenderer.getTextTypefaceName(), mRenderer.getTextTypefaceStyle()));
            }
        }
        Orientation or = mRenderer.getOrientation();
        // In vertical orientation the plot gains height (legend minus 20 pixels) and loses the
        // legend's width on the right.
        if (or == Orientation.VERTICAL) {
            bottom += legendSize - 20;
            right -= legendSize;
        }
        int angle = or.getAngle();
        boolean rotate = angle == 90;// 是否旋转90度
        // Example: width 400 and height 300 give mScale=0.75 and mTranslate=50, which becomes -50
        // because the scale is below 1.
        float realWidth = width;
        mScale = (float) (height + 0) / realWidth;
        mTranslate = Math.abs(width - height) / 2;
        if (mScale < 1) {
            mTranslate *= -1;
        }
        mCenter = new Point((x + width) / 2, (y + height) / 2);// 旋转变换的中心位置
        // Only a 90-degree orientation rotates the canvas. Every return path below undoes this
        // with an inverse transform, so the caller gets its canvas state back.
        if (rotate) {
            transform(canvas, angle, false);
        }
        // With no series, maxScale stays at -Integer.MAX_VALUE, so scalesCount is negative and
        // draw returns early after undoing the rotation.
        int maxScale = -Integer.MAX_VALUE;
        for (int i = 0; i < sLength; i++) {
            maxScale = Math.max(maxScale, mDataset.getSeriesAt(i).getScaleNumber());
        }
        int scalesCount = maxScale + 1;
        if (scalesCount < 0) {
            if (rotate) {
                transform(canvas, angle, true);
            }
            return;
        }
        // 每个scale的范围
        double[] minX = new double[scalesCount];
        double[] maxX = new double[scalesCount];
        double[] minY = new double[scalesCount];
        double[] maxY = new double[scalesCount];
        boolean[] isMinX = new boolean[scalesCount];
        boolean[] isMaxX = new boolean[scalesCount];
        boolean[] isMinY = new boolean[scalesCount];
        boolean[] isMaxY = new boolean[scalesCount];
        // K线的范围
        double[] kminX = new double[scalesCount];
        double[] kmaxX = new double[scalesCount];
        double[] kminY = new double[scalesCount];
        double[] kmaxY = new double[scalesCount];
        for (int i = 0; i < scalesCount; i++) {
            // 获取X,Y的最大值和最小值
            minX[i] = mRenderer.getXAxisMin(i);
            maxX[i] = mRenderer.getXAxisMax(i);
            minY[i] = mRenderer.getYAxisMin(i);
            maxY[i] = mRenderer.getYAxisMax(i);
            isMinX[i] = mRenderer.isMinXSet(i);
            isMaxX[i] = mRenderer.isMaxXSet(i);
            isMinY[i] = mRenderer.isMinYSet(i);
            isMaxY[i] = mRenderer.isMaxYSet(i);
            //K线显示
            if ("2".equals(getmDrawType())){
                kminX[i] = mRenderer.getXAxisMin(i);
                kmaxX[i] = mRenderer.getXAxisMax(i);
                kminY[i] = mRenderer.getYAxisMin(i);
                kmaxY[i] = mRenderer.getYAxisMax(i);
            }

            // The cached range array for a scale is created once and reused on later draws, so
            // getCalcRange keeps the values from the previous draw until they are overwritten.
            if (mCalcRange.get(i) == null) {
                mCalcRange.put(i, new double[4]);
            }
        }// for,把每个Y轴的值都初始化好

        // Only bounds the renderer has not fixed are widened from data. The renderer's current
        // value is the starting point, so this pass can enlarge a range but cannot shrink it.
        // Empty series are skipped before their min/max is read.
        for (int i = 0; i < sLength; i++) {// 每条折线
            XYSeries series = mDataset.getSeriesAt(i);
            XYSeries kseries = null;
            //获取k线数据
            if ("2".equals(getmDrawType())){
                // In K-line mode the high/low series at the same index widens the separate
                // kmin/kmax arrays, which drawKline later uses to select its ranges.
                kseries= mMaxAndMinPriceKdataset.getSeriesAt(i);
            }
            int scale = series.getScaleNumber();
            if (series.getItemCount() == 0) {
                continue;
            }
            if (!isMinX[scale]) {
                double moreMinX = series.getMinX();// 获取最小X
                minX[scale] = Math.min(minX[scale], moreMinX);
                mCalcRange.get(scale)[0] = minX[scale];
                if (null != kseries && "2".equals(getmDrawType())){
                    // 获取K线最小X
                    double kcandleMinX = kseries.getMinX();
                    kminX[scale] = Math.min(kminX[scale], kcandleMinX);
                }
            }
            if (!isMaxX[scale]) {
                double moreMaxX = series.getMaxX();// 获取最大X
                maxX[scale] = Math.max(maxX[scale], moreMaxX);
                mCalcRange.get(scale)[1] = maxX[scale];
                if (null != kseries && "2".equals(getmDrawType())){
                    // 获取K线最大X
                    double kcandleMaxX = kseries.getMaxX();
                    kmaxX[scale] = Math.max(kmaxX[scale], kcandleMaxX);
                }
            }
            if (!isMinY[scale]) {
                double moreMinY = series.getMinY();// 获取最小Y
                // Y extremes are cast to float before comparison, so very large or very precise
                // values are rounded to float precision here.
                minY[scale] = Math.min(minY[scale], (float) moreMinY);
                mCalcRange.get(scale)[2] = minY[scale];
                if (null != kseries && "2".equals(getmDrawType())){
                    // 获取K线最小y
                    double kcandleMinY = kseries.getMinY();
                    kminY[scale] = Math.min(kminY[scale], (float) kcandleMinY);
                }
            }
            if (!isMaxY[scale]) {
                double moreMaxY = series.getMaxY();// 获取最大Y
                maxY[scale] = Math.max(maxY[scale], (float) moreMaxY);
                mCalcRange.get(scale)[3] = maxY[scale];
                if (null != kseries && "2".equals(getmDrawType())){
                    // 获取K线最大Y
                    double kcandleMaxY = kseries.getMaxY();
                    kmaxY[scale] = Math.max(kmaxY[scale], (float) kcandleMaxY);
                }
            }

        }

        // X spacing divides by range+1, which gives every integer X its own slot. With left=30,
        // right=460, minX=1 and maxX=42, that is 430/42, about 10.24 px per unit. A zero range
        // leaves the factor at 0, which puts every point at left.
        double[] xPixelsPerUnit = new double[scalesCount];// x轴每单位的像素
        double[] yPixelsPerUnit = new double[scalesCount];// y轴每单位的像素
        for (int i = 0; i < scalesCount; i++) {
            double ranX = maxX[i] - minX[i];
            if (ranX != 0) {
                xPixelsPerUnit[i] = (right - left) / ((maxX[i] - minX[i])+1);
            }
            double ranY = maxY[i] - minY[i];
            if (ranY != 0) {
                // Y spacing leaves a 2-pixel allowance. With bottom=290, top=20, minY=100 and
                // maxY=127, it is 268/27, about 9.93 px per unit. A flat series (zero range)
                // leaves 0, which puts every value on bottom.
                yPixelsPerUnit[i] = (float) (((bottom - top)-2) / (maxY[i] - minY[i]));
            }
            // Scales after the first share scale 0's X range and spacing, so every series lines up
            // on one X axis.
            if (i > 0) {
                xPixelsPerUnit[i] = xPixelsPerUnit[0];
                minX[i] = minX[0];
                maxX[i] = maxX[0];
            }
        }
        // 是否显示标签
        boolean hasLabels = mRenderer.isShowLabels();
        boolean hasGridX = mRenderer.isShowGridX();
        //显示自定义Y轴刻度
        boolean hasGridTextY = mRenderer.isShowCustomTextGridY();
        // Draws horizontal guide lines at the renderer's custom Y label positions when custom Y
        // grid text is enabled. Except in type "0", every label but the last gets a dashed line on
        // a separate Paint. The last label, and all labels in type "0", get a solid line drawn
        // with the shared paint. Labels outside the current Y range are skipped.
        if (hasLabels) {
            paint.setColor(mRenderer.getLabelsColor());

            for (int i = 0; i < scalesCount; i++) {
                Double[] ylabels = MathHelper.arraySort(mRenderer.getYTextLabelLocations(i));
                for (int j = 0; j < ylabels.length; j++) {
                    Double label = ylabels[j];

                    if(j!=ylabels.length - 1 && !"0".equals(getmDrawType())){
                        if (minY[i] <= label && label <= maxY[i]) {
                            float yLabel = (float) (bottom - yPixelsPerUnit[i] * (label - minY[i]));
                            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                            p.reset();
                            p.setStyle(Style.STROKE);
                            p.setColor(UtilCommon.mGray);
                            paint.setTextAlign(mRenderer.getYLabelsAlign(i));
                            p.setStrokeWidth(2);
                            p.setPathEffect(new DashPathEffect(new float[] { 8, 8, 8,8},1));
                            if (hasGridTextY)
                            {
                                Path path = new Path();
                                path.moveTo(left, yLabel);
                                path.lineTo((float)right, yLabel);
                                canvas.drawPath(path, p);
                                paint.setPathEffect(new DashPathEffect(new float []{0,0,},0));
                            }
                        }
                    } else if (minY[i] <= label && label <= maxY[i]){
                        float yLabel = (float) (bottom - yPixelsPerUnit[i] * (label - minY[i]));
                        paint.setTextAlign(mRenderer.getYLabelsAlign(i));
                        if (hasGridTextY)
                        {
                            paint.setStyle(Style.STROKE);
                            paint.setColor(UtilCommon.mGray);
                            paint.setStrokeWidth(2);
                            canvas.drawLine(left, yLabel, right, yLabel, paint);
                        }
                    }
                }
            }// for
        }// if

        // 是否显示坐标轴
        if (mRenderer.isShowAxes()) {
            paint.setColor(mRenderer.getXAxisColor());
            paint.setStrokeWidth(2.6f);
            canvas.drawLine(left, (float) bottom, (float) right, (float) bottom, paint);
            paint.setColor(mRenderer.getYAxisColor());
            boolean rightAxis = false;
            for (int i = 0; i < scalesCount && !rightAxis; i++) {
                rightAxis = mRenderer.getYAxisAlign(i) == Align.RIGHT;
            }
            if (or == Orientation.HORIZONTAL) {
                canvas.drawLine(left, (float) top, left, (float) bottom, paint);
                canvas.drawLine(right, (float) top, (float) right, (float) bottom, paint);
                if (rightAxis) {
                    canvas.drawLine(right, (float) top, right, (float) bottom, paint);
                }
            } else if (or == Orientation.VERTICAL) {
                canvas.drawLine(right, (float) top, (float) right, (float) bottom, paint);
            }
        }

        // Replaced on every draw, so hit-testing reflects only the latest frame. Each series' list
        // is registered before it is filled, so a series whose range is empty still has an (empty)
        // entry.
        clickableAreas = new HashMap<Integer,List<ClickableArea>>();
        // 编写每个点
        for (int i = 0; i < sLength; i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            XYSeries kseries = null;
            //获取k线数据
            if ("2".equals(getmDrawType())){
                kseries= mMaxAndMinPriceKdataset.getSeriesAt(i);
            }
            int scale = series.getScaleNumber();
            if (series.getItemCount() == 0) {
                continue;
            }
            // The cast requires every series renderer in the multiple renderer to be an
            // XYSeriesRenderer.
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
            ArrayList<Float> points = new ArrayList<Float>();
            ArrayList<Float> kpoints = null;
            ArrayList<Float> k5points = null;
            ArrayList<Float> k10points = null;
            ArrayList<Float> k20points = null;
            ArrayList<Float> k30points = null;
            //k线显示
            if ("2".equals(getmDrawType())){
                kpoints = new ArrayList<Float>();
                k5points = new ArrayList<Float>();
                k10points = new ArrayList<Float>();
                k20points = new ArrayList<Float>();
                k30points = new ArrayList<Float>();
            }
            List<Double> pointLabl=new ArrayList<Double>();
            /**
             * 获取那条线对应底部的坐标
             */
            float yAxisValue = Math.min(bottom, (float)(bottom+ yPixelsPerUnit[scale] * minY[scale]));
            LinkedList<ClickableArea> clickableArea=new LinkedList<ClickableArea>();
            clickableAreas.put(i, clickableArea);
            SortedMap<Double, Double> range;

            // Holding the series lock keeps its data unchanged between reading the range,
            // resolving indices and reading Y values for chart text.
            synchronized (series) // 同步整条折线
            {
                /**
                 *range是一个有序Map集合
                 *对K线type类型进行特殊判断
                 */
                if ("2".equals(getmDrawType())){
                    // K-line mode asks getRange with the flag set to true; other types pass false.
                    range = series.getRange(minX[scale], maxX[scale], true);
                }else {
                    range = series.getRange(minX[scale], maxX[scale], false);
                }
                int returStrfirst=-1; //开始角标

              // A series with nothing in the visible X window is skipped, so it contributes no
              // drawing or labels.
              if (range.isEmpty()) {
                  continue;
              }
              // The integer part of the first and last X keys is taken by cutting Double.toString
              // at the dot. For example, 12.0 gives "12" and then 12. These values index the row
              // list in drawXYTextLabel and drawKLineSeries.
              String firstkey =   range.firstKey().toString(); //开始角标
              String lastkey =  range.lastKey().toString(); //结束角标
                  //开始角标
              String firststrkey = firstkey.substring(0 , firstkey.indexOf("."));
             int firstInt = Integer.valueOf(firststrkey);
             //结束角标
                String laststrkey = lastkey.substring(0 ,lastkey.indexOf("."));
                int lastInt = Integer.valueOf(laststrkey);

                // The min/max of visible Y values is tracked only in type "3". In other types 0
                // and Double.MAX_VALUE are passed on, and in type "2" drawKline widens them from
                // its own data.
                double yMAX=0;
                double yMIN=Double.MAX_VALUE;
                for (Map.Entry<Double, Double> entry : range.entrySet()) { // 点进入图中
                    double xValue = entry.getKey();
                    double yValue = entry.getValue();
                    /**
                     * 获取y最大值和最小值
                     */
                    if (null != range && "3".equals(getmDrawType())){
                        if (yMAX<yValue){
                            yMAX=yValue;
                        }
                        if (yMIN>yValue){
                            yMIN=yValue;
                        }
                    }

                    // Index within the series of the first point in the current segment.
                    // Subclasses and drawChartValuesText add a point's position to it to get back
                    // to series indices. It resets to -1 after each null break.
                    if ((returStrfirst < 0) && (!isNullValue(yValue) || isRenderNullValues())) {
                        returStrfirst = series.getIndexForKey(xValue);
                    }

                    // Raw X,Y values are kept alongside the pixel list, in the same order, for
                    // building the clickable areas.
                    pointLabl.add(entry.getKey());
                    pointLabl.add(entry.getValue());
                    if (!isNullValue(yValue)) {
                        // X is centred in its slot. With left=30, 10 px/unit, minX=1 and x=3, that
                        // gives 30+20+5=55. Y counts up from bottom, so with 9.93 px/unit,
                        // minY=100 and y=110, it lands at 290-99.3=190.7.
                        points.add((float)( left +xPixelsPerUnit[scale]*(xValue-minX[scale])+xPixelsPerUnit[scale]/2));
                        points.add((float) (bottom- yPixelsPerUnit[scale] * (yValue - minY[scale])));
                    } else if (isRenderNullValues()) {
                        points.add(
                                (float) (left + xPixelsPerUnit[scale] * (xValue - minX[scale])+xPixelsPerUnit[scale]/2));
                        points.add((float) (bottom - yPixelsPerUnit[scale] * (-minY[scale])));
                    } else {
                        if (points.size() > 0) {
                            drawSeries(series, canvas, paint, points, seriesRenderer, yAxisValue, i, or,
                                    returStrfirst);
                            clickableArea.addAll(Arrays.asList(clickableAreasForPoints(points, pointLabl, yAxisValue, i, returStrfirst)));
                            points.clear();
                            pointLabl.clear();
                            returStrfirst = -1;
                        }
                        clickableArea.add(null);
                    }
                }
                // For types other than "0" and "1", the axis labels are reset from this series'
                // range. In type "2", drawKline then replaces the Y labels again but leaves the X
                // labels set here.
                if (null != range  && !"0".equals(getmDrawType()) && !"1".equals(getmDrawType())){
                    drawXYTextLabel(yMAX,yMIN,range,scale,firstInt,lastInt);
                }
                // Must run before drawKLineSeries below, because it fills kpoints and the four
                // moving-average lists that are drawn there.
                if ("2".equals(getmDrawType())){
                    /**
                     * K线图和平移线
                     */
                    drawKline(canvas,kminX,kmaxX, series, kseries, yMAX,  yMIN, kpoints, k5points,k10points,k20points,k30points,
                            left, bottom, xPixelsPerUnit, minX, kminY, minY, yPixelsPerUnit, returStrfirst,i);
                }
                // Annotation positions come from this series, while in K-line mode the text comes
                // from the high/low series at the same index. Unlike data points, annotation X
                // gets no half-slot offset.
                int length = series.getAnnotationCount();
                if (length > 0) {
                    paint.setColor(seriesRenderer.getAnnotationsColor());
                    paint.setTextSize(seriesRenderer.getAnnotationsTextSize());
                    paint.setTextAlign(seriesRenderer.getAnnotationsTextAlign());
                    Rect bound = new Rect();
                    // K线时取K线数据的注释,否则取当前折线的注释
                    XYSeries annotationSeries = kseries != null ? kseries : series;
                    for (int j = 0; j < length; j++) {
                        float xS =(float)( left +xPixelsPerUnit[scale]*(series.getAnnotationX(j)-minX[scale]));
                        float yS =(float)( bottom- yPixelsPerUnit[scale] * (series.getAnnotationY(j) - minY[scale]));
                        paint.getTextBounds(series.getAnnotationAt(j), 0, series.getAnnotationAt(j).length(), bound);
                        // The text is drawn when it has positive measured width and its anchor
                        // lies above the canvas bottom.
                        if (xS < (xS + bound.width())    && (yS <canvas.getHeight())) {
                            Log.e(TAG, "647:"+annotationSeries.getAnnotationAt(j));
                            drawString(canvas, annotationSeries.getAnnotationAt(j), xS  , yS, paint);
                        }
                    }
                }
                // Flushes the last segment, which is still pending when the range ends on a
                // non-null value.
                if (points.size() > 0) {
                    drawSeries(series, canvas, paint, points, seriesRenderer, yAxisValue, i, or, returStrfirst);
                    if ("2".equals(getmDrawType())){
                        // Candles are drawn over the main series from the same pixel points,
                        // paired with kpoints by position.
                        drawKLineSeries(series, canvas, paint, points,kpoints, seriesRenderer, yAxisValue, i, or, returStrfirst,realWidth,firstInt);

                        //5移动平均线
                        paint.setColor(0xEEC9C9CA);
                        // drawKModileLineSeries does not set a colour itself, so each
                        // moving-average list is drawn in the colour set just before its call.
                        drawKModileLineSeries(series, canvas, paint, k5points, seriesRenderer, yAxisValue, i, or, returStrfirst);
                        //10移动平均线
                        paint.setColor(0xEEC9C90A);
                        drawKModileLineSeries(series, canvas, paint, k10points, seriesRenderer, yAxisValue, i, or, returStrfirst);
                        //20移动平均线
                        paint.setColor(0xEEC909CA);
                        drawKModileLineSeries(series, canvas, paint, k20points, seriesRenderer, yAxisValue, i, or, returStrfirst);
                        //30移动平均线
                        paint.setColor(0xEE38C90A);
                        drawKModileLineSeries(series, canvas, paint, k30points, seriesRenderer, yAxisValue, i, or, returStrfirst);
                    }
                    // The areas are added after drawing, in point order, so their positions in the
                    // list line up with pointLabl and the series indices.
                    clickableArea.addAll(Arrays.asList(clickableAreasForPoints(points, pointLabl, yAxisValue, i, returStrfirst)));
                }
            }
        }// for


        // Margin backgrounds are painted after the series, so anything drawn outside the plot
        // rectangle is covered: first below bottom, then above top, then the side margins for the
        // orientation.
        drawBackground(mRenderer, canvas, x, bottom, width, height - bottom, paint, true,
                mRenderer.getMarginsColor());
        drawBackground(mRenderer, canvas, x, y, width, margins[0], paint, true, mRenderer.getMarginsColor());
        if (or == Orientation.HORIZONTAL) {
            drawBackground(mRenderer, canvas, x, y, left - x, height - y, paint, true, mRenderer.getMarginsColor());
            drawBackground(mRenderer, canvas, right, y, margins[3], height - y, paint, true,
                    mRenderer.getMarginsColor());
        } else if (or == Orientation.VERTICAL) {
            drawBackground(mRenderer, canvas, right, y, width - right, height - y, paint, true,
                    mRenderer.getMarginsColor());
            drawBackground(mRenderer, canvas, x, y, left - x, height - y, paint, true, mRenderer.getMarginsColor());
        }
        // X labels use scale 0's range only, since every scale shares it. Y labels are computed
        // per scale.
        if (hasLabels || hasGridX) {
            List<Double> xLabels = getValidLabels(getXLabels(minX[0], maxX[0], mRenderer.getXLabels())); // 获取X坐标计步
            Map<Integer, List<Double>> allYLabels = getYLabels(minY, maxY, scalesCount);
            if (hasLabels) {
                paint.setColor(mRenderer.getXLabelsColor());
                paint.setTextSize(mRenderer.getLabelsTextSize());
                paint.setTextAlign(mRenderer.getXLabelsAlign());
            }
            // Numeric X labels and grid come first, and drawXLabels then adds the renderer's
            // custom X text labels.
            drawXLabels(xLabels, mRenderer.getXTextLabelLocations(), canvas, paint, left, top, width, bottom,
                    xPixelsPerUnit[0], minX[0], maxX[0]);
            drawYLabels(allYLabels, canvas, paint, scalesCount, left, right, bottom, yPixelsPerUnit, minY);
            if (hasLabels) {
                // Draws the renderer's custom Y text labels, with the per-type colours and
                // offsets, over the numeric Y labels.
                showLabels(canvas, yPixelsPerUnit, minY, maxY, left, right, bottom, width, scalesCount, paint);
                paint.setColor(mRenderer.getLabelsColor());
                float axisTitleTextSize = mRenderer.getAxisTitleTextSize();
                paint.setTextSize(axisTitleTextSize);
                paint.setTextAlign(Align.CENTER);
                // In horizontal orientation, the X title sits under the X labels, Y titles are
                // rotated -90 degrees at the left or right edge depending on axis alignment, and
                // the chart title goes at the top.
                if (or == Orientation.HORIZONTAL) {
                    drawText(canvas, mRenderer.getXTitle(), x + width / 2, bottom + mRenderer.getLabelsTextSize() * 4
                            / 3 + mRenderer.getXLabelsPadding() + axisTitleTextSize, paint, 0);
                    for (int i = 0; i < scalesCount; i++) {
                        if (mRenderer.getYAxisAlign(i) == Align.LEFT) {
                            drawText(canvas, mRenderer.getYTitle(i), x + axisTitleTextSize, y + height / 2, paint, -90);
                        } else {
                            drawText(canvas, mRenderer.getYTitle(i), x + width, y + height / 2,
                                    paint, -90);
                        }
                    }

                    paint.setTextSize(mRenderer.getChartTitleTextSize());
                    drawText(canvas, mRenderer.getChartTitle(), x + width / 2, y + mRenderer.getChartTitleTextSize(),
                            paint, 0);
                } else if (or == Orientation.VERTICAL) {
                    drawText(canvas, mRenderer.getXTitle(), x + width / 2, y + height - axisTitleTextSize
                            + mRenderer.getXLabelsPadding(), paint, -90);
                    drawText(canvas, mRenderer.getYTitle(), right+20, y + height / 2, paint, 0);

                    paint.setTextSize(mRenderer.getChartTitleTextSize());
                    drawText(canvas, mRenderer.getChartTitle(), x + axisTitleTextSize, top + height / 2, paint, 0);
                }
            }// if.是否显示名称
        }


        // In vertical orientation the rotation is undone around the legend so the legend is drawn
        // upright, then reapplied so the final inverse below still balances the rotation made
        // earlier.
        if (or == Orientation.HORIZONTAL) {
            drawLegend(canvas, mRenderer, titles, left, right, y + (int) mRenderer.getXLabelsPadding(), width, height,
                    legendSize, paint, false);
        } else if (or == Orientation.VERTICAL) {
            transform(canvas, angle, true);
            drawLegend(canvas, mRenderer, titles, left, right, y + (int) mRenderer.getXLabelsPadding(), width, height,
                    legendSize, paint, false);
            transform(canvas, angle, false);

        }// else
        if (rotate) {
            transform(canvas, angle, true);
        }
    }// draw

    /**
     * 绘制所有y的分类标签
     */
    private void showLabels(final Canvas canvas,double[] yPixelsPerUnit, double[] minY, double maxY[],
                            int left,int right, int bottom, int width, int scalesCount, Paint paint) {
        // Draws the renderer's custom Y text labels in sorted order for each scale. intLeft counts
        // the labels drawn so far in a scale, and the first few get type-specific colours and
        // shifts.
        paint.setColor(mRenderer.getLabelsColor());
        Orientation or = mRenderer.getOrientation();
        mRenderer.getMargins();
        boolean showTickMarks = mRenderer.isShowTickMarks();
        // 每个Y轴的数据集
        for (int i = 0; i < scalesCount; i++) {
            Align yAlign = mRenderer.getYAxisAlign(i);
            Double[] ylabels = MathHelper.arraySort(mRenderer.getYTextLabelLocations(i));
            int intLeft=0;
            // 每个数据
            for (Double label : ylabels) {
                // Labels outside the scale's current Y range are skipped and do not advance
                // intLeft.
                if (minY[i] <= label && label <= maxY[i]) {
                    float yLabel = (float) (bottom - yPixelsPerUnit[i] * (label - minY[i]));

                    String text = mRenderer.getYTextLabel(label, i);
                    paint.setColor(mRenderer.getYLabelsColor(i));
                    paint.setTextAlign(mRenderer.getYLabelsAlign(i));
                    if (or == Orientation.HORIZONTAL) {
                        if (yAlign == Align.LEFT) {
                            if (showTickMarks) {
                                canvas.drawLine((float) (left + getLabelLinePos(yAlign)), yLabel, left, yLabel, paint);
                            }
                            // m1_1 is ascent minus descent, which is negative, so subtracting it
                            // moves text down. With ascent -20 and descent 5, m1_1 is -25, and
                            // subtracting m1_1/2 lowers the text by 12.5 px. angle here is the
                            // label's measured width plus 4 pixels.
                            float m1_1 = paint.ascent()-paint.descent();
                            int angle = (int) paint.measureText(text, 0, text.length())+4;
                            // In type "1", the first two labels are drawn in yellow and moved
                            // right by their own width. The second is lowered by the full text
                            // height, the first by half. Later labels use the default position and
                            // colour.
                            if("1".equals(getmDrawType())){
                                paint.setColor(UtilCommon.mYellow);
                                switch ((intLeft++)){
                                    case 0:
                                        drawText(canvas, text,left - mRenderer.getYLabelsPadding() + angle,yLabel- mRenderer.getYLabelsVerticalPadding()-m1_1 / 2,paint, mRenderer.getYLabelsAngle());
                                        break;
                                    case 1:
                                        drawText(canvas, text,left - mRenderer.getYLabelsPadding()+ angle,yLabel - mRenderer.getYLabelsVerticalPadding()-m1_1,paint, mRenderer.getYLabelsAngle());
                                        break;
                                    default:
                                        paint.setColor(mRenderer.getYLabelsColor(i));
                                        drawText(canvas, text,left - mRenderer.getYLabelsPadding(),yLabel - mRenderer.getYLabelsVerticalPadding(), paint,mRenderer.getYLabelsAngle());
                                        break;
                                }
                            }else if("0".equals(getmDrawType())){
                                switch (intLeft++){
                                    case 0:
                                        paint.setColor(UtilCommon.mGreen);//绿色
                                        drawText(canvas, text,left - mRenderer.getYLabelsPadding()+ angle,yLabel - mRenderer.getYLabelsVerticalPadding(),paint, mRenderer.getYLabelsAngle());
                                        break;
                                    case 1:
                                        paint.setColor(UtilCommon.mMarketWhite);
                                        drawText(canvas, text,left - mRenderer.getYLabelsPadding() + angle,yLabel - mRenderer.getYLabelsVerticalPadding(), paint,mRenderer.getYLabelsAngle());
                                        break;
                                    case 2:
                                        paint.setColor(UtilCommon.mRed);//红
                                        drawText(canvas,text,left - mRenderer.getYLabelsPadding()+angle,yLabel - mRenderer.getYLabelsVerticalPadding()-m1_1,paint, mRenderer.getYLabelsAngle());
                                        break;
                                    default:
                                        paint.setColor(mRenderer.getYLabelsColor(i));
                                        drawText(canvas, text,left - mRenderer.getYLabelsPadding(),yLabel - mRenderer.getYLabelsVerticalPadding(),paint, mRenderer.getYLabelsAngle());
                                        break;
                                }
                            }else if ("2".equals(getmDrawType())){
                                switch (intLeft++){
                                    case 0:
                                        paint.setColor(mRenderer.getYLabelsColor(i));
                                        drawText(canvas, text,left - mRenderer.getYLabelsPadding(),yLabel - mRenderer.getYLabelsVerticalPadding(),paint, mRenderer.getYLabelsAngle());
                                        break;
                                    default:
                                        paint.setColor(mRenderer.getYLabelsColor(i));
                                        drawText(canvas, text,left - mRenderer.getYLabelsPadding(),yLabel - mRenderer.getYLabelsVerticalPadding() - m1_1 / 2,paint, mRenderer.getYLabelsAngle());
                                        break;
                                }

                            }else{
                                paint.setColor(mRenderer.getYLabelsColor(i));
                                drawText(canvas, text,left - mRenderer.getYLabelsPadding(),yLabel - mRenderer.getYLabelsVerticalPadding() - m1_1 / 2,paint, mRenderer.getYLabelsAngle());
                            }
                            // The colour is reset so the next label does not inherit a
                            // type-specific colour.
                            paint.setColor(mRenderer.getYLabelsColor(i));
                        } else {
                            if (showTickMarks) {
                                canvas.drawLine(right, yLabel, right + getLabelLinePos(yAlign), yLabel, paint);
                            }

                            drawText(canvas, text, right - mRenderer.getYLabelsPadding(),
                                    yLabel - mRenderer.getYLabelsVerticalPadding(), paint, mRenderer.getYLabelsAngle());
                        }// else 如果是右边
                    } else {//垂直方向

                        // In vertical orientation, ticks run left from right and the text sits 10
                        // px to the right of right.
                        if (showTickMarks) {
                            canvas.drawLine(right - getLabelLinePos(yAlign),yLabel, right, yLabel, paint);
                        }
                        drawText(canvas, text, right +10,
                                yLabel - mRenderer.getYLabelsVerticalPadding(), paint, mRenderer.getYLabelsAngle());

                    }

                }// if
            }// foreach
        }// for
    }

    /**
     * 画K线移动平均线段
     * @param series
     * @param canvas
     * @param paint
     * @param pointsList
     * @param seriesRenderer
     * @param yAxisValue
     * @param seriesIndex
     * @param or
     * @param returStrfirst
     */
    private void drawKModileLineSeries(final XYSeries series, Canvas canvas, Paint paint, List<Float> pointsList,
                                 XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, Orientation or,
                                 int returStrfirst) {
        // The paint's stroke state is saved, the series stroke is applied, and the saved state is
        // put back at the end. Without the restore, the caller's later drawing would inherit the
        // dash and join settings.
        BasicStroke stroke = seriesRenderer.getStroke();
        Cap cap = paint.getStrokeCap();
        Join join = paint.getStrokeJoin();
        float miter = paint.getStrokeMiter();
        PathEffect pathEffect = paint.getPathEffect();
        Style style = paint.getStyle();
        if (stroke != null) {
            PathEffect effect = null;
            if (stroke.getIntervals() != null) {
                effect = new DashPathEffect(stroke.getIntervals(), stroke.getPhase());
            }
            setStroke(stroke.getCap(), stroke.getJoin(), stroke.getMiter(), Style.FILL_AND_STROKE, effect, paint);
        }
        // Draws the line itself, then optional point markers and optional value text, all from the
        // same pixel list.
        drawKModileSeries(canvas, paint, pointsList, seriesRenderer, yAxisValue, seriesIndex, returStrfirst);

        //显示带有标点的平移移动线路图
        drawPoints(canvas, paint, pointsList, seriesRenderer, yAxisValue, seriesIndex, returStrfirst);
        paint.setTextSize(seriesRenderer.getChartValuesTextSize());
        if (or == Orientation.HORIZONTAL) {
            paint.setTextAlign(Align.CENTER);
        } else {
            paint.setTextAlign(Align.LEFT);
        }
        if (seriesRenderer.isDisplayChartValues()) {
            paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
            drawChartValuesText(canvas, series, seriesRenderer, paint, pointsList, seriesIndex, returStrfirst);
        }
        if (stroke != null) {
            setStroke(cap, join, miter, style, pathEffect, paint);
        }
    }

    /**
     * 画移动平均线
     * @param canvas
     * @param paint
     * @param pointsList
     * @param seriesRenderer
     * @param yAxisValue
     * @param seriesIndex
     * @param returStrfirst
     */
    private void drawKModileSeries(Canvas canvas, Paint paint, List<Float> pointsList,
                             XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int returStrfirst) {
        // The stroke width is saved and restored around the call, so the shared paint leaves with
        // the width it came in with.
        float lineWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        paint.setStyle(Style.STROKE);
        // Integer.valueOf throws NumberFormatException for a non-numeric draw type. Type "1" goes
        // through drawNum, and every other number goes through drawPath.
        int drawType= Integer.valueOf(getmDrawType());
        switch (drawType){
            case 0:
                drawPath(canvas, pointsList, paint, false);
                break;
            case 1:
                drawNum(canvas, pointsList, paint, false);
                break;
            case 2:
                drawPath(canvas, pointsList, paint, false);
                break;
            default:
                drawPath(canvas, pointsList, paint, false);
                break;
        }
        paint.setStrokeWidth(lineWidth);
    }

    public abstract String getChartType();

    /**
     * Returns the range X labels as calculated for the current range.
     *
     * @param min the minimum value on the X axis in the chart
     * @param max the maximum value on the X axis in the chart
     * @param count the count of labels required
     * @return the range X labels
     */
    protected List<Double> getXLabels(double min, double max, int count) {
        // Tick values for the X axis come from MathHelper.getLabels over [min, max].
        return MathHelper.getLabels(min, max, count);
    }

    /**
     * Returns the range Y labels as calculated for the current range.
     *
     * @param minY 获取每个y轴的最小值 the minimum value on the Y axis in the chart
     * @param maxY 获取每个y轴的最大值 the maximum value on the Y axis in the chart
     * @param scalesCount the count of scales
     * @return the range Y labels
     */
    protected Map<Integer, List<Double>> getYLabels(double minY[], double maxY[], int scalesCount) {
        // One tick list per scale, keyed by scale index, with NaN ticks removed.
        Map<Integer, List<Double>> allYLabels = new HashMap<Integer, List<Double>>();
        for (int i = 0; i < scalesCount; i++) {
            allYLabels.put(i,
                    getValidLabels(MathHelper.getLabels(minY[i], maxY[i], mRenderer.getYLabels())));
        }

        return allYLabels;
    }

    protected Rect getScreenR() {
        return mScreenR;
    }

    protected void setScreenR(Rect screenR) {
        mScreenR = screenR;
    }

    /**
     * The labels are copied, then NaN entries are removed from the copy. Double.equals treats NaN
     * as equal to NaN, so each NaN met in the loop removes one NaN from the copy.
     */
    private List<Double> getValidLabels(List<Double> originalLabels) {
        List<Double> result = new ArrayList<Double>(originalLabels);
        for (Double label : originalLabels) {
            if (label.isNaN()) {
                result.remove(label);
            }
        }
        return result;
    }

    /**
     * 画折线
     * @param series
     * @param canvas
     * @param paint
     * @param pointsList
     * @param seriesRenderer
     * @param yAxisValue
     * @param seriesIndex
     * @param or
     * @param returStrfirst
     */
    private void drawSeries(final XYSeries series, Canvas canvas, Paint paint, List<Float> pointsList,
                            XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, Orientation or, int returStrfirst) {
        // The series stroke is applied around the subclass drawSeries, then markers and optional
        // value text are drawn, and the caller's stroke state is restored.
        BasicStroke stroke = seriesRenderer.getStroke();
        Cap cap = paint.getStrokeCap();
        Join join = paint.getStrokeJoin();
        float miter = paint.getStrokeMiter();
        PathEffect pathEffect = paint.getPathEffect();
        Style style = paint.getStyle();
        if (stroke != null) {
            PathEffect effect = null;
            if (stroke.getIntervals() != null) {
                effect = new DashPathEffect(stroke.getIntervals(), stroke.getPhase());
            }
            setStroke(stroke.getCap(), stroke.getJoin(), stroke.getMiter(), Style.FILL_AND_STROKE, effect, paint);
        }
        drawSeries(canvas, paint, pointsList, seriesRenderer, yAxisValue, seriesIndex, returStrfirst);

        //显示带有标点的移动线路图
        drawPoints(canvas, paint, pointsList, seriesRenderer, yAxisValue, seriesIndex, returStrfirst);
        paint.setTextSize(seriesRenderer.getChartValuesTextSize());
        if (or == Orientation.HORIZONTAL) {
            paint.setTextAlign(Align.CENTER);
        } else {
            paint.setTextAlign(Align.LEFT);
        }
        if (seriesRenderer.isDisplayChartValues()) {
            paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
            drawChartValuesText(canvas, series, seriesRenderer, paint, pointsList, seriesIndex, returStrfirst);
        }
        if (stroke != null) {
            setStroke(cap, join, miter, style, pathEffect, paint);
        }
    }

    /**
     * 画K线
     * @param series
     * @param canvas
     * @param paint
     * @param pointsList
     * @param kpointsList
     * @param seriesRenderer
     * @param yAxisValue
     * @param seriesIndex
     * @param or
     * @param returStrfirst
     * @param width
     * @param firstkey
     */
    private void drawKLineSeries(final XYSeries series, Canvas canvas, Paint paint, List<Float> pointsList,List<Float> kpointsList,
                                 XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, Orientation or,
                                 int returStrfirst,float width,int firstkey){
        // Uses the same stroke save/apply/restore pattern as drawSeries, with candle drawing in
        // place of the subclass line drawing.
        BasicStroke stroke = seriesRenderer.getStroke();
        Cap cap = paint.getStrokeCap();
        Join join = paint.getStrokeJoin();
        float miter = paint.getStrokeMiter();
        PathEffect pathEffect = paint.getPathEffect();
        Style style = paint.getStyle();
        if (stroke != null) {
            PathEffect effect = null;
            if (stroke.getIntervals() != null) {
                effect = new DashPathEffect(stroke.getIntervals(), stroke.getPhase());
            }
            setStroke(stroke.getCap(), stroke.getJoin(), stroke.getMiter(), Style.FILL_AND_STROKE, effect, paint);
        }
        drawKLineSeries(canvas, paint, pointsList, kpointsList, seriesRenderer, yAxisValue, seriesIndex, returStrfirst, width,firstkey);
        drawPoints(canvas, paint, pointsList, seriesRenderer, yAxisValue, seriesIndex, returStrfirst);
        paint.setTextSize(seriesRenderer.getChartValuesTextSize());
        if (or == Orientation.HORIZONTAL) {
            paint.setTextAlign(Align.CENTER);
        } else {
            paint.setTextAlign(Align.LEFT);
        }
        if (seriesRenderer.isDisplayChartValues()) {
            paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
            drawChartValuesText(canvas, series, seriesRenderer, paint, pointsList, seriesIndex, returStrfirst);
        }
        if (stroke != null) {
            setStroke(cap, join, miter, style, pathEffect, paint);
        }

    }

    /**
     * Takes two consecutive points from both the main list and kpointsList at each step of 4
     * floats. At the second point's X it draws vertical segments from y2 to ky2 and from y1 to
     * ky1. kpointsList must be at least as long as pointsList.
     */
    private void drawKLineSeries(Canvas canvas, Paint paint, List<Float> pointsList, List<Float> kpointsList,
                                 XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int returStrfirst,float width,int intFirstkey){
        int pointsLength = pointsList.size();
        paint.setColor(seriesRenderer.getColor());
        paint.setStyle(Style.FILL);
        float kx=0;
        float kx1=0;
        float kmaxY= 0;
        int kmaxYIndex=0;
        float kminY= 0;
        int kminYIndex=0;
        int intKIndex=0;

        for (int i = 0; i < pointsLength; i+=4) {
            float y1, x2, y2;
            if (pointsList.size()>i+3){
                y1=pointsList.get(i+1);
                x2=pointsList.get(i+2);
                y2=pointsList.get(i+3);

                // kmaxY tracks the largest pixel Y (lowest on screen) among the candle extremes,
                // and kminY the smallest (highest). Each also remembers its step index and X, so
                // the extreme prices can be labelled.
                float ky1 = kpointsList.get(i + 1);
                float ky2 = kpointsList.get(i+3);

                /**
                 * 获取那个角标的坐标最大
                 */
                if (kmaxY<ky2){
                    kmaxY=ky2;
                    kmaxYIndex=intKIndex;
                    kx=x2;
                }

                if (kmaxY<ky1){
                    kmaxY=ky1;
                    kmaxYIndex=intKIndex;
                    kx=x2;
                }
                /**
                 * 获取那个角标y轴最小
                 */
                if (kminY ==0){
                    kminY=ky2;
                }
                if (kminY>ky2){
                    kminY=ky2;
                    kminYIndex=intKIndex;
                    kx1=x2;
                }

                if (kminY>ky1){
                    kminY=ky1;
                    kminYIndex=intKIndex;
                    kx1=x2;
                }

                // Pixel Y grows downward, so y1 > y2 means the first value is lower than the
                // second; that candle is drawn red. The reverse is green, and equal is white.
                if (y1 > y2) {
                    paint.setColor(UtilCommon.mRed);
                } else if (y1 < y2) {
                    paint.setColor(UtilCommon.mGreen);
                } else {
                    paint.setColor(UtilCommon.mWhite);
                }
                canvas.drawLine(x2, y2,x2, ky2, paint);
                canvas.drawLine(x2, y1,x2, ky1, paint);
                intKIndex++;
            }

        }
        paint.setColor(UtilCommon.mLight_gray);

        paint.setTextSize(mRenderer.getLabelsTextSize());
        // Row index is the first visible X key plus the step index minus one. For example, a first
        // key of 5 and step 3 read row 7. Past the middle of the width the text ends with an arrow
        // and is moved left; otherwise it starts with one and is moved right.
        if (null != mKLineArrayList && mKLineArrayList.size()>0){
            // 屏幕坐标最小处为最高价,最大处为最低价
            String astr = mKLineArrayList.get(intFirstkey+kminYIndex-1).get("HIGHPRICE") + "-->";
            float v = paint.measureText(astr);
            if (kx1>(width/2)){
                 canvas.drawText(mKLineArrayList.get(intFirstkey+kminYIndex-1).get("HIGHPRICE") + "-->", kx1- (v/2), kminY, paint);
            }else{
                 canvas.drawText("<--" +mKLineArrayList.get(intFirstkey+kminYIndex-1).get("HIGHPRICE"), kx1 + (v /2), kminY, paint);
            }

            if (kx>(width/2)){
                 canvas.drawText(mKLineArrayList.get(intFirstkey+kmaxYIndex-1).get("LOWPRICE")+ "-->", kx-(v/2), kmaxY, paint);
            }else{
                 canvas.drawText("<--" + mKLineArrayList.get(intFirstkey+kmaxYIndex-1).get("LOWPRICE"), kx+(v/2), kmaxY, paint);
            }
        }else{
            Log.i(TAG, "mXList.size()======="+ "==>" + mKLineArrayList.size());
        }
        // The series colour is put back on the paint so the following point and value drawing uses
        // it.
        paint.setColor(seriesRenderer.getColor());
    }

    protected void drawPoints(Canvas canvas, Paint paint, List<Float> pointsList, XYSeriesRenderer seriesRenderer,
                              float yAxisValue, int seriesIndex, int returStrfirst) {
        // Nothing is drawn unless a subclass overrides both isRenderPoints and getPointsChart,
        // since the defaults here return false and null.
        if (isRenderPoints(seriesRenderer)) {
            ScatterChart pointsChart = getPointsChart();
            if (pointsChart != null) {
                Log.e(TAG, "绘制了散点图");
                pointsChart.drawSeries(canvas, paint, pointsList, seriesRenderer, yAxisValue, seriesIndex, returStrfirst);
            }
        }
    }

    /**
     * Returns if to display temporarily the points or not.
     *
     * @param renderer the series renderer
     * @return if to display temporarily the points or not
     */
    public boolean isRenderPoints(SimpleSeriesRenderer renderer) {
        // Default is no point markers.
        return false;
    }

    protected boolean isRenderNullValues() {
        // Default is false, so null values split a series into separate segments instead of being
        // plotted at 0.
        return false;
    }

    public ScatterChart getPointsChart() {
        return null;
    }

    public double getDefaultMinimum() {
        // Double.MAX_VALUE is returned as a sentinel rather than a real minimum.
        return Double.MAX_VALUE;
    }

    /**
     * Set the stroke line join and cap, miter,path effect and style.
     *
     * @param cap   the stroke line cap
     * @param join  the stroke line join
     * @param miter the stroke miter
     * @param pe    the path effect
     * @param style the paint style
     * @param paint the paint
     */
    private void setStroke(Cap cap, Join join, float miter, Style style, PathEffect pe, Paint paint) {
        // Applies all five stroke settings together, so a saved set can be restored in one call.
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miter);
        paint.setPathEffect(pe);
        paint.setStyle(style);
    }

    // 点数超过两个时,只在与上一个显示值的距离超过设定距离时才显示数值
    protected void drawChartValuesText(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer, Paint paint,
                                       List<Float> pointsList, int seriesIndex, int returStrfirst) {
        // Pixel entries come in X,Y pairs, and pair i/2 maps to series index returStrfirst+i/2.
        // For example, with returStrfirst=10 and i=6, the value comes from series.getY(13).
        if (pointsList.size() > 2) {
            float prevX = pointsList.get(0);
            float prevY = pointsList.get(1);
            for (int i = 0; i < pointsList.size(); i = i + 2) {
                // The first two points are labelled together only when the second is far enough
                // from the first. After that, each point is compared with the last labelled point,
                // not with its neighbour. If the first pair was not labelled, the comparison point
                // stays at point 0.
                if (i == 2) {
                    // 当距离比设定的大,就绘制
                    if ((Math.abs(pointsList.get(i) - pointsList.get(0)) > seriesRenderer.getDisplayChartValuesDistance())
                            || (Math.abs(pointsList.get(i + 1)
                            - pointsList.get(1)) > seriesRenderer.getDisplayChartValuesDistance())) {
                        drawText(canvas, getLabel(seriesRenderer.getChartValuesFormat(), series.getY(returStrfirst)),
                                pointsList.get(0), pointsList.get(1) - seriesRenderer.getChartValuesSpacing(), paint, 0);
                        drawText(canvas,
                                getLabel(seriesRenderer.getChartValuesFormat(), series.getY(returStrfirst + 1)),
                                pointsList.get(2), pointsList.get(3) - seriesRenderer.getChartValuesSpacing(), paint, 0);
                        prevX = pointsList.get(2);
                        prevY = pointsList.get(3);
                    }
                } else if (i > 2) {
                    // 大于2的同样处理
                    if (Math.abs(pointsList.get(i) - prevX) > seriesRenderer.getDisplayChartValuesDistance()
                            || Math.abs(pointsList.get(i + 1)
                            - prevY) > seriesRenderer.getDisplayChartValuesDistance()) {
                        String text = getLabel(seriesRenderer.getChartValuesFormat(), series.getY(i / 2+returStrfirst));
                        drawText(canvas, text, pointsList.get(i), pointsList.get(i + 1)
                                - seriesRenderer.getChartValuesSpacing(), paint, 0);//画数字
                        prevX = pointsList.get(i);
                        prevY = pointsList.get(i + 1);
                    }
                }
            }
        } else {
            // With a single point, no spacing test applies and its value is always labelled.
            for (int i = 0; i < pointsList.size(); i = i + 2) {
                drawText(canvas, getLabel(seriesRenderer.getChartValuesFormat(), series.getY(i / 2+returStrfirst)),
                        pointsList.get(i), pointsList.get(i + 1) - seriesRenderer.getChartValuesSpacing(), paint, 0);
            }
        }
    }

    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, float extraAngle) {
        // Text is counter-rotated against the chart orientation plus the extra angle, around its
        // own anchor, and rotated back afterwards. In horizontal orientation with extraAngle -90,
        // that rotates by -90 degrees.
        float angle = -mRenderer.getOrientation().getAngle() + extraAngle;
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        drawString(canvas, text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }

    // 根据中心位置和缩放和角度,应用变形
    private void transform(Canvas canvas, float angle, boolean inverse) {
        // The inverse undoes the forward rotate, translate and scale in reverse order with negated
        // or reciprocal values. Canvas operations compose, so any other order would leave the
        // canvas shifted or skewed.
        if (inverse) {
            canvas.scale(1 / mScale, mScale);
            canvas.translate(mTranslate, -mTranslate);
            canvas.rotate(-angle, mCenter.getX(), mCenter.getY());
        } else {
            canvas.rotate(angle, mCenter.getX(), mCenter.getY());
            canvas.translate(-mTranslate, mTranslate);
            canvas.scale(mScale, 1 / mScale);
        }
    }

    protected void drawXLabels(List<Double> xLabels,Double textXarr[], Canvas canvas, Paint paint, int left, int top, int width,
                               int bottom, double xPixelsPerUnit, double minX, double maxX) {
        int length = xLabels.size();
        boolean showLabels = mRenderer.isShowLabels();
        boolean showGridY = mRenderer.isShowGridY();
        boolean showTickMarks = mRenderer.isShowTickMarks();
        for (int i = 0; i < length; i++) {// 按照X轴来
            double label = xLabels.get(i);
            // Tick labels get no half-slot offset, so they sit at the left edge of their slot,
            // while data points are centred in theirs.
            float xLabel = (float) (left + xPixelsPerUnit * (label - minX));// 对每个标签计算出x坐标点在哪里

            if (showLabels) // 画标签
            {
                paint.setColor(mRenderer.getXLabelsColor());
                if (showTickMarks) {
                    float bsize = (mRenderer.getLabelsTextSize());// 用于显示标签的字体尺寸
                    canvas.drawLine(xLabel, bottom, xLabel, bottom + bsize / 3, paint);// 刻度
                }
                drawText(canvas, getLabel(mRenderer.getXLabelFormat(), label), xLabel,
                        bottom + mRenderer.getLabelsTextSize() * 4 / 3 + mRenderer.getXLabelsPadding(), paint,
                        mRenderer.getXLabelsAngle());
            }// if.showLabels
            // Vertical grid lines at each X tick span the full plot height, drawn in scale 0's
            // grid colour.
            if (showGridY) {
                paint.setColor(mRenderer.getGridColor(0));
                canvas.drawLine(xLabel, bottom, xLabel, top, paint);
            }
        }// for
        drawXTextLabels(textXarr, canvas, paint, showLabels, left, top, width, bottom, xPixelsPerUnit, minX, maxX);//画x轴自定义标签
    }

    protected void drawYLabels(Map<Integer, List<Double>> allYLabels, Canvas canvas, Paint paint, int nbYDes, int left,
                               int right, int bottom, double[] yPixelsPerUnit, double[] minY) {
        Orientation or = mRenderer.getOrientation();
        boolean showGridX = mRenderer.isShowGridX();
        boolean showLables = mRenderer.isShowLabels();
        boolean showTickMarks = mRenderer.isShowTickMarks();

        // Where the renderer has a custom text label at a tick value, the numeric label is
        // suppressed, so showLabels alone places text there. Grid lines are still drawn.
        for (int yAxisScale = 0; yAxisScale < nbYDes; ++yAxisScale) {
            paint.setTextAlign(mRenderer.getYLabelsAlign(yAxisScale));
            List<Double> labels = allYLabels.get(yAxisScale);
            int length = labels.size();
            //从下到上
            for (int i = 0; i < length; i++) {
                double label = labels.get(i);
                Align yaxisalign = mRenderer.getYAxisAlign(yAxisScale);
                boolean textLabel = mRenderer.getYTextLabel(label, yAxisScale) != null;// 是否有自定义y轴标签名
                float yLabel = (float) (bottom - yPixelsPerUnit[yAxisScale] * (label - minY[yAxisScale]));// 获取我们得到的Y坐标的位置
                if (or == Orientation.HORIZONTAL) {
                    if (showLables && !textLabel) // 有自定义标签名时不显示数值标签
                    {
                        paint.setColor(mRenderer.getYLabelsColor(yAxisScale));
                        if (yaxisalign == Align.LEFT) {
                            if (showTickMarks) {
                                canvas.drawLine(left + getLabelLinePos(yaxisalign), yLabel, left, yLabel, paint);
                            }// 显示在左边
                            drawText(canvas, getLabel(mRenderer.getYLabelFormat(yAxisScale), label),
                                    left - mRenderer.getYLabelsPadding(), yLabel - mRenderer.getYLabelsVerticalPadding(), paint,
                                    mRenderer.getYLabelsAngle());
                        } else {// 显示在右边
                            if (showTickMarks) {
                                canvas.drawLine(right, yLabel, right + getLabelLinePos(yaxisalign), yLabel, paint);
                            }

                            drawText(canvas, getLabel(mRenderer.getYLabelFormat(yAxisScale), label),
                                    right + mRenderer.getYLabelsPadding(), yLabel - mRenderer.getYLabelsVerticalPadding(), paint,
                                    mRenderer.getYLabelsAngle());
                        }// else
                    }// if.显示label

                    if (showGridX) {
                        paint.setColor(mRenderer.getGridColor(yAxisScale));
                        canvas.drawLine(left, yLabel, right, yLabel, paint);
                    }// if.showGridX

                } else if (or == Orientation.VERTICAL)
                {

                    if (showLables && !textLabel)
                    {
                        paint.setColor(mRenderer.getYLabelsColor(yAxisScale));

                        if (showTickMarks) {
                            canvas.drawLine((float) (right - getLabelLinePos(yaxisalign)), yLabel, right, yLabel, paint);
                        }
                        drawText(canvas, getLabel(mRenderer.getLabelFormat(), label),
                                right + 10 + mRenderer.getYLabelsPadding(), (float) (yLabel - mRenderer.getYLabelsVerticalPadding()), paint,
                                mRenderer.getYLabelsAngle());
                    } // if

                    // In vertical orientation, horizontal grid lines appear only when tick marks
                    // are also enabled.
                    if (showGridX) {
                        paint.setColor(mRenderer.getGridColor(yAxisScale));
                        if (showTickMarks) {
                            canvas.drawLine(right, yLabel, left, yLabel, paint);
                        }
                    }

                }// else
            }// for
        }// for
    }

    /**
     * 画x轴自定义标签
     * @param textXarr
     * @param canvas
     * @param paint
     * @param showLabels
     * @param left
     * @param top
     * @param width
     * @param bottom
     * @param xPixelsPerUnit
     * @param minX
     * @param maxX
     */
    protected void drawXTextLabels(Double[] textXarr, Canvas canvas, Paint paint, boolean showLabels, int left, int top, int width,
                                   int bottom, double xPixelsPerUnit, double minX, double maxX) {
        // The label at minX sits exactly on left; all others are shifted one more unit right. With
        // left=30, 10 px/unit and minX=1, label 1 goes at 30 and label 42 at 30+420=450.
        boolean hasGridTextX=mRenderer.isShowCustomTextGridX();
        boolean showTickMarks = mRenderer.isShowTickMarks();
        if (showLabels) {
            paint.setColor(mRenderer.getXLabelsColor());
            int[] margins = mRenderer.getMargins();
            for (Double label : textXarr) {

                if (minX <= label && label <= maxX) {

                    float xLabel = (float) (minX==label?(left + xPixelsPerUnit * (label - minX)):(left + xPixelsPerUnit * (label - minX+1)));
                    paint.setColor(mRenderer.getXLabelsColor());
                    // The width used for edge adjustment defaults to 80 px when the renderer has
                    // no text for the key; otherwise it is the measured text width.
                    int pixcelLength = 80;//默认显示字符长度
                    if (showTickMarks) {
                        canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3, paint);
                    }
                    if (mRenderer.getXTextLabel(label) != null) {
                        pixcelLength = (int) paint.measureText(mRenderer.getXTextLabel(label), 0, mRenderer.getXTextLabel(label).length());
                    }
                    // Labels landing at pixel 0 or on the left margin are moved right by half
                    // their width, and labels within one text width of the right margin are moved
                    // left by half, so the text stays inside the plot.
                    if (xLabel == 0) {
                        drawText(canvas, mRenderer.getXTextLabel(label), xLabel+(pixcelLength / 2),
                                (float) (bottom + mRenderer.getLabelsTextSize() + mRenderer.getXLabelsPadding()), paint,
                                mRenderer.getXLabelsAngle());
                    } else {
                        // x轴文本显示与左右边界重合进行处理
                        if (xLabel == margins[1]) {
                            xLabel = xLabel + (pixcelLength / 2);
                        } else if (xLabel <= (width-margins[3])&& xLabel >(width-margins[3])-(pixcelLength)){//判断是否超过距离边界
                            xLabel = xLabel - (pixcelLength / 2);
                        }
                        drawText(canvas, mRenderer.getXTextLabel(label), xLabel,
                                (float) (bottom + mRenderer.getLabelsTextSize() + mRenderer.getXLabelsPadding()), paint,
                                mRenderer.getXLabelsAngle());
                    }
                    // Dashed vertical guides are drawn on a separate Paint, so the shared paint's
                    // dash settings are left untouched.
                    if (hasGridTextX && (label!=minX && label!=maxX))//首尾的标签不画网格线
                    {
                        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                        p.reset();
                        p.setStyle(Style.STROKE);
                        p.setColor(UtilCommon.mGray);
                        p.setStrokeWidth(2);
                        p.setPathEffect(new DashPathEffect(new float[] { 8, 8, 8,8},1));
                        Path path = new Path();
                        path.moveTo(xLabel, bottom);
                        path.lineTo(xLabel, (float) top);
                        canvas.drawPath(path, p);
                    }
                }
            }
        }
    }


    /**
     * In K-line mode, builds pixel lists for the high/low series and the four moving averages over
     * the K X range. It widens yMAX/yMIN from all of their values, then writes new Y axis limits
     * and min/middle/max Y labels to the renderer. kseries must be non-null.
     */
    private void drawKline(final Canvas canvas,double kminX[],double kmaxX[], final XYSeries series, XYSeries kseries,
                           double yMAX,double yMIN, List<Float> kpoints,List<Float> k5points,List<Float> k10points,List<Float> k20points,List<Float> k30points, int left, int bottom, double[] xPixelsPerUnit, double[] minX
            ,double[] kminY, double[] minY, double[] yPixelsPerUnit, int returStrfirst,int index){
        List<Double> p = new ArrayList<Double>();
        XYSeries k5series = null;
        XYSeries k10series = null;
        XYSeries k20series = null;
        XYSeries k30series = null;
        if ("2".equals(getmDrawType())){
            k5series = m5MobileData.getSeriesAt(index);
            k10series = m10MobileData.getSeriesAt(index);
            k20series = m20MobileData.getSeriesAt(index);
            k30series = m30MobileData.getSeriesAt(index);
        }
        int scale = series.getScaleNumber();
        SortedMap<Double, Double> krange = null;
        SortedMap<Double, Double> k5range = null;
        SortedMap<Double, Double> k10range = null;
        SortedMap<Double, Double> k20range = null;
        SortedMap<Double, Double> k30range = null;
        if (null!=kseries && "2".equals(getmDrawType())){
            /**
             *对K线type类型进行特殊判断
             */
            krange = kseries.getRange(kminX[scale], kmaxX[scale], true);
            k5range = k5series.getRange(kminX[scale], kmaxX[scale], true);
            k10range = k10series.getRange(kminX[scale], kmaxX[scale], true);
            k20range = k20series.getRange(kminX[scale], kmaxX[scale], true);
            k30range = k30series.getRange(kminX[scale], kmaxX[scale], true);
        }
        int intFlag=0;
        DecimalFormat df = null;
        for (Map.Entry<Double, Double> entry : krange.entrySet()) { // 点进入图中
            double x = entry.getKey();
            double y = entry.getValue();

            // The decimal format is chosen once, from how many digits follow the dot in the last
            // visible K value. For example, 1234.56 gives 2 decimals and "#,##0.00". One market
            // code forces four decimals. A value ending in ".0", or one with more than four
            // decimals, leaves df null, and the labels are then rounded to whole numbers.
            if (null==df){
                String strValue = String.valueOf(krange.get(krange.lastKey()));
                if (strValue.endsWith(".0")){
                    strValue = strValue.substring(0 , strValue.indexOf(".")-1);
                }
                if ("E225".equals(ATradeApp.MARKET_CODE)){
                    df = new DecimalFormat("#,##0.0000");
                }else{
                    if (strValue.contains(".")){
                        int lentract = strValue.substring(strValue.indexOf(".")+1).length();
                        if (lentract==1){
                            String.format("#,##0.%sn", "0");
                            df = new DecimalFormat("#,##0.0");
                        }else if (lentract==2){
                            df = new DecimalFormat("#,##0.00");
                        }else if (lentract==3){
                            df = new DecimalFormat("#,##0.000");
                        }else if (lentract==4){
                            df = new DecimalFormat("#,##0.0000");
                        }
                    }
                }
            }

            // Every plotted value, candle and moving averages alike, widens the Y extremes, so the
            // rescaled axis fits all five lines.
            if (yMAX<y){
                yMAX=y;
            }
            if (yMIN>y){
                yMIN=y;
            }

            if ((returStrfirst < 0) && (!isNullValue(y) || isRenderNullValues())) {
                returStrfirst = kseries .getIndexForKey(x);
            }
            p.add(entry.getKey());
            p.add(entry.getValue());
            // K points use the same slot-centred mapping as the main series and the ranges draw
            // computed, so candles and lines line up pixel for pixel.
            if (!isNullValue(y)) {
                kpoints.add((float)( left +xPixelsPerUnit[scale]*(x-minX[scale])+xPixelsPerUnit[scale]/2));
                kpoints.add((float) (bottom- yPixelsPerUnit[scale] * (y - minY[scale])));
            } else if (isRenderNullValues()) {
                kpoints.add(
                        (float) (left + xPixelsPerUnit[scale] * (x - kminX[scale])+xPixelsPerUnit[scale]/2));
                kpoints.add((float) (bottom - yPixelsPerUnit[scale] * (-kminY[scale])));
            } else {
                Log.e(TAG, "k线移动平均线异常情况====>" + kpoints.size());
            }
        }// for

        // 移动平均线隔点取值
        intFlag=0;
        for (Map.Entry<Double, Double> entry : k5range.entrySet()) { // 点进入图中
            double x = entry.getKey();
            double y = entry.getValue();
            if (yMAX<y){
                yMAX=y;
            }
            if (yMIN>y){
                yMIN=y;
            }

            if ((returStrfirst < 0) && (!isNullValue(y) || isRenderNullValues())) {
                returStrfirst = kseries .getIndexForKey(y);
            }
            p.add(entry.getKey());
            p.add(entry.getValue());


            if (!isNullValue(y)) {
                if (intFlag==0){
                    k5points.add((float)( left +xPixelsPerUnit[scale]*(x-minX[scale])+xPixelsPerUnit[scale]/2));
                    k5points.add((float) (bottom- yPixelsPerUnit[scale] * (y - minY[scale])));
                    intFlag=1;
                }else {
                    intFlag=0;
                }
            } else if (isRenderNullValues()) {
                if (intFlag==0){
                    k5points.add(
                            (float) (left + xPixelsPerUnit[scale] * (x - minX[scale])+xPixelsPerUnit[scale]/2));
                    k5points.add((float) (bottom - yPixelsPerUnit[scale] * (-minY[scale])));
                    intFlag=1;
                }else {
                    intFlag=0;
                }

            } else {
                Log.e(TAG, "5移动平均线异常情况====>"
                        +k5points.size() );

            }
        }// for

        intFlag=0;
        for (Map.Entry<Double, Double> entry : k10range.entrySet()) { // 点进入图中
            double x = entry.getKey();
            double y = entry.getValue();

            if (yMAX<y){
                yMAX=y;
            }
            if (yMIN>y){
                yMIN=y;
            }

            if ((returStrfirst < 0) && (!isNullValue(y) || isRenderNullValues())) {
                returStrfirst = kseries .getIndexForKey(y);
            }
            p.add(entry.getKey());
            p.add(entry.getValue());


            if (!isNullValue(y)) {
                if (intFlag==0){
                    k10points.add((float)( left +xPixelsPerUnit[scale]*(x-minX[scale])+xPixelsPerUnit[scale]/2));
                    k10points.add((float) (bottom- yPixelsPerUnit[scale] * (y - minY[scale])));
                    intFlag=1;
                }else {
                    intFlag=0;
                }
            } else if (isRenderNullValues()) {
                if (intFlag==0){
                    k10points.add(
                            (float) (left + xPixelsPerUnit[scale] * (x - minX[scale])+xPixelsPerUnit[scale]/2));
                    k10points.add((float) (bottom - yPixelsPerUnit[scale] * (-minY[scale])));
                    intFlag=1;
                }else {
                    intFlag=0;
                }
            } else {
                Log.e(TAG, "10移动平均线异常情况====>"
                        +k10points.size() );
            }
        }// for
        intFlag=0;
        for (Map.Entry<Double, Double> entry : k20range.entrySet()) { // 点进入图中
            double x = entry.getKey();
            double y = entry.getValue();

            if (yMAX<y){
                yMAX=y;
            }
            if (yMIN>y){
                yMIN=y;
            }

            if ((returStrfirst < 0) && (!isNullValue(y) || isRenderNullValues())) {
                returStrfirst = kseries .getIndexForKey(y);
            }
            p.add(entry.getKey());
            p.add(entry.getValue());


            if (!isNullValue(y)) {
                if (intFlag==0){
                    k20points.add((float)( left +xPixelsPerUnit[scale]*(x-minX[scale])+xPixelsPerUnit[scale]/2));
                    k20points.add((float) (bottom- yPixelsPerUnit[scale] * (y - minY[scale])));
                    intFlag=1;
                }else {
                    intFlag=0;
                }
            } else if (isRenderNullValues()) {
                if (intFlag==0){
                    k20points.add(
                            (float) (left + xPixelsPerUnit[scale] * (x - minX[scale])+xPixelsPerUnit[scale]/2));
                    k20points.add((float) (bottom - yPixelsPerUnit[scale] * (-minY[scale])));
                    intFlag=1;
                }else {
                    intFlag=0;
                }
            } else {
                Log.e(TAG, "20移动平均线异常情况====>"
                        + k20points.size());

            }
        }// for
        intFlag=0;
        for (Map.Entry<Double, Double> entry : k30range.entrySet()) { // 点进入图中
            double x = entry.getKey();
            double y = entry.getValue();

            if (yMAX<y){
                yMAX=y;
            }
            if (yMIN>y){
                yMIN=y;
            }

            if ((returStrfirst < 0) && (!isNullValue(y) || isRenderNullValues())) {
                returStrfirst = kseries .getIndexForKey(y);
            }
            p.add(entry.getKey());
            p.add(entry.getValue());


            if (!isNullValue(y)) {
                if (intFlag==0){
                    k30points.add((float)( left +xPixelsPerUnit[scale]*(x-minX[scale])+xPixelsPerUnit[scale]/2));
                    k30points.add((float) (bottom- yPixelsPerUnit[scale] * (y - minY[scale])));
                    intFlag=1;
                }else {
                    intFlag=0;
                }
            } else if (isRenderNullValues()) {
                if (intFlag==0){
                    k30points.add(
                            (float) (left + xPixelsPerUnit[scale] * (x - minX[scale])+xPixelsPerUnit[scale]/2));
                    k30points.add((float) (bottom - yPixelsPerUnit[scale] * (-minY[scale])));
                    intFlag=1;
                }else {
                    intFlag=0;
                }
            } else {
                Log.e(TAG, "30移动平均线异常情况====>" + k30points.size() );
            }
        }// for

        // The previous K-line labels, or the ones just placed by drawXYTextLabel, are removed
        // before new keys are computed.
        double yMIDDLE;
        mRenderer.removeYTextLabel(yoldMAX);
        mRenderer.removeYTextLabel(yoldMIN);
        mRenderer.removeYTextLabel(yoldmiddle);

        // When the minimum reaches zero or below, the axis runs from 0 to the maximum raised 5%
        // and rounded up, with the middle at half of that. For example, a maximum of 200 gives 210
        // and a middle of 105.
        if (yMIN <= 0){
            // 最大值上浮5%后取整,最小值为0
            yMAX = Math.ceil(yMAX + yMAX*0.05);
            //取MAX一半
            String strYMIDDLE = String.valueOf(yMAX/2);
            yMIDDLE = Math.ceil(Double.valueOf(UtilNumber.filterStrzero(strYMIDDLE , 2)));
            yMIN = 0;
        } else {
            // Otherwise the range is padded by 5% of its span on each side, and the lower padding
            // is dropped if it would reach 0. For example, 100 to 120 becomes 99 to 121 with a
            // middle of 110. A zero span becomes ±1.
            double diffNum = yMAX - yMIN;
            if (diffNum <= 0){
                yMAX = yMAX + 1;
                yMIN = yMIN - 1;
            } else {
                // 上下各扩展差值的5%,最小值不能小于等于0
                yMAX = yMAX + diffNum*0.05;
                if (yMIN - diffNum*0.05 > 0){
                    yMIN = yMIN - diffNum*0.05;
                }
            }
            //取中间值
            String strYMIDDLE = String.valueOf(yMIN+(yMAX-yMIN)/2);
            yMIDDLE = Double.valueOf(UtilNumber.filterStrzero(strYMIDDLE , 2));
        }

        // These limits are stored on the renderer. This draw already copied its axis limits, so
        // they take effect on the next draw.
        mRenderer.setYAxisMax(yMAX);
        mRenderer.setYAxisMin(yMIN);
        // These keys are remembered so the next call, or drawXYTextLabel, can remove exactly these
        // labels.
        yoldMIN=yMIN;
        yoldMAX=yMAX;
        yoldmiddle=yMIDDLE;
        // With a decimal format the labels show the chosen digits; without one they show
        // Math.round of each value.
        if (null != df){
            if (Math.abs(yMAX)>10){
                mRenderer.addYTextLabel(yMIN, String.valueOf(df.format(yMIN)));
                mRenderer.addYTextLabel(yMIDDLE, String.valueOf(df.format(yMIDDLE)));
                mRenderer.addYTextLabel(yMAX, String.valueOf(df.format(yMAX)));
            }else{
                mRenderer.addYTextLabel(yMIN, String.valueOf(df.format(yMIN)));
                mRenderer.addYTextLabel(yMIDDLE, String.valueOf(df.format(yMIDDLE)));
                mRenderer.addYTextLabel(yMAX, String.valueOf(df.format(yMAX)));
            }
        }else{
            if (Math.abs(yMAX)>10){
                mRenderer.addYTextLabel(yMIN, ""+ Math.round(yMIN));
                mRenderer.addYTextLabel(yMIDDLE, "" + Math.round(yMIDDLE));
                mRenderer.addYTextLabel(yMAX, "" + Math.round(yMAX));
            }else{
                mRenderer.addYTextLabel(yMIN, ""+ Math.round(yMIN));
                mRenderer.addYTextLabel(yMIDDLE, "" + Math.round(yMIDDLE));
                mRenderer.addYTextLabel(yMAX, "" + Math.round(yMAX));
            }
        }
    }


    /**
     * Rebuilds three Y labels and two X time labels from the visible range, first removing the
     * ones this object placed last time.
     */
    private void drawXYTextLabel(
            double yMax, double yMin, SortedMap<Double, Double> range, int scale, int firstkey,int lastkey) {

        mRenderer.removeYTextLabel(yoldMAX);
        mRenderer.removeYTextLabel(yoldmiddle);
        mRenderer.removeYTextLabel(yoldMIN);
        mRenderer.removeXTextLabel(xoldMIN);
        mRenderer.removeXTextLabel(xoldMAX);
        double YMIDDLE = 0;
        // A non-zero minimum with a span under 10 gets ±2 padding. A span under 1000 raises the
        // maximum by 10% of the span and lowers the minimum by 10% of its own value, rounding up
        // and down. Larger spans use 2%. For example, 50 to 80 becomes 45 to 83 with a middle of
        // 64.
        if (yMin!=0){
            if (yMax - yMin < 10) {
                yoldMAX = yMax + 2;
                yoldMIN = yMin - 2;
                YMIDDLE = yoldMIN + (yoldMAX - yoldMIN) / 2;
                yoldmiddle = YMIDDLE;
            } else {
                if ((yMax - yMin)<1000) {
                    yoldMAX = yMax + (yMax - yMin) * 0.1;
                    yoldMAX=Math.ceil(yoldMAX);
                    yoldMIN = yMin - yMin * 0.1;
                    yoldMIN=Math.floor(yoldMIN);
                    YMIDDLE = yoldMIN + (yoldMAX - yoldMIN) / 2;
                    YMIDDLE=Math.ceil(YMIDDLE);
                    yoldmiddle = YMIDDLE;
                } else {
                    yoldMAX = yMax + (yMax - yMin) * 0.02;
                    yoldMAX=Math.ceil(yoldMAX);
                    yoldMIN = yMin - yMin * 0.02;
                    yoldMIN=Math.floor(yoldMIN);
                    //平分
                    YMIDDLE = yoldMIN + (yoldMAX - yoldMIN) / 2;
                    YMIDDLE=Math.ceil(YMIDDLE);
                    yoldmiddle = YMIDDLE;
                }
            }
        }else{
            // A zero minimum keeps 0 as the axis floor and pads only the maximum, by the same 10%
            // or 2% rule.
            if ((yMax - yMin)<1000) {
                yoldMAX = yMax + (yMax - yMin) * 0.1;
                yoldMAX=Math.ceil(yoldMAX);
                yoldMIN = Math.floor(0);
                YMIDDLE = yoldMIN + (yoldMAX - yoldMIN) / 2;
                YMIDDLE=Math.ceil(YMIDDLE);
                yoldmiddle = YMIDDLE;
            } else {
                yoldMAX = yMax + (yMax - yMin) * 0.02;
                yoldMAX=Math.ceil(yoldMAX);
                yoldMIN = Math.floor(0);
                //平分
                YMIDDLE = yoldMIN + (yoldMAX - yoldMIN) / 2;
                YMIDDLE=Math.ceil(YMIDDLE);
                yoldmiddle = YMIDDLE;
            }
        }
        // As in drawKline, these limits take effect on the renderer for the next draw.
        mRenderer.setYAxisMax(yoldMAX);
        mRenderer.setYAxisMin(yoldMIN);

        Double max = yoldMAX;
        Double middle = YMIDDLE;
        Double min = yoldMIN;
        String strMax = String.valueOf(max);
        String strMiddle = String.valueOf(middle);
        String strMin = String.valueOf(min);
        // Label text is produced by UtilNumber.numBigDecimaStr with 3 as its second argument,
        // while each label's key remains the unrounded double.
        strMax = UtilNumber.numBigDecimaStr(strMax , 3);
        strMiddle = UtilNumber.numBigDecimaStr(strMiddle , 3);
        strMin = UtilNumber.numBigDecimaStr(strMin , 3);
        mRenderer.addYTextLabel(max,strMax);
        mRenderer.addYTextLabel(middle, strMiddle);
        mRenderer.addYTextLabel(min, strMin);


        double[] xr = mRenderer.getZoomLimits();
        double xMax = mRenderer.getXAxisMax(scale);

        // Time labels come from the HQTIME column at key minus one. When the zoom limit is below
        // the axis maximum, the right label is placed at the axis maximum with the row at the zoom
        // limit; otherwise it is placed one unit before the last key with the last key's row.
        // mKLineArrayList must not be null here.
        if (mKLineArrayList.size() >0){
            if (xr[1] < xMax) {
                mRenderer.addXTextLabel(range.firstKey(), mKLineArrayList.get(firstkey-1).get("HQTIME"));
                mRenderer.addXTextLabel(xMax, mKLineArrayList.get((int)xr[1]-1).get("HQTIME"));
                xoldMAX = xMax;
                xoldMIN = range.firstKey();
            } else {
                mRenderer.addXTextLabel(range.firstKey(), mKLineArrayList.get(firstkey-1).get("HQTIME"));
                mRenderer.addXTextLabel(range.lastKey()-1, mKLineArrayList.get(lastkey-1).get("HQTIME"));
                xoldMAX = range.lastKey()-1;
                xoldMIN = range.firstKey();
            }
        }else{
            Log.e(TAG, "size等于0==================>" + mKLineArrayList.size());
        }
    }


    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return mDataset;
    }

    /**
     * Returns null for a scale draw has not yet reached; otherwise it returns the live array, so
     * changing it changes the cached range.
     */
    public double[] getCalcRange(int scale) {
        return mCalcRange.get(scale);
    }

    public void setCalcRange(double[] range, int scale) {
        mCalcRange.put(scale, range);
    }

    /**
     * Uses scale 0.
     */
    public double[] toRealPoint(float screenX, float screenY) {
        return toRealPoint(screenX, screenY, 0);
    }

    public double[] toScreenPoint(double[] realPoint) {
        return toScreenPoint(realPoint, 0);
    }

    /**
     * Ticks extend 4 px outward: to the left of a left-aligned axis and to the right of a
     * right-aligned one.
     */
    private int getLabelLinePos(Align align) {
        int pos = 4;
        if (align == Align.LEFT) {
            pos = -pos;
        }
        return pos;
    }

    /**
     * Maps a pixel linearly back to data values, using the data-derived range if any bound is
     * unset. With a plot left of 30, width 430 and X from 1 to 42, screenX 245 gives 215*41/430+1,
     * about 21.5. Y is measured up from the plot bottom.
     */
    public double[] toRealPoint(float screenX, float screenY, int scale) {
        double realMinX = mRenderer.getXAxisMin(scale);
        double realMaxX = mRenderer.getXAxisMax(scale);
        double realMinY = mRenderer.getYAxisMin(scale);
        double realMaxY = mRenderer.getYAxisMax(scale);
        if (!mRenderer.isMinXSet(scale) || !mRenderer.isMaxXSet(scale) || !mRenderer.isMinYSet(scale)
                || !mRenderer.isMaxYSet(scale)) {
            double[] xNY = getCalcRange(scale);
            if (xNY != null) {
                realMinX = xNY[0];
                realMaxX = xNY[1];
                realMinY = xNY[2];
                realMaxY = xNY[3];
            }
        }
        if (mScreenR != null) {
            return new double[]{
                    (screenX - mScreenR.left) * (realMaxX - realMinX) / mScreenR.width() + realMinX,
                    (mScreenR.top + mScreenR.height() - screenY)
                            * (realMaxY - realMinY) / mScreenR.height() + realMinY};

        }
        return new double[]{screenX, screenY};
    }

    /**
     * Inverse of toRealPoint. If any bound is unset, getCalcRange must already hold this scale
     * (draw creates it), because the array is read without a check.
     */
    public double[] toScreenPoint(double[] realPoint, int scale) {
        double realMinX = mRenderer.getXAxisMin(scale);
        double realMaxX = mRenderer.getXAxisMax(scale);
        double realMinY = mRenderer.getYAxisMin(scale);
        double realMaxY = mRenderer.getYAxisMax(scale);
        if (!mRenderer.isMinXSet(scale) || !mRenderer.isMaxXSet(scale) || !mRenderer.isMinYSet(scale)
                || !mRenderer.isMaxYSet(scale)) {
            double[] xNY = getCalcRange(scale);
            realMinX = xNY[0];
            realMaxX = xNY[1];
            realMinY = xNY[2];
            realMaxY = xNY[3];
        }
        if (mScreenR != null) {
            return new double[]{(realPoint[0] - realMinX) * mScreenR.width() / (realMaxX - realMinX) + mScreenR.left,
                    (realMaxY - realPoint[1]) * mScreenR.height() / (realMaxY - realMinY) + mScreenR.top};
        }
        return realPoint;
    }

    /**
     * Series are tested from last to first, so a series drawn later, and on top, wins an overlap.
     * j advances on null placeholders too, so it stays the point's position in that series' list.
     */
    @Override
    public SeriesSelection getSeriesAndPointForScreenCoordinate(final Point screenPoint) {
        if (clickableAreas != null) {
            for (int i=mDataset.getSeriesCount()-1 ; i >= 0; i--) {
                if(clickableAreas.get(i)!=null){
                    int j=0;
                for (ClickableArea area : clickableAreas.get(i)) {
                    if(area!=null){
                        RectF rect = area.getRect();
                        if (rect != null) {
                            if (rect.contains(screenPoint.getX(), screenPoint.getY())) {
                                return new SeriesSelection(i, j, area.getX(), area.getY());
                            }
                        }
                    }
                    j++;
                }
            }
        }
        }
        // When no stored area contains the point, the superclass lookup decides.
        return super.getSeriesAndPointForScreenCoordinate(screenPoint);
    }

    /**
     * Must return one area per point pair, in order, so positions in the returned array match the
     * pixel list handed in.
     */
    protected abstract ClickableArea[] clickableAreasForPoints(List<Float> pointsList,List<Double> pointLabls, float yAxisValue,
                                                               int seriesIndex, int startIndex);

    /**
     * Paints one segment of pixel pairs; startIndex is the series index of the segment's first
     * point.
     */
    public abstract void drawSeries(Canvas canvas, Paint paint, List<Float> pointsList, XYSeriesRenderer seriesRenderer,
                                    float yAxisValue, int seriesIndex, int startIndex);

    public abstract float getHalfDiffXBar();

    /**
     * A missing type is stored as "0" on first read, so later reads and every string comparison
     * see "0".
     */
    public String getmDrawType() {
        if (mDrawType == null){
            mDrawType = "0";
        }
        return mDrawType;
    }

    /**
     * Takes effect on the next draw, and null is turned back into "0" by the getter.
     */
    public void setmDrawType(String mDrawType) {
        this.mDrawType = mDrawType;
    }
}// MyXYChart

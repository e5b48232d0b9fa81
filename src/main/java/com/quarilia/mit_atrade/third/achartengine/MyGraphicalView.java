/*
 * Shows a stock chart on a SurfaceView and overlays touch feedback on it. A MyXYChart is built
 * either by setTimeList (a line chart from time-share rows) or by setklineList (a bar or range-bar
 * chart from K-line rows). initDataView then takes the renderer, margins, zoom tools and touch
 * handler from that chart. The row list mMapList feeds both the chart datasets and the crosshair
 * popups, so a touch x is turned into a row index into that list. Touches store the finger in
 * oldX/oldY, post a hide timer through mHandler and call myInvalidate, which locks the surface
 * canvas and runs onDraw directly.
 */
package com.quarilia.mit_atrade.third.achartengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.util.screen.UtilScreen;
import com.quarilia.mit_atrade.third.achartengine.chart.MyAbstractChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyBarChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyLineChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyRangeBarChart;
import com.quarilia.mit_atrade.third.achartengine.chart.MyXYChart;
import com.quarilia.mit_atrade.third.achartengine.doubletap.DefaultOnDoubleTapListener;
import com.quarilia.mit_atrade.third.achartengine.model.Point;
import com.quarilia.mit_atrade.third.achartengine.model.SeriesSelection;
import com.quarilia.mit_atrade.third.achartengine.model.XYMultipleSeriesDataset;
import com.quarilia.mit_atrade.third.achartengine.model.XYSeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.DefaultRenderer;
import com.quarilia.mit_atrade.third.achartengine.renderer.RangeCategorySeries;
import com.quarilia.mit_atrade.third.achartengine.renderer.XYMultipleSeriesRenderer;
import com.quarilia.mit_atrade.third.achartengine.tools.KLineFitZoom;
import com.quarilia.mit_atrade.third.achartengine.tools.KLineZoom;
import com.quarilia.mit_atrade.third.achartengine.tools.PanListener;
import com.quarilia.mit_atrade.third.achartengine.tools.ZoomListener;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyValueName;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * 曲线图
 */
public class MyGraphicalView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {
    /**
     * 日志Tag
     */
    private static final String TAG = Log.makeTag(MyGraphicalView.class, true);
    /**
     * 十字线显示后，定时隐藏线
     */
    private static int SHOWTIMEOUT = 3000;
    /**
     * 定时隐藏十字线
     */
    private Runnable mAutoRunnable;
    /**
     * 用于反复闪烁红色圆圈
     */
    private Runnable mFlickerPointRunnable;

    /**
     * 全局性的对象
     */
    public MyXYChart mChart;
    /**
     * Taken from the chart in the chart constructor and in initDataView; supplies the axis ranges,
     * margins and zoom flags that the crosshair and blink-point math read. While it is null,
     * onDraw draws nothing.
     */
    public XYMultipleSeriesRenderer mRenderer;
    /**
     * Reused for the canvas clip bounds on every draw, so onDraw allocates no Rect per frame.
     */
    private Rect mRect = new Rect();

    /**
     * Rounded backing rectangle of the three zoom buttons, recomputed on each draw and handed out
     * live by getZoomRectangle.
     */
    private RectF mZoomR = new RectF();
    /**
     * Side length of one zoom button in px; onDraw only ever raises it, to the larger of its value
     * and a seventh of the shorter view side.
     */
    private int zoomSize = 50;
    /**
     * Shared by every drawing step, which each set their own color, style or text size first
     * because the previous step leaves its settings behind; onDraw also passes it on as the paint
     * parameter.
     */
    private Paint mPaint = new Paint();
    /**
     * 为false时绘制十字线
     */
    public boolean isMove = true;
    /**
     * 画布
     */
    private SurfaceHolder mHolder;
    /**
     * 十字线的x坐标，-1表示不显示
     */
    private float mTouchIndex;
    /**
     * 判断是否需要画线
     */
    private boolean mDrawLine = false;
    /**
     * 触摸位置
     */
    public float mOldX;
    /**
     * mOldX and mOldY are set only on ACTION_DOWN of the K-line chart types, while oldX and oldY
     * follow every handled move and are the point used for the crosshair and for
     * getCurrentSeriesAndPoint.
     */
    public float mOldY;
    public float oldX;
    public float oldY;
    /**
     * 图表边距
     */
    private int[] margins;
    /**
     * Created on the constructing thread; runs the crosshair hide timer, the blink loop and the
     * repaint requests there.
     */
    private Handler mHandler;
    /**
     * Created by the chart constructor and by initDataView, not by the layout constructor, so a
     * view inflated from XML needs setTimeList or setklineList before listener registration or
     * touch handling reaches it.
     */
    private ITouchHandler mTouchHandler;
    /**
     * Used for the ma_font dimension in the popups and for building the gesture detector.
     */
    private Context mContxt;
    /**
     * Called only from the gesture detector's long-press callback, which the layout constructor
     * sets up.
     */
    private View.OnLongClickListener mLongClickListener;
    /**
     * Exists only when the layout constructor ran, which is why onTouchEvent checks it for null.
     */
    private GestureDetector mGestureDetector;
    /**
     * 是否绘制过
     */
    private boolean mDrawn;
    /**
     * 放大按钮图片
     */
    private Bitmap zoomInImage;
    /**
     * 缩小按钮图片
     */
    private Bitmap zoomOutImage;
    /**
     * 还原按钮图片
     */
    private Bitmap fitZoomImage;
    /**
     * 图表K线Zoom
     */
    private KLineZoom mZoomIn;
    /**
     * mZoomOut and mFitZoom are created together with mZoomIn, only when zoom buttons are enabled
     * and visible or external zoom is on; otherwise all three stay null.
     */
    private KLineZoom mZoomOut;
    private KLineFitZoom mFitZoom;
    /**
     * 闪烁频率
     */
    private int flickerFrequence = 500;
    /**
     * 闪烁点
     */
    private volatile boolean isShowPoint = true;
    /**
     * 分时图
     */
    volatile boolean isTimeShare = false;
    /**
     * 映射集合
     */
    public ArrayList<Map<String, String>> mMapList;

    /**
     * 设置长按
     *
     * @param listener
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // Only stores the listener instead of passing it to View, so the listener runs from the
        // gesture detector's onLongPress and receives the root view.
        mLongClickListener = listener;
    }

    /**
     * 取得当前选中
     *
     * @return
     */
    public SeriesSelection getCurrentSeriesAndPoint() {
        // Hands the last touch point (oldX, oldY) to the chart to find the series and point under
        // it; needs mChart to be set.
        return mChart.getSeriesAndPointForScreenCoordinate(
                new Point(oldX, oldY));

    }

    /**
     * 是否已经画过
     *
     * @return
     */
    public boolean isChartDrawn() {
        // Becomes true after the first onDraw; onTouchEvent ignores pan and zoom until then.
        return mDrawn;
    }

    /**
     * 转化为数据集
     */
    public double[] toRealPoint(int scale) {
        // mChart is declared as MyXYChart, so this check fails only when mChart is null, and then
        // the method returns null.
        if (mChart instanceof MyXYChart) {
            return ((MyXYChart) mChart).toRealPoint(oldX, oldY, scale);
        }
        return null;
    }

    /**
     * @return 返回图表实例
     */
    public MyAbstractChart getChart() {
        return mChart;
    }

    /**
     * Called by the framework and also straight from myInvalidate with a locked surface canvas.
     * Order is chart, zoom buttons, crosshair, then blink point, so the overlays land on top of
     * the chart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // lockCanvas hands back null when the surface is not ready, and the layout-built view has
        // no renderer until chart data is set; both cases draw nothing.
        if (mRenderer == null || canvas == null) {
            return;
        }
        super.onDraw(canvas);
        canvas.getClipBounds(mRect);
        int top = mRect.top;
        int left = mRect.left;
        int width = mRect.width();
        int height = mRect.height();
        // During a scroll the clip may cover only part of the view, so the full measured area is
        // used and the chart coordinates stay the same as in a normal draw.
        if (mRenderer.isInScroll()) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            top = 0;
            left = 0;
        }
        mChart.draw(canvas, left, top, width, height, mPaint);
        if (mRenderer != null && mRenderer.isZoomEnabled()
                && mRenderer.isZoomButtonsVisible()) {
            // Example: a 700x420 view at origin gives 420 / 7 = 60, so zoomSize becomes 60; the
            // rectangle spans x 520..700 and y 373.5..420, and the three images go at x 535, 595
            // and 655 with y 382.5.
            int legendSize = Math.min(width, height) / 7;
            zoomSize = Math.max(zoomSize, legendSize);
            mZoomR.set(left + width - zoomSize * 3, top + height - zoomSize
                    * 0.775f, left + width, top + height);
            canvas.drawRoundRect(mZoomR, zoomSize / 3, zoomSize / 3, mPaint);
            canvas.drawBitmap(zoomInImage,
                    left + width - zoomSize * 2.75f, top + height - zoomSize
                            * 0.625f, null);
            canvas.drawBitmap(zoomOutImage, left + width - zoomSize * 1.75f,
                    top + height - zoomSize * 0.625f, null);
            canvas.drawBitmap(fitZoomImage,
                    left + width - zoomSize * 0.75f, top + height - zoomSize
                            * 0.625f, null);
        }
        // Set before the overlays so the first completed chart draw enables pan and zoom handling
        // in onTouchEvent.
        mDrawn = true;// 绘制完成
        // The crosshair appears only while isMove is false; the non-K-line branch of onTouchEvent
        // sets it to false.
        if (isMove == false) {
            // touch结束的时候不用画 只用来处理画面刷新的时候
            drawLineStatus(canvas, left, top, width, height, mPaint);
        }
        // isTimeShare is turned on by setTimeList and off by setklineList.
        if (isTimeShare) {
            // 绘制闪烁点
            drawRedPoint(canvas, left, top, width, height, mPaint);
        }
    }

    /**
     * K线放大倍率
     *
     * @param rate
     */
    public void setZoomRate(float rate) {
        // Both zoom tools get the same rate; does nothing when the tools were never created.
        if (mZoomIn != null && mZoomOut != null) {
            mZoomIn.setZoomRate(rate);
            mZoomOut.setZoomRate(rate);
        }
    }

    /**
     * K线放大功能
     */
    public void zoomIn() {
        if (mZoomIn != null) {
            // apply(0) changes the chart range, then repaint posts an invalidate through the
            // handler.
            mZoomIn.apply(0);
            repaint();
        }
    }

    /**
     * K线缩小功能
     */
    public void zoomOut() {
        if (mZoomOut != null) {
            mZoomOut.apply(0);
            repaint();
        }
    }

    /**
     * K线 百分之百显示
     */
    public void zoomReset() {
        if (mFitZoom != null) {
            mFitZoom.apply();
            // mZoomIn is created together with mFitZoom, so it is non-null here and carries the
            // reset notification to the listeners.
            mZoomIn.notifyZoomResetListeners();
            repaint();
        }
    }

    /**
     * K线 缩放比例监听器
     *
     * @param listener
     * @param onButtons
     * @param onPinch
     */
    public void addZoomListener(ZoomListener listener, boolean onButtons,
                                boolean onPinch) {
        // Button zoom uses the two KLineZoom tools, which exist only when zoom buttons or external
        // zoom are enabled; pinch zoom goes through the touch handler.
        if (onButtons && mZoomIn != null) {
            mZoomIn.addZoomListener(listener);
            mZoomOut.addZoomListener(listener);
        }
        if (onPinch) {
            // Needs mTouchHandler, so call this only after a chart is set.
            mTouchHandler.addZoomListener(listener);
        }
    }

    /**
     * K线 移除视图缩放监听器
     *
     * @param listener
     */
    public synchronized void removeZoomListener(ZoomListener listener) {
        // mZoomOut exists whenever mZoomIn does, so one check covers both.
        if (mZoomIn != null) {
            mZoomIn.removeZoomListener(listener);
            mZoomOut.removeZoomListener(listener);
        }
        mTouchHandler.removeZoomListener(listener);
    }

    /**
     * K线 Pan监听器
     *
     * @param listener
     */
    public void addPanListener(PanListener listener) {
        mTouchHandler.addPanListener(listener);
    }

    /**
     * K线 Pan监听器
     *
     * @param listener
     */
    public void removePanListener(PanListener listener) {
        mTouchHandler.removePanListener(listener);
    }

    /**
     * Returns the live rectangle that onDraw rewrites each frame, not a copy.
     */
    protected RectF getZoomRectangle() {
        return mZoomR;
    }

    /**
     * Draw types "2" and "3" are the K-line charts built by setklineList; for them the gesture
     * detector runs first, ACTION_DOWN records the finger, and the crosshair moves only when the
     * touch handler consumes the event for pan or zoom. Every other type updates the crosshair on
     * each ACTION_MOVE without a touch handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChart != null) {
            if ("2".equals(mChart.getmDrawType())
                    || "3".equals(mChart.getmDrawType())) {
                // 处理K线日期
                if (mGestureDetector != null
                        && mGestureDetector.onTouchEvent(event)) {
                    Log.i(TAG, "双击好了====>");
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    oldX = event.getX();
                    oldY = event.getY();
                    mOldY = oldY;
                    mOldX = oldX;
                    // drawLineStatus only tests this value against -1 to decide whether the
                    // crosshair shows; it works out the real x from oldX.
                    mTouchIndex = mOldX - 15;
                    mDrawLine = true;
                }
                // Pan and zoom are handled only after the first draw and when the renderer allows
                // one of them; handleTouch's result decides whether the event is consumed here.
                if (mRenderer != null && mDrawn
                        && (mRenderer.isPanEnabled() || mRenderer
                        .isZoomEnabled())
                        && mTouchHandler.handleTouch(event, isMove)) {
                    // 超出画面，不处理十字线
                    if (oldX >= 0 || oldY >= 0) {
                        // 多点触控时不画十字线
                        if (event.getPointerCount() > 1) {
                            // With two or more pointers the gesture is a pinch, so the crosshair
                            // lines are suppressed until the next ACTION_DOWN sets mDrawLine
                            // again.
                            mDrawLine = false;
                        }
                        kLinevalidate(event);
                    }
                    return true;
                }
            } else {
                // Turns on crosshair drawing in onDraw for these chart types.
                isMove = false;
                int action = event.getAction();
                if (mRenderer != null && action == MotionEvent.ACTION_MOVE) {
                    if (oldX >= 0 || oldY >= 0) {
                        // 当没有超出范围的时候
                        kLinevalidate(event);
                        // Consuming the move keeps the parent from taking over the gesture while
                        // the crosshair follows the finger.
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // ACTION_DOWN only records the point; the crosshair is drawn from the first
                    // ACTION_MOVE on.
                    mDrawLine = true;
                    oldX = event.getX(0);
                    oldY = event.getY(0);
                }
            }
        }
        // Reached for unhandled events and when no chart is set.
        return super.onTouchEvent(event);
    }

    /**
     * Takes the first pointer's position, restarts the three-second hide timer and redraws at
     * once. Removing the pending hide before posting keeps only one hide queued, so each touch
     * extends the visible time.
     */
    public void kLinevalidate(MotionEvent event) {
        oldX = event.getX(0);
        oldY = event.getY(0);
        // 如果重新触碰取消以前定时任务
        mHandler.removeCallbacks(mAutoRunnable);
        // Any value other than -1 makes drawLineStatus draw; for the time-share types this value
        // is also the crosshair x unless the index gets clamped.
        mTouchIndex = oldX;
        mHandler.postDelayed(mAutoRunnable, SHOWTIMEOUT);
        myInvalidate();
    }

    /**
     * 重绘K线十字线
     */
    private synchronized void myInvalidate() {
        // 当布局再次刷新的时候
        int visibility = getVisibility();
        // Skips drawing while the view is hidden or gone, so no surface canvas is locked then.
        if (visibility != View.VISIBLE) {
            return;
        }
        Canvas canvas = null;
        try {
            // lockCanvas returns null when the surface is not yet created; onDraw then returns at
            // once and nothing is posted.
            mHolder = getHolder();
            if (mHolder != null) {
                canvas = mHolder.lockCanvas();
                onDraw(canvas);
            } else {
                canvas = mHolder.lockCanvas();
                Log.i(TAG, "画布为null======>" + canvas);
            }
        } catch (Exception e) {
            Log.i(TAG, "myInvalidate======>" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Only a canvas that was actually locked is posted back; posting frees the lock for
            // the next draw.
            if (mHolder != null && canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
        // Also schedules the regular View invalidation after the direct surface draw.
        invalidate();

    }

    /**
     * 绘制画笔位置
     *
     * @param canvas
     * @param left
     * @param top
     * @param width
     * @param height
     * @param paint
     */
    private void drawLineStatus(final Canvas canvas, final int left,
                                final int top, final int width, final int height,
                                final Paint paint) {
        // 是否需要显示十字线
        float overTime = mTouchIndex;
        // -1 means hidden: set at construction and by the hide timer after SHOWTIMEOUT ms.
        if (overTime != -1) {
            // Visible x range to pixels: with a 700 px width, left margin 50, right margin 20 and
            // x range 0..59, xPixels = 630 / 60 = 10.5 px per bar. The +1 leaves room for the last
            // bar's full width.
            if (mMapList != null && mMapList.size() > 0) {
                double xMin = mRenderer.getXAxisMin();
                double xMax = mRenderer.getXAxisMax();
                double yMin = mRenderer.getYAxisMin();
                double yMax = mRenderer.getYAxisMax();
                // 计算X轴以及y轴的比例
                double xPixels = (width - margins[1] - margins[3])
                        / (xMax - xMin + 1);
                // Pixels per price unit: height 420, top margin 20, bottom margin 40 and y range
                // 10..12 give 360 / 2 = 180.
                double yPixels = (height - margins[2] - margins[0])
                        / (yMax - yMin);
                XYSeries series = mChart.mDataset.getSeriesAt(0);
                int indexX = 0;
                int xxx = 0;
                int index;
                SortedMap<Double, Double> maps = null;
                if ("2".equals(mChart.getmDrawType())) {
                    // Type "2" asks the series for its range with the true flag, all other types
                    // with false, and the two results are counted differently below.
                    maps = series.getRange(xMin, xMax, true);
                } else {
                    maps = series.getRange(xMin, xMax, false);
                }
                // Needs at least one point inside the visible x range, since firstKey fails on an
                // empty map.
                Double firstValue = maps.firstKey();
                String strValue = firstValue.toString();
                // The integer part of the first visible x value is taken from its text form, e.g.
                // 12.0 gives "12.0" and then 12; it is the row offset of the leftmost visible bar.
                int firstIndex = Integer.valueOf(strValue.substring(0,
                        strValue.indexOf(".")));
                mPaint.setColor(Color.rgb(88, 88, 88));
                if ("2".equals(mChart.getmDrawType())
                        || "3".equals(mChart.getmDrawType())) {
                    // Bar under the finger for the K-line types: oldX 200 with margin 50 and 10.5
                    // px per bar gives (150 / 10.5) = 14.28, truncated to 14.
                    indexX = (int) ((oldX - margins[1]) / (xPixels));
                    if ("2".equals(mChart.getmDrawType())) {
                        // Type "2" treats half of the range entries as the number of bars, type
                        // "3" all of them; indexX is capped at the last bar.
                        xxx = maps.size() / 2;
                    } else {
                        xxx = maps.size();
                    }
                    if (indexX >= xxx) {
                        indexX = xxx - 1;
                    }
                    // Row in mMapList for that bar: firstIndex 12 and indexX 14 give row 25.
                    index = firstIndex + indexX - 1;
                    // index >= mMapList.size()不一定保证 indexX
                    // >= maps.size() ，所以继续判断下面的。

                    if (index >= mMapList.size()) {
                        // Past the end of the rows: select the last row and move the crosshair to
                        // the last visible bar.
                        index = mMapList.size() - 1;
                        indexX = ("2".equals(mChart.getmDrawType()) ? maps
                                .size() / 2 : maps.size())
                                - 1;

                    } else if (indexX >= maps.size()) {
                        indexX = ("2".equals(mChart.getmDrawType()) ? maps
                                .size() / 2 : maps.size())
                                - 1;
                        index = firstIndex + indexX - 1;
                    }
                    // A touch left of the plot gives a negative bar, which is clamped to the first
                    // visible bar.
                    if (indexX < 0) {
                        indexX = 0;
                        index = firstIndex + indexX - 1;
                    }
                    // Snaps the line to the middle of the bar: indexX 14 with 10.5 px and margin
                    // 50 gives 14.5 * 10.5 + 50 = 202.25.
                    overTime = (float) ((indexX + 0.5) * xPixels + margins[1]);
                } else {
                    // Time-share types round instead of truncating and subtract one: oldX 200
                    // gives round(14.28) - 1 = 13. Here the line stays at the finger x and moves
                    // only when the index is clamped to the ends.
                    indexX = (int) (Math.round((oldX - margins[1]) / xPixels) - 1);
                    if (indexX >= mMapList.size()) {
                        indexX = mMapList.size() - 1;
                        overTime = (float) ((indexX + 1) * xPixels)
                                + margins[1];
                    } else if (indexX < 0) {
                        indexX = 0;
                        overTime = (float) ((indexX + 1) * xPixels)
                                + margins[1];
                    }
                    index = firstIndex + indexX;
                    // Keeps a negative firstIndex from producing a negative row.
                    if (index < 0) {
                        index = 0;
                    }
                }
                // mDrawLine is false during multi-touch, so a pinch draws nothing here.
                if (index < mMapList.size() && index >= 0 && mDrawLine == true) {
                    // Types "2" and "0" get a full crosshair through the price point and a value
                    // popup; type "2" reads CLOSEPRICE and type "0" reads NEWPRICE.
                    if ("2".equals(mChart.getmDrawType())
                            || "0".equals(mChart.getmDrawType())) {
                        // 绘制分时图
                        double price = 0;
                        if ("2".equals(mChart.getmDrawType())
                                || "3".equals(mChart.getmDrawType())) {
                            price = UtilNumber.str2Double(mMapList.get(index)
                                    .get("CLOSEPRICE"));
                        } else {
                            price = UtilNumber.str2Double(mMapList.get(index)
                                    .get("NEWPRICE"));
                        }
                        // Height of the price above the plot bottom: price 11 with yMin 10 and 180
                        // px per unit gives 180, so the horizontal line sits at 420 - 40 - 180 =
                        // 200.
                        double pricePixels = ((price - yMin)) * yPixels;
                        mPaint.setColor(UtilCommon.mWhite2);
                        // 绘制函数线
                        canvas.drawLine(overTime, margins[0], overTime, height
                                - margins[2], paint);
                        canvas.drawLine(margins[1], height - margins[2]
                                        - (float) pricePixels, width - margins[3], height
                                        - margins[2] - (float) pricePixels,
                                paint);
                        mPaint.setTextSize(BLLACharts.fontSize);
                        // 小红点
                        Bitmap point_image = BitmapFactory.decodeResource(
                                this.getResources(), R.drawable.point);
                        float point_x = overTime - 5;
                        float point_y = height - margins[2]
                                - (float) pricePixels - 5;
                        canvas.drawBitmap(point_image, point_x, point_y, paint);
                        // 显示指针处的K线信息
                        float closew = UtilScreen.dpToPx(70);
                        float klinew = UtilScreen.dpToPx(88);
                        // The popup goes on the side away from the finger: with width 700 and left
                        // margin 50 the split is (650 / 2) + 50 = 375, so a touch at x 200 puts
                        // the popup at the right edge.
                        if (oldX < (getWidth() - margins[1]) / 2 + margins[1]) {
                            float dip2px = UtilScreen.dpToPx(5);
                            if ("2".equals(mChart.getmDrawType())) {
                                drawPopupAlpha(canvas,
                                        (int) (getWidth() - klinew
                                                - margins[3] - dip2px), margins[0],
                                        getWidth() - margins[3], index);
                            } else {
                                drawTimePopupAlpha(canvas,
                                        (int) (getWidth() - closew
                                                - margins[3] - dip2px), margins[0],
                                        getWidth() - margins[3], index);
                            }
                        } else {
                            if ("2".equals(mChart.getmDrawType())) {
                                int dp10 = (int) UtilScreen.dpToPx(112);
                                float dp2 = UtilScreen.dpToPx(5);
                                drawPopupAlpha(canvas, margins[1], margins[0],
                                        (int) (margins[1] + klinew + dp2), index);
                            } else {
                                drawTimePopupAlpha(canvas, margins[1],
                                        margins[0],
                                        (int) (margins[1] + closew + UtilScreen.dpToPx(5)), index);
                            }
                        }
                    } else if ("1".equals(mChart.getmDrawType())
                            || "3".equals(mChart.getmDrawType())) {
                        // K线指标
                        mPaint.setColor(UtilCommon.mWhite2);
                        if (("0".equals(mChart.getmDrawType()) || ("2"
                                .equals(mChart.getmDrawType())))) {
                            // 绘制函数线
                            canvas.drawLine(overTime, margins[0], overTime, height
                                    - margins[2], paint);
                        } else {
                            // 绘制函数线
                            canvas.drawLine(overTime, margins[0], overTime, height
                                    - getLegendSize(mRenderer, getHeight() / 5,
                                    mRenderer.getAxisTitleTextSize())
                                    + margins[2], paint);
                            mPaint.setTextSize(BLLACharts.fontSize);
                            // 日期的自适应
                            int hhss = (int) (mPaint.descent() - mPaint
                                    .ascent());

                            // Measured bounds of the date text; its height h also serves as the
                            // box padding.
                            Rect rect = new Rect();
                            mPaint.getTextBounds(mMapList.get(index)
                                            .get("HQTIME"), 0,
                                    mMapList.get(index).get("HQTIME").length(),
                                    rect);
                            float h = rect.height();

                            // 日期文字的基线位置
                            int dateY;
                            if ("1".equals(mChart.getmDrawType())) {
                                dateY = getHeight()
                                        - getLegendSize(mRenderer,
                                        getHeight() / 5,
                                        mRenderer.getAxisTitleTextSize())
                                        + (hhss * 4 / 3);
                            } else {
                                dateY = getHeight()
                                        - getLegendSize(mRenderer,
                                        getHeight() / 5,
                                        mRenderer.getAxisTitleTextSize())
                                        + (hhss * 7 / 6);
                            }

                            // tianw + 2h is the right edge of a box centred on the line. Example:
                            // text width 60, h 12, line at 690 in a 700 px view gives tianw 708,
                            // so 732 > 700 and the box shifts left to span 618..702.
                            float tianw = overTime - rect.width() / 2 - h
                                    + rect.width();
                            RectF box;
                            if (tianw + h * 2 > getWidth()) {
                                Log.e("MyGraphicalView.this", "滑到最右边");
                                // 长度超出范围
                                box = new RectF(overTime - rect.width() - h,
                                        dateY - rect.height() - h / 2,
                                        overTime - rect.width() - h
                                                + rect.width() + h * 2,
                                        dateY - rect.height() - 1
                                                + rect.height() + (h / 2));
                            } else if ((overTime - rect.width() / 2) < 0) {
                                // When half the text would cross x 0, the box starts at the line
                                // and extends right instead of being centred.
                                Log.e("MyGraphicalView.this", "滑到最左边");
                                // 长度超出范围
                                box = new RectF(overTime,
                                        dateY - rect.height() - h / 2,
                                        rect.width() + overTime + h * 2,
                                        dateY - rect.height() - 1
                                                + rect.height() + (h / 2));
                            } else {
                                box = new RectF(
                                        overTime - rect.width() / 2 - h,
                                        dateY - rect.height() - h / 2,
                                        overTime - rect.width() / 2 - h
                                                + rect.width() + h * 2,
                                        dateY - rect.height() - 1
                                                + rect.height() + (h / 2));
                            }
                            // Box fill first, then the text color, so the date is drawn over the
                            // filled box.
                            mPaint.setColor(0xcc0a2877);
                            canvas.drawRoundRect(box, 2, 2, mPaint);// K线日期画布
                            mPaint.setColor(UtilCommon.mWhite2);
                            // The date's x follows the same three cases as the box for type "1";
                            // type "3" only handles overflow past the right edge.
                            if ("1".equals(mChart.getmDrawType())) {
                                if (tianw + h * 2 > getWidth()) {
                                    // 长度超出范围
                                    canvas.drawText(
                                            mMapList.get(index).get("HQTIME"),

                                            overTime - rect.width() / 2,
                                            getHeight()
                                                    - getLegendSize(mRenderer,
                                                    getHeight() / 5,
                                                    mRenderer
                                                            .getAxisTitleTextSize())
                                                    + (hhss * 4 / 3), paint);
                                } else if ((overTime - rect.width() / 2) < 0) {
                                    canvas.drawText(
                                            mMapList.get(index).get("HQTIME"),

                                            overTime + rect.width() / 2 + h,
                                            getHeight()
                                                    - getLegendSize(mRenderer,
                                                    getHeight() / 5,
                                                    mRenderer
                                                            .getAxisTitleTextSize())
                                                    + (hhss * 4 / 3), paint);
                                } else {
                                    canvas.drawText(
                                            mMapList.get(index).get("HQTIME"),
                                            overTime,
                                            getHeight()
                                                    - getLegendSize(mRenderer,
                                                    getHeight() / 5,
                                                    mRenderer
                                                            .getAxisTitleTextSize())
                                                    + (hhss * 4 / 3), paint);

                                }

                            } else {
                                if (overTime - rect.width() / 2 - h
                                        + rect.width() + h * 2 > getWidth()) {
                                    // 长度超出范围
                                    canvas.drawText(
                                            mMapList.get(index).get("HQTIME"),

                                            overTime - rect.width() / 2,
                                            getHeight()
                                                    - getLegendSize(mRenderer,
                                                    getHeight() / 5,
                                                    mRenderer
                                                            .getAxisTitleTextSize())
                                                    + (hhss * 7 / 6), paint);
                                } else {
                                    canvas.drawText(
                                            mMapList.get(index).get("HQTIME"),

                                            overTime,
                                            getHeight()
                                                    - getLegendSize(mRenderer,
                                                    getHeight() / 5,
                                                    mRenderer
                                                            .getAxisTitleTextSize())
                                                    + (hhss * 7 / 6), paint);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 闪烁点
     */
    private void drawRedPoint(final Canvas canvas, final int left,
                              final int top, final int width, final int height,
                              final Paint paint) {
        // Marks the latest row on time-share charts; during the blink-off phase nothing is drawn,
        // which makes the point flash.
        if (mMapList != null && mMapList.size() > 0) {
            if (!isShowPoint) {
                return;
            }
            // Same axis-to-pixel scaling as drawLineStatus, so the point lines up with the
            // crosshair math.
            double xMin = mRenderer.getXAxisMin();
            double xMax = mRenderer.getXAxisMax();
            double yMin = mRenderer.getYAxisMin();
            double yMax = mRenderer.getYAxisMax();
            // 计算X轴以及y轴的比例
            double xPixels = (width - margins[1] - margins[3])
                    / (xMax - xMin + 1);
            double yPixels = (height - margins[2] - margins[0]) / (yMax - yMin);
            XYSeries series = mChart.mDataset.getSeriesAt(0);
            int itemCount = 0;
            int index;
            SortedMap<Double, Double> maps = null;
            if ("2".equals(mChart.getmDrawType())) {
                maps = series.getRange(xMin, xMax, true);
            } else {
                maps = series.getRange(xMin, xMax, false);
            }
            // Needs at least one point inside the visible x range, since firstKey fails on an
            // empty map.
            Double firstValue = maps.firstKey();
            String strValue = firstValue.toString();
            int firstIndex = Integer.valueOf(strValue.substring(0, strValue.indexOf(".")));
            mPaint.setColor(Color.rgb(88, 88, 88));
            // Last visible bar instead of a touched one: 60 range entries with type "0" give
            // itemCount 59, and firstIndex 0 gives row 0 + 59 - 1 = 58.
            itemCount = ("2".equals(mChart.getmDrawType()) ? maps.size() / 2
                    : maps.size())
                    - 1;
            index = firstIndex + itemCount - 1;
            // index >= mMapList.size()不一定保证 itemCount >= maps.size() ，所以继续判断下面的。
            if (index >= mMapList.size()) {
                index = mMapList.size() - 1;
                itemCount = ("2".equals(mChart.getmDrawType()) ? maps.size() / 2
                        : maps.size())
                        - 1;
            } else if (itemCount >= maps.size()) {
                itemCount = ("2".equals(mChart.getmDrawType()) ? maps.size() / 2
                        : maps.size())
                        - 1;
                index = firstIndex + itemCount - 1;
            }
            // Horizontal centre of the chosen bar, e.g. 59.5 * 10.5 + 50 = 674.75.
            float pointX = (float) ((itemCount + 0.5) * xPixels + margins[1]);

            // Only types "2" and "0" get the point; type "2" reads CLOSEPRICE, type "0" NEWPRICE.
            if (index < mMapList.size() && index >= 0
                    && ("2".equals(mChart.getmDrawType())
                    || "0".equals(mChart.getmDrawType()))) {
                double price = 0;
                if ("2".equals(mChart.getmDrawType())
                        || "3".equals(mChart.getmDrawType())) {
                    price = UtilNumber.str2Double(
                            mMapList.get(index).get("CLOSEPRICE"));
                } else {
                    price = UtilNumber.str2Double(mMapList.get(index)
                            .get("NEWPRICE"));
                }
                double pricePixels = ((price - yMin)) * yPixels;
                // 小红点
                Bitmap point_image = BitmapFactory.decodeResource(
                        this.getResources(), R.drawable.point);
                float point_x = pointX - 5;
                // Same 5 px left and up offset of the marker bitmap as the crosshair point.
                float point_y = height - margins[2] - (float) pricePixels - 5;
                canvas.drawBitmap(point_image, point_x, point_y, paint);
            }
        }
    }

    /**
     * 画半透明popup
     *
     * @param canvas
     * @param left
     * @param top
     * @param right
     */
    private void drawTimePopupAlpha(Canvas canvas, int left, int top,
                                    int right, int _indexX) {

        // Row layout in dp: rows 15 apart starting 13 below the top, labels centred 15 in from the
        // left edge, values right-aligned 70 in; the box is 16 per row tall.
        int defaultInterval = (int) UtilScreen.dpToPx(16);
        int difference1 = (int) UtilScreen.dpToPx(15);
        int difference2 = (int) UtilScreen.dpToPx(70);
        int costOfLiving = (int) UtilScreen.dpToPx(13);
        int difference3 = (int) UtilScreen.dpToPx(15);

        // Takes entry 0 of the configured value-name list: nameList holds one label per row, and
        // valueList holds two items per row, the row's field key and a color tag. valueList must
        // therefore have at least twice as many items as nameList.
        List<EntyValueName> list = ATradeApp.mAppMode.getValueNamesList();
        if (!UtilList.isEmpty(list)) {

            List<String> nameList = list.get(0).getNameList();
            List<String> valueList = list.get(0).getValueList();
            // 计算边框
            int bottom = margins[0] + defaultInterval * nameList.size();
            mPaint.setColor(0xcc0a2842);
            mPaint.setStyle(Paint.Style.FILL);
            int ma_font = (int) mContxt.getResources()
                    .getDimension(R.dimen.ma_font);
            mPaint.setTextSize(ma_font);
            // 矩形框
            canvas.drawRoundRect(new RectF(left, top, right, bottom), 5, 5,
                    mPaint);
            mPaint.setColor(UtilCommon.mLight_gray);
            // 画出边框的四条边
            canvas.drawLine(left, top, right, top, mPaint);
            canvas.drawLine(left, bottom, right, bottom, mPaint);
            canvas.drawLine(left, top, left, bottom, mPaint);
            canvas.drawLine(right, top, right, bottom, mPaint);
            // 字体颜色
            String pre = mMapList.get(_indexX).get("SETPRICE");
            int nPreColor = UtilCommon.getColorByCompare(
                    mMapList.get(_indexX).get("NEWPRICE"), pre);
            String tag = "0";
            for (int i = 0; i < nameList.size(); i++) {
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setColor(UtilCommon.mWhite2);
                String str = nameList.get(i);
                canvas.drawText(str, left + difference1, top + costOfLiving + difference3 * i, mPaint);
                String itemValue1 = mMapList.get(_indexX).get(valueList.get(i * 2));
                tag = valueList.get(i * 2 + 1);
                // Tag "0" white, "1" the row's own value compared with SETPRICE, "2" yellow, "3"
                // the NEWPRICE comparison color, anything else white.
                if ("0".equals(tag)) {
                    // 白
                    mPaint.setColor(UtilCommon.mWhite2);
                } else if ("1".equals(tag)) {
                    // 红绿
                    int nCurColor = UtilCommon.getColorByCompare(
                            mMapList
                                    .get(_indexX).get(
                                            valueList.get(i * 2)), pre);
                    mPaint.setColor(nCurColor);
                } else if ("2".equals(tag)) {
                    // 黄色
                    mPaint.setColor(UtilCommon.mYellow);
                } else if ("3".equals(tag)) {
                    mPaint.setColor(nPreColor);
                } else {
                    mPaint.setColor(UtilCommon.mWhite2);
                }
                mPaint.setTextAlign(Paint.Align.RIGHT);
                // The first row prints the raw field text; later rows are formatted by field key,
                // with ZDF getting a percent sign unless the formatter returns "--".
                if (i == 0) {
                    canvas.drawText(itemValue1, left + difference2, top + costOfLiving + difference3 * i, mPaint);
                } else {
                    if ("ZDF".equals(valueList.get(i * 2))) {
                        if ("--".equals(UtilNumber.numBigDecimaStr(itemValue1, 1, false))) {
                            canvas.drawText(UtilNumber.numBigDecimaStr(itemValue1, 1, false), left + difference2, top + costOfLiving + difference3 * i, mPaint);
                        } else {
                            canvas.drawText(UtilNumber.numBigDecimaStr(itemValue1) + "%", left + difference2, top + costOfLiving + difference3 * i, mPaint);
                        }
                    } else if ("NOWNUM".equals(valueList.get(i * 2))) {
                        canvas.drawText(UtilNumber.numBigDecimaStr(itemValue1, 1, false), left + difference2, top + costOfLiving + difference3 * i, mPaint);
                    } else {
                        canvas.drawText(UtilNumber.parseStrIsZero(itemValue1, 1), left + difference2, top + costOfLiving + difference3 * i, mPaint);
                    }
                }
            }
        } else {
            // An empty list draws no popup; the crosshair lines are still drawn.
            Log.e(TAG, "配置出错，请检查配置文件e00.xml=========>");
        }
    }

    /**
     * 画半透明前边popup框
     *
     * @param canvas
     * @param left
     * @param top
     * @param right
     * @param _indexX
     */
    private void drawPopupAlpha(Canvas canvas, int left, int top,
                                int right, int _indexX) {
        // Spacing in dp: the four moving-average labels are 79 apart; box rows start 13 below the
        // top and are 15 apart, labels centred 18 in (23 for labels longer than two characters)
        // and values right-aligned 88 in.
        int ksjjs = UtilScreen.dpToPxInt(79);// 开始价之间的间距
        int difference1 = (int) UtilScreen.dpToPxInt(13);
        int costOfLiving = UtilScreen.dpToPxInt(18);
        int difference2 = (int) UtilScreen.dpToPxInt(88);
        int difference3 = (int) UtilScreen.dpToPxInt(5);
        int defaultInterval = UtilScreen.dpToPxInt(15);
        // 这里绘制均值

        mPaint.setColor(0xeec9c9ca);
        int ma_font = (int) mContxt.getResources()
                .getDimension(R.dimen.ma_font);
        mPaint.setTextSize(ma_font);

        // Each moving-average label is measured first so its x can include half its width, then
        // the next label moves 79 dp further right along the same baseline at four fifths of the
        // top margin.
        float m5 = mPaint.measureText("MA5:"
                + UtilNumber.parseStrIsZero(mMapList.get(_indexX).get("AVG5"), 1));

        canvas.drawText("MA5:"
                        + UtilNumber.parseStrIsZero(mMapList.get(_indexX).get("AVG5"), 1),
                m5 / 2 + difference3, margins[0] * 4 / 5, mPaint);

        // Each moving-average label has its own color, set before it is measured and drawn.
        mPaint.setColor(0xeec9c90a);

        float m10 = mPaint.measureText(
                "MA10:" + UtilNumber.parseStrIsZero(mMapList.get(_indexX).get("AVG10"), 1));

        canvas.drawText("MA10:"
                        + UtilNumber.parseStrIsZero(mMapList.get(_indexX)
                        .get("AVG10"), 1),
                m10 / 2 + difference3 + ksjjs, margins[0] * 4 / 5, mPaint);

        mPaint.setColor(0xeec909ca);
        float m30 = mPaint.measureText(
                "MA20:" + UtilNumber.parseStrIsZero(mMapList.get(_indexX).get("AVG20"), 1));
        canvas.drawText("MA20:"
                        + UtilNumber.parseStrIsZero(mMapList.get(_indexX)
                        .get("AVG20"), 1),
                m30 / 2 + difference3 + ksjjs * 2, margins[0] * 4 / 5, mPaint);

        mPaint.setColor(0xee38c90a);
        float m60 = mPaint.measureText(
                "MA30:" + UtilNumber.parseStrIsZero(mMapList.get(_indexX).get("AVG30"), 1));
        canvas.drawText("MA30:"
                        + UtilNumber.parseStrIsZero(mMapList.get(_indexX)
                        .get("AVG30"), 1),
                m60 / 2 + difference3 + ksjjs * 3, margins[0] * 4 / 5, mPaint);

        // 绘制边框开始
        List<EntyValueName> list = ATradeApp.mAppMode.getValueNamesList();
        // Takes entry 2 of the configured value-name list, so the list needs at least three
        // entries; each valueList row is again a field key followed by a color tag.
        if (!UtilList.isEmpty(list)) {

            List<String> nameList = list.get(2).getNameList();// 取得名称集合
            List<String> valueList = list.get(2).getValueList();
            // 计算边框
            int anInt = (int) UtilScreen.dpToPx(16);// 每行间隔数
            // Box height is 16 dp per configured row below the top margin.
            int bottom = margins[0] + anInt * nameList.size();

            mPaint.setColor(0xcc0a2842);
            mPaint.setStyle(Paint.Style.FILL);

            // 矩形框
            canvas.drawRoundRect(new RectF(left, top, right, bottom), 5, 5,
                    mPaint);
            mPaint.setColor(UtilCommon.mLight_gray);
            // 画出边框的四条边
            canvas.drawLine(left, top, right, top, mPaint);
            canvas.drawLine(left, bottom, right, bottom, mPaint);
            canvas.drawLine(left, top, left, bottom, mPaint);

            canvas.drawLine(right, top, right, bottom, mPaint);

            // YAVGPRICE is the reference for tag "1" coloring in this popup.
            String preDayCost = mMapList.get(_indexX).get(
                    "YAVGPRICE");
            for (int i = 0; i < nameList.size(); i++) {
                Map<String, String> map = mMapList.get(_indexX);
                String itemValue = map.get(valueList.get(i * 2));
                // Row 0 has no label; its value is centred across the box.
                if (i == 0) {// 第一个只有值，居中显示
                    mPaint.setColor(UtilCommon.mWhite2);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(itemValue + "", (right - left) / 2 + left,
                            top + difference1, mPaint);
                } else {

                    mPaint.setColor(UtilCommon.mWhite2);
                    int xwz = costOfLiving;
                    // Labels longer than two characters are centred 5 dp further right so they fit
                    // beside the value.
                    if (nameList.get(i).length() > 2) {
                        xwz = costOfLiving + difference3;
                    }
                    // 绘制值文字
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    String str = nameList.get(i);
                    canvas.drawText(str, xwz + left,
                            top + difference1 + defaultInterval * i, mPaint);
                    String tag = valueList.get(i * 2 + 1);
                    if ("0".equals(tag)) {
                        // 白
                        mPaint.setColor(UtilCommon.mWhite2);
                    } else if ("1".equals(tag)) {
                        // 红绿
                        int nCurColor = UtilCommon.getColorByCompare(itemValue,
                                preDayCost);
                        mPaint.setColor(nCurColor);
                    } else if ("2".equals(tag)) {
                        // 黄色
                        mPaint.setColor(UtilCommon.mYellow);
                    } else if ("3".equals(tag)) {
                        // 红绿色按照涨跌来
                        double value = UtilNumber.DoubleValueOf(itemValue);
                        int nCurColor = UtilCommon.mWhite;
                        if (value == 0) {
                            nCurColor = UtilCommon.mWhite;
                        } else {
                            nCurColor = (value > 0) ? UtilCommon.mRed : UtilCommon.mGreen;
                        }

                        mPaint.setColor(nCurColor);
                    } else {
                        mPaint.setColor(UtilCommon.mWhite2);
                    }
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    // UPRATE gets one decimal and a percent sign unless the formatter returns
                    // "--"; tag "1" rows use parseStrIsZero, the others numBigDecimaStr.
                    if ("UPRATE".equals(valueList.get(i * 2))) {
                        if ("--".equals(UtilNumber.numBigDecimaStr(itemValue, 1, false))) {
                            canvas.drawText(UtilNumber.numBigDecimaStr(itemValue, 1, false), left + difference2, top + difference1 + defaultInterval * i, mPaint);
                        } else {
                            canvas.drawText(UtilNumber.numBigDecimaStr(itemValue, 1, false) + "%", left + difference2, top + difference1 + defaultInterval * i, mPaint);
                        }
                    } else if ("1".equals(tag)) {
                        canvas.drawText(UtilNumber.parseStrIsZero(itemValue, 1), left + difference2, top + difference1 + defaultInterval * i, mPaint);
                    } else {
                        canvas.drawText(UtilNumber.numBigDecimaStr(itemValue, 1), left + difference2, top + difference1 + defaultInterval * i, mPaint);
                    }
                }

            }
        } else {
            // An empty list still leaves the moving-average labels drawn above.
            Log.e(TAG, "配置出错，请检查配置文件e00.xml=========>");
        }
        // 绘制边框结束
    }

    /**
     * 取得图例高度大小
     *
     * @param renderer     多图表
     * @param defaultSize  默认值
     * @param verticalSize 垂直方向顶部间隙
     * @return 图例高度
     */
    private int getLegendSize(DefaultRenderer renderer, int defaultSize,
                              float verticalSize) {
        // Starts from the renderer's legend height; a shown legend with height 0 takes the given
        // default.
        int legendSize = renderer.getLegendHeight();

        if (renderer.isShowLegend() && legendSize == 0) {
            legendSize = defaultSize;
        }
        // A hidden legend with labels shown overrides both: labels text size 12 and verticalSize
        // 10 give 12 * 4 / 3 + 10 = 26.
        if (!renderer.isShowLegend() && renderer.isShowLabels()) {
            legendSize = (int) (renderer.getLabelsTextSize() * 4 / 3 + verticalSize);
        }

        return legendSize;
    }

    /**
     * 刷新
     */
    public void repaint() {
        // Posting to mHandler lets callers on other threads request a redraw that runs on the
        // handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 刷新指定区域
     *
     * @param left   左边坐标
     * @param top    顶部坐标
     * @param right  右边坐标
     * @param bottom 底部坐标
     */
    public void repaint(final int left, final int top, final int right,
                        final int bottom) {
        // Same as repaint(), restricted to the given rectangle.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                invalidate(left, top, right, bottom);
            }
        });
    }

    /**
     * @return 返回位图对象
     */
    public Bitmap toBitmap() {
        // Turning the cache off first throws away any old cache, so the bitmap reflects the
        // current drawing.
        setDrawingCacheEnabled(false);
        if (!isDrawingCacheEnabled()) {
            setDrawingCacheEnabled(true);
        }
        // The renderer's background color goes into the cache only when the renderer asks for it.
        if (mRenderer.isApplyBackgroundColor()) {
            setDrawingCacheBackgroundColor(mRenderer.getBackgroundColor());
        }
        setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return getDrawingCache(true);
    }

    /**
     * These gesture callbacks are empty; the detector built in the layout constructor uses its own
     * SimpleOnGestureListener.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 数据
     *
     * @param context 上下文
     * @param chart   数据附加图表
     * @param list    数据集合
     */
    public MyGraphicalView(Context context, MyXYChart chart,
                           ArrayList<Map<String, String>> list) {
        // Needs a chart with a renderer, since margins and zoom settings are read from it at once.
        // It builds the zoom tools and touch handler but no gesture detector or blink loop.
        super(context);
        getHolder().addCallback(this);
        mChart = chart;
        mMapList = list;
        mHandler = new Handler();
        if (mChart instanceof MyXYChart) {
            mRenderer = ((MyXYChart) mChart).getRenderer();
        }
        // The drawing code reads the margins as top, left, bottom, right at indexes 0 to 3.
        margins = mRenderer.getMargins();
        if (mRenderer.isZoomButtonsVisible()) {
            zoomInImage = decodeImage("image/zoom_in.png");
            zoomOutImage = decodeImage("image/zoom_out.png");
            fitZoomImage = decodeImage("image/zoom-1.png");
        }
        // A fully transparent margin color is replaced with the paint's current color, which is
        // black for a new Paint.
        if (mRenderer instanceof XYMultipleSeriesRenderer
                && mRenderer.getMarginsColor() == 0x00000000) {
            mRenderer.setMarginsColor(mPaint.getColor());
        }

        // The && binds first, so external zoom alone is enough to create the tools.
        if (mRenderer.isZoomEnabled() && mRenderer.isZoomButtonsVisible()
                || mRenderer.isExternalZoomEnabled()) {
            mZoomIn = new KLineZoom(mChart, true, mRenderer.getZoomRate());
            mZoomOut = new KLineZoom(mChart, false, mRenderer.getZoomRate());
            mFitZoom = new KLineFitZoom(mChart);
        }

        // Build.VERSION.SDK is a string; if parsing fails, 7 stays and the newer touch handler is
        // used, e.g. "23" also selects MyTouchHandler.
        int sdk = 7;
        try {
            sdk = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {
        }
        if (sdk < 7) {
            mTouchHandler = new MyTouchHandlerOld(this, mChart);
        } else {
            mTouchHandler = new MyTouchHandler(this, mChart);
        }
        // Starts with the crosshair hidden.
        mTouchIndex = -1;
        // 超时后自动隐藏十字线
        mAutoRunnable = new Runnable() {
            @Override
            public void run() {
                mTouchIndex = -1;
                myInvalidate();
            }
        };
        mContxt = context;
    }

    /**
     * Loads a classpath resource relative to this class's package; the stream is closed in finally
     * and a failing close is ignored.
     */
    private static Bitmap decodeImage(String name) {
        InputStream in = MyGraphicalView.class.getResourceAsStream(name);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public ArrayList<Map<String, String>> getmList() {
        return mMapList;
    }

    /**
     * 布局文件使用的构造器
     */
    public MyGraphicalView(Context context, AttributeSet attrs) {
        // Layout constructor: no chart, renderer or touch handler yet, so onDraw returns early
        // until setTimeList or setklineList runs. Only this constructor creates the blink loop and
        // the gesture detector.
        super(context, attrs);
        mContxt = context;
        getHolder().addCallback(this);
        mHolder = getHolder();
        mHandler = new Handler();
        mTouchIndex = -1;
        // 超时后自动隐藏十字线
        mAutoRunnable = new Runnable() {
            @Override
            public void run() {
                mTouchIndex = -1;
                myInvalidate();
            }
        };
        // 集合闪烁小红点
        mFlickerPointRunnable = new Runnable() {
            @Override
            public void run() {
                isShowPoint = !isShowPoint;
                myInvalidate();
                mHandler.postDelayed(mFlickerPointRunnable, flickerFrequence);
            }
        };


        // 监听长按与双击
        mGestureDetector = new GestureDetector(mContxt,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        // Long press reaches the listener stored by setOnLongClickListener with
                        // the root view as its argument.
                        if (mLongClickListener != null) {
                            mLongClickListener.onLongClick(getRootView());
                        }
                    }
                });
        mGestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(
                this));
    }

    /**
     * 分时图数据
     *
     * @param mList
     * @param atradeList
     * @param drawType
     */
    public void setTimeList(ArrayList<Map<String, String>> mList,
                            ArrayList<Map<String, String>> atradeList, String drawType) {
        // The order matters: the old blink loop is removed before the chart is rebuilt and
        // restarted after initDataView, so only one loop runs, and isShowPoint starts visible.
        mMapList = mList;
        isTimeShare = true;
        isShowPoint = true;
        mHandler.removeCallbacks(mFlickerPointRunnable);
        // The dataset and renderer are both built from the same rows, so bar positions match
        // mMapList indexes in the crosshair math.
        mChart = new MyLineChart(BLLACharts.buildTimeDataset(mList, drawType),
                BLLACharts.buildTimeRenderer(mList, atradeList, drawType, mContxt),
                drawType);
        initDataView();
        mHandler.postDelayed(mFlickerPointRunnable, flickerFrequence);
    }

    /**
     * K线数据集合
     */
    public void setklineList(ArrayList<Map<String, String>> mapList,
                             String drawType, int numSpa, boolean isAscending, int mKlinePage) {
        // Turning isTimeShare off stops drawRedPoint from drawing.
        isTimeShare = false;
        mMapList = mapList;
        // "3" builds a bar chart from the numeric dataset; any other drawType builds the range-bar
        // chart, which is tagged "2" whatever drawType was passed.
        if (drawType.equals("3")) {
            mChart = new MyBarChart(BLLACharts.buildKlineNumDataset(mapList), mapList,
                    BLLACharts.buildKLineRenderer(mapList, drawType, numSpa,
                            isAscending, mKlinePage), MyBarChart.Type.DEFAULT, "3");
        } else {
            XYMultipleSeriesRenderer klineRenderer = BLLACharts.buildKLineRenderer(
                    mapList, drawType, numSpa, isAscending, mKlinePage);
            XYMultipleSeriesDataset ranges = new XYMultipleSeriesDataset();
            XYMultipleSeriesDataset ch1Range = new XYMultipleSeriesDataset();
            XYMultipleSeriesDataset ma5Line = new XYMultipleSeriesDataset();

            XYMultipleSeriesDataset ma10Line = new XYMultipleSeriesDataset();

            XYMultipleSeriesDataset ma20Line = new XYMultipleSeriesDataset();

            XYMultipleSeriesDataset ma30Line = new XYMultipleSeriesDataset();

            // One range series per dataset: open/close for the bodies, low/high for the wicks, and
            // each moving average with the same value at both ends, e.g. AVG5 "10.5" is added as
            // (10.5, 10.5).
            RangeCategorySeries ranges1 = new RangeCategorySeries("");
            RangeCategorySeries volRange1 = new RangeCategorySeries("");
            // MA5均线
            RangeCategorySeries ma5Line1 = new RangeCategorySeries("");
            // MA10均线
            RangeCategorySeries ma10Line1 = new RangeCategorySeries("");
            // MA20均线
            RangeCategorySeries ma20Line1 = new RangeCategorySeries("");
            // MA30均线
            RangeCategorySeries ma30Line1 = new RangeCategorySeries("");

            // One category per row in list order, so category i on the chart matches mMapList row
            // i.
            for (int i = 0; i < mapList.size(); i++) {
                ranges1.add(
                        UtilNumber.str2Double(mapList.get(i).get("OPENPRICE")),
                        UtilNumber.str2Double(mapList.get(i).get("CLOSEPRICE"))
                );
                volRange1.add(
                        UtilNumber.str2Double(mapList.get(i).get("LOWPRICE")),
                        UtilNumber.str2Double(mapList.get(i).get("HIGHPRICE"))
                );

                ma5Line1.add(
                        UtilNumber.str2Double(mapList.get(i).get("AVG5")),
                        UtilNumber.str2Double(mapList.get(i).get("AVG5"))
                );
                ma10Line1.add(
                        UtilNumber.str2Double(mapList.get(i).get("AVG10")),
                        UtilNumber.str2Double(mapList.get(i).get("AVG10"))
                );
                ma20Line1.add(
                        UtilNumber.str2Double(mapList.get(i).get("AVG20")),
                        UtilNumber.str2Double(mapList.get(i).get("AVG20"))
                );
                ma30Line1.add(
                        UtilNumber.str2Double(mapList.get(i).get("AVG30")),
                        UtilNumber.str2Double(mapList.get(i).get("AVG30"))
                );

            }

            ranges.addSeries(ranges1.toXYSeries());
            ch1Range.addSeries(volRange1.toXYSeries());
            ma5Line.addSeries(ma5Line1.toXYSeries());
            ma10Line.addSeries(ma10Line1.toXYSeries());
            ma20Line.addSeries(ma20Line1.toXYSeries());
            ma30Line.addSeries(ma30Line1.toXYSeries());
            // Checks the price dataset against the renderer before the chart is built.
            BLLACharts.checkParameters(ranges, klineRenderer);

            mChart = new MyRangeBarChart(ranges, ch1Range, ma5Line, ma10Line, ma20Line, ma30Line, mapList, klineRenderer, MyBarChart.Type.DEFAULT, "2");

        }
        // Reloads renderer, margins, tools and touch handler from the new chart and draws it.
        initDataView();
    }

    /**
     * 图表初始化
     */
    public void initDataView() {
        // Rebuilds everything derived from mChart, as the chart constructor does, then draws at
        // once; call it after any change of mChart.
        if (mChart instanceof MyXYChart) {
            mRenderer = ((MyXYChart) mChart).getRenderer();
        }
        margins = mRenderer.getMargins();
        // Button images are loaded again on each call while zoom buttons are visible.
        if (mRenderer.isZoomButtonsVisible()) {
            zoomInImage = decodeImage("image/zoom_in.png");
            zoomOutImage = decodeImage("image/zoom_out.png");
            fitZoomImage = decodeImage("image/zoom-1.png");
        }
        if (mRenderer instanceof XYMultipleSeriesRenderer
                && mRenderer.getMarginsColor() == 0x00000000) {
            mRenderer.setMarginsColor(mPaint.getColor());
        }

        if (mRenderer.isZoomEnabled() && mRenderer.isZoomButtonsVisible()
                || mRenderer.isExternalZoomEnabled()) {
            mZoomIn = new KLineZoom(mChart, true, mRenderer.getZoomRate());
            mZoomOut = new KLineZoom(mChart, false, mRenderer.getZoomRate());
            mFitZoom = new KLineFitZoom(mChart);
        }

        int sdk = 7;
        try {
            sdk = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {
        }
        if (sdk < 7) {
            mTouchHandler = new MyTouchHandlerOld(this, mChart);
        } else {
            mTouchHandler = new MyTouchHandler(this, mChart);
        }
        // Draws straight to the surface so the new data shows without waiting for a layout pass.
        myInvalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface is only drawable from here on, so the first real frame is drawn now.
        myInvalidate();
        // The blink loop is removed before being posted again so a recreated surface never runs
        // two loops.
        if (isTimeShare && mFlickerPointRunnable != null) {
            mHandler.removeCallbacks(mFlickerPointRunnable);
            mHandler.postDelayed(mFlickerPointRunnable, flickerFrequence);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // A new size changes the clip bounds, so the chart is redrawn to fit.
        myInvalidate();
    }

    /**
     * 画布销毁时调用
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops both timers so no runnable tries to lock the surface after it is gone;
        // surfaceCreated restarts blinking.
        mHandler.removeCallbacks(mAutoRunnable);
        mHandler.removeCallbacks(mFlickerPointRunnable);
    }
}

/*
 * Provides the shared engine behind the charts: it splits the view into stacked areas, maps items
 * and values to pixels, turns touch into scrolling, pinch zoom and long-press selection, and
 * draws. Each frame runs calculateValue first, which sets the visible index range and the value
 * ranges and scales that getMainY, getVolumeY and getChildY depend on. After that it draws the
 * grid, the items, the axis labels and the value row. An observer registered on the adapter
 * recounts items and keeps the scroll distance from the newest item. Subclasses set a main drawer
 * and react to the two edge callbacks.
 */
package com.github.rensazo.kchartlib.chart.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.rensazo.kchartlib.chart.KChartTabView;
import com.github.rensazo.kchartlib.chart.draw.VolumeDraw;
import com.github.rensazo.kchartlib.chart.entity.IVolume;
import com.github.rensazo.kchartlib.chart.formatter.DefaultTimeFormatter;
import com.github.rensazo.kchartlib.chart.formatter.DefaultValueFormatter;
import com.github.rensazo.kchartlib.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图表基类。自上而下:数值文字行、主图、时间轴文字行、成交量图、指标标签、指标图。
 * 数据项i在"平移坐标"中的X为getXPos(i),屏幕X为(平移坐标+mTranslateX)*mScaleX;
 * 可横向拖动、双指缩放,长按显示十字线并选中一项。
 */
public abstract class BaseChartView extends RelativeLayout {

    public interface OnSelectedChangedListener {
        void onSelectedChanged(BaseChartView view, Object point, int index);
    }

    /**
     * Horizontal offset in unscaled units. Its lowest allowed value puts the newest item at the
     * right edge.
     */
    protected float mTranslateX = 0;
    /**
     * onScale keeps this between 0.5 and 2.
     */
    protected float mScaleX = 1;
    protected float mItemWidth = 6;
    /**
     * A cached adapter count, refreshed only in setAdapter and notifyChanged.
     */
    protected int mItemCount;
    /**
     * An inclusive visible range, set by calculateValue. During the intro animation mStopIndex is
     * shortened.
     */
    protected int mStartIndex;
    protected int mStopIndex;
    protected int mSelectedIndex = -1;
    protected boolean isLongPress = false;

    /**
     * These ranges and scales are recomputed every frame, so the Y-mapping methods are only valid
     * after calculateValue.
     */
    protected float mMainMaxValue;
    protected float mMainMinValue;
    protected float mMainScaleY;
    protected float mVolumeMaxValue;
    protected float mVolumeMinValue;
    protected float mVolumeScaleY;
    protected float mChildMaxValue;
    protected float mChildMinValue;
    protected float mChildScaleY;

    protected Rect mMainContent = new Rect();
    protected Rect mVolumeContent = new Rect();
    protected Rect mChildContent = new Rect();

    protected IChartDraw mMainDraw;
    protected IChartDraw mChildDraw;
    protected VolumeDraw mVolumeDraw;

    protected Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mTextBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected PathEffect mGridLinePathEffect = new DashPathEffect(new float[]{5, 5}, 0);
    /**
     * The setters keep both counts at least 1, because the grid spacing divides by them.
     */
    protected int mGridRows = 4;
    protected int mGridColumns = 4;
    protected int mHighlightGridLineColor;
    protected ValueAnimator mAnimator;
    protected KChartTabView mKChartTabView;

    /** 主图中均线的颜色:MA5、MA10、MA20 */
    protected int[] mSmaColors = new int[3];
    /** 主图线宽 */
    protected float mLineWidth = 1;

    /**
     * Child drawers, in the same order as the tabs, so a tab index selects its drawer.
     */
    private List<IChartDraw> mChildDraws = new ArrayList<>();
    private IAdapter mAdapter;
    private IValueFormatter mValueFormatter = new DefaultValueFormatter();
    private IValueFormatter mPercentValueFormatter = new DefaultValueFormatter();
    private IDateTimeFormatter mDateTimeFormatter = new DefaultTimeFormatter();
    private OnSelectedChangedListener mOnSelectedChangedListener;
    private boolean mScaleEnable = false;
    private boolean mScrollEnable = true;
    private boolean mVolumeSubGraphEnable = true;
    private boolean mScaling = false;
    private int mWidth;
    private int mTopPadding;
    private int mTabHeight = Utils.convertDpToPixel(24);
    /**
     * The lowest offset as last recorded. notifyChanged measures the current scroll position
     * relative to it.
     */
    private float mLastMinTranslateX;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    /**
     * Both callbacks recount, so an empty adapter is handled like any other change.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyChanged();
        }

        @Override
        public void onInvalidated() {
            notifyChanged();
        }
    };

    public BaseChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mSelectedLinePaint.setStyle(Paint.Style.STROKE);
        // Copies the default text size. setTextSize later keeps both paints equal.
        mTextBlackPaint.setTextSize(mTextPaint.getTextSize());

        mKChartTabView = new KChartTabView(context);
        mKChartTabView.setOnTabSelectListener(new KChartTabView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                setChildDraw(position);
            }
        });
        // The tab strip is added as a child, but onLayout places it by hand.
        addView(mKChartTabView, new LayoutParams(LayoutParams.MATCH_PARENT, mTabHeight));

        // Runs from 0 to 1 over 500ms, redrawing each frame. calculateValue uses the value to
        // reveal items from left to right.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true lets the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                isLongPress = true;
                if (getParent() != null) {
                    // Stops the parent from taking over, so the finger moves the crosshair instead
                    // of scrolling the parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                selectAt(e.getX());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No scrolling while the crosshair is active or during a pinch.
                if (isLongPress || mScaling || !mScrollEnable) {
                    return false;
                }
                // distanceX is the previous x minus the current x, so a finger moving right gives
                // a positive delta that reveals older items. Dividing by the scale converts pixels
                // to offset units. For example, at scale 2 a 20px move right gives delta +10.
                scrollTranslateX(-distanceX / mScaleX);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mScaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, a scale of 1.8 times a factor of 1.5 is 2.7, which is clamped to 2.
                mScaleX = Math.max(0.5f, Math.min(2f, mScaleX * detector.getScaleFactor()));
                // The allowed offsets depend on the scale, so the offset is clamped again.
                mTranslateX = clampTranslateX(mTranslateX);
                // Records the new lowest offset so notifyChanged measures from the current scale.
                mLastMinTranslateX = getMinTranslateX();
                invalidate();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                mScaling = false;
            }
        });
    }

    // ---------------------------------------------------------------- 布局

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        layoutContents(w, h);
        // After a resize the chart jumps to the newest items, and any earlier scroll position is
        // lost.
        mTranslateX = getMinTranslateX();
        mLastMinTranslateX = mTranslateX;
    }

    private void layoutContents(int w, int h) {
        // setTextSize and setChildDraw can call this before the view has a size, and this check
        // skips those calls.
        if (w <= 0 || h <= 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The height of one text row, rounded up.
        int textRow = (int) Math.ceil(fm.descent - fm.ascent);
        mTopPadding = textRow + Utils.convertDpToPixel(4);
        boolean hasChild = mChildDraw != null;
        boolean hasVolume = mVolumeDraw != null && mVolumeSubGraphEnable;
        int tabHeight = hasChild ? mTabHeight : 0;
        // The space left after the top text row, the time-axis row, the tab strip and a 2dp
        // margin. For example, h = 1000, textRow = 30, 4dp = 8 and tab = 48 give topPadding 38 and
        // available 880, split into a child area of 220, a volume area of 176 and a main area of
        // 484.
        int available = h - mTopPadding - textRow - tabHeight - Utils.convertDpToPixel(2);
        int childHeight = hasChild ? available / 4 : 0;
        int volumeHeight = hasVolume ? available / 5 : 0;
        int mainHeight = available - childHeight - volumeHeight;
        mMainContent.set(0, mTopPadding, w, mTopPadding + mainHeight);
        // The volume area starts one text row below the main area, which leaves space for the time
        // labels.
        mVolumeContent.set(0, mMainContent.bottom + textRow, w, mMainContent.bottom + textRow + volumeHeight);
        mChildContent.set(0, mVolumeContent.bottom + tabHeight, w, mVolumeContent.bottom + tabHeight + childHeight);
        // The tab strip is shown only when there is a child drawer.
        mKChartTabView.setVisibility(hasChild ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 标签条放在成交量图与指标图之间
        mKChartTabView.layout(0, mVolumeContent.bottom, r - l, mVolumeContent.bottom + mTabHeight);
    }

    // ---------------------------------------------------------------- 绘制

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the view has a size or while there are no items.
        if (mWidth == 0 || mMainContent.height() == 0 || mItemCount == 0) {
            return;
        }
        calculateValue();
        drawGrid(canvas);
        drawKLine(canvas);
        drawAxisText(canvas);
        // The value row follows the selection during a long press and otherwise shows the last
        // visible item.
        drawValue(canvas, isLongPress ? mSelectedIndex : mStopIndex);
    }

    private void drawGrid(Canvas canvas) {
        // Horizontal grid lines are drawn only in the main area. Vertical lines go through all
        // three areas, and the volume and child areas get only top and bottom borders.
        float rowSpace = mMainContent.height() / (float) mGridRows;
        for (int i = 0; i <= mGridRows; i++) {
            float y = mMainContent.top + rowSpace * i;
            canvas.drawLine(mMainContent.left, y, mMainContent.right, y, mGridPaint);
        }
        float columnSpace = mMainContent.width() / (float) mGridColumns;
        for (int i = 0; i <= mGridColumns; i++) {
            float x = mMainContent.left + columnSpace * i;
            canvas.drawLine(x, mMainContent.top, x, mMainContent.bottom, mGridPaint);
            if (mVolumeContent.height() > 0) {
                canvas.drawLine(x, mVolumeContent.top, x, mVolumeContent.bottom, mGridPaint);
            }
            if (mChildContent.height() > 0) {
                canvas.drawLine(x, mChildContent.top, x, mChildContent.bottom, mGridPaint);
            }
        }
        if (mVolumeContent.height() > 0) {
            canvas.drawLine(mVolumeContent.left, mVolumeContent.top, mVolumeContent.right, mVolumeContent.top, mGridPaint);
            canvas.drawLine(mVolumeContent.left, mVolumeContent.bottom, mVolumeContent.right, mVolumeContent.bottom, mGridPaint);
        }
        if (mChildContent.height() > 0) {
            canvas.drawLine(mChildContent.left, mChildContent.top, mChildContent.right, mChildContent.top, mGridPaint);
            canvas.drawLine(mChildContent.left, mChildContent.bottom, mChildContent.right, mChildContent.bottom, mGridPaint);
        }
    }

    /**
     * 顶部与各副图左上角的数值文字
     */
    private void drawValue(Canvas canvas, int position) {
        if (position < 0 || position >= mItemCount) {
            return;
        }
        // Text starts 2dp in from the left edge.
        float x = mMainContent.left + Utils.convertDpToPixel(2);
        if (mMainDraw != null) {
            // mTopPadding/2 is the middle of the top text row.
            mMainDraw.drawText(canvas, this, position, x, fixTextY(mTopPadding / 2f));
        }
        if (mVolumeDraw != null && mVolumeSubGraphEnable && mVolumeContent.height() > 0) {
            mVolumeDraw.drawText(canvas, this, position, x, fixTextY(mVolumeContent.top + mTextPaint.getTextSize() / 2));
        }
        if (mChildDraw != null && mChildContent.height() > 0) {
            mChildDraw.drawText(canvas, this, position, x, fixTextY(mChildContent.top + mTextPaint.getTextSize() / 2));
        }
    }

    /**
     * 计算可见的数据项与各图的数值范围
     */
    public void calculateValue() {
        // The selection is cleared whenever there is no long press, so a stale index is never
        // drawn.
        if (!isLongPress()) {
            mSelectedIndex = -1;
        }
        // Maxima start at the lowest value and minima at the highest, so the first item sets them.
        // The volume minimum stays 0, so bars grow from the bottom.
        mMainMaxValue = -Float.MAX_VALUE;
        mMainMinValue = Float.MAX_VALUE;
        mVolumeMaxValue = 0;
        mVolumeMinValue = 0;
        mChildMaxValue = -Float.MAX_VALUE;
        mChildMinValue = Float.MAX_VALUE;
        // Each edge of the main area maps to its nearest item, so items half-cut at either edge
        // are included.
        mStartIndex = indexOfTranslateX(xToTranslateX(mMainContent.left));
        mStopIndex = indexOfTranslateX(xToTranslateX(mMainContent.right));
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            Object point = getItem(i);
            if (mMainDraw != null) {
                mMainMaxValue = Math.max(mMainMaxValue, mMainDraw.getMaxValue(point));
                mMainMinValue = Math.min(mMainMinValue, mMainDraw.getMinValue(point));
            }
            if (mVolumeDraw != null && mVolumeSubGraphEnable) {
                // Items are cast to IVolume whenever the volume area is enabled.
                mVolumeMaxValue = Math.max(mVolumeMaxValue, mVolumeDraw.getMaxValue((IVolume) point));
            }
            if (mChildDraw != null) {
                mChildMaxValue = Math.max(mChildMaxValue, mChildDraw.getMaxValue(point));
                mChildMinValue = Math.min(mChildMinValue, mChildDraw.getMinValue(point));
            }
        }
        // Handles an empty or flat range. For example, max = min = 100 gives padding 5, so the
        // range becomes 105 to 95. A max of 0, or no main drawer at all, gives padding 1 and a
        // range of 1 to -1.
        if (mMainMaxValue <= mMainMinValue) {
            float padding = mMainMaxValue == 0 || mMainMaxValue == -Float.MAX_VALUE ? 1 : Math.abs(mMainMaxValue * 0.05f);
            mMainMaxValue = (mMainMaxValue == -Float.MAX_VALUE ? 0 : mMainMaxValue) + padding;
            mMainMinValue = mMainMaxValue - padding * 2;
        } else {
            // 上下各留出5%
            float padding = (mMainMaxValue - mMainMinValue) * 0.05f;
            // For example, 110 to 90 has padding 1, so the range becomes 111 to 89.
            mMainMaxValue += padding;
            mMainMinValue -= padding;
        }
        // A flat or missing child range is widened by 1 on each side. For example, 5 becomes 6 to
        // 4, and no child drawer gives 1 to -1.
        if (mChildMaxValue <= mChildMinValue) {
            mChildMaxValue = (mChildMaxValue == -Float.MAX_VALUE ? 0 : mChildMaxValue) + 1;
            mChildMinValue = mChildMaxValue - 2;
        }
        // A value of 1 avoids dividing by zero when all volumes are 0.
        if (mVolumeMaxValue == 0) {
            mVolumeMaxValue = 1;
        }
        // Pixels per value unit. For example, 484px over a range of 22 gives 22.
        mMainScaleY = mMainContent.height() / (mMainMaxValue - mMainMinValue);
        mVolumeScaleY = mVolumeContent.height() * 1f / mVolumeMaxValue;
        mChildScaleY = mChildContent.height() * 1f / (mChildMaxValue - mChildMinValue);
        // Shortens the drawn range during the intro animation. For example, start 10, stop 60 and
        // value 0.5 give a stop of 35.
        if (mAnimator.isRunning()) {
            float value = (float) mAnimator.getAnimatedValue();
            mStopIndex = mStartIndex + Math.round(value * (mStopIndex - mStartIndex));
        }
    }

    /**
     * 画可见的各项:主图蜡烛与均线、成交量、指标;长按时画十字线
     */
    public void drawKLine(Canvas canvas) {
        canvas.save();
        // A point at offset-space x lands at (x + mTranslateX) * mScaleX, the same mapping
        // translateXtoX uses.
        canvas.translate(mTranslateX * mScaleX, 0);
        canvas.scale(mScaleX, 1);
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            Object currentPoint = getItem(i);
            float currentPointX = getXPos(i);
            // Item 0 has no previous item, so it is paired with itself.
            Object lastPoint = i == 0 ? currentPoint : getItem(i - 1);
            float lastX = i == 0 ? currentPointX : getXPos(i - 1);
            if (mMainDraw != null) {
                mMainDraw.drawTranslatedCandle(lastPoint, currentPoint, lastX, currentPointX, canvas, this, i, mSmaColors);
            }
            if (mVolumeDraw != null && mVolumeSubGraphEnable) {
                mVolumeDraw.drawTranslated((IVolume) lastPoint,
                        (IVolume) currentPoint, lastX, currentPointX, canvas, this, i);
            }
            if (mChildDraw != null) {
                mChildDraw.drawTranslated(lastPoint, currentPoint, lastX, currentPointX, canvas, this, i);
            }
        }
        // The transform is restored first, so the crosshair is drawn in screen pixels with an
        // unscaled stroke.
        canvas.restore();
        if (isLongPress && mSelectedIndex >= 0 && mSelectedIndex < mItemCount) {
            float x = translateXtoX(getXPos(mSelectedIndex));
            canvas.drawLine(x, mMainContent.top, x, mMainContent.bottom, mSelectedLinePaint);
            canvas.drawLine(x, mVolumeContent.top, x, mVolumeContent.bottom, mSelectedLinePaint);
            canvas.drawLine(x, mChildContent.top, x, mChildContent.bottom, mSelectedLinePaint);
        }
    }

    /**
     * 主图左侧的价格刻度与底部的时间刻度
     */
    public void drawAxisText(Canvas canvas) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float baseLine = (textHeight - fm.bottom - fm.top) / 2;
        if (mMainDraw != null) {
            // The price labels are spaced evenly from max down to min. For example, 111 to 89 over
            // 4 rows gives a step of 5.5, with middle labels 105.5, 100 and 94.5.
            float rowValue = (mMainMaxValue - mMainMinValue) / mGridRows;
            float rowSpace = mMainContent.height() / (float) mGridRows;
            canvas.drawText(formatValue(mMainMaxValue), mMainContent.left, mMainContent.top + baseLine, mTextPaint);
            for (int i = 1; i < mGridRows; i++) {
                canvas.drawText(formatValue(rowValue * (mGridRows - i) + mMainMinValue), mMainContent.left,
                        fixTextY(rowSpace * i + mMainContent.top), mTextPaint);
            }
            // The min label is lifted one text row so it stays inside the main area.
            canvas.drawText(formatValue(mMainMinValue), mMainContent.left, mMainContent.bottom - textHeight + baseLine, mTextPaint);
        }
        if (mAdapter == null) {
            return;
        }
        float y = mMainContent.bottom + baseLine;
        float columnSpace = mMainContent.width() / (float) mGridColumns;
        for (int i = 0; i <= mGridColumns; i++) {
            float x = mMainContent.left + columnSpace * i;
            // Each vertical grid line is labelled with the date of its nearest item.
            int index = indexOfTranslateX(xToTranslateX(x));
            String date = formatDateTime(mAdapter.getDate(index));
            float textWidth = mTextPaint.measureText(date);
            // Labels are clamped so the first starts at the left edge and the last ends at the
            // right edge.
            float textX = Math.max(mMainContent.left, Math.min(x - textWidth / 2, mMainContent.right - textWidth));
            canvas.drawText(date, textX, y, mTextPaint);
        }
        // The selected date is drawn over a box filled in the text colour (Paint's default style
        // is fill), covering the axis label beneath it.
        if (isLongPress && mSelectedIndex >= 0 && mSelectedIndex < mItemCount) {
            String date = formatDateTime(mAdapter.getDate(mSelectedIndex));
            float textWidth = mTextPaint.measureText(date);
            float x = translateXtoX(getXPos(mSelectedIndex)) - textWidth / 2;
            x = Math.max(mMainContent.left, Math.min(x, mMainContent.right - textWidth - Utils.convertDpToPixel(4)));
            canvas.drawRect(x, mMainContent.bottom, x + textWidth + Utils.convertDpToPixel(4), mMainContent.bottom + textHeight, mTextPaint);
            canvas.drawText(date, x + Utils.convertDpToPixel(2), y, mTextBlackPaint);
        }
    }

    // ---------------------------------------------------------------- 坐标

    /**
     * 数据项在平移坐标中的X(该项的中心)
     */
    public float getXPos(int index) {
        // The centre of the item's slot. For example, width 6 puts index 0 at 3 and index 2 at 15.
        return index * mItemWidth + mItemWidth / 2f;
    }

    public float getMainY(float value) {
        // The range max maps to the top of the area and the min to its bottom.
        return (mMainMaxValue - value) * mMainScaleY + mMainContent.top;
    }

    public float getVolumeY(float value) {
        return (mVolumeMaxValue - value) * mVolumeScaleY + mVolumeContent.top;
    }

    public float getChildY(float value) {
        return (mChildMaxValue - value) * mChildScaleY + mChildContent.top;
    }

    /**
     * 屏幕X转平移坐标
     */
    public float xToTranslateX(float x) {
        // The inverse of translateXtoX.
        return x / mScaleX - mTranslateX;
    }

    /**
     * 平移坐标转屏幕X
     */
    public float translateXtoX(float translateX) {
        return (translateX + mTranslateX) * mScaleX;
    }

    public int indexOfTranslateX(float translateX) {
        return indexOfTranslateX(translateX, 0, mItemCount - 1);
    }

    /**
     * 在start到end之间二分查找X最接近translateX的数据项
     */
    public int indexOfTranslateX(float translateX, int start, int end) {
        // Covers an empty or single-item list. With 0 items, end is -1, so the result is 0, and
        // callers must check mItemCount themselves.
        if (end <= start) {
            return Math.max(start, 0);
        }
        // Narrows the search to two neighbouring indices and picks the closer one, with ties going
        // to the lower index. For example, with width 6 and x 10, index 1 (at 9) wins over index 2
        // (at 15).
        while (end - start > 1) {
            int mid = (start + end) / 2;
            float midValue = getXPos(mid);
            if (translateX < midValue) {
                end = mid;
            } else if (translateX > midValue) {
                start = mid;
            } else {
                return mid;
            }
        }
        return Math.abs(translateX - getXPos(start)) <= Math.abs(translateX - getXPos(end)) ? start : end;
    }

    /**
     * 向右拖到头(最新数据在右边缘)时的平移量;数据不足一屏时数据靠右
     */
    private float getMinTranslateX() {
        // For example, width 600, scale 1 and 200 items of width 6 give -600, which puts the last
        // item at the right edge. With 50 items the value is 300, so the data starts 300 in and
        // sits against the right edge.
        return mWidth / mScaleX - mItemCount * mItemWidth;
    }

    private float getMaxTranslateX() {
        // At 0, item 0 sits at the left edge. When the data fits on screen, min is above 0, both
        // bounds equal it, and the chart cannot scroll.
        return Math.max(0, getMinTranslateX());
    }

    private float clampTranslateX(float translateX) {
        return Math.max(getMinTranslateX(), Math.min(getMaxTranslateX(), translateX));
    }

    private void scrollTranslateX(float delta) {
        float min = getMinTranslateX();
        float max = getMaxTranslateX();
        mTranslateX = clampTranslateX(mTranslateX + delta);
        // Records the lowest offset used by notifyChanged.
        mLastMinTranslateX = min;
        invalidate();
        // 数据超过一屏时,拖到最左(最早的数据)或最右才通知
        if (min < max) {
            // Fires on every such scroll event while the chart is pinned at an edge, not only
            // once.
            if (delta > 0 && mTranslateX >= max) {
                onLeftSide();
            } else if (delta < 0 && mTranslateX <= min) {
                onRightSide();
            }
        }
    }

    private void selectAt(float x) {
        // With no items there is nothing to select.
        if (mItemCount == 0) {
            return;
        }
        int index = indexOfTranslateX(xToTranslateX(x));
        // The listener hears only real changes, but the view redraws every time so the crosshair
        // follows the finger.
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            if (mOnSelectedChangedListener != null) {
                mOnSelectedChangedListener.onSelectedChanged(this, getItem(index), index);
            }
        }
        invalidate();
    }

    /**
     * 拖到最左边(最早的数据)
     */
    public abstract void onLeftSide();

    /**
     * 拖到最右边(最新的数据)
     */
    public abstract void onRightSide();

    // ---------------------------------------------------------------- 触摸

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // During a long press, moving one finger moves the selection.
                if (isLongPress && event.getPointerCount() == 1) {
                    selectAt(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger ends the crosshair, and the value row goes back to the last
                // visible item.
                if (isLongPress) {
                    isLongPress = false;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // The pinch detector sees events only when scaling is enabled. The gesture detector always
        // sees them.
        if (mScaleEnable) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        // Every event is consumed.
        return true;
    }

    // ---------------------------------------------------------------- 数据

    public void setAdapter(IAdapter adapter) {
        // The old adapter is unregistered first, so it no longer triggers redraws.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
            mItemCount = mAdapter.getCount();
        } else {
            mItemCount = 0;
        }
        // Starts at the newest items. If the width is still 0, onSizeChanged resets the offset
        // later.
        mTranslateX = getMinTranslateX();
        mLastMinTranslateX = mTranslateX;
        // Replays the reveal animation for the new data.
        mAnimator.start();
        invalidate();
    }

    public IAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * 数据变化:保持离最新数据的距离不变,所以在头部加入更早的数据时画面不跳
     */
    private void notifyChanged() {
        int oldCount = mItemCount;
        mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
        // A selection past the new end is dropped, along with the long press.
        if (mSelectedIndex >= mItemCount) {
            mSelectedIndex = -1;
            isLongPress = false;
        }
        // Keeps the distance from the newest end. For example, with width 6, min -600 and
        // translate -400, the chart sits 200 units from the newest end. Adding 50 older items
        // makes min -900, so translate becomes -700, and the same items stay on screen.
        float fromRight = mTranslateX - mLastMinTranslateX;
        mLastMinTranslateX = getMinTranslateX();
        mTranslateX = clampTranslateX(mLastMinTranslateX + fromRight);
        // The animation runs only when data first appears.
        if (oldCount == 0 && mItemCount > 0) {
            mAnimator.start();
        }
        invalidate();
    }

    public Object getItem(int position) {
        return mAdapter == null ? null : mAdapter.getItem(position);
    }

    // ---------------------------------------------------------------- 画法

    public void setMainDraw(IChartDraw mainDraw) {
        mMainDraw = mainDraw;
    }

    public void addChildDraw(String name, IChartDraw childDraw) {
        // The first drawer added becomes active. Later additions only add tabs.
        mChildDraws.add(childDraw);
        mKChartTabView.addTab(name);
        if (mChildDraw == null) {
            setChildDraw(0);
        }
    }

    private void setChildDraw(int position) {
        // Switching drawers changes whether a child area exists.
        mChildDraw = mChildDraws.get(position);
        mKChartTabView.setSelectedIndex(position);
        // Area heights are recomputed at once, and requestLayout makes onLayout move the tab
        // strip.
        layoutContents(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- 样式

    public void setPointWidth(float pointWidth) {
        mItemWidth = pointWidth;
    }

    public void setSelectedLineColor(int color) {
        mSelectedLinePaint.setColor(color);
    }

    public void setSelectedLineWidth(float width) {
        mSelectedLinePaint.setStrokeWidth(width);
    }

    public void setGridLineWidth(float width) {
        mGridPaint.setStrokeWidth(width);
    }

    public void setGridLineColor(int color) {
        mGridPaint.setColor(color);
    }

    public void setGridRows(int gridRows) {
        // Kept at least 1, because drawGrid divides by it.
        mGridRows = Math.max(gridRows, 1);
        invalidate();
    }

    public void setGridColumns(int gridColumns) {
        mGridColumns = Math.max(gridColumns, 1);
        invalidate();
    }

    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        mTextBlackPaint.setTextSize(textSize);
        // Text height sets the height of the text rows, so the areas are recomputed.
        layoutContents(getWidth(), getHeight());
    }

    public void setTextColor(int textColor) {
        mTextPaint.setColor(textColor);
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public Paint getTextPaint() {
        return mTextPaint;
    }

    public float fixTextY(float y) {
        return Utils.fixTextY(y, mTextPaint);
    }

    public void setVolumeSubGraphEnable(boolean enable) {
        // Turning the volume area on or off changes the height of every area.
        mVolumeSubGraphEnable = enable;
        layoutContents(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    public boolean isVolumeSubGraphEnable() {
        return mVolumeSubGraphEnable;
    }

    public void setScaleEnable(boolean scaleEnable) {
        mScaleEnable = scaleEnable;
    }

    public boolean isScaleEnable() {
        return mScaleEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    public boolean isScrollEnable() {
        return mScrollEnable;
    }

    public boolean isLongPress() {
        return isLongPress;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        mOnSelectedChangedListener = listener;
    }

    public Rect getMainContent() {
        return mMainContent;
    }

    public Rect getChildContent() {
        return mChildContent;
    }

    public int getTopPadding() {
        return mTopPadding;
    }

    public int getChartWidth() {
        return mWidth;
    }

    // ---------------------------------------------------------------- 格式

    public String formatValue(float value) {
        return getValueFormatter().format(value);
    }

    public String formatDateTime(Date date) {
        return getDateTimeFormatter().format(date);
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public IValueFormatter getPercentValueFormatter() {
        return mPercentValueFormatter;
    }

    public IDateTimeFormatter getDateTimeFormatter() {
        return mDateTimeFormatter;
    }

    public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
        mDateTimeFormatter = dateTimeFormatter;
        invalidate();
    }
}

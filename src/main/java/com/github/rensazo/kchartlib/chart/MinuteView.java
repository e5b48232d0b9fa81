/*
 * Draws an intraday price chart in which each point's x position comes from its timestamp, mapped
 * across the configured trading sessions, and the price axis is centered symmetrically on
 * mValueStart. setTradeTime must run before any point or axis is drawn, because getXPos,
 * getTimeXPos and drawXAxis all read mTradePeriods, mTotalTime and the start and end times it
 * sets. calculateValue fixes the value ranges and scales, then drawKLine paints the price line
 * with a gradient fill, the volume and indicator panes and the crosshair, and drawAxisText adds
 * the labels and the break lines. A Timer task makes the red dot on the last point pulse once
 * starAnim is called. showLoading, refreshComplete and refreshEnd keep a load-more state that
 * locks scrolling while a listener fetches data.
 */
package com.github.rensazo.kchartlib.chart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.github.rensazo.kchartlib.R;
import com.github.rensazo.kchartlib.chart.base.BaseChartView;
import com.github.rensazo.kchartlib.chart.draw.BOLLDraw;
import com.github.rensazo.kchartlib.chart.draw.KDJDraw;
import com.github.rensazo.kchartlib.chart.draw.MACDDraw;
import com.github.rensazo.kchartlib.chart.draw.MinuteDraw;
import com.github.rensazo.kchartlib.chart.draw.RSIDraw;
import com.github.rensazo.kchartlib.chart.draw.VolumeDraw;
import com.github.rensazo.kchartlib.chart.entity.IMinuteLine;
import com.github.rensazo.kchartlib.chart.entity.IVolume;
import com.github.rensazo.kchartlib.utils.DateUtil;
import com.github.rensazo.kchartlib.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Minute Chart View
 */

public class MinuteView extends BaseChartView {

    /**
     * The main draw set in initView; setValueStart casts mMainDraw back to this type, and
     * setSelectorBackgroundColor forwards to it.
     */
    private MinuteDraw mCandlestickDraw;
    private MACDDraw mMACDDraw;
    private KDJDraw mKDJDraw;
    /**
     * Only MACD and KDJ are passed to addChildDraw in initView; the RSI and BOLL draws only
     * receive colors, text size and line width.
     */
    private RSIDraw mRSIDraw;
    private BOLLDraw mBOLLDraw;

    ProgressBar mProgressBar;
    /**
     * isRefreshing stops showLoading from starting a second request, and isLoadMoreEnd blocks all
     * further requests until resetLoadMoreEnd is called.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMoreEnd = false;
    /**
     * Scroll and scale flags saved by showLoading and put back by hideLoading.
     */
    private boolean mLastScrollEnable;
    private boolean mLastScaleEnable;

    private Date mStartTime;
    private Date mEndTime;

    /**
     * Multiplier on the larger price deviation from mValueStart, so 1.2 leaves a 20% margin above
     * and below the data.
     */
    private float mPriceAxisExpandPercent = 1.2f;
    /**
     * Sum of the session lengths in milliseconds, with breaks left out; it is the denominator of
     * every x position and of getMaxPointCount.
     */
    private long mTotalTime;
    /**
     * Flat list of session bounds: start, each break start and end, then the end. Each pair that
     * starts at an even index is one session.
     */
    private List<Date> mTradePeriods = new ArrayList<>();
    /**
     * Rebuilt on every drawXAxis call and maps the x coordinate of each break to its label. A
     * break placed at the same x as an earlier one replaces that entry.
     */
    private Map<Float, String> mTradePeriodsX = new HashMap<>();
    /**
     * These two are set only when both sessions have equal length, and only then is the middle
     * label drawn.
     */
    private Date mFirstEndTime;
    private Date mSecondStartTime;

    private int mTradeBackColor;
    /**
     * Fill paint for the pulsing dot; the timer task changes its alpha on every tick.
     */
    private Paint mRedPont;
    // 一分钟 60*1000 毫秒
    private static final int ONE_MINUTE = 60 * 1000;
    /**
     * Pulse factor between 0 and 1. It scales both the dot's alpha and its radius, and state is
     * true while the factor is rising.
     */
    private float scale = 1;
    private boolean state = false;
    /**
     * Both objects are created in initAttrs, but the task is scheduled only by starAnim.
     */
    private Timer timer;
    private TimerTask task;
    private int alpha = 255;

    private KChartRefreshListener mRefreshListener;
    /**
     * Reference price the y axis is centered on; a dashed line is drawn at this value.
     */
    protected float mValueStart;
    /**
     * Stroke paint for the dashed break lines; initAttrs replaces it with a white one.
     */
    Paint paint = new Paint();
    /**
     * Break bounds in start and end pairs; drawXAxis reads them two at a time.
     */
    private List<Date> mSleepTime = new ArrayList<>();

    public MinuteView(Context context) {
        this(context, null);
    }

    public MinuteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initAttrs, because the setters called in initAttrs forward to draw
     * objects that initView creates.
     */
    public MinuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(attrs);
    }

    private void initView() {
        mProgressBar = new ProgressBar(getContext());
        // A 50dp square centered in the view, hidden until showLoading makes it visible.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(50), Utils.convertDpToPixel(50));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mProgressBar, params);
        mProgressBar.setVisibility(View.GONE);

        mVolumeDraw = new VolumeDraw(this);
        mMACDDraw = new MACDDraw(this);
        mKDJDraw = new KDJDraw(this);
        mRSIDraw = new RSIDraw(this);
        mBOLLDraw = new BOLLDraw(this);
        mCandlestickDraw = new MinuteDraw(this);

        addChildDraw("MACD", mMACDDraw);
        addChildDraw("KDJ", mKDJDraw);
        setMainDraw(mCandlestickDraw);

    }

    public int getmTradeBackColor() {
        return mTradeBackColor;
    }

    public void setmTradeBackColor(int mTradeBackColor) {
        this.mTradeBackColor = mTradeBackColor;
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CandlestickChartView);
        if (ta != null) {
            try {
                // The gradient start color comes from a fixed resource, not from an XML attribute.
                mTradeBackColor = getColor(R.color.chart_color_gradient_start);
                setPointWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_point_width,
                        getDimension(R.dimen.chart_point_width)));
                setTextSize(ta.getDimension(R.styleable.CandlestickChartView_kc_text_size,
                        getDimension(R.dimen.chart_text_size)));
                setTextColor(ta.getColor(R.styleable.CandlestickChartView_kc_text_color,
                        getColor(R.color.chart_text)));
                setLineWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_line_width,
                        getDimension(R.dimen.chart_line_width)));
                setBackgroundColor(ta.getColor(R.styleable.CandlestickChartView_kc_background_color,
                        getColor(R.color.chart_background)));
                //选择器的线
                setSelectedLineColor(ta.getColor(R.styleable.CandlestickChartView_kc_selected_line_color,
                        getColor(R.color.chart_text)));
                setSelectedLineWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_selected_line_width,
                        getDimension(R.dimen.chart_line_width)));
                setGridLineWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_grid_line_width,
                        getDimension(R.dimen.chart_grid_line_width)));
                setGridLineColor(ta.getColor(R.styleable.CandlestickChartView_kc_grid_line_color,
                        getColor(R.color.chart_grid_line)));

                setMACDWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_macd_width,
                        getDimension(R.dimen.chart_line_width)));
                setDIFColor(ta.getColor(R.styleable.CandlestickChartView_kc_dif_color, getColor(R.color.chart_ma5)));
                setDEAColor(ta.getColor(R.styleable.CandlestickChartView_kc_dea_color, getColor(R.color.chart_ma10)));
                setMACDColor(ta.getColor(R.styleable.CandlestickChartView_kc_macd_color, getColor(R.color.chart_ma20)));

                // The KDJ, RSI, BOLL and MA setters reuse the three MACD color attributes, so one
                // attribute sets the matching line in every indicator.
                setKColor(ta.getColor(R.styleable.CandlestickChartView_kc_dif_color, getColor(R.color.chart_ma5)));
                setDColor(ta.getColor(R.styleable.CandlestickChartView_kc_dea_color, getColor(R.color.chart_ma10)));
                setJColor(ta.getColor(R.styleable.CandlestickChartView_kc_macd_color, getColor(R.color.chart_ma20)));

                setRSI1Color(ta.getColor(R.styleable.CandlestickChartView_kc_dif_color, getColor(R.color.chart_ma5)));
                setRSI2Color(ta.getColor(R.styleable.CandlestickChartView_kc_dea_color, getColor(R.color.chart_ma10)));
                setRSI3Color(ta.getColor(R.styleable.CandlestickChartView_kc_macd_color, getColor(R.color.chart_ma20)));

                setUpColor(ta.getColor(R.styleable.CandlestickChartView_kc_dif_color, getColor(R.color.chart_ma5)));
                setMbColor(ta.getColor(R.styleable.CandlestickChartView_kc_dea_color, getColor(R.color.chart_ma10)));
                setDnColor(ta.getColor(R.styleable.CandlestickChartView_kc_macd_color, getColor(R.color.chart_ma20)));

                setMa5Color(ta.getColor(R.styleable.CandlestickChartView_kc_dif_color, getColor(R.color.chart_ma5)));
                setMa10Color(ta.getColor(R.styleable.CandlestickChartView_kc_dea_color, getColor(R.color.chart_ma10)));
                setMa20Color(ta.getColor(R.styleable.CandlestickChartView_kc_macd_color, getColor(R.color.chart_ma20)));

                setCandleLineWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_candle_line_width,
                        getDimension(R.dimen.chart_candle_line_width)));
                setSelectorBackgroundColor(ta.getColor(R.styleable.CandlestickChartView_kc_selector_background_color,
                        getColor(R.color.chart_selector)));
                setSelectorTextSize(ta.getDimension(R.styleable.CandlestickChartView_kc_selector_text_size,
                        getDimension(R.dimen.chart_selector_text_size)));
                setCandleSolid(ta.getBoolean(R.styleable.CandlestickChartView_kc_candle_solid, true));
                mKChartTabView.setIndicatorColor(ta.getColor(R.styleable.CandlestickChartView_kc_tab_indicator_color,
                        getColor(R.color.chart_tab_indicator)));
                mKChartTabView.setBackgroundColor(ta.getColor(R.styleable.CandlestickChartView_kc_tab_background_color,
                        getColor(R.color.chart_tab_background)));
                // With no tab text color attribute, the library's color selector is used.
                ColorStateList textColor = ta.getColorStateList(R.styleable.CandlestickChartView_kc_tab_text_color);
                if (textColor == null) {
                    mKChartTabView.setTextColor(ContextCompat.getColorStateList(getContext(),
                            R.color.chart_tab_text_color_selector));
                } else {
                    mKChartTabView.setTextColor(textColor);
                }

                paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                mRedPont = new Paint();
                mRedPont.setColor(Color.RED);
                mRedPont.setStyle(Paint.Style.FILL);
                mTextBlackPaint.setColor(getColor(R.color.chart_black));

                mHighlightGridLineColor = getColor(R.color.chart_white);

                // Each tick moves scale by 0.01, so a full fade takes 100 ticks, about 2 seconds
                // at the 20ms period set in starAnim. Alpha becomes 255 times scale, so a scale of
                // 0.5 gives 127. postInvalidate is used because the task runs on the timer thread.
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (!state) {
                            scale = (float) (scale - 0.01);
                            // Repeated float subtraction can step just past 0 or 1, so the value
                            // is clamped before the direction flips.
                            if (scale < 0) {
                                state = true;
                                scale = 0;
                            }
                        } else {
                            scale = (float) (scale + 0.01);
                            if (scale > 1) {
                                state = false;
                                scale = 1;
                            }
                        }
                        mRedPont.setAlpha((int) (alpha * scale));
                        postInvalidate();
                    }
                };
            } catch (Exception e) {
                // A failure partway through leaves the later styles unset, but the finally block
                // still recycles the TypedArray.
                e.printStackTrace();
            } finally {
                ta.recycle();
            }
        }
    }

    /**
     * Clears the long-press selection, so the crosshair and the date box are no longer drawn.
     */
    public void reset() {
        isLongPress = false;
        mSelectedIndex = -1;
    }

    /**
     * Scans every item, because the start index is always 0 and the stop index is the last item;
     * there is no scrolled window. Float.MIN_VALUE is the smallest positive float, so each maximum
     * starts just above zero.
     */
    @Override
    public void calculateValue() {
        if (!isLongPress()) {
            mSelectedIndex = -1;
        }

        mMainMaxValue = Float.MIN_VALUE;
        mMainMinValue = Float.MAX_VALUE;
        mVolumeMaxValue = Float.MIN_VALUE;
        mVolumeMinValue = Float.MAX_VALUE;
        mChildMaxValue = Float.MIN_VALUE;
        mChildMinValue = Float.MAX_VALUE;

        mStartIndex = 0;
        mStopIndex = mItemCount - 1;
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            IMinuteLine point = (IMinuteLine) getItem(i);
            if (mMainDraw != null) {
                mMainMaxValue = Math.max(mMainMaxValue, mMainDraw.getMaxValue(point));
                mMainMinValue = Math.min(mMainMinValue, mMainDraw.getMinValue(point));
            }
            if (mVolumeDraw != null) {
                mVolumeMaxValue = Math.max(mVolumeMaxValue, mVolumeDraw.getMaxValue(point));
                mVolumeMinValue = Math.min(mVolumeMinValue, mVolumeDraw.getMinValue(point));
            }
            if (mChildDraw != null) {
                mChildMaxValue = Math.max(mChildMaxValue, mChildDraw.getMaxValue(point));
                mChildMinValue = Math.min(mChildMinValue, mChildDraw.getMinValue(point));
            }
        }
        // 最高价 - 中间值
        float maxSub = mMainMaxValue - mValueStart;
        // 中间值 - 最低价
        float minSub = mValueStart - mMainMinValue;
        // 得到y轴相对中间值的最大偏移
        float spread = maxSub > minSub ? maxSub : minSub;
        spread = spread * mPriceAxisExpandPercent;


        mMainMaxValue = mValueStart + spread;
        mMainMinValue = mValueStart - spread;


        // The range is flat only when the spread is 0. With mValueStart 10 the max becomes 10.5,
        // and the min becomes 10 − 0.525 = 9.475 because it reads the max after the increase. A
        // value of 0 stays flat until the max is forced to 1.
        if (mMainMaxValue == mMainMinValue) {
            mMainMaxValue += Math.abs(mMainMaxValue * 0.05f);
            mMainMinValue -= Math.abs(mMainMaxValue * 0.05f);

            if (mMainMaxValue == 0) {
                mMainMaxValue = 1;
            }
        }

        // Same padding for the indicator pane, except the min is widened by 5% of its own value.
        if (mChildMaxValue == mChildMinValue) {
            mChildMaxValue += Math.abs(mChildMaxValue * 0.05f);
            mChildMinValue -= Math.abs(mChildMinValue * 0.05f);

            if (mChildMaxValue == 0) {
                mChildMaxValue = 1;
            }
        }
        // The volume axis always starts at 0, so only a zero maximum needs a guard against
        // dividing by zero.
        if (mVolumeMaxValue == 0) {
            mVolumeMaxValue = 1;
        }
        // Pixels per unit of value in each pane; the getMainY, getVolumeY and getChildY methods
        // use these.
        mMainScaleY = mMainContent.height() / (mMainMaxValue - mMainMinValue);
        mVolumeScaleY = mVolumeContent.height() * 1f / mVolumeMaxValue;
        mChildScaleY = mChildContent.height() * 1f / (mChildMaxValue - mChildMinValue);

        // While the intro animation runs, fewer points are drawn. At value 0.5 with 241 items,
        // mStopIndex becomes round(0.5 × 240) = 120.
        if (mAnimator.isRunning()) {
            float value = (float) mAnimator.getAnimatedValue();
            mStopIndex = mStartIndex + Math.round(value * (mStopIndex - mStartIndex));
        }

        float w = 2f;
        // This is integer division of the content width by the number of session minutes: 720px
        // over 240 minutes gives 3, and 700px gives 2. The width stays 2 when no trade time is
        // set.
        if (getMaxPointCount() > 0) {
            w = mMainContent.width() / (getMaxPointCount());
        }
        setPointWidth(w);
        mVolumeDraw.setRectWith(w);
    }

    /**
     * x needs no conversion, because getXPos already returns screen coordinates from timestamps.
     */
    @Override
    public float xToTranslateX(float x) {
        return x;
    }

    @Override
    public float translateXtoX(float translateX) {
        return (translateX + mTranslateX) * mScaleX;
    }

    @Override
    public int indexOfTranslateX(float translateX) {
        // Searches across all items, matching calculateValue's choice to draw the full range.
        return indexOfTranslateX(translateX, 0, mItemCount - 1);
    }

    @Override
    public void drawKLine(Canvas canvas) {
        // Translating and scaling by identity change nothing, but save and restore still keep the
        // paint state changes below from reaching later draws.
        canvas.save();
        canvas.translate(0, 0);
        canvas.scale(1, 1);
        // 画背景的分割线
        Path mPath = new Path();
        mGridPaint.setColor(mHighlightGridLineColor);

        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setPathEffect(mGridLinePathEffect);

        mPath.reset();
        mPath.moveTo(getMainContent().left, getMainY(mValueStart));
        mPath.lineTo(getMainContent().right, getMainY(mValueStart));
        canvas.drawPath(mPath, mGridPaint);

        // The fill is solid mTradeBackColor down to 20% of the main pane height, then fades to
        // transparent at the bottom.
        int[] colors = {mTradeBackColor, 0};
        float[] positions = {0.2f, 1.0f};

        Shader shader = new LinearGradient(0, getMainContent().top,
                0, getMainContent().bottom, colors, positions, Shader.TileMode.REPEAT);

        for (int i = mStartIndex; i <= mStopIndex; i++) {
            Object currentPoint = getItem(i);
            float currentPointX = getXPos(i);
            // The first point is paired with itself, so the draws get a zero-length segment
            // instead of reading index −1.
            Object lastPoint = i == 0 ? currentPoint : getItem(i - 1);
            float lastX = i == 0 ? currentPointX : getXPos(i - 1);

            if (mMainDraw != null) {
                mMainDraw.drawTranslated(lastPoint, currentPoint, lastX, currentPointX, canvas, this, i);
                // Each point adds a 0.5px vertical stroke from the pane bottom up to its price;
                // together these strokes form the shaded area under the line.
                Path priceLinePath = new Path();
                IMinuteLine minuteLine = (IMinuteLine) getItem(i);
                priceLinePath.moveTo(currentPointX, mMainContent.bottom);
                priceLinePath.lineTo(currentPointX, getMainY(minuteLine.getPrice()));
                Paint sShadowShader = new Paint();
                sShadowShader.setStrokeWidth(0.5f);
                sShadowShader.setAntiAlias(true);
                sShadowShader.setStyle(Paint.Style.STROKE);
                sShadowShader.setShader(shader);
                canvas.drawPath(priceLinePath, sShadowShader);
            }
            if (mVolumeDraw != null && isVolumeSubGraphEnable()) {
                mVolumeDraw.drawTranslated((IVolume) lastPoint, (IVolume) currentPoint, lastX, currentPointX, canvas, this, i);
            }
            if (mChildDraw != null) {
                mChildDraw.drawTranslated(lastPoint, currentPoint, lastX, currentPointX, canvas, this, i);
            }
        }

        // Skipped when there is no data, because mStopIndex is then −1. The dot's radius is scale
        // × 10px, so it grows and shrinks with the fade.
        if (mStopIndex >= 0) {
            IMinuteLine point = (IMinuteLine) getItem(mStopIndex);
            canvas.drawCircle(getXPos(mStopIndex), getMainY(point.getPrice()), scale * 10, mRedPont);
        }

        // The crosshair crosses the main pane at the selected price and runs through all three
        // panes at the selected x.
        if (isLongPress) {
            IMinuteLine point = (IMinuteLine) getItem(mSelectedIndex);
            float x = getXPos(mSelectedIndex);
            float y = getMainY(point.getPrice());
            // k线图竖线
            canvas.drawLine(x, mMainContent.top, x, mMainContent.bottom, mSelectedLinePaint);
            // k线图横线
            canvas.drawLine(mMainContent.left, y, mMainContent.right, y, mSelectedLinePaint);
            // 底部竖线
            canvas.drawLine(x, mVolumeContent.top, x, mVolumeContent.bottom, mSelectedLinePaint);
            // 底部竖线
            canvas.drawLine(x, mChildContent.top, x, mChildContent.bottom, mSelectedLinePaint);
        }
        canvas.restore();

    }

    @Override
    public void drawAxisText(Canvas canvas) {
        // baseLine is the offset that centers a line of text in a row of textHeight; the labels
        // below add it to each row's top.
        float textHeight = mTextPaint.getFontMetrics().descent - mTextPaint.getFontMetrics().ascent;
        float baseLine = (textHeight - mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top) / 2;
        int startX = getMainContent().left;
        if (mMainDraw != null) {
            canvas.drawText(formatValue(mMainMaxValue), startX, mMainContent.top + baseLine, mTextPaint);
            canvas.drawText(formatValue(mMainMinValue), startX, mMainContent.bottom - textHeight + baseLine, mTextPaint);
            // With a range from 9.4 to 10.6 and 4 grid rows, rowValue is 0.3, so the inner labels
            // read 10.3, 10.0 and 9.7 from top to bottom.
            float rowValue = (mMainMaxValue - mMainMinValue) / mGridRows;
            float rowSpace = mMainContent.height() / mGridRows;
            for (int i = 1; i < mGridRows; i++) {
                canvas.drawText(formatValue(rowValue * (mGridRows - i) + mMainMinValue), startX, fixTextY(rowSpace * i + mMainContent.top), mTextPaint);
            }
        }

        // Only the volume maximum is labeled, right-aligned at the top of the volume pane.
        if (mVolumeDraw != null && isVolumeSubGraphEnable()) {
            String volume = mVolumeDraw.getValueFormatter().format(mVolumeMaxValue);
            canvas.drawText(volume, getMainContent().right - mTextPaint.measureText(volume), mVolumeContent.top + baseLine, mTextPaint);
        }
        // The indicator pane shows its max at the top right and its min on the bottom edge.
        if (mChildDraw != null) {
            String line22 = mChildDraw.getValueFormatter().format(mChildMaxValue);
            canvas.drawText(line22, getChildContent().right - mTextPaint.measureText(line22), mChildContent.top + baseLine, mTextPaint);

            String line2 = mChildDraw.getValueFormatter().format(mChildMinValue);
            canvas.drawText(line2, getChildContent().right - mTextPaint.measureText(line2), mChildContent.bottom, mTextPaint);
        }
        drawXAxis(canvas, baseLine);
    }

    private void drawXAxis(Canvas canvas, float baseLine) {
        float y = mMainContent.bottom + baseLine;
        float startX = getMainContent().left;
        canvas.drawText(DateUtil.shortTimeFormat.format(mStartTime), startX, y, mTextPaint);

        // Centering on the pane midpoint matches the break's position, because this label exists
        // only when both sessions are equal in length.
        if (mFirstEndTime != null && mSecondStartTime != null) {
            String middleDate = formatDateTime(mFirstEndTime) + "/" + formatDateTime(mSecondStartTime);
            canvas.drawText(middleDate, startX - mTextPaint.measureText(middleDate) / 2 + getMainContent().width() / 2, y, mTextPaint);
        }

        String endDate = DateUtil.shortTimeFormat.format(mEndTime);
        canvas.drawText(endDate, getMainContent().right - mTextPaint.measureText(endDate), y, mTextPaint);

        // The date box sits between the main and volume panes. Its left edge is clamped so the
        // text stays inside, and its width adds 4dp of padding, capped at the pane's right edge.
        if (isLongPress) {
            IMinuteLine point = (IMinuteLine) getItem(mSelectedIndex);
            String longPressDate = formatDateTime(point.getDate());
            float longSelectWidth = mTextPaint.measureText(longPressDate);
            float x = getXPos(mSelectedIndex) - longSelectWidth / 2;
            if (x < mMainContent.left) {
                x = mMainContent.left;
            }
            if (x > mMainContent.right - longSelectWidth - Utils.convertDpToPixel(2)) {
                x = mMainContent.right - longSelectWidth - Utils.convertDpToPixel(2);
            }
            longSelectWidth += x + Utils.convertDpToPixel(4);
            if (longSelectWidth > mMainContent.right) {
                longSelectWidth = mMainContent.right;
            }
            canvas.drawRect(x, mMainContent.bottom, longSelectWidth, mVolumeContent.top, mTextPaint);
            y = mMainContent.bottom + baseLine;
            canvas.drawText(longPressDate, x + Utils.convertDpToPixel(2), y, mTextBlackPaint);
        }

        // Break positions depend on the current content size, so they are worked out again on
        // every draw.
        mTradePeriodsX.clear();

        // 计算休市分隔线的x坐标
        for (int i = 0; i < mSleepTime.size(); i += 2) {
            mTradePeriodsX.put(getTimeXPos(mSleepTime.get(i)), DateUtil.shortTimeFormat.format(mSleepTime.get(i)) + "/" + DateUtil.shortTimeFormat.format(mSleepTime.get(i + 1)));
        }

        // 画虚线
        for (Map.Entry<Float, String> entry : mTradePeriodsX.entrySet()) {
            float pointX = entry.getKey();
            Path mPath = new Path();
            mPath.moveTo(pointX, mMainContent.top);
            mPath.lineTo(pointX, mMainContent.bottom);
            // Dashes of 5px with 5px gaps. Each label is placed 55dp left of its line and 20dp
            // below the main pane.
            DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            paint.setPathEffect(effects);
            canvas.drawPath(mPath, paint);
            float previousDate = pointX - Utils.convertDpToPixel(55);
            float nextDate = mMainContent.bottom + Utils.convertDpToPixel(20);
            canvas.drawText(entry.getValue(), previousDate, nextDate, mTextPaint);
        }
    }

    /**
     * Adds up the trading milliseconds before the point's date, session by session. With sessions
     * 9:30–11:30 and 13:00–15:00, a point at 13:15 gets 120 + 15 = 135 minutes. With a content
     * width of 728 and mItemWidth of 8, pointWidth is 720 / 240 = 3, so x = 405 + 4 + left. The
     * result is clamped to the pane.
     */
    @Override
    public float getXPos(int index) {
        IMinuteLine point = (IMinuteLine) getItem(index);
        Date date = point.getDate();
        long time = 0;
        for (int i = 0; i < mTradePeriods.size() - 1; i += 2) {
            Date startTime = mTradePeriods.get(i);
            Date endTime = mTradePeriods.get(i + 1);
            if (date.getTime() < startTime.getTime()) {
                if (i == 0) {
                    // Dates before the first session cannot be placed, so the method throws
                    // instead of returning a position left of the axis.
                    throw new IllegalStateException("time error");
                }
                // A date inside a break sits at the end of the previous session, whose time the
                // loop has already counted.
                break;
            } else if (date.getTime() <= endTime.getTime()) {
                time = time + (date.getTime() - startTime.getTime());
                break;
            } else {
                // A date after the last session adds every session in full, so it lands on the
                // right edge.
                time = time + (endTime.getTime() - startTime.getTime());
            }
        }
        // Whole minutes only: seconds within a minute are dropped, so points in the same minute
        // share an x.
        long x = time / ONE_MINUTE;
        // The mTotalTime set by setTradeTime must be at least one minute. Otherwise the BigDecimal
        // divisor is zero and the division throws.
        float pointWidth = new BigDecimal(mMainContent.width() - mItemWidth).divide(new BigDecimal(mTotalTime / ONE_MINUTE), 8, BigDecimal.ROUND_HALF_UP).floatValue();
        float s = pointWidth * x + mItemWidth / 2f + mMainContent.left;
        if (s < mMainContent.left) {
            return mMainContent.left;
        } else if (s > mMainContent.right) {
            return mMainContent.right;
        } else {
            return s;
        }
    }

    @Override
    public float getMainY(float value) {
        // Higher values map to smaller y. With max 10.6, a 300px pane and a range of 1.2, the
        // scale is 250, so a price of 10 sits 150px below the top.
        return (mMainMaxValue - value) * mMainScaleY + mMainContent.top;
    }

    @Override
    public float getVolumeY(float value) {
        return (mVolumeMaxValue - value) * mVolumeScaleY + mVolumeContent.top;
    }

    @Override
    public float getChildY(float value) {
        return (mChildMaxValue - value) * mChildScaleY + mChildContent.top;
    }

    private float getDimension(int id) {
        return getResources().getDimension(id);
    }

    private int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }


    @Override
    public void onLeftSide() {
        showLoading();
    }

    @Override
    public void onRightSide() {

    }

    /**
     * Runs once until refreshComplete or refreshEnd. It calls super.setScrollEnable because this
     * class's override throws while isRefreshing is true.
     */
    public void showLoading() {

        if (!isLoadMoreEnd && !isRefreshing) {
            isRefreshing = true;
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mLastScaleEnable = isScaleEnable();
            mLastScrollEnable = isScrollEnable();
            super.setScrollEnable(false);
            if (mRefreshListener != null) {
                mRefreshListener.onLoadMoreBegin(this);
            }
        }

    }

    public void showLoadingProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The restore also goes through super to get past the refreshing check. The flags are only
     * meaningful after showLoading has saved them, because both default to false.
     */
    public void hideLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        super.setScrollEnable(mLastScrollEnable);
        super.setScaleEnable(mLastScaleEnable);
    }

    /**
     * Clears the refreshing flag, so the next left-edge scroll can request more data.
     */
    public void refreshComplete() {
        isRefreshing = false;
        hideLoading();
    }

    /**
     * Stops all further requests until resetLoadMoreEnd is called.
     */
    public void refreshEnd() {
        isLoadMoreEnd = true;
        isRefreshing = false;
        hideLoading();
    }

    public void resetLoadMoreEnd() {
        isLoadMoreEnd = false;
    }

    /**
     * Changing interaction flags during a load is refused, because hideLoading would overwrite
     * them with the saved values anyway.
     */
    @Override
    public void setScaleEnable(boolean scaleEnable) {
        if (isRefreshing) {
            throw new IllegalStateException("请勿在刷新状态设置属性");
        }
        super.setScaleEnable(scaleEnable);
    }

    @Override
    public void setScrollEnable(boolean scrollEnable) {
        if (isRefreshing) {
            throw new IllegalStateException("请勿在刷新状态设置属性");
        }
        super.setScrollEnable(scrollEnable);
    }

    public void setDIFColor(int color) {
        mMACDDraw.setDIFColor(color);
    }

    public void setDEAColor(int color) {
        mMACDDraw.setDEAColor(color);

    }

    public void setMACDColor(int color) {
        mMACDDraw.setMACDColor(color);
    }

    public void setMACDWidth(float width) {
        mMACDDraw.setMACDWidth(width);
    }

    public void setUpColor(int color) {
        mBOLLDraw.setUpColor(color);
    }

    public void setMbColor(int color) {
        mBOLLDraw.setMbColor(color);
    }

    public void setDnColor(int color) {
        mBOLLDraw.setDnColor(color);
    }

    public void setKColor(int color) {
        mKDJDraw.setKColor(color);
    }

    public void setDColor(int color) {
        mKDJDraw.setDColor(color);

    }

    public void setJColor(int color) {
        mKDJDraw.setJColor(color);
    }

    public void setMa5Color(int color) {
        mVolumeDraw.setMa5Color(color);
    }

    public void setMa10Color(int color) {
        mVolumeDraw.setMa10Color(color);

    }

    public void setSelectorBackgroundColor(int color) {
        mCandlestickDraw.setSelectorBackgroundColor(color);
    }

    public void setRSI1Color(int color) {
        mRSIDraw.setRSI1Color(color);
    }

    public void setRSI2Color(int color) {
        mRSIDraw.setRSI2Color(color);
    }

    public void setRSI3Color(int color) {
        mRSIDraw.setRSI3Color(color);
    }

    /**
     * The text size goes to the base view and the five indicator draws, but not to the main
     * MinuteDraw.
     */
    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        mBOLLDraw.setTextSize(textSize);
        mRSIDraw.setTextSize(textSize);
        mMACDDraw.setTextSize(textSize);
        mKDJDraw.setTextSize(textSize);
        mVolumeDraw.setTextSize(textSize);
    }


    @Override
    public void setLineWidth(float width) {
        super.setLineWidth(width);
        mBOLLDraw.setLineWidth(width);
        mRSIDraw.setLineWidth(width);
        mMACDDraw.setLineWidth(width);
        mKDJDraw.setLineWidth(width);
        mVolumeDraw.setLineWidth(width);
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
    }

    public void setCandleSolid(boolean isSolid) {
    }

    public void setMa20Color(int color) {
    }

    public void setSelectorTextSize(float selectorTextSize) {
    }

    public void setCandleLineWidth(float candleLineWidth) {
    }

    public void setRefreshListener(KChartRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * Called from showLoading. The implementer should finish with refreshComplete or refreshEnd so
     * that scrolling is re-enabled.
     */
    public interface KChartRefreshListener {
        void onLoadMoreBegin(MinuteView chart);
    }

    public float getValueStart() {
        return mValueStart;
    }

    /**
     * The cast holds while the main draw is the MinuteDraw set in initView. The new center takes
     * effect on the next calculateValue.
     */
    public void setValueStart(float valueStart) {
        this.mValueStart = valueStart;
        ((MinuteDraw) mMainDraw).setValueStart(mValueStart);
    }

    /**
     * The parameter names shadow the fields, so the fields are assigned through this. The break
     * pair is always passed on to the list version, whether or not the middle label is kept.
     */
    public void setTradeTime(final Date startTime, final Date endTime, final Date mFirstEndTime, final Date mSecondStartTime) {
        if (mFirstEndTime != null && mSecondStartTime != null) {
            // 第一段与第二段时长相等时才记录中间的分隔时间
            if ((mFirstEndTime.getTime() - startTime.getTime()) == (endTime.getTime() - mSecondStartTime.getTime())) {
                this.mFirstEndTime = mFirstEndTime;
                this.mSecondStartTime = mSecondStartTime;
            }
            List<Date> dates = new ArrayList<>();
            dates.add(mFirstEndTime);
            dates.add(mSecondStartTime);
            setTradeTime(startTime, endTime, dates);
        } else {
            setTradeTime(startTime, endTime, new ArrayList<Date>());
        }
    }


    /**
     * @param sleepTime 午休，晚上休息等时间 总个数必须为偶数个 表示休息的起始时间和结束时间
     */
    public void setTradeTime(final Date startTime, final Date endTime, final List<Date> sleepTime) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        if (mStartTime.getTime() >= this.mEndTime.getTime()) {
            throw new IllegalArgumentException("time error");
        }

        // Both lists are cleared first, so each call replaces the previous sessions instead of
        // adding to them.
        mTradePeriods.clear();
        mSleepTime.clear();

        if (sleepTime == null || sleepTime.size() <= 0) {
            mTradePeriods.add(startTime);
            mTradePeriods.add(endTime);
            mTotalTime = this.mEndTime.getTime() - mStartTime.getTime();
        } else {
            mTradePeriods.add(startTime);
            mTradePeriods.addAll(sleepTime);
            mTradePeriods.add(endTime);
            mSleepTime.addAll(sleepTime);
            if (!isTimeIntervalValidate(mTradePeriods)) {
                throw new IllegalArgumentException("交易时间区间有误");
            }
            mTotalTime = 0;
            for (int i = 0; i < mTradePeriods.size() - 1; i += 2) {
                Date start = mTradePeriods.get(i);
                Date end = mTradePeriods.get(i + 1);
                mTotalTime = mTotalTime + (end.getTime() - start.getTime());
            }
        }
        // The point width and every x position depend on the new total, so the view is redrawn.
        invalidate();
    }

    /**
     * 判断时间区间是否有时间重叠
     *
     * @param points 边界点
     * @return 是否有效
     */
    private boolean isTimeIntervalValidate(List<Date> points) {
        if (points.size() % 2 != 0) {
            return false;
        }
        for (int i = 0; i < points.size() - 1; i++) {
            Date start = points.get(i);
            Date end = points.get(i + 1);
            if (start == null || end == null) {
                return false;
            }
            if (points.get(i).getTime() >= points.get(i + 1).getTime()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取指定时间的x坐标
     *
     * @return x position
     */
    public float getTimeXPos(Date date) {
        long time = 0;
        for (int i = 0; i < mTradePeriods.size() - 1; i += 2) {
            Date startTime = mTradePeriods.get(i);
            Date endTime = mTradePeriods.get(i + 1);
            if (date.getTime() < startTime.getTime()) {
                if (i == 0) {
                    throw new IllegalStateException(date.getTime() + "当前项时间有误");
                }
                // As in getXPos, a date inside a break sits at the end of the previous session.
                break;
            } else if (date.getTime() <= endTime.getTime()) {
                time = time + (date.getTime() - startTime.getTime());
                break;
            } else {
                time = time + (endTime.getTime() - startTime.getTime());
            }
        }
        long x = time / ONE_MINUTE;
        float pointWidth = new BigDecimal(mMainContent.width() - mItemWidth).divide(new BigDecimal(mTotalTime / ONE_MINUTE), 8, BigDecimal.ROUND_HALF_UP).floatValue();
        float s = pointWidth * x + mItemWidth / 2f + mMainContent.left;
        if (s < mMainContent.left) {
            return mMainContent.left;
        }
        if (s > mMainContent.right) {
            return mMainContent.right;
        }
        return s;
    }

    /**
     * 获取当前交易时间可以容纳多少个点
     */
    private long getMaxPointCount() {
        return mTotalTime / ONE_MINUTE;
    }

    /**
     * 开始动画
     */
    public void starAnim() {
        timer.schedule(task, 1000, 20);
    }

    /**
     * 释放定时器 如果不需要动画就释放
     */
    public void stopAnim() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}

/*
 * Extends the base chart into a candlestick chart. The constructor adds a hidden progress bar in
 * the centre, installs the inner candle drawer as the main drawer, and reads styled attributes,
 * with resource values as defaults. When a drag pins the earliest data to the left edge, the base
 * class calls onLeftSide, which starts a load: the progress bar shows, scrolling is switched off
 * after its setting is saved, and the refresh listener is told. The host must call refreshComplete
 * afterwards to restore scrolling and to allow the next load. The inner drawer paints each candle
 * with its moving-average segments, writes the value row, and gives each point's value range,
 * including its averages.
 */
package com.github.rensazo.kchartlib.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.github.rensazo.kchartlib.R;
import com.github.rensazo.kchartlib.chart.base.BaseChartView;
import com.github.rensazo.kchartlib.chart.base.IChartDraw;
import com.github.rensazo.kchartlib.chart.base.IValueFormatter;
import com.github.rensazo.kchartlib.chart.entity.ICandle;
import com.github.rensazo.kchartlib.chart.formatter.DefaultValueFormatter;
import com.github.rensazo.kchartlib.utils.Utils;

/**
 * K线图:蜡烛(收盘高于开盘为红,低于为绿)与MA5、MA10、MA20均线。
 * 拖到最左边时通过KChartRefreshListener加载更早的数据。
 */
public class CandlestickChartView extends BaseChartView {

    /**
     * Called once at the start of each load. The host loads older items, updates the adapter, and
     * then calls refreshComplete.
     */
    public interface KChartRefreshListener {
        void onLoadMoreBegin(CandlestickChartView chart);
    }

    private ProgressBar mProgressBar;
    /**
     * While true, showLoading does nothing, so repeated drags at the left edge do not fire the
     * listener a second time.
     */
    private boolean isRefreshing = false;
    /**
     * The scroll setting from before the load started, which hideLoading puts back.
     */
    private boolean mLastScrollEnable;
    private KChartRefreshListener mRefreshListener;

    public CandlestickChartView(Context context) {
        this(context, null);
    }

    public CandlestickChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CandlestickChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressBar = new ProgressBar(getContext());
        // The progress bar is a 50dp square centred in the chart.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(50), Utils.convertDpToPixel(50));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mProgressBar, params);
        mProgressBar.setVisibility(View.GONE);
        setMainDraw(new CandleDraw(context));

        // Each attribute falls back to a resource value. The recycle call sits in finally, so the
        // TypedArray is returned even if a lookup throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CandlestickChartView);
        try {
            setPointWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_point_width,
                    getResources().getDimension(R.dimen.chart_point_width)));
            setTextSize(ta.getDimension(R.styleable.CandlestickChartView_kc_text_size,
                    getResources().getDimension(R.dimen.chart_text_size)));
            setTextColor(ta.getColor(R.styleable.CandlestickChartView_kc_text_color, getColor(R.color.chart_text)));
            setLineWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_candle_line_width,
                    getResources().getDimension(R.dimen.chart_candle_line_width)));
            setBackgroundColor(ta.getColor(R.styleable.CandlestickChartView_kc_background_color,
                    getColor(R.color.chart_background)));
            setSelectedLineColor(ta.getColor(R.styleable.CandlestickChartView_kc_selected_line_color,
                    getColor(R.color.chart_text)));
            setSelectedLineWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_selected_line_width,
                    getResources().getDimension(R.dimen.chart_line_width)));
            setGridLineWidth(ta.getDimension(R.styleable.CandlestickChartView_kc_grid_line_width,
                    getResources().getDimension(R.dimen.chart_grid_line_width)));
            setGridLineColor(ta.getColor(R.styleable.CandlestickChartView_kc_grid_line_color,
                    getColor(R.color.chart_grid_line)));
            // The kc_dif_color, kc_dea_color and kc_macd_color attributes fill slots 0, 1 and 2 of
            // mSmaColors. Those slots are the MA5, MA10 and MA20 lines, in the same order the
            // drawer indexes them.
            mSmaColors[0] = ta.getColor(R.styleable.CandlestickChartView_kc_dif_color, getColor(R.color.chart_ma5));
            mSmaColors[1] = ta.getColor(R.styleable.CandlestickChartView_kc_dea_color, getColor(R.color.chart_ma10));
            mSmaColors[2] = ta.getColor(R.styleable.CandlestickChartView_kc_macd_color, getColor(R.color.chart_ma20));
        } finally {
            ta.recycle();
        }
        // The base class uses this paint for the selected date, which it draws over a filled box.
        mTextBlackPaint.setColor(getColor(R.color.chart_black));
    }

    private int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * Drops the long-press selection. After the redraw there is no crosshair, and the value row
     * shows the last visible item again.
     */
    public void reset() {
        isLongPress = false;
        mSelectedIndex = -1;
        invalidate();
    }

    @Override
    public void onLeftSide() {
        showLoading();
    }

    /**
     * Reaching the newest end triggers nothing.
     */
    @Override
    public void onRightSide() {
    }

    /**
     * 开始加载更早的数据:显示进度并暂停拖动,直到refreshComplete
     */
    public void showLoading() {
        if (!isRefreshing) {
            isRefreshing = true;
            mProgressBar.setVisibility(View.VISIBLE);
            // The setting is saved before scrolling is switched off, so hideLoading restores the
            // caller's choice instead of forcing scrolling on.
            mLastScrollEnable = isScrollEnable();
            setScrollEnable(false);
            if (mRefreshListener != null) {
                mRefreshListener.onLoadMoreBegin(this);
            }
        }
    }

    /**
     * Only shows the bar. It does not touch isRefreshing or scrolling, so a later hideLoading just
     * hides the bar again.
     */
    public void showLoadingProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        // Scrolling is restored only after a load that showLoading started, because
        // mLastScrollEnable is otherwise out of date.
        if (isRefreshing) {
            setScrollEnable(mLastScrollEnable);
        }
    }

    /**
     * hideLoading must run before the flag is cleared, because it reads isRefreshing to decide
     * whether to restore scrolling. In the reverse order, scrolling would stay off.
     */
    public void refreshComplete() {
        hideLoading();
        isRefreshing = false;
    }

    public void setRefreshListener(KChartRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * 蜡烛与均线
     */
    private class CandleDraw implements IChartDraw<ICandle> {
        /**
         * Red is used when close >= open, so a flat candle is red; green is used otherwise. The
         * line paint is shared by the average lines and their labels, and its colour is switched
         * for each line.
         */
        private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CandleDraw(Context context) {
            mRedPaint.setColor(ContextCompat.getColor(context, R.color.chart_red));
            mGreenPaint.setColor(ContextCompat.getColor(context, R.color.chart_green));
        }

        @Override
        public void drawTranslated(ICandle lastPoint, ICandle curPoint, float lastX, float curX, Canvas canvas,
                                   BaseChartView view, int position) {
            // Passes the view's own average colours, the same array the base class hands to
            // drawTranslatedCandle.
            drawTranslatedCandle(lastPoint, curPoint, lastX, curX, canvas, view, position, mSmaColors);
        }

        @Override
        public void drawTranslatedCandle(ICandle lastPoint, ICandle curPoint, float lastX, float curX,
                                         Canvas canvas, BaseChartView view, int position, int[] smaColors) {
            Paint paint = curPoint.getClosePrice() >= curPoint.getOpenPrice() ? mRedPaint : mGreenPaint;
            paint.setStrokeWidth(mLineWidth);
            // The body spans 80% of the item width, leaving a gap between neighbours. For example,
            // mItemWidth 10 gives half = 4, so the body runs from curX-4 to curX+4.
            float half = mItemWidth * 0.4f;
            float openY = getMainY(curPoint.getOpenPrice());
            float closeY = getMainY(curPoint.getClosePrice());
            // The wick runs from high to low at the item centre. Y grows downward, so a higher
            // price gives a smaller y.
            canvas.drawLine(curX, getMainY(curPoint.getHighPrice()), curX, getMainY(curPoint.getLowPrice()), paint);
            // The bottom is kept at least 1px below the top, so a candle with open == close still
            // shows a body. For example, openY = closeY = 120 gives a rect from 120 to 121.
            canvas.drawRect(curX - half, Math.min(openY, closeY), curX + half,
                    Math.max(Math.max(openY, closeY), Math.min(openY, closeY) + 1), paint);
            // Each average is drawn as a segment from the previous point to this one. For item 0
            // the base class passes the same point twice, which gives a zero-length segment.
            float[] last = {lastPoint.getMA5Price(), lastPoint.getMA10Price(), lastPoint.getMA20Price()};
            float[] cur = {curPoint.getMA5Price(), curPoint.getMA10Price(), curPoint.getMA20Price()};
            mLinePaint.setStrokeWidth(mLineWidth);
            for (int i = 0; i < cur.length; i++) {
                // 均线为0表示未计算
                if (last[i] != 0 && cur[i] != 0) {
                    mLinePaint.setColor(smaColors[i]);
                    canvas.drawLine(lastX, getMainY(last[i]), curX, getMainY(cur[i]), mLinePaint);
                }
            }
        }

        @Override
        public void drawText(Canvas canvas, BaseChartView view, int position, float x, float y) {
            // The item is cast to ICandle, so the adapter must hold ICandle items.
            ICandle point = (ICandle) view.getItem(position);
            String[] names = {"MA5:", "MA10:", "MA20:"};
            float[] values = {point.getMA5Price(), point.getMA10Price(), point.getMA20Price()};
            Paint textPaint = view.getTextPaint();
            // Open, high, low and close are drawn with the view's text paint. x then moves by the
            // measured width so that the averages follow on the same row.
            String text = "开:" + formatValue(point.getOpenPrice()) + " 高:" + formatValue(point.getHighPrice())
                    + " 低:" + formatValue(point.getLowPrice()) + " 收:" + formatValue(point.getClosePrice()) + "  ";
            canvas.drawText(text, x, y, textPaint);
            x += textPaint.measureText(text);
            // The average labels take the view's text size so that they match the price text.
            mLinePaint.setTextSize(textPaint.getTextSize());
            for (int i = 0; i < values.length; i++) {
                // Averages of 0 are left out, and x only moves for those drawn, so no empty gaps
                // appear.
                if (values[i] != 0) {
                    text = names[i] + formatValue(values[i]) + " ";
                    mLinePaint.setColor(mSmaColors[i]);
                    canvas.drawText(text, x, y, mLinePaint);
                    x += mLinePaint.measureText(text);
                }
            }
        }

        @Override
        public float getMaxValue(ICandle point) {
            // The highest value counts every non-zero average as well as the high, so the base
            // class's range in calculateValue keeps the average lines inside the main area.
            float max = point.getHighPrice();
            for (float ma : new float[]{point.getMA5Price(), point.getMA10Price(), point.getMA20Price()}) {
                if (ma != 0) {
                    max = Math.max(max, ma);
                }
            }
            return max;
        }

        @Override
        public float getMinValue(ICandle point) {
            // Mirrors getMaxValue: any non-zero average below the low widens the range downward.
            float min = point.getLowPrice();
            for (float ma : new float[]{point.getMA5Price(), point.getMA10Price(), point.getMA20Price()}) {
                if (ma != 0) {
                    min = Math.min(min, ma);
                }
            }
            return min;
        }

        @Override
        public IValueFormatter getValueFormatter() {
            // A new formatter is built on every call.
            return new DefaultValueFormatter();
        }
    }
}

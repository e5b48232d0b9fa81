/*
 * Draws the MACD pane. For each item it draws a histogram bar from the zero level to the macd
 * value, DIF and DEA line segments from the previous item, and a one-line legend of the current
 * readings. Bar colors come from library color resources in the constructor. Line and label
 * colors, widths and text size come from the setters, and the bar width stays 0 until setMACDWidth
 * is called.
 */
package com.github.rensazo.kchartlib.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.github.rensazo.kchartlib.R;
import com.github.rensazo.kchartlib.chart.base.BaseChartView;
import com.github.rensazo.kchartlib.chart.base.IChartDraw;
import com.github.rensazo.kchartlib.chart.base.IValueFormatter;
import com.github.rensazo.kchartlib.chart.entity.IMACD;
import com.github.rensazo.kchartlib.chart.formatter.DefaultValueFormatter;

/**
 * MACD:柱(正为红,负为绿)及DIF、DEA两条线
 */
public class MACDDraw implements IChartDraw<IMACD> {

    private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDIFPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDEAPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mMACDPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Full bar width in pixels; half of it is drawn on each side of curX.
     */
    private float mMACDWidth;

    public MACDDraw(BaseChartView view) {
        mRedPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.chart_red));
        mGreenPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.chart_green));
    }

    @Override
    public void drawTranslated(IMACD lastPoint, IMACD curPoint, float lastX, float curX, Canvas canvas,
                               BaseChartView view, int position) {
        // Both bar ends go through getChildY, so the base is where the value 0 falls in the child
        // area's scale, not the pane's edge.
        float macdY = view.getChildY(curPoint.getMacd());
        float zeroY = view.getChildY(0);
        float half = mMACDWidth / 2;
        // min and max order the two y values so the rect is valid whichever lies higher. E.g.
        // macdY 40 and zeroY 100 give top 40 and bottom 100, while macdY 120 gives top 100 and
        // bottom 120. A macd of exactly 0 takes the red Paint.
        canvas.drawRect(curX - half, Math.min(macdY, zeroY), curX + half, Math.max(macdY, zeroY),
                curPoint.getMacd() >= 0 ? mRedPaint : mGreenPaint);
        // Only the lines use lastPoint; the bar depends on curPoint alone.
        canvas.drawLine(lastX, view.getChildY(lastPoint.getDif()), curX, view.getChildY(curPoint.getDif()), mDIFPaint);
        canvas.drawLine(lastX, view.getChildY(lastPoint.getDea()), curX, view.getChildY(curPoint.getDea()), mDEAPaint);
    }

    @Override
    public void drawTranslatedCandle(IMACD lastPoint, IMACD curPoint, float lastX, float curX, Canvas canvas,
                                     BaseChartView view, int position, int[] smaColors) {
        drawTranslated(lastPoint, curPoint, lastX, curX, canvas, view, position);
    }

    @Override
    public void drawText(Canvas canvas, BaseChartView view, int position, float x, float y) {
        // Cast to IMACD; the item at this position must implement it or a ClassCastException is
        // thrown.
        IMACD point = (IMACD) view.getItem(position);
        String text = "MACD(12,26,9)  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        x += view.getTextPaint().measureText(text);
        text = "DIF:" + getValueFormatter().format(point.getDif()) + " ";
        canvas.drawText(text, x, y, mDIFPaint);
        x += mDIFPaint.measureText(text);
        text = "DEA:" + getValueFormatter().format(point.getDea()) + " ";
        canvas.drawText(text, x, y, mDEAPaint);
        x += mDEAPaint.measureText(text);
        canvas.drawText("MACD:" + getValueFormatter().format(point.getMacd()), x, y, mMACDPaint);
    }

    @Override
    public float getMaxValue(IMACD point) {
        // The range covers the bar value and both lines; e.g. macd -0.4, dea 0.1, dif 0.3 gives
        // 0.3 here and -0.4 from getMinValue.
        return Math.max(point.getMacd(), Math.max(point.getDea(), point.getDif()));
    }

    @Override
    public float getMinValue(IMACD point) {
        return Math.min(point.getMacd(), Math.min(point.getDea(), point.getDif()));
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DefaultValueFormatter();
    }

    public void setDIFColor(int color) {
        mDIFPaint.setColor(color);
    }

    public void setDEAColor(int color) {
        mDEAPaint.setColor(color);
    }

    public void setMACDColor(int color) {
        // mMACDPaint only writes the legend's MACD label; bar colors stay the red and green set in
        // the constructor.
        mMACDPaint.setColor(color);
    }

    public void setMACDWidth(float width) {
        mMACDWidth = width;
    }

    /**
     * Bars are filled rects, so only the DIF and DEA strokes take this width.
     */
    public void setLineWidth(float width) {
        mDIFPaint.setStrokeWidth(width);
        mDEAPaint.setStrokeWidth(width);
    }

    public void setTextSize(float textSize) {
        mDIFPaint.setTextSize(textSize);
        mDEAPaint.setTextSize(textSize);
        mMACDPaint.setTextSize(textSize);
    }
}

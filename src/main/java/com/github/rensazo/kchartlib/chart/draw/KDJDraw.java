/*
 * Draws the K, D and J lines as segments between neighbouring items and writes a one-line legend
 * of the current readings. Each line has its own Paint with only anti-aliasing set. Its color,
 * stroke width and text size stay at Paint defaults until the setters are called.
 */
package com.github.rensazo.kchartlib.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.rensazo.kchartlib.chart.base.BaseChartView;
import com.github.rensazo.kchartlib.chart.base.IChartDraw;
import com.github.rensazo.kchartlib.chart.base.IValueFormatter;
import com.github.rensazo.kchartlib.chart.entity.IKDJ;
import com.github.rensazo.kchartlib.chart.formatter.DefaultValueFormatter;

/**
 * KDJ指标:K、D、J三条线
 */
public class KDJDraw implements IChartDraw<IKDJ> {

    private Paint mKPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mJPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The view argument is not used here.
     */
    public KDJDraw(BaseChartView view) {
    }

    @Override
    public void drawTranslated(IKDJ lastPoint, IKDJ curPoint, float lastX, float curX, Canvas canvas,
                               BaseChartView view, int position) {
        // All three segments share lastX and curX; only the y positions, mapped by getChildY,
        // differ.
        canvas.drawLine(lastX, view.getChildY(lastPoint.getK()), curX, view.getChildY(curPoint.getK()), mKPaint);
        canvas.drawLine(lastX, view.getChildY(lastPoint.getD()), curX, view.getChildY(curPoint.getD()), mDPaint);
        canvas.drawLine(lastX, view.getChildY(lastPoint.getJ()), curX, view.getChildY(curPoint.getJ()), mJPaint);
    }

    @Override
    public void drawTranslatedCandle(IKDJ lastPoint, IKDJ curPoint, float lastX, float curX, Canvas canvas,
                                     BaseChartView view, int position, int[] smaColors) {
        drawTranslated(lastPoint, curPoint, lastX, curX, canvas, view, position);
    }

    @Override
    public void drawText(Canvas canvas, BaseChartView view, int position, float x, float y) {
        // Cast to IKDJ, so the item at this position must implement it or a ClassCastException is
        // thrown.
        IKDJ point = (IKDJ) view.getItem(position);
        // The period label is fixed text, not read from the item.
        String text = "KDJ(9,3,3)  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        // x moves right by each piece's measured width in its own Paint; e.g. a 70 px title starts
        // the K label at x + 70.
        x += view.getTextPaint().measureText(text);
        text = "K:" + getValueFormatter().format(point.getK()) + " ";
        canvas.drawText(text, x, y, mKPaint);
        x += mKPaint.measureText(text);
        text = "D:" + getValueFormatter().format(point.getD()) + " ";
        canvas.drawText(text, x, y, mDPaint);
        x += mDPaint.measureText(text);
        // No trailing space here since nothing follows this label.
        canvas.drawText("J:" + getValueFormatter().format(point.getJ()), x, y, mJPaint);
    }

    @Override
    public float getMaxValue(IKDJ point) {
        // Highest of the three; e.g. K 80, D 75, J 95 gives 95.
        return Math.max(point.getK(), Math.max(point.getD(), point.getJ()));
    }

    @Override
    public float getMinValue(IKDJ point) {
        // Lowest of the three; e.g. K 20, D 25, J -5 gives -5, so the minimum can be negative.
        return Math.min(point.getK(), Math.min(point.getD(), point.getJ()));
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DefaultValueFormatter();
    }

    public void setKColor(int color) {
        mKPaint.setColor(color);
    }

    public void setDColor(int color) {
        mDPaint.setColor(color);
    }

    public void setJColor(int color) {
        mJPaint.setColor(color);
    }

    /**
     * Stroke width affects the lines only; legend text size is set separately.
     */
    public void setLineWidth(float width) {
        mKPaint.setStrokeWidth(width);
        mDPaint.setStrokeWidth(width);
        mJPaint.setStrokeWidth(width);
    }

    public void setTextSize(float textSize) {
        mKPaint.setTextSize(textSize);
        mDPaint.setTextSize(textSize);
        mJPaint.setTextSize(textSize);
    }
}

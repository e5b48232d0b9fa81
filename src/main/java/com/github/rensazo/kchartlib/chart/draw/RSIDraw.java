/*
 * Draws three RSI lines as segments between neighbouring items and writes a one-line legend of the
 * current readings. Each line has its own Paint with only anti-aliasing set. Its color, stroke
 * width and text size stay at Paint defaults until the setters are called.
 */
package com.github.rensazo.kchartlib.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.rensazo.kchartlib.chart.base.BaseChartView;
import com.github.rensazo.kchartlib.chart.base.IChartDraw;
import com.github.rensazo.kchartlib.chart.base.IValueFormatter;
import com.github.rensazo.kchartlib.chart.entity.IRSI;
import com.github.rensazo.kchartlib.chart.formatter.DefaultValueFormatter;

/**
 * RSI指标:RSI1、RSI2、RSI3三条线
 */
public class RSIDraw implements IChartDraw<IRSI> {

    private Paint mRSI1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRSI2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRSI3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The view argument is not used here.
     */
    public RSIDraw(BaseChartView view) {
    }

    @Override
    public void drawTranslated(IRSI lastPoint, IRSI curPoint, float lastX, float curX, Canvas canvas,
                               BaseChartView view, int position) {
        // All three segments share lastX and curX; only the y positions, mapped by getChildY,
        // differ.
        canvas.drawLine(lastX, view.getChildY(lastPoint.getRsi1()), curX, view.getChildY(curPoint.getRsi1()), mRSI1Paint);
        canvas.drawLine(lastX, view.getChildY(lastPoint.getRsi2()), curX, view.getChildY(curPoint.getRsi2()), mRSI2Paint);
        canvas.drawLine(lastX, view.getChildY(lastPoint.getRsi3()), curX, view.getChildY(curPoint.getRsi3()), mRSI3Paint);
    }

    @Override
    public void drawTranslatedCandle(IRSI lastPoint, IRSI curPoint, float lastX, float curX, Canvas canvas,
                                     BaseChartView view, int position, int[] smaColors) {
        drawTranslated(lastPoint, curPoint, lastX, curX, canvas, view, position);
    }

    @Override
    public void drawText(Canvas canvas, BaseChartView view, int position, float x, float y) {
        // Cast to IRSI, so the item at this position must implement it or a ClassCastException is
        // thrown.
        IRSI point = (IRSI) view.getItem(position);
        // The period label is fixed text, not read from the item.
        String text = "RSI(6,12,24)  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        // x moves right by each piece's measured width in its own Paint, so the labels sit side by
        // side; e.g. a 65 px title starts the RSI1 label at x + 65.
        x += view.getTextPaint().measureText(text);
        text = "RSI1:" + getValueFormatter().format(point.getRsi1()) + " ";
        canvas.drawText(text, x, y, mRSI1Paint);
        x += mRSI1Paint.measureText(text);
        text = "RSI2:" + getValueFormatter().format(point.getRsi2()) + " ";
        canvas.drawText(text, x, y, mRSI2Paint);
        x += mRSI2Paint.measureText(text);
        // No trailing space here since nothing follows this label.
        canvas.drawText("RSI3:" + getValueFormatter().format(point.getRsi3()), x, y, mRSI3Paint);
    }

    @Override
    public float getMaxValue(IRSI point) {
        // Highest of the three; e.g. RSI1 70, RSI2 62, RSI3 55 gives 70.
        return Math.max(point.getRsi1(), Math.max(point.getRsi2(), point.getRsi3()));
    }

    @Override
    public float getMinValue(IRSI point) {
        // Lowest of the three; with the same values it gives 55.
        return Math.min(point.getRsi1(), Math.min(point.getRsi2(), point.getRsi3()));
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // A new DefaultValueFormatter is built on each call.
        return new DefaultValueFormatter();
    }

    public void setRSI1Color(int color) {
        mRSI1Paint.setColor(color);
    }

    public void setRSI2Color(int color) {
        mRSI2Paint.setColor(color);
    }

    public void setRSI3Color(int color) {
        mRSI3Paint.setColor(color);
    }

    /**
     * One stroke width for all three lines; legend text size is set separately.
     */
    public void setLineWidth(float width) {
        mRSI1Paint.setStrokeWidth(width);
        mRSI2Paint.setStrokeWidth(width);
        mRSI3Paint.setStrokeWidth(width);
    }

    public void setTextSize(float textSize) {
        mRSI1Paint.setTextSize(textSize);
        mRSI2Paint.setTextSize(textSize);
        mRSI3Paint.setTextSize(textSize);
    }
}

/*
 * Draws the three Bollinger bands as line segments between neighbouring items and writes a
 * one-line legend of the current readings. Each band has its own Paint that starts with only
 * anti-aliasing set. Its color, stroke width and text size stay at Paint defaults until the
 * setters are called.
 */
package com.github.rensazo.kchartlib.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.rensazo.kchartlib.chart.base.BaseChartView;
import com.github.rensazo.kchartlib.chart.base.IChartDraw;
import com.github.rensazo.kchartlib.chart.base.IValueFormatter;
import com.github.rensazo.kchartlib.chart.entity.IBOLL;
import com.github.rensazo.kchartlib.chart.formatter.DefaultValueFormatter;

/**
 * 布林线:上轨UP、中轨MB、下轨DN
 */
public class BOLLDraw implements IChartDraw<IBOLL> {

    private Paint mUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mMbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The view argument is not used; all styling comes from the setters.
     */
    public BOLLDraw(BaseChartView view) {
    }

    @Override
    public void drawTranslated(IBOLL lastPoint, IBOLL curPoint, float lastX, float curX, Canvas canvas,
                               BaseChartView view, int position) {
        // All three segments share lastX and curX; only the y positions, mapped from each band
        // value by getChildY, differ.
        canvas.drawLine(lastX, view.getChildY(lastPoint.getUp()), curX, view.getChildY(curPoint.getUp()), mUpPaint);
        canvas.drawLine(lastX, view.getChildY(lastPoint.getMb()), curX, view.getChildY(curPoint.getMb()), mMbPaint);
        canvas.drawLine(lastX, view.getChildY(lastPoint.getDn()), curX, view.getChildY(curPoint.getDn()), mDnPaint);
    }

    @Override
    public void drawTranslatedCandle(IBOLL lastPoint, IBOLL curPoint, float lastX, float curX, Canvas canvas,
                                     BaseChartView view, int position, int[] smaColors) {
        drawTranslated(lastPoint, curPoint, lastX, curX, canvas, view, position);
    }

    @Override
    public void drawText(Canvas canvas, BaseChartView view, int position, float x, float y) {
        // The item is cast to IBOLL, so the item at this position must implement it or a
        // ClassCastException is thrown.
        IBOLL point = (IBOLL) view.getItem(position);
        // The period label is fixed text and is not read from the item.
        String text = "BOLL(26,2)  ";
        canvas.drawText(text, x, y, view.getTextPaint());
        // x moves right by each piece's measured width in the Paint that drew it, so the labels
        // follow one another; e.g. a 60 px title starts the UP label at x + 60.
        x += view.getTextPaint().measureText(text);
        text = "UP:" + getValueFormatter().format(point.getUp()) + " ";
        canvas.drawText(text, x, y, mUpPaint);
        x += mUpPaint.measureText(text);
        text = "MB:" + getValueFormatter().format(point.getMb()) + " ";
        canvas.drawText(text, x, y, mMbPaint);
        x += mMbPaint.measureText(text);
        // The last piece has no trailing space since nothing follows it.
        canvas.drawText("DN:" + getValueFormatter().format(point.getDn()), x, y, mDnPaint);
    }

    @Override
    public float getMaxValue(IBOLL point) {
        // Highest of the three bands; e.g. UP 12.5, MB 11.0, DN 9.5 gives 12.5.
        return Math.max(point.getUp(), Math.max(point.getMb(), point.getDn()));
    }

    @Override
    public float getMinValue(IBOLL point) {
        // Lowest of the three; with the same values it gives 9.5.
        return Math.min(point.getUp(), Math.min(point.getMb(), point.getDn()));
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // A new DefaultValueFormatter is built on each call.
        return new DefaultValueFormatter();
    }

    public void setUpColor(int color) {
        mUpPaint.setColor(color);
    }

    public void setMbColor(int color) {
        mMbPaint.setColor(color);
    }

    public void setDnColor(int color) {
        mDnPaint.setColor(color);
    }

    /**
     * One stroke width for all three band lines; legend text size is set separately.
     */
    public void setLineWidth(float width) {
        mUpPaint.setStrokeWidth(width);
        mMbPaint.setStrokeWidth(width);
        mDnPaint.setStrokeWidth(width);
    }

    public void setTextSize(float textSize) {
        mUpPaint.setTextSize(textSize);
        mMbPaint.setTextSize(textSize);
        mDnPaint.setTextSize(textSize);
    }
}

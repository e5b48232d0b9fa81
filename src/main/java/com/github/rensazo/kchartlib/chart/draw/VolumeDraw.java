/*
 * Draws the volume pane. For each item it draws a bar from the zero level up to its volume,
 * colored by whether the item closed at or above its open. It adds MA5 and MA10 volume lines that
 * skip NaN averages, and writes a legend of the current readings. Values are mapped with
 * getVolumeY rather than getChildY. Bar colors come from resources in the constructor; bar width,
 * average-line colors, stroke width and text size come from the setters.
 */
package com.github.rensazo.kchartlib.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.github.rensazo.kchartlib.R;
import com.github.rensazo.kchartlib.chart.base.BaseChartView;
import com.github.rensazo.kchartlib.chart.base.IChartDraw;
import com.github.rensazo.kchartlib.chart.base.IValueFormatter;
import com.github.rensazo.kchartlib.chart.entity.IVolume;
import com.github.rensazo.kchartlib.chart.formatter.DefaultValueFormatter;

/**
 * 成交量柱(收盘不低于开盘为红,否则为绿)及其5日、10日均线
 */
public class VolumeDraw implements IChartDraw<IVolume> {

    private Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mMa5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mMa10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width of one item slot; bars fill 80 percent of it.
     */
    private float mRectWidth;

    public VolumeDraw(BaseChartView view) {
        mRedPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.chart_red));
        mGreenPaint.setColor(ContextCompat.getColor(view.getContext(), R.color.chart_green));
    }

    @Override
    public void drawTranslated(IVolume lastPoint, IVolume curPoint, float lastX, float curX, Canvas canvas,
                               BaseChartView view, int position) {
        // E.g. mRectWidth 10 gives half 4, an 8 px bar that leaves a 2 px gap between neighbours.
        float half = mRectWidth / 2 * 0.8f;
        float top = view.getVolumeY(curPoint.getVolume());
        float bottom = view.getVolumeY(0);
        // Equal open and close count as the red case.
        Paint paint = curPoint.getClosePrice() >= curPoint.getOpenPrice() ? mRedPaint : mGreenPaint;
        // When bottom is less than top + 1, e.g. zero volume where both ends map to the same y,
        // the rect ends at top + 1 so a bar at least one pixel tall still shows.
        canvas.drawRect(curX - half, top, curX + half, Math.max(bottom, top + 1), paint);
        // A NaN average at either end drops that segment, so the line breaks rather than joining
        // to an undefined point.
        if (!Float.isNaN(lastPoint.getMA5Volume()) && !Float.isNaN(curPoint.getMA5Volume())) {
            canvas.drawLine(lastX, view.getVolumeY(lastPoint.getMA5Volume()), curX,
                    view.getVolumeY(curPoint.getMA5Volume()), mMa5Paint);
        }
        if (!Float.isNaN(lastPoint.getMA10Volume()) && !Float.isNaN(curPoint.getMA10Volume())) {
            canvas.drawLine(lastX, view.getVolumeY(lastPoint.getMA10Volume()), curX,
                    view.getVolumeY(curPoint.getMA10Volume()), mMa10Paint);
        }
    }

    @Override
    public void drawTranslatedCandle(IVolume lastPoint, IVolume curPoint, float lastX, float curX, Canvas canvas,
                                     BaseChartView view, int position, int[] smaColors) {
        drawTranslated(lastPoint, curPoint, lastX, curX, canvas, view, position);
    }

    @Override
    public void drawText(Canvas canvas, BaseChartView view, int position, float x, float y) {
        IVolume point = (IVolume) view.getItem(position);
        // Volume text uses the shared text paint, while the averages use their line Paints so
        // legend colors match the lines.
        String text = "VOL:" + getValueFormatter().format(point.getVolume()) + " ";
        canvas.drawText(text, x, y, view.getTextPaint());
        x += view.getTextPaint().measureText(text);
        // A NaN average is left out of the legend, and x advances only for pieces actually drawn.
        if (!Float.isNaN(point.getMA5Volume())) {
            text = "MA5:" + getValueFormatter().format(point.getMA5Volume()) + " ";
            canvas.drawText(text, x, y, mMa5Paint);
            x += mMa5Paint.measureText(text);
        }
        if (!Float.isNaN(point.getMA10Volume())) {
            canvas.drawText("MA10:" + getValueFormatter().format(point.getMA10Volume()), x, y, mMa10Paint);
        }
    }

    @Override
    public float getMaxValue(IVolume point) {
        // NaN averages are skipped because Math.max with a NaN argument returns NaN; e.g. volume
        // 500, MA5 NaN, MA10 620 gives 620.
        float max = point.getVolume();
        if (!Float.isNaN(point.getMA5Volume())) {
            max = Math.max(max, point.getMA5Volume());
        }
        if (!Float.isNaN(point.getMA10Volume())) {
            max = Math.max(max, point.getMA10Volume());
        }
        return max;
    }

    @Override
    public float getMinValue(IVolume point) {
        // Always 0, matching the base the bars are drawn from.
        return 0;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return new DefaultValueFormatter();
    }

    /**
     * 柱宽(一个数据项的宽度)
     */
    public void setRectWith(float width) {
        mRectWidth = width;
    }

    public void setMa5Color(int color) {
        mMa5Paint.setColor(color);
    }

    public void setMa10Color(int color) {
        mMa10Paint.setColor(color);
    }

    /**
     * Only the two average lines have strokes; bars are filled rects.
     */
    public void setLineWidth(float width) {
        mMa5Paint.setStrokeWidth(width);
        mMa10Paint.setStrokeWidth(width);
    }

    public void setTextSize(float textSize) {
        mMa5Paint.setTextSize(textSize);
        mMa10Paint.setTextSize(textSize);
    }
}

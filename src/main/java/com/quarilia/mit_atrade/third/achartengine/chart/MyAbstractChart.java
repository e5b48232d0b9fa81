/*
 * Base for the chart types, holding the drawing helpers that subclasses use. These cover
 * background fill, legend sizing and layout, polylines and vertical lines from a point list,
 * multi-line text, numeric labels and the null-value test. Point lists are flat alternating X and
 * Y floats, so every list helper steps by two and ignores an odd trailing value. Hit testing
 * returns null at this level.
 */
package com.quarilia.mit_atrade.third.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.quarilia.mit_atrade.third.achartengine.model.Point;
import com.quarilia.mit_atrade.third.achartengine.model.SeriesSelection;
import com.quarilia.mit_atrade.third.achartengine.renderer.DefaultRenderer;
import com.quarilia.mit_atrade.third.achartengine.util.MathHelper;

import java.text.NumberFormat;
import java.util.List;

/**
 * 图表基类:背景、图例、折线路径、文字等公用绘制
 */
public abstract class MyAbstractChart {

    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /**
     * 背景。newColor为true时用color,否则在设置了背景色时用渲染器的背景色
     */
    protected void drawBackground(DefaultRenderer renderer, Canvas canvas, int x, int y, int width, int height,
                                  Paint paint, boolean newColor, int color) {
        if (renderer.isApplyBackgroundColor() || newColor) {
            paint.setColor(newColor ? color : renderer.getBackgroundColor());
            paint.setStyle(Style.FILL);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
    }

    /**
     * 图例高度:显示图例时为设定高度(未设定用defaultHeight),不显示图例但显示标签时为标签行高加extraHeight
     */
    protected int getLegendSize(DefaultRenderer renderer, int defaultHeight, float extraHeight) {
        int legendSize = renderer.getLegendHeight();
        if (renderer.isShowLegend() && legendSize == 0) {
            legendSize = defaultHeight;
        }
        // This branch replaces any set or default legend height. With the legend hidden but labels
        // shown, the room is one label line, for example text size 18 with extraHeight 6 gives
        // 18*4/3+6 = 30.
        if (!renderer.isShowLegend() && renderer.isShowLabels()) {
            legendSize = (int) (renderer.getLabelsTextSize() * 4 / 3 + extraHeight);
        }
        return legendSize;
    }

    /**
     * 在底部画图例:每条折线一个色块加名称,一行排不下就换行。
     *
     * @param calculate 为true时只计算所需高度不绘制
     * @return 图例高度
     */
    protected int drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left, int right, int y,
                             int width, int height, int legendSize, Paint paint, boolean calculate) {
        if (!renderer.isShowLegend()) {
            return legendSize;
        }
        float textSize = renderer.getLabelsTextSize();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Style.FILL);
        float currentX = left;
        // Sets the baseline of the first legend row. The legend occupies the bottom legendSize
        // pixels of the area and text sits on its baseline, so textSize is added to the legend's
        // top.
        float currentY = y + height - legendSize + textSize;
        int lines = 1;
        // Only titles that have a matching series renderer are laid out, so extra titles or extra
        // renderers are skipped.
        int count = Math.min(titles.length, renderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            String text = titles[i] == null ? "" : titles[i];
            // Each item is a swatch textSize wide, a 5 px gap, the text and 10 px of spacing; text
            // size 20 with text 40 px wide gives 75 px.
            float itemWidth = textSize + 5 + paint.measureText(text) + 10;
            // The first item never wraps, so an over-wide first title cannot leave an empty first
            // row.
            if (i > 0 && currentX + itemWidth > right) {
                currentX = left;
                currentY += textSize;
                lines++;
            }
            if (!calculate) {
                paint.setColor(renderer.getSeriesRendererAt(i).getColor());
                // The swatch is textSize wide but two thirds of it tall, with its bottom on the
                // text baseline.
                canvas.drawRect(currentX, currentY - textSize * 2 / 3, currentX + textSize, currentY, paint);
                paint.setColor(renderer.getLabelsColor());
                canvas.drawText(text, currentX + textSize + 5, currentY, paint);
            }
            currentX += itemWidth;
        }
        // In calculate mode the height is one text line more than the rows used, so two rows at
        // size 20 give 60 px. When drawing, the given legendSize is returned unchanged.
        return calculate ? (int) (textSize * (lines + 1)) : legendSize;
    }

    /**
     * 依次连接各点(x0,y0,x1,y1,...)
     *
     * @param circular 是否回到起点
     */
    protected void drawPath(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        // Fewer than one x,y pair draws nothing.
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        path.moveTo(points.get(0), points.get(1));
        for (int i = 2; i + 1 < points.size(); i += 2) {
            path.lineTo(points.get(i), points.get(i + 1));
        }
        if (circular) {
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    /**
     * 数量图:每个点从其高度向下画一条竖线到画布底部(底部边距随后被边距背景盖住)
     */
    protected void drawNum(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        float bottom = canvas.getHeight();
        for (int i = 0; i + 1 < points.size(); i += 2) {
            canvas.drawLine(points.get(i), points.get(i + 1), points.get(i), bottom, paint);
        }
    }

    /**
     * 画文字,含换行符时逐行往下画
     */
    protected void drawString(Canvas canvas, String text, float x, float y, Paint paint) {
        if (text == null) {
            return;
        }
        String[] lines = text.split("\n");
        float lineHeight = paint.getTextSize() * 1.1f;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + lineHeight * i, paint);
        }
    }

    /**
     * 标签文字:有格式时按格式,整数不带小数
     */
    protected String getLabel(NumberFormat format, double label) {
        if (format != null) {
            return format.format(label);
        }
        // Whole values print without a decimal point, so 12.0 becomes "12" while 12.5 stays
        // "12.5".
        if (label == Math.round(label)) {
            return Math.round(label) + "";
        }
        return label + "";
    }

    /**
     * 空值:NaN、无穷大或未设置
     */
    protected boolean isNullValue(double value) {
        // MathHelper.NULL_VALUE marks a missing value, so it is treated like NaN and infinity as
        // no data.
        return Double.isNaN(value) || Double.isInfinite(value) || value == MathHelper.NULL_VALUE;
    }

    /**
     * 基类没有可点击区域
     */
    public SeriesSelection getSeriesAndPointForScreenCoordinate(Point screenPoint) {
        return null;
    }
}

/*
 * Draws a minute (intraday) chart: a price line and an average-price line, a header with the
 * current price and average, and, during a long press, a detail box plus price and percentage tags
 * at the selected point. The chart view calls drawTranslated for each pair of neighbouring points,
 * drawText for the header, and drawText in turn calls drawPopupWindow. Every text colour is set on
 * the shared mTextPaint just before each draw, so order matters. mValueStart is the baseline for
 * all rising, falling and percentage values and stays 0 until setValueStart is called.
 */
package com.github.rensazo.kchartlib.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.rensazo.kchartlib.R;
import com.github.rensazo.kchartlib.chart.base.BaseChartView;
import com.github.rensazo.kchartlib.chart.base.IChartDraw;
import com.github.rensazo.kchartlib.chart.base.IValueFormatter;
import com.github.rensazo.kchartlib.chart.entity.IMinuteLine;
import com.github.rensazo.kchartlib.chart.formatter.DefaultValueFormatter;
import com.github.rensazo.kchartlib.utils.DateUtil;
import com.github.rensazo.kchartlib.utils.Utils;
import com.github.rensazo.kchartlib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MinuteDraw implements IChartDraw<IMinuteLine> {

    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLinetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAvgPriceTextColor;
    private int mAvgPriceLineColor;
    private int mPriceLineColor;
    private int mIncreasingTextColor;
    private int mDecreasingTextColor;
    private int mNeutralTextColor;
    private int mHighLightBackgroundColor;
    /**
     * Baseline price. Each price is compared with it to pick the increasing, decreasing or neutral
     * colour, and it is subtracted for the difference and percentage in the popup.
     */
    private float mValueStart;
    private Context mContext;
    /**
     * Fill for the long-press box. drawPopupWindow sets it on mSelectorBackgroundPaint before
     * every box, because that same paint is later switched to the highlight colour for the price
     * tags.
     */
    private int mPopUpBackgroundColor;

    /**
     * Keeps the view's context for unit conversion and gives both paints a 0.5dp stroke and 10sp
     * text.
     */
    public MinuteDraw(BaseChartView view) {
        mContext = view.getContext();
        mTextPaint.setStrokeWidth(dp2px(0.5f));
        mTextPaint.setTextSize(sp2px(10));
        mLinetPaint.setStrokeWidth(dp2px(0.5f));
        mLinetPaint.setTextSize(sp2px(10));

        mIncreasingTextColor = ContextCompat.getColor(mContext, R.color.chart_red);
        mDecreasingTextColor = ContextCompat.getColor(mContext, R.color.chart_green);
        mNeutralTextColor = ContextCompat.getColor(mContext, R.color.chart_black);

        mAvgPriceTextColor = ContextCompat.getColor(mContext, R.color.color_time_line_avg_price);
        mAvgPriceLineColor = ContextCompat.getColor(mContext, R.color.color_time_line_avg_price);

        mPriceLineColor = ContextCompat.getColor(mContext, R.color.chart_white);
        mHighLightBackgroundColor = ContextCompat.getColor(mContext, R.color.chart_white);

        mPopUpBackgroundColor = ContextCompat.getColor(mContext, R.color.chart_background);
    }

    /**
     * dp转px
     */
    public int dp2px(float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input, e.g. 0.5dp
        // at density 3 gives 1.5 + 0.5 = 2.0, so 2px.
        return (int) (dpVal * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp转px
     */
    public int sp2px(float spVal) {
        // Same rounding as dp2px, but uses scaledDensity, which also follows the user's font-size
        // setting.
        return (int) (spVal * mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public Paint getTextPaint() {
        return mTextPaint;
    }

    public void setTextPaint(Paint textPaint) {
        mTextPaint = textPaint;
    }

    public Paint getLinetPaint() {
        return mLinetPaint;
    }

    public void setLinetPaint(Paint linetPaint) {
        mLinetPaint = linetPaint;
    }

    public int getPriceLineColor() {
        return mPriceLineColor;
    }

    public void setPriceLineColor(int priceLineColor) {
        mPriceLineColor = priceLineColor;
    }

    public int getAvgPriceLineColor() {
        return mAvgPriceLineColor;
    }

    public void setAvgPriceLineColor(int avgPriceLineColor) {
        mAvgPriceLineColor = avgPriceLineColor;
    }

    public int getAvgPriceTextColor() {
        return mAvgPriceTextColor;
    }

    public void setAvgPriceTextColor(int avgPriceTextColor) {
        mAvgPriceTextColor = avgPriceTextColor;
    }

    public int getIncreasingTextColor() {
        return mIncreasingTextColor;
    }

    public void setIncreasingTextColor(int increasingTextColor) {
        mIncreasingTextColor = increasingTextColor;
    }

    public int getDecreasingTextColor() {
        return mDecreasingTextColor;
    }

    public void setDecreasingTextColor(int decreasingTextColor) {
        mDecreasingTextColor = decreasingTextColor;
    }

    public int getNeutralTextColor() {
        return mNeutralTextColor;
    }

    public void setNeutralTextColor(int neutralTextColor) {
        mNeutralTextColor = neutralTextColor;
    }

    public void setValueStart(float value) {
        mValueStart = value;
    }

    /**
     * Stores the colour in the field that drawPopupWindow reads. The paint colour set here is
     * overwritten at draw time.
     */
    public void setSelectorBackgroundColor(int selectorBackgroundColor) {
        this.mPopUpBackgroundColor = selectorBackgroundColor;
        mSelectorBackgroundPaint.setColor(selectorBackgroundColor);
    }

    @Override
    public void drawTranslated(@Nullable IMinuteLine lastPoint, @NonNull IMinuteLine curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull BaseChartView view, int position) {

        // Both lines share one paint, so its colour must be set again before each segment is
        // drawn.
        mLinetPaint.setColor(mPriceLineColor);
        canvas.drawLine(lastX, view.getMainY(lastPoint.getPrice()), curX, view.getMainY(curPoint.getPrice()), mLinetPaint);

        mLinetPaint.setColor(mAvgPriceLineColor);
        canvas.drawLine(lastX, view.getMainY(lastPoint.getAvgPrice()), curX, view.getMainY(curPoint.getAvgPrice()), mLinetPaint);
    }

    @Override
    public void drawTranslatedCandle(@Nullable IMinuteLine lastPoint, @NonNull IMinuteLine curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull BaseChartView view, int position, int[] smaColors) {

    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseChartView view, int position, float x, float y) {
        IMinuteLine point = (IMinuteLine) view.getItem(position);
        // A price equal to the baseline gets the neutral colour. With the default baseline of 0,
        // any positive price counts as increasing.
        if (point.getPrice() > mValueStart) {
            mTextPaint.setColor(mIncreasingTextColor);
        } else if (point.getPrice() < mValueStart) {
            mTextPaint.setColor(mDecreasingTextColor);
        } else {
            mTextPaint.setColor(mNeutralTextColor);
        }
        // The average-price label starts right after the width of this first label, so the two
        // read as one line.
        String text = "最新:" + getValueFormatter().format(point.getPrice()) + " ";
        canvas.drawText(text, x, y, mTextPaint);
        float w1 = view.getTextPaint().measureText(text);
        mTextPaint.setColor(mAvgPriceTextColor);
        String text2 = "均价:" + getValueFormatter().format(point.getAvgPrice()) + " ";
        canvas.drawText(text2, x + w1, y, mTextPaint);

        // The popup is drawn after the header so it lies on top of it.
        if (view.isLongPress()) {
            drawPopupWindow(view, canvas);
        }
    }

    private void drawPopupWindow(@NonNull BaseChartView view, @NonNull Canvas canvas) {

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // One row's height, from ascent to descent, used for the box size and row spacing.
        float textHeight = (fm.descent - fm.ascent);

        Context context = view.getContext();

        // The selected index picks both the data item and the x position used to choose the box's
        // side.
        int point = view.getSelectedIndex();

        float margin = ViewUtil.Dp2Px(context, 5);
        float padding = ViewUtil.Dp2Px(context, 5);
        float x = 0;
        float y = view.getTopPadding() + margin;
        IMinuteLine selectedItem = (IMinuteLine) view.getItem(point);
        // This list is only used to find the widest row. The rows drawn below are built again from
        // the same values, so a label change must be made in both places.
        List<String> contents = new ArrayList<>();
        String s1 = "时间:" + DateUtil.shortTimeFormat.format(view.getAdapter().getDate(point));
        contents.add(s1);
        String s2 = "最新价:" + view.getValueFormatter().format(selectedItem.getPrice());
        contents.add(s2);
        String s3 = "溢价:" + view.getValueFormatter().format(selectedItem.getPrice() - mValueStart);
        contents.add(s3);
        String s4 = "均价:" + getValueFormatter().format(selectedItem.getAvgPrice());
        contents.add(s4);
        String s5 = "成交:" + view.getValueFormatter().format(selectedItem.getVolume());
        contents.add(s5);
        float width = 0;
        // With 5 rows and padding p, the box is 8p + 5·textHeight tall. The rows use a 2p top
        // offset and 4p between them, which leaves 2p under the last row.
        float height = padding * 8 + contents.size() * textHeight;
        for (String item : contents) {
            if (width < mTextPaint.measureText(item)) {
                width = mTextPaint.measureText(item);
            }
        }
        width += padding * 2;
        // The box goes on the side away from the finger. With a chart width of 1000, a selected
        // point at x 700 puts the box at the left margin, and one at x 300 puts it flush right,
        // minus the margin.
        float xx = view.translateXtoX(view.getXPos(point));
        if (xx > view.getChartWidth() / 2) {//显示在左侧
            x = margin;
        } else {//显示在右侧
            x = view.getChartWidth() - width - margin;
        }
        mSelectorBackgroundPaint.setColor(mPopUpBackgroundColor);
        RectF r = new RectF(x, y, x + width, y + height);

        canvas.drawRoundRect(r, padding, padding, mSelectorBackgroundPaint);

        // fm.top is negative, so this puts the first baseline near the middle of a textHeight-tall
        // row that starts 2p below the box top.
        float y1 = y + padding * 2 + (textHeight - fm.bottom - fm.top) / 2;
        mTextPaint.setColor(mAvgPriceTextColor);
        String txt = "时间:" + DateUtil.shortTimeFormat.format(view.getAdapter().getDate(point));
        canvas.drawText(txt, x + padding, y1, mTextPaint);

        if (selectedItem.getPrice() > mValueStart) {
            mTextPaint.setColor(mIncreasingTextColor);
        } else if (selectedItem.getPrice() < mValueStart) {
            mTextPaint.setColor(mDecreasingTextColor);
        } else {
            mTextPaint.setColor(mNeutralTextColor);
        }

        // Each later row moves down by one text height plus one padding.
        y1 += padding + textHeight;
        String txt2 = "最新价:" + getValueFormatter().format(selectedItem.getPrice());
        canvas.drawText(txt2, x + padding, y1, mTextPaint);

        y1 += padding + textHeight;
        String txt3 = "溢价:" + view.getValueFormatter().format(selectedItem.getPrice() - mValueStart);
        canvas.drawText(txt3, x + padding, y1, mTextPaint);

        y1 += padding + textHeight;
        mTextPaint.setColor(mAvgPriceTextColor);
        String txt4 = "均价:" + getValueFormatter().format(selectedItem.getAvgPrice());
        canvas.drawText(txt4, x + padding, y1, mTextPaint);

        y1 += padding + textHeight;
        String txt5 = "成交:" + view.getValueFormatter().format(selectedItem.getVolume());
        canvas.drawText(txt5, x + padding, y1, mTextPaint);

        // The left tag marks the selected price at its own y position inside the main content
        // area.
        float yy = view.getMainY(selectedItem.getPrice());
        if (selectedItem.getPrice() > mValueStart) {
            mTextPaint.setColor(mIncreasingTextColor);
        } else if (selectedItem.getPrice() < mValueStart) {
            mTextPaint.setColor(mDecreasingTextColor);
        } else {
            mTextPaint.setColor(mNeutralTextColor);
        }
        // Half a text height above and below yy, so the tag background is one text line tall and
        // centred on the price.
        float h = textHeight / 2;
        String value = view.getValueFormatter().format(selectedItem.getPrice());
        mSelectorBackgroundPaint.setColor(mHighLightBackgroundColor);
        // Background width is the text width plus 4dp, and the text is inset 2dp, giving 2dp on
        // each side.
        canvas.drawRect(view.getMainContent().left, yy - h,
                view.getMainContent().left + mTextPaint.measureText(value) + dp2px(4f),
                yy + h,
                mSelectorBackgroundPaint);
        canvas.drawText(value, view.getMainContent().left + dp2px(2f), Utils.fixTextY(yy, mTextPaint), mTextPaint);

        // Percentage change from the baseline, e.g. baseline 10 and price 10.5 give (0.5·100)/10 =
        // 5. With a baseline of 0, this float division gives Infinity or NaN.
        float percent = (selectedItem.getPrice() - mValueStart) * 100 / mValueStart;
        String percentStr = view.getPercentValueFormatter().format(percent) + "%";

        // Right-aligned mirror of the left tag: its left edge is the text width plus 4dp in from
        // the content's right edge.
        canvas.drawRect(view.getMainContent().right - (mTextPaint.measureText(percentStr) + dp2px(4f)),
                yy - h,
                view.getMainContent().right,
                yy + h,
                mSelectorBackgroundPaint);


        canvas.drawText(percentStr, view.getMainContent().right - (mTextPaint.measureText(percentStr) + dp2px(2f)),
                Utils.fixTextY(yy,
                        mTextPaint), mTextPaint);

    }

    @Override
    public float getMaxValue(@NonNull IMinuteLine point) {
        // The scale's upper bound takes both lines into account, so neither the price line nor the
        // average line is clipped.
        return Math.max(point.getPrice(), point.getAvgPrice());
    }

    @Override
    public float getMinValue(@NonNull IMinuteLine point) {
        // Lower bound of the same scale, also covering both lines.
        return Math.min(point.getAvgPrice(), point.getPrice());
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // Returns a new formatter on each call, so drawText and drawPopupWindow create several per
        // frame.
        return new DefaultValueFormatter();
    }
}

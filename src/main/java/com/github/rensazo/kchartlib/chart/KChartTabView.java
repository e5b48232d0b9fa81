/*
 * Shows a horizontal row of text tabs; each one addTab appends gets a click handler that selects
 * it and passes its index to the listener. Selecting marks one child as selected, so a
 * ColorStateList with a selected state colours it. After the children are drawn, a line is painted
 * under the selected tab.
 */
package com.github.rensazo.kchartlib.chart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rensazo.kchartlib.utils.Utils;

/**
 * 指标切换标签(如MACD、KDJ),选中的标签下画一条指示线
 */
public class KChartTabView extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    private OnTabSelectListener mOnTabSelectListener;
    private ColorStateList mTextColor;
    private Paint mIndicatorPaint = new Paint();
    /**
     * -1 means no tab is selected; dispatchDraw draws no indicator for any index outside 0 to
     * childCount-1.
     */
    private int mSelectedIndex = -1;

    public KChartTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setStrokeWidth(Utils.convertDpToPixel(2));
    }

    public void addTab(String name) {
        // The captured index equals the tab's place among the children. It stays correct as long
        // as no earlier child is removed.
        final int position = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) takes sp, so the labels are 12sp.
        tab.setTextSize(12);
        int padding = Utils.convertDpToPixel(10);
        tab.setPadding(padding, 0, padding, 0);
        // The colour is applied only if one was set before. A later setTextColor updates the tabs
        // that already exist.
        if (mTextColor != null) {
            tab.setTextColor(mTextColor);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedIndex(position);
                if (mOnTabSelectListener != null) {
                    mOnTabSelectListener.onTabSelected(position);
                }
            }
        });
        addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setSelectedIndex(int position) {
        mSelectedIndex = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one child is marked selected, or none if position is out of range.
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
        // Casts each child to TextView, which holds while children come only from addTab.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(textColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelectedIndex >= 0 && mSelectedIndex < getChildCount()) {
            View tab = getChildAt(mSelectedIndex);
            // The line is raised by half its stroke width so it lies fully inside the bottom edge.
            // For example, a 4px stroke on a 100px-tall strip puts it at y = 98.
            float y = getHeight() - mIndicatorPaint.getStrokeWidth() / 2;
            canvas.drawLine(tab.getLeft(), y, tab.getRight(), y, mIndicatorPaint);
        }
    }
}

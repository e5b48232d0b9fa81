/*
 * Builds each wheel row as a single-line, centred, bold text view whose text comes from the
 * subclass's getItemText. It also keeps a list of data set observers for WheelView to register
 * with. The row count comes from the subclass through getItemsCount.
 */
package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter whose rows are centred text views; a subclass gives the text of each row.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * In sp, the unit TextView.setTextSize uses by default.
     */
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * Created on the first registration.
     */
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置字号 (sp)
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 获取第index项的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index returns null, and WheelView skips null rows.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A TextView passed in is reused; any other view, or null, leads to a new one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setText(getItemText(index));
        // The style is reapplied on every call, so a reused view takes the current text size.
        configureTextView(textView);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // No filler view for positions outside the data.
        return null;
    }

    /**
     * 设置文字的样式
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering before any registration does nothing.
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}

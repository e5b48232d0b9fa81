/*
 * Shows the integers from minValue to maxValue inclusive, one per row.
 */
package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;

/**
 * 数字滚轮适配器: the numbers minValue..maxValue, e.g. 1..31 gives 31 rows.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A row index maps to minValue + index; with 5..9, index 2 shows 7.
        return Integer.toString(minValue + index);
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 5..9 gives 5 rows.
        return maxValue - minValue + 1;
    }
}

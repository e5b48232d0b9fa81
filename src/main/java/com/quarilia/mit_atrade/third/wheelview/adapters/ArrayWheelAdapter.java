/*
 * Shows one wheel row per array element; elements that are already text are used as they are, and
 * others go through toString.
 */
package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;

/**
 * 数组滚轮适配器: one row per array element, shown with toString.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // No range check here; getItem checks the index first, while a direct call out of range
        // throws ArrayIndexOutOfBoundsException.
        T item = items[index];
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        return item.toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
